/*
 * Declares the two callbacks LoginPresenter makes to the login screen: start the code countdown
 * and report a successful login.
 */
package com.android.eh_doctor.ui.login;

import com.android.eh_doctor.bean.LoginBean;
import com.android.library.View.BaseView;

/**
 * 登录页面契约
 */
public interface LoginContract {

    interface LoginView extends BaseView {
        /**
         * 开始验证码倒计时
         */
        void startCountdown(int countdown);

        /**
         * 登录成功回调
         */
        void onLoginSuccess(LoginBean bean);
    }
}
