/*
 * Maps each pager position to the fragment at that index and to the title at the same index in the
 * titles array. The page count comes from the fragment list alone, so titles needs at least as
 * many entries, or getPageTitle throws. Both collections are held by reference, not copied.
 */
package com.gardatra.ui.activity.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of fragments; page i shows fragments[i] under the tab title titles[i].
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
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
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of titles throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
