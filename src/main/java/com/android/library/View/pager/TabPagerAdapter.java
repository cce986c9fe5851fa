/*
 * Pager adapter serving a fixed fragment list, with optional tab titles.
 */
package com.android.library.View.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is given, it must be at least as long as the fragment list.
        return titles != null ? titles[position] : "";
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags and reuses fragments by this id, so the fragment's hash ties a
        // page to its fragment instance rather than its position. Positions out of range fall back
        // to the position itself.
        return fragments != null && position < fragments.size() ?
                fragments.get(position).hashCode() : super.getItemId(position);
    }
}
