package com.talvonex.hry.adapter;

import android.app.Activity;

import com.talvonex.hry.enty.HighReturn;

import java.util.List;

/**
 * One cell of AllFragment's goods grid per entry, showing the goods' title.
 */
public class HighReturnAdapter extends TextListAdapter<HighReturn> {

    public HighReturnAdapter(List<HighReturn> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected CharSequence text(HighReturn item) {
        return item.getGoods_title();
    }
}
