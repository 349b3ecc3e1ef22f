package com.talvonex.hry.viewpagercards;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;

/**
 * Raises and, with scaling on, enlarges the card of the page nearest the centre of the pager;
 * a card sinks back to the adapter's base elevation and its normal size as it moves a page away.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {
    private static final float SCALE_GAIN = 0.1f;

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
        View card = findCard(page);
        if (card == null) {
            return;
        }
        // 1 for the centred page, falling to 0 one page away.
        float nearness = Math.max(0f, 1f - Math.abs(position));
        float baseElevation = mAdapter.getBaseElevation();
        ViewCompat.setElevation(card, baseElevation
                + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * nearness);
        float scale = mScalingEnabled ? 1f + SCALE_GAIN * nearness : 1f;
        card.setScaleX(scale);
        card.setScaleY(scale);
    }

    // The adapter's card that lies inside this page, or null before its view exists.
    private View findCard(View page) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View card = mAdapter.getCardViewAt(i);
            for (View v = card; v != null; ) {
                if (v == page) {
                    return card;
                }
                ViewParent parent = v.getParent();
                v = parent instanceof View && parent != mViewPager ? (View) parent : null;
            }
        }
        return null;
    }
}
