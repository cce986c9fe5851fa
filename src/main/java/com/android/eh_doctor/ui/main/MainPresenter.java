/*
 * Loads the logged-in doctor's profile for the main screen. queryDoctorInfo sends a
 * DOCTOR_INFO_QUERY request, and onResponse passes a DoctorClientSimple result to the view.
 */
package com.android.eh_doctor.ui.main;

import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.bean.DoctorClientSimple;
import com.android.library.tools.http.request.ApiRequest;
import com.android.library.tools.http.RequestParams;

public class MainPresenter extends BasePresenter<MainContract.MainView> {

    public MainPresenter(MainContract.MainView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object result) {
        // Responses for any other service, or results of any other type, are ignored.
        switch ((ApiService) request.getService()) {
            case DOCTOR_INFO_QUERY:
                if (result instanceof DoctorClientSimple) {
                    DoctorClientSimple doctorClient = (DoctorClientSimple) result;
                    view.showDoctorInfo(doctorClient);
                }
                break;
        }
    }

    /**
     * 读取医生信息
     */
    public void queryDoctorInfo() {
        RequestParams params = new RequestParams(ApiService.DOCTOR_INFO_QUERY, true);
        // The response is read as DoctorClientSimple, which is the type onResponse checks for
        // before calling the view.
        params.setResponseClass(DoctorClientSimple.class);
        requestHelper.execute(params);

    }
}
