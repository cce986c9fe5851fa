/*
 * Settings screen that ties two rows to actions: about opens AboutActivity, and logout asks
 * SettingsPresenter to log out. The presenter calls back onLoggedOut, which opens the login
 * screen.
 */
package com.android.eh_doctor.ui.setting;

import android.content.Intent;
import android.view.View;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.ui.about.AboutActivity;
import com.android.eh_doctor.util.LoginNavigator;

/**
 * 设置: about, and log out.
 */
public class SettingsActivity extends BaseMvpActivity<SettingsPresenter> implements SettingsContract.SettingsView {

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_settings;
    }

    @Override
    protected void initWindow() {
        initBackButton();
        setTitle("设置");
        // The title layout is moved below the translucent status bar on KitKat and later.
        compat(findViewById(R.id.titleLayout));
    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this activity as its view, which is how onLoggedOut reaches it.
        presenter = new SettingsPresenter(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // Both rows report to this activity's onClick below.
        findViewById(R.id.tv_setting_about).setOnClickListener(this);
        findViewById(R.id.tv_setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_about:
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.tv_setting_logout:
                presenter.logout();
                break;
        }
    }

    @Override
    public void onLoggedOut() {
        // The login screen starts in a cleared task and this activity finishes, so back cannot
        // return here.
        LoginNavigator.navigateToLogin(this);
    }
}
