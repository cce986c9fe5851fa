/*
 * Declares the callback the personal page's presenter calls on responses.
 */
package com.android.eh_doctor.ui.main.personal;

import com.android.library.View.BaseView;

public class PersonalContract {

    interface PersonalView extends BaseView {
        void onRefresh();
    }
}
