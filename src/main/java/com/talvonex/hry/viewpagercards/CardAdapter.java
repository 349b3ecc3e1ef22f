/*
 * Contract through which a pager reads each card's view, the card count and a shared base
 * elevation.
 */
package com.talvonex.hry.viewpagercards;

import android.view.View;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;
    float getBaseElevation();

    View getCardViewAt(int position);

    int getCount();
}
