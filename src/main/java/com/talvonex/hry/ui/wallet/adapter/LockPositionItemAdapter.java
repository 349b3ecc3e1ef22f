/*
 * Binds LockPositionBean records into lock-up position rows that always sit below a header slot at
 * position 0, with an optional load-more footer at the end. Unlike the other adapters, the count
 * and view types always reserve the header position, so each data row reads list entry position -
 * 1. Each row shows accumulated earnings, the locked amount and a remaining-time text from
 * DateUtil; status "2" replaces the time with an ended label and greys the amount. Clicks on a row
 * are passed to an optional OnItemClickListener as list indexes.
 */
package com.talvonex.hry.ui.wallet.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.wallet.bean.LockPositionBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class LockPositionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * True by default, which adds a second reserved slot after the data rows.
     */
    private boolean mShowFooter = true;
    private MQuery mq;
    private Activity activity;
    private View mHeaderView;
    private View itemView;
    private List<LockPositionBean> list;
    /**
     * Optional; when it is null, row clicks are ignored.
     */
    private OnItemClickListener mItemClickListener;
    public LockPositionItemAdapter(Activity activity, List<LockPositionBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }
    /**
     * Stores the header and tells RecyclerView that position 0 was inserted, so the header row is
     * rebound.
     */
    public void setHeaderView(View headerView){
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView(){
        return mHeaderView;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lock_position_list, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header holder wraps the stored header view, which must be set before position 0
            // is created.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Without a parent the root layout params are lost, so full width and wrap-content
            // height are applied by hand.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyHolder) {
            // A new listener is attached on every bind, so a recycled row reports the index of the
            // data it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Passes the list index rather than the adapter position, since position 0
                        // is the header.
                        mItemClickListener.onItemClick(position-1);
                    }
                }
            });
            // Position 0 is always the header, so position n maps to list entry n - 1.
            LockPositionBean lockPositionBean = list.get(position-1);
            String profit = lockPositionBean.getRewardSummary();
            String num = lockPositionBean.getMoney();
            String restTime = lockPositionBean.getEnd_date_time();
            String status = lockPositionBean.getStatus();
            if (!TextUtils.isEmpty(profit)) {
                ((MyHolder) holder).profit_tv.setText("累计收益"+new DecimalFormat("0.0000").format(new Double(profit))+" TCA");

            }else {

                ((MyHolder) holder).profit_tv.setText("");
            }
            if (!TextUtils.isEmpty(num)) {
                ((MyHolder) holder).num_tv.setText(new DecimalFormat("0.0000").format(new Double(num))+" TCA");

            }else {

                ((MyHolder) holder).num_tv.setText("");
            }
            if (!TextUtils.isEmpty(restTime)) {

                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getLaterStandardDate(restTime,"锁仓"));

                }catch (Exception e) {

                    ((MyHolder) holder).time_tv.setText("");
                }

            }else {

                ((MyHolder) holder).time_tv.setText("");
            }
            if (!TextUtils.isEmpty(status)) {

                // Status "2" overwrites the time text set above with "lock-up ended" and shows the
                // amount in light grey.
                if (status.equals("2")) {
                    ((MyHolder) holder).time_tv.setText("锁仓结束");
                    ((MyHolder) holder).num_tv.setTextColor(Color.LTGRAY);
                } else {
                    ((MyHolder) holder).num_tv.setTextColor(0xFF272727);
                }
            }

        }
    }

    @Override
    public int getItemCount() {

        // Starts at 1 for the fixed header slot, plus 1 when the footer is shown; 3 records with a
        // footer give 5.
        int begin = mShowFooter ? 2 : 1;
        if( list!=null  ){
            begin+= list.size();
        }
        return  begin;
    }

    /**
     * 是否显示底部布局
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }
    public boolean isShowFooter() {
        return this.mShowFooter;
    }
    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header, whether or not a header view was set.
        if (position == 0 ) {
            return TYPE_HEADER;
        } else if (mShowFooter && (position + 1) == getItemCount() && list.size() != 0 ) {
            return TYPE_FOOTER;
        } else
            return TYPE_ITEM;
    }

    public void setItemClickListener(LockPositionItemAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Receives the zero-based list index of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView profit_tv, num_tv, time_tv;

        public MyHolder(View itemView) {
            super(itemView);
            profit_tv = (TextView) itemView.findViewById(R.id.profit_tv);
            num_tv = (TextView) itemView.findViewById(R.id.num_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
