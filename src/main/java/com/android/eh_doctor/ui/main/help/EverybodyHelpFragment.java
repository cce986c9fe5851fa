/*
 * Hosts two question lists in swipeable tabs. initListeners finds the tab strip and pager, then
 * initData creates one QuestionListFragment per tab and binds the tabs to the pager.
 */
package com.android.eh_doctor.ui.main.help;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpFragment;
import com.android.library.View.pager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EverybodyHelpFragment extends BaseMvpFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private static final String[] titles = {"最新发表", "未回复的"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_everybody_help;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initListeners() {
        activity.compat(rootView.findViewById(R.id.titleTv));
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    }


    @Override
    protected void initData() {
        // The order must match titles: index 0, made with type 0, gets the first title, and index
        // 1 gets the second.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(QuestionListFragment.newInstance(0));
        fragments.add(QuestionListFragment.newInstance(1));
        // The child fragment manager keeps the pages nested in this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void loadData() {

    }
}
