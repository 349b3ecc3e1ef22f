package com.talvonex.hry.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Makes the text children of a row sort keys: a tap selects that key in the given colour and tells
 * the listener its index and the direction (1 descending, first; 0 ascending on the next tap).
 */
public class SortLayoutManager {

    private static final int NORMAL_COLOR = 0xFF666666;

    private final LinearLayout layout;
    private final int checkedColor;
    private OnSortCheckLister sortCheckLister;
    private int checkedIndex = -1;
    private int desc;

    public SortLayoutManager(LinearLayout layout, int checkedColor) {
        this.layout = layout;
        this.checkedColor = checkedColor;
        for (int i = 0; i < layout.getChildCount(); i++) {
            final int index = i;
            layout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    desc = index == checkedIndex && desc == 1 ? 0 : 1;
                    checkedIndex = index;
                    paint();
                    if (sortCheckLister != null) {
                        sortCheckLister.check(index, desc);
                    }
                }
            });
        }
    }

    public void setSortCheckLiustener(OnSortCheckLister sortCheckLister) {
        this.sortCheckLister = sortCheckLister;
    }

    /**
     * Shows drawableRes at the right of the key at index.
     */
    public void changeState(int index, int drawableRes) {
        View child = layout.getChildAt(index);
        if (child instanceof TextView) {
            ((TextView) child).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        }
    }

    public void resetSort() {
        checkedIndex = -1;
        desc = 0;
        paint();
    }

    private void paint() {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == checkedIndex ? checkedColor : NORMAL_COLOR);
            }
        }
    }

    public interface OnSortCheckLister {
        void check(int id, int desc);
    }
}
