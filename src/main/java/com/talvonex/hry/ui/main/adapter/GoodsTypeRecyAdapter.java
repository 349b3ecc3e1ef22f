package com.talvonex.hry.ui.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.main.bean.GoodsType;

import java.util.List;

/**
 * Right grid of the category screen. Each GoodsType row is drawn by its type: 0 a group title,
 * 1 a grid entry, 2 the group's closing row (a blank separator). Taps report position and type.
 */
public class GoodsTypeRecyAdapter extends RecyclerView.Adapter<GoodsTypeRecyAdapter.MyHolder> {

    private List<GoodsType> list;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public GoodsTypeRecyAdapter(List<GoodsType> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_type_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        final int type = list.get(position).getType();
        holder.name_tv.setText(type == 2 ? "" : list.get(position).getSon_name());
        holder.name_tv.setTypeface(null, type == 0 ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnItemClick(v, holder.getAdapterPosition(), type);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.OnItemLongClick(v, holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickLitener {
        void OnItemClick(View view, int position, int type);

        void OnItemLongClick(View view, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView name_tv;

        MyHolder(View itemView) {
            super(itemView);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
