/*
 * Hosts the three bottom tabs (consult room, help and personal) in one content container. It
 * switches tabs by hiding the current fragment and then adding or showing the chosen one, so
 * fragments are never removed. switchTab, showFragment and updateTabState keep four things in
 * step: currentIndex, currentFragment and the three fragment fields that are created on first use.
 * Each fragment is added with its class name as its tag, so after recreation
 * onRestoreInstanceState finds the existing fragments instead of creating duplicates. At start it
 * also asks MainPresenter for the doctor's profile, which comes back through showDoctorInfo and is
 * written into UserSession.
 */
package com.android.eh_doctor.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.bean.DoctorClientSimple;
import com.android.eh_doctor.ui.main.consult.ConsultRoomFragment;
import com.android.eh_doctor.ui.main.help.EverybodyHelpFragment;
import com.android.eh_doctor.ui.main.personal.PersonalFragment;
import com.android.library.tools.Utils.ClickUtils;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainContract.MainView {

    private LinearLayout tabPersonalLayout, tabConsultLayout, tabHelpLayout;
    private ImageView tabConsultIcon, tabHelpIcon, tabPersonalIcon;
    private TextView tabConsultText, tabHelpText, tabPersonalText;

    private ConsultRoomFragment consultFragment;
    private EverybodyHelpFragment helpFragment;
    private PersonalFragment personalFragment;

    /**
     * The tab index is 0 for consult room, 1 for help and 2 for personal. It is saved under
     * "NOW_INDEX" across recreation.
     */
    private int currentIndex = 0;
    private FragmentManager fragmentManager;
    /**
     * This is null until the first showFragment call, and it is set back to null in
     * onRestoreInstanceState.
     */
    private Fragment currentFragment;

    @Override
    public void initWindow() {
        presenter = new MainPresenter(this);
    }

    @Override
    protected void initPresenter() {
        compat(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        // 会诊室
        tabConsultLayout = (LinearLayout) findViewById(R.id.llyt_main_consult_room);
        tabConsultIcon = (ImageView) findViewById(R.id.iv_main_consult_room);
        tabConsultText = (TextView) findViewById(R.id.tv_main_consult_room);
        // 人人帮
        tabHelpLayout = (LinearLayout) findViewById(R.id.llyt_main_help);
        tabHelpIcon = (ImageView) findViewById(R.id.iv_main_help);
        tabHelpText = (TextView) findViewById(R.id.tv_main_help);
        // 个人中心
        tabPersonalLayout = (LinearLayout) findViewById(R.id.llyt_main_personal);
        tabPersonalIcon = (ImageView) findViewById(R.id.iv_main_personal);
        tabPersonalText = (TextView) findViewById(R.id.tv_main_personal);

    }

    @Override
    protected void initListeners() {
        // showFragment and onRestoreInstanceState both use this manager, so it has to be assigned
        // before either of them runs.
        fragmentManager = getSupportFragmentManager();
        // On a fresh start the manager holds no fragments, so tab 0 is shown. After recreation the
        // fragments restored by the system already exist, so this is skipped and
        // onRestoreInstanceState selects the saved tab.
        if (fragmentManager.getFragments().isEmpty()) switchTab(0);

        // 查询用户信息
        presenter.queryDoctorInfo();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        tabConsultLayout.setOnClickListener(this);
        tabHelpLayout.setOnClickListener(this);
        tabPersonalLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.llyt_main_consult_room:
                // Tapping the tab that is already shown does nothing, so showFragment never hides
                // and shows the same fragment.
                if (currentIndex != 0) {
                    switchTab(0);
                }
                break;
            case R.id.llyt_main_help:
                if (currentIndex != 1) {
                    switchTab(1);
                }
                break;
            case R.id.llyt_main_personal:
                if (currentIndex != 2) {
                    switchTab(2);
                }
                break;
        }
    }

    /**
     * Fragment切换
     *
     * @param index 主页标签索引
     */
    private synchronized void switchTab(int index) {
        // Each fragment is created only the first time its tab is chosen and is reused after that.
        // An index outside 0 to 2 shows no fragment, but updateTabState still clears every tab and
        // currentIndex still takes that value.
        switch (index) {
            case 0:
                if (null == consultFragment) {
                    consultFragment = new ConsultRoomFragment();
                }
                showFragment(consultFragment);
                break;
            case 1:
                if (null == helpFragment) {
                    helpFragment = new EverybodyHelpFragment();
                }
                showFragment(helpFragment);
                break;
            case 2:
                if (null == personalFragment) {
                    personalFragment = new PersonalFragment();
                }
                showFragment(personalFragment);
                break;
        }

        // currentIndex is updated only after the fragment and tab styling have changed.
        updateTabState(index);
        currentIndex = index;
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // There are four cases. If a fragment is showing, it is hidden and the new one is added or
        // shown. If none is showing, the new one is added or shown alone. Hidden fragments stay
        // added, so they keep their state.
        if (currentFragment != null) {
            if (!fragment.isAdded()) {
                transaction
                        .hide(currentFragment)
                        .add(R.id.llyt_main_content, fragment, fragment.getClass().getName())
                        .commit();
            } else {
                transaction
                        .hide(currentFragment)
                        .show(fragment)
                        .commit();
            }
            currentFragment = fragment;
        } else {
            // currentFragment is set before the commit, so it points to the new fragment even
            // though the transaction is carried out later.
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction
                        .add(R.id.llyt_main_content, fragment, fragment.getClass().getName())
                        .commit();
            } else {
                transaction.show(fragment).commit();
            }
        }
    }

    /**
     * 底部菜单切换状态
     */
    private void updateTabState(int index) {
        // Every tab is reset first and then one is selected. For indexes 0 to 2, exactly one tab
        // ends up highlighted.
        tabConsultText.setSelected(false);
        tabHelpText.setSelected(false);
        tabPersonalText.setSelected(false);

        tabConsultIcon.setImageResource(R.drawable.ic_consult_room_unselect);
        tabHelpIcon.setImageResource(R.drawable.ic_help_unselect);
        tabPersonalIcon.setImageResource(R.drawable.ic_personal_unselect);

        switch (index) {
            case 0:
                tabConsultText.setSelected(true);
                tabConsultIcon.setImageResource(R.drawable.ic_consult_room_select);
                break;
            case 1:
                tabHelpText.setSelected(true);
                tabHelpIcon.setImageResource(R.drawable.ic_help_select);
                break;
            case 2:
                tabPersonalText.setSelected(true);
                tabPersonalIcon.setImageResource(R.drawable.ic_personal_select);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index is stored before the superclass saves its state.
        outState.putInt("NOW_INDEX", currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The getInt default of 0 applies if the key is missing, which falls back to the consult
        // tab.
        currentIndex = savedInstanceState.getInt("NOW_INDEX");
        // A tag lookup returns null for a fragment that was never added, and switchTab then
        // creates it new.
        consultFragment = (ConsultRoomFragment) fragmentManager.findFragmentByTag(ConsultRoomFragment.class.getName());
        helpFragment = (EverybodyHelpFragment) fragmentManager.findFragmentByTag(EverybodyHelpFragment.class.getName());
        personalFragment = (PersonalFragment) fragmentManager.findFragmentByTag(PersonalFragment.class.getName());
        // Clearing this makes showFragment take its no-current branch. For example, a saved index
        // of 2 with the personal fragment already added leads to a plain show() of that fragment.
        currentFragment = null;
        switchTab(currentIndex);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void showDoctorInfo(DoctorClientSimple doctorClient) {
        // These are the same profile fields the login flow writes, but the user id, login key and
        // sign key are not written here.
        UserSession.getInstance().setDoctorId(doctorClient.getId());
        UserSession.getInstance().setClinicalTitleName(doctorClient.getClinicalTitleName()); //职称
        UserSession.getInstance().setName(doctorClient.getName()); // 姓名
        UserSession.getInstance().setFirstClassDepartment(doctorClient.getDepartmentLevelAndName().get("FIRST_CLASS_DEPARTMENT"));
        UserSession.getInstance().setSecondClassDepartment(doctorClient.getDepartmentLevelAndName().get("SECOND_CLASS_DEPARTMENT"));
        UserSession.getInstance().setThirdClassDepartment(doctorClient.getDepartmentLevelAndName().get("THIRD_CLASS_DEPARTMENT"));
        UserSession.getInstance().setOtherDepartment(doctorClient.getDepartmentLevelAndName().get("ORTHER"));
        UserSession.getInstance().setHospitalName(doctorClient.getHospitalName());
        UserSession.getInstance().setUserLogoUrl(doctorClient.getUserLogoUrl());
        UserSession.getInstance().setAuthStatusName(doctorClient.getAuthStatus().getName());
        UserSession.getInstance().register();
    }
}
