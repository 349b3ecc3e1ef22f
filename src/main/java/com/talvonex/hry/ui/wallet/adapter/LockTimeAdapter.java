/*
 * Shows lock-period choices as a list, one row per LockBean, and gives the row whose position
 * equals selectNum a different background. Each row shows its day count as dayNum times seven and
 * looks up its bonus in a fixed four-entry table. Clicks are forwarded, with the holder's current
 * position, to an optional listener.
 */
package com.talvonex.hry.ui.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.wallet.bean.LockBean;

import java.util.ArrayList;
import java.util.List;

public class LockTimeAdapter extends RecyclerView.Adapter<LockTimeAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<LockBean> list = new ArrayList<>();
    /**
     * Bonus multipliers are indexed by (dayNum - 1) % 4, so they repeat every four values.
     */
    private String[] jiacheng = {"1", "1.2", "1.5", "2"};

    int selectNum = 0;

    public int getSelectNum() {
        return selectNum;
    }

    /**
     * This setter does not refresh any rows; the new highlight appears only once rows are bound
     * again.
     */
    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    /**
     * Replaces the backing list reference without notifying, so the caller must trigger a refresh.
     */
    public void setList(List<LockBean> list) {
        this.list = list;
    }

    public LockTimeAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_lock_time, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final LockBean searchType = list.get(position);

        if (selectNum == position) {
            viewHolder.all_lay.setBackgroundResource(R.mipmap.bottom12x);
        } else {
            viewHolder.all_lay.setBackgroundResource(R.mipmap.bottom32x);
        }

        // Multiplies dayNum by seven, so 2 gives "14天".
        viewHolder.time_tt_tv.setText((7 * searchType.getDayNum()) + "天");
        // dayNum 2 shows "1.2", and dayNum 5 wraps around to "1".
        viewHolder.profit_tt_tv.setText("锁仓加成：" + jiacheng[(searchType.getDayNum() - 1) % 4]);

        // A listener set after a row is bound reaches that row only when it is bound again.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so it stays correct after items move.
                    int pos = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(pos, v);
                }
            });
        }
    }

    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time_tt_tv, profit_tt_tv;
        RelativeLayout all_lay;

        public ViewHolder(View view) {
            super(view);
            time_tt_tv = (TextView) view.findViewById(R.id.time_tt_tv);
            profit_tt_tv = (TextView) view.findViewById(R.id.profit_tt_tv);
            all_lay = (RelativeLayout) view.findViewById(R.id.all_lay);
        }
    }
}
