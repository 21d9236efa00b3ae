package com.sytero.parent.ui.widget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one fragment each. Built with the one-argument constructor, so the
 * fragments get setUserVisibleHint, which BaseFragment's visibility hooks rely on. The main screen
 * rebuilds its tabs with new fragments: a state adapter removes the old ones (so they unregister)
 * and shows the new ones, where a plain one would find the old ones again by their tags.
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
