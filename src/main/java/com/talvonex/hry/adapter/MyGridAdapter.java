package com.talvonex.hry.adapter;

import android.app.Activity;

import com.talvonex.hry.enty.MyGrid;

import java.util.List;

/**
 * One cell of the "me" grid per entry; the entries carry no field the screen shows, so each cell
 * is an empty text view.
 */
public class MyGridAdapter extends TextListAdapter<MyGrid> {

    public MyGridAdapter(List<MyGrid> list, Activity activity) {
        super(list, activity);
    }

    @Override
    protected CharSequence text(MyGrid item) {
        return "";
    }
}
