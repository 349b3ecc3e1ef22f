/*
 * Builds the card fragments for a ViewPager and, through CardAdapter, exposes their card views and
 * one base elevation. The constructor creates three CardFragments with positions 1, 2 and 3, so
 * CardFragment's case 0 is never chosen here. instantiateItem writes back the fragment that
 * FragmentStatePagerAdapter actually attached, which may be a restored instance, so getCardViewAt
 * reads the view that is on screen.
 */
package com.talvonex.hry.viewpagercards;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter {

    private List<CardFragment> mFragments ;
    private float mBaseElevation;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation) {
        super(fm);
        mFragments = new ArrayList<>();
        mBaseElevation = baseElevation;

        // Runs for i = 1, 2 and 3. List index 0 gets position 1, index 1 gets position 2, and
        // index 2 gets position 3.
        for (int i = 1; i < 4; i++) {
            CardFragment fragment = new CardFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title1", "今日新增用户");
            bundle.putString("num1", "90");

            bundle.putString("title2", "平台总用户");
            bundle.putString("num2", "90000");

            bundle.putString("title3", "今日全网购买力");
            bundle.putString("num3", "899");

            bundle.putString("title4", "今日忠诚奖励总量");
            bundle.putString("num40", "122");
            bundle.putString("num41", "899");

            bundle.putString("title5", "今日产币总量");
            bundle.putString("num50", "2333");
            bundle.putString("num5d1", "112233");

            bundle.putInt("position", i);
            fragment.setArguments(bundle);
            addCardFragment(fragment);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public View getCardViewAt(int position) {
        return mFragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Replaces an existing entry at the same index. The constructor must already have filled
        // that index, otherwise set throws IndexOutOfBoundsException.
        mFragments.set(position, (CardFragment) fragment);
        return fragment;
    }

    public void addCardFragment(CardFragment fragment) {
        mFragments.add(fragment);
    }

}
