package com.talvonex.hry.adapter;

import android.app.Activity;

import com.talvonex.hry.enty.Update;

import java.util.List;

/**
 * The notes of an app update, one line each.
 */
public class UpdateAdapter extends TextListAdapter<Update> {

    public UpdateAdapter(List<Update> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected CharSequence text(Update item) {
        return item.getCons();
    }
}
