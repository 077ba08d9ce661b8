package com.ixderia.sgsdkproject.sguser.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The help screens' pages, one fragment each, in list order. */
public class SGGameServiceHelpAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public SGGameServiceHelpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
