/*
 * logout sends DOCTOR_LOGOUT through requestHelper. Only when onResponse receives a BaseResponse
 * for it is the stored session cleared, and then the view is told, so login opens with no user
 * kept. All other responses are ignored.
 */
package com.android.eh_doctor.ui.setting;

import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.library.bean.BaseResponse;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.request.ApiRequest;

/**
 * Logs the doctor out: the server is told first, then the session is cleared.
 */
public class SettingsPresenter extends BasePresenter<SettingsContract.SettingsView> {

    public SettingsPresenter(SettingsContract.SettingsView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object data) {
        switch ((ApiService) request.getService()) {
            case DOCTOR_LOGOUT:
                // For any other data, the session stays and the screen stays open.
                if (data instanceof BaseResponse) {
                    UserSession.getInstance().clear();
                    view.onLoggedOut();
                }
                break;
            default:
        }
    }

    public void logout() {
        RequestParams requestParams = new RequestParams(ApiService.DOCTOR_LOGOUT, true);
        requestParams.setResponseClass(BaseResponse.class);
        requestHelper.execute(requestParams);
    }
}
