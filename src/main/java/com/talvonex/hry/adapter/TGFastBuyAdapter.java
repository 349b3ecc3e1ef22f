/*
 * Feeds a fixed list of TGFastBuyContentFregment pages to a ViewPager. Tab titles come from
 * setmDataList and use the same position as the pages. The page count follows the fragment list,
 * so the title list needs at least as many entries.
 */
package com.talvonex.hry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talvonex.hry.ui.main.TGFastBuyContentFregment;

import java.util.ArrayList;
import java.util.List;

public class TGFastBuyAdapter extends FragmentPagerAdapter {

    private List<String> mDataList = new ArrayList<>();
    private FragmentManager mFragmentManager;

    private List<TGFastBuyContentFregment> mPageViews = new ArrayList<>();
    public TGFastBuyAdapter(FragmentManager fm,List<TGFastBuyContentFregment> pageViews) {
        super(fm);
        mFragmentManager = fm;
        mPageViews = pageViews;
    }

    /**
     * Replaces the whole title list. Call it before the pager asks for titles.
     */
    public void setmDataList(List<String> mDataList) {
        this.mDataList = mDataList;
    }

    @Override
    public Fragment getItem(int position) {
        return mPageViews.get(position);
    }

    @Override
    public int getCount() {
        return mPageViews.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by page position in the list given to setmDataList.
        return  mDataList.get(position);
    }

}
