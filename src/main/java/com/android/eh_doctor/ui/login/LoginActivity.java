/*
 * Runs the login screen, where the user enters a mobile number and an SMS code and each tap is
 * passed to LoginPresenter. The presenter calls back startCountdown after a code request succeeds
 * and onLoginSuccess after login succeeds. One shared text watcher keeps the login button enabled
 * only while both trimmed fields have content. After a successful login it opens MainActivity and
 * finishes itself.
 */
package com.android.eh_doctor.ui.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.bean.LoginBean;
import com.android.eh_doctor.ui.main.MainActivity;
import com.android.library.View.CustomView.button.TimerCountButton;
import com.android.library.tools.Utils.ClickUtils;

/**
 * 登录页面
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView {

    private EditText mobileEditText, verifyEditText;
    private TimerCountButton verifyButton;
    private Button loginButton;

    @Override
    public void initWindow() {
        // The activity passes itself as the view, so the presenter's callbacks arrive back in this
        // class.
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void initPresenter() {
        compat(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        mobileEditText = (EditText) findViewById(R.id.edt_login_mobile);
        verifyEditText = (EditText) findViewById(R.id.edt_login_verify);
        verifyButton = (TimerCountButton) findViewById(R.id.btn_login_verify);
        loginButton = (Button) findViewById(R.id.btn_login);

    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        verifyButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // The same watcher is on both fields, so an edit in either one checks both. Until the
        // first edit, the button keeps the enabled state set in the layout.
        mobileEditText.addTextChangedListener(textWatcher);
        verifyEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // A tap is ignored when ClickUtils.isFastClick() returns true.
        if (ClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.btn_login_verify:
                String mobile = mobileEditText.getText().toString().trim();
                // The presenter checks the number and quietly drops it if it is not valid.
                presenter.sendVerifyCode(mobile);
                break;
            case R.id.btn_login:
                // This reuses the variable declared in the case above, because switch cases share
                // one scope. It must be assigned here because that earlier declaration is not run
                // on this path.
                mobile = mobileEditText.getText().toString().trim();
                String verify = verifyEditText.getText().toString().trim();
                presenter.login(mobile, verify);
                break;
        }
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 检测输入框是否存在内容，设置登录按钮状态
            String mobile = mobileEditText.getText().toString().trim();
            String verify = verifyEditText.getText().toString().trim();
            // For example, mobile "13800000000" with verify "  " trims to an empty code, so the
            // button is disabled.
            loginButton.setEnabled(!(mobile.isEmpty() || verify.isEmpty()));
        }

        @Override
        public void afterTextChanged(Editable s) {
            // nothing to do
        }
    };

    @Override
    public void startCountdown(int time) {
        // The presenter supplies the time, using 60 when the server returns 0.
        verifyButton.setTimer(time);
        verifyButton.startTimer();

        // 获取焦点
        verifyEditText.requestFocus();
    }

    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        navigateToMain();
    }

    /**
     * 跳转到主页面
     */
    private void navigateToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the main screen does not return here.
        finish();
    }
}
