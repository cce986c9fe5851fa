/*
 * Shows an About screen with a back button, the title 关于 and the app version; it needs no
 * presenter, so initPresenter, initViews and initListeners do nothing.
 */
package com.android.eh_doctor.ui.about;

import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.library.BaseApplication;
import com.android.library.tools.Utils.ScreenUtils;

public class AboutActivity extends BaseMvpActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initWindow() {
        initBackButton();
        setTitle("关于");
        compat(findViewById(R.id.titleLayout));
    }

    @Override
    protected void initViews() {

    }

    /**
     * Fills the version label with "V " followed by the string ScreenUtils.getVersionName returns
     * for the application instance.
     */
    @Override
    protected void initData() {
        ((TextView)findViewById(R.id.tv_about_version)).setText("V "+ ScreenUtils.getVersionName(BaseApplication.getInstance()));
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initPresenter() {

    }
}
