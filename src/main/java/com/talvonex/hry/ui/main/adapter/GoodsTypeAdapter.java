package com.talvonex.hry.ui.main.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.R;

import java.util.ArrayList;

/**
 * Left column of the category screen: one row per main category name. The selected row is
 * highlighted; a tap moves the highlight there and reports the position.
 */
public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.MyHolder> {

    private ArrayList<String> list;
    private int select = 0;
    private OnItemClickListener mItemClickListener;

    public GoodsTypeAdapter(ArrayList<String> list) {
        this.list = list;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_type, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.name_tv.setText(list.get(position));
        boolean selected = position == select;
        holder.name_tv.setTextColor(selected ? 0xffff675a : 0xff333333);
        holder.name_tv.setBackgroundColor(selected ? Color.WHITE : 0xfff5f5f5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = position;
                notifyDataSetChanged();
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name_tv;

        MyHolder(View itemView) {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
