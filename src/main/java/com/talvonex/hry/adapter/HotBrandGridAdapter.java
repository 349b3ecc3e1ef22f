package com.talvonex.hry.adapter;

import android.app.Activity;

import com.talvonex.hry.enty.HighReturnGrid;

import java.util.List;

/**
 * The goods categories as a grid of names.
 */
public class HotBrandGridAdapter extends TextListAdapter<HighReturnGrid> {

    public HotBrandGridAdapter(List<HighReturnGrid> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected CharSequence text(HighReturnGrid item) {
        return item.getCategory_name();
    }
}
