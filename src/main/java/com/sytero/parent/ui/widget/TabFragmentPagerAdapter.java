package com.sytero.parent.ui.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one fragment each. Built with the one-argument constructor, so the
 * fragments get setUserVisibleHint, which BaseFragment's visibility hooks rely on.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fm;
    private List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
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

    /**
     * All pages stay alive, so a page is only destroyed when MainActivity rebuilds its tabs and
     * sets a new adapter. The old fragment is removed, not detached: a detached one would be found
     * again by its tag and shown instead of the rebuilt page.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fm.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }
}
