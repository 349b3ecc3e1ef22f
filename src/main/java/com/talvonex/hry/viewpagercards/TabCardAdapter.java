/*
 * The same pager contract as CardAdapter, but card views are typed as CardView.
 */
package com.talvonex.hry.viewpagercards;

import android.support.v7.widget.CardView;

public interface TabCardAdapter {
    int MAX_ELEVATION_FACTOR = 8;
    float getBaseElevation();
    CardView getCardViewAt(int position);
    int getCount();
}
