package com.talvonex.hry.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.enty.Update;

import java.util.List;

/**
 * The notes of an app update, one line each.
 */
public class UpdateAdapter extends BaseAdapter {

    private final List<Update> list;
    private final Activity activity;

    public UpdateAdapter(List<Update> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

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
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_update_pop, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_update_content)).setText(list.get(position).getCons());
        return convertView;
    }
}
