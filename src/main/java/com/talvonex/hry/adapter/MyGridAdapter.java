package com.talvonex.hry.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.hry.enty.MyGrid;

import java.util.List;

/**
 * One cell of the "me" grid per entry; the entries carry no field the screen shows, so each cell
 * is a plain text view.
 */
public class MyGridAdapter extends BaseAdapter {
    private List<MyGrid> list;
    private Activity activity;

    public MyGridAdapter(List<MyGrid> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new TextView(activity);
    }
}
