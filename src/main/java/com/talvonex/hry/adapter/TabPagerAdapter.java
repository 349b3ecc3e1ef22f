package com.talvonex.hry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;

import java.util.List;

/**
 * Pager over a list of (title, fragment) pages, in list order.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Pair<String, Fragment>> pages;

    public TabPagerAdapter(FragmentManager fragmentManager, List<Pair<String, Fragment>> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
