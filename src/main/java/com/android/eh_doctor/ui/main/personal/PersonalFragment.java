/*
 * Shows the user's profile header (avatar, name, level, hospital and department) from UserSession,
 * above a set of menu entries. Views are found in initListeners, the header is filled in initData,
 * and loadData makes the fragment the click listener for the entries. onClick then opens
 * SettingsActivity for the settings entry and shows the same toast for the four others.
 */
package com.android.eh_doctor.ui.main.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.base.mvp.BaseMvpFragment;
import com.android.eh_doctor.ui.setting.SettingsActivity;
import com.android.library.tools.ImageLoader.base.ImageLoader;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.ImageLoader.picasso.PicassoImageLoader;
import com.android.library.tools.Utils.display.ColorUtils;

public class PersonalFragment extends BaseMvpFragment<PersonalPresenter> implements PersonalContract.PersonalView {
    private TextView nameView, levelView, hospitalView, incomeView, giftView, consultSettingView;
    private TextView callServiceView, settingView;
    private SimpleImageView avatarView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initViews() {
        // The presenter calls onRefresh on every response it receives.
        presenter = new PersonalPresenter(this);
    }

    @Override
    protected void initListeners() {
        activity.compat(rootView.findViewById(R.id.text2));
        nameView = (TextView) rootView.findViewById(R.id.tv_personal_name);
        levelView = (TextView) rootView.findViewById(R.id.tv_personal_level);
        hospitalView = (TextView) rootView.findViewById(R.id.tv_personal_hospital);
        avatarView = (SimpleImageView) rootView.findViewById(R.id.iv_personal_avatar);
        incomeView = (TextView) rootView.findViewById(R.id.tv_personal_income);
        giftView = (TextView) rootView.findViewById(R.id.tv_personal_gift);
        consultSettingView = (TextView) rootView.findViewById(R.id.tv_personal_consult_setting);
        callServiceView = (TextView) rootView.findViewById(R.id.tv_personal_call_service);
        settingView = (TextView) rootView.findViewById(R.id.tv_personal_setting);
    }

    @Override
    protected void initData() {
        // Needs avatarView from initListeners; the avatar is requested as a 72dp square, drawn as
        // a circle, and falls back to ic_error_protrait on failure.
        ImageLoader.getInstance().load(UserSession.getInstance().getAvatarUrl())
                .loader(new PicassoImageLoader())
                .resize(ColorUtils.dpToPx(activity, 72), ColorUtils.dpToPx(activity, 72))
                .circle(true)
                .stroke(0xfff0f0f0, 2)
                .error(R.drawable.ic_error_protrait)
                .into(avatarView);
        nameView.setText(UserSession.getInstance().getName());
        levelView.setText(UserSession.getInstance().getLevel());
        // Hospital and department share one line, separated by a tab.
        hospitalView.setText(UserSession.getInstance().getHospital() + "\t" + UserSession.getInstance().getDepartment());
    }

    @Override
    protected void loadData() {
        // One listener serves all five entries, so onClick tells them apart by view id.
        incomeView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        consultSettingView.setOnClickListener(this);
        callServiceView.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        // Each case returns at once; ids not listed reach default and do nothing.
        switch (v.getId()) {
            case R.id.tv_personal_income:
                showToast("该功能还在开发中");
                return;
            case R.id.tv_personal_gift:
                showToast("该功能还在开发中");
                return;
            case R.id.tv_personal_consult_setting:
                showToast("该功能还在开发中");
                return;
            case R.id.tv_personal_call_service:
                showToast("该功能还在开发中");
                return;
            case R.id.tv_personal_setting:
                startActivity(new Intent(activity, SettingsActivity.class));
                return;
            default:
                break;
        }
    }

}
