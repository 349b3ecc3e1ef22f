package com.talvonex.hry.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.hry.enty.HighReturn;

import java.util.List;

/**
 * One cell of AllFragment's goods grid per entry, showing the goods' title.
 */
public class HighReturnAdapter extends BaseAdapter {
    private List<HighReturn> list;
    private Activity activity;

    public HighReturnAdapter(List<HighReturn> list, Activity activity) {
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
        TextView textView = convertView != null ? (TextView) convertView : new TextView(activity);
        textView.setText(list.get(position).getGoods_title());
        return textView;
    }
}
