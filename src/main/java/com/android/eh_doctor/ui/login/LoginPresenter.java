/*
 * Runs the SMS-code login flow. sendVerifyCode checks the number and requests a code. onResponse,
 * switching on the request's service, keeps the returned smsId and starts the view's countdown.
 * login needs that smsId, so it sends nothing until a code request has succeeded. A successful
 * login response is copied into the UserSession singleton and registered, and only then is the
 * view told.
 */
package com.android.eh_doctor.ui.login;

import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.bean.DoctorClientSimple;
import com.android.eh_doctor.bean.LoginBean;
import com.android.eh_doctor.bean.SendSmsBean;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.util.PhoneValidator;
import com.android.eh_doctor.util.ToastUtils;
import com.android.library.tools.http.request.ApiRequest;
import com.android.library.tools.http.RequestParams;

/**
 * 登录页面P层
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> {

    /**
     * This stays null until the first code response arrives. Each later code response replaces it,
     * and every login attempt sends the latest value.
     */
    private String smsId;

    public LoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object result) {
        switch ((ApiService) request.getService()) {
            case DOCTOR_LOGIN_SEND_SMS_ACK:
                // 发送验证码
                if (result instanceof SendSmsBean) {
                    SendSmsBean bean = (SendSmsBean) result;
                    smsId = bean.getSmsId();
                    // 获取返回的等待下次请求时间
                    int seconds = bean.getWaitNextPrepareSeconds();
                    // A wait time of 0 becomes a 60-second countdown. A value such as 45 is used
                    // as given.
                    if (seconds == 0) {
                        seconds = 60;
                    }
                    view.startCountdown(seconds);
                }
                break;
            case DOCTOR_LOGIN:
                if (result instanceof LoginBean) {
                    LoginBean bean = (LoginBean) result;

                    // 将登录内容缓存至UserSession，并注册账户信息
                    DoctorClientSimple doctor = bean.getDoctor();
                    // The doctor's profile is copied field by field. The four department entries
                    // are read by fixed keys from getDepartmentLevelAndName().
                    UserSession.getInstance().setDoctorId(doctor.getId());
                    UserSession.getInstance().setUserId(doctor.getUserId());
                    UserSession.getInstance().setClinicalTitleName(doctor.getClinicalTitleName()); //职称
                    UserSession.getInstance().setName(doctor.getName()); // 姓名
                    UserSession.getInstance().setFirstClassDepartment(doctor.getDepartmentLevelAndName().get("FIRST_CLASS_DEPARTMENT"));
                    UserSession.getInstance().setSecondClassDepartment(doctor.getDepartmentLevelAndName().get("SECOND_CLASS_DEPARTMENT"));
                    UserSession.getInstance().setThirdClassDepartment(doctor.getDepartmentLevelAndName().get("THIRD_CLASS_DEPARTMENT"));
                    UserSession.getInstance().setOtherDepartment(doctor.getDepartmentLevelAndName().get("ORTHER"));
                    UserSession.getInstance().setHospitalName(doctor.getHospitalName());
                    UserSession.getInstance().setUserLogoUrl(doctor.getUserLogoUrl());
                    UserSession.getInstance().setAuthStatusName(doctor.getAuthStatus().getName());

                    // The login key and sign key are stored along with the profile, and register()
                    // is called only after every field is set.
                    UserSession.getInstance().setLoginKey(bean.getLoginKey());
                    UserSession.getInstance().setSignKey(bean.getSignKey());
                    UserSession.getInstance().register();

                    // The view is notified last, so the screen it opens already sees a filled
                    // session.
                    view.onLoginSuccess(bean);
                }
                break;
        }

    }

    /**
     * 发送验证码请求
     *
     * @param mobile 手机号
     */
    public void sendVerifyCode(String mobile) {
        // An invalid number returns here with no request and no message from this method.
        if (!PhoneValidator.isValidPhone(mobile)) {
            return;
        }

        RequestParams params = new RequestParams(ApiService.DOCTOR_LOGIN_SEND_SMS_ACK, false);
        params.setResponseClass(SendSmsBean.class);
        // The number is sent under the "cell" key, and login uses the same key.
        params.putString("cell", mobile);
        requestHelper.execute(params);

    }

    /**
     * 点击登录操作
     */
    public void login(String mobile, String verifyCode) {
        // Without an smsId, the user sees a toast and no request is sent. The code itself is not
        // checked here.
        if (smsId == null) {
            ToastUtils.show("请获取验证码");
            return;
        }

        RequestParams params = new RequestParams(ApiService.DOCTOR_LOGIN, false);
        params.setResponseClass(LoginBean.class);
        params.putString("smsId", smsId);
        params.putString("cell", mobile);
        // The user's code goes under "ackCode", together with the smsId from the code response.
        params.putString("ackCode", verifyCode);
        requestHelper.execute(params);
    }
}
