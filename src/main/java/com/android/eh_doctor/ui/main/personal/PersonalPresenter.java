/*
 * Handles every request response, whatever its service, by calling the view's onRefresh.
 */
package com.android.eh_doctor.ui.main.personal;

import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.library.tools.http.request.ApiRequest;

public class PersonalPresenter extends BasePresenter<PersonalContract.PersonalView> {

    public PersonalPresenter(PersonalContract.PersonalView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object obj) {
        view.onRefresh();
    }
}
