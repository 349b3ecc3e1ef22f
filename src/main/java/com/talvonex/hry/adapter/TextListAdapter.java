package com.talvonex.hry.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list or grid of entries, each shown as one line of text.
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private final List<T> list;
    private final Activity activity;

    protected TextListAdapter(List<T> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    protected abstract CharSequence text(T item);

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        textView.setText(text(list.get(position)));
        return textView;
    }
}
