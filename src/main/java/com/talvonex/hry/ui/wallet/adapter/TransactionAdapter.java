/*
 * Feeds a RecyclerView with wallet transfer records, one row per TransactionBean, followed by an
 * optional load-more footer row. getItemCount and getItemViewType together decide whether the last
 * position is the footer. onCreateViewHolder inflates a row or footer layout for that type, and
 * onBindViewHolder fills a row with a direction label, a formatted time and a signed amount. Row
 * taps go to the OnItemClickListener set through setItemClickListener, if there is one.
 */
package com.talvonex.hry.ui.wallet.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.wallet.bean.TransactionBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;//普通item
    public static final int TYPE_FOOTER = 1;//底部FootView
    public static final int TYPE_HEADER = 2;
    /**
     * Adds one position after the records for the footer. isShowFooter(boolean) changes it without
     * notifying the RecyclerView, so the change appears only once the caller refreshes the
     * adapter.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    private List<TransactionBean> list;
    private View v;
    private MQuery mq;

    private OnItemClickListener mItemClickListener;

    public TransactionAdapter(Activity activity, List<TransactionBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_transaction_list, parent, false);
            holder = new MyHolder(v);
        } else {
            // Any type other than TYPE_ITEM gets the footer. It is inflated with no parent, so the
            // layout's own root params are dropped and full width with wrap-content height is set
            // here instead.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyHolder) {
            TransactionBean profitBean = list.get(position);

            String forward = profitBean.getForward();
            String time = profitBean.getStartTime();
            String money = profitBean.getMoney();
            String coinType = profitBean.getCoinType();

            // Every text view is written on every branch below, so a recycled holder keeps no text
            // from an earlier row. A forward of "IN" reads 转入 (transfer in), and any other
            // non-empty value reads 转出 (transfer out).
            if(TextUtils.isEmpty(forward)){
                ((MyHolder) holder).title_tv.setText("");
            }else {
                ((MyHolder) holder).title_tv.setText(forward.equals("IN") ? "转入" : "转出");
            }

            if (TextUtils.isEmpty(time)) {
                ((MyHolder) holder).time_tv.setText("");
            } else {

                // The start time is parsed as a Long and formatted with the pattern. A value that
                // is not numeric throws inside the try and leaves the field blank.
                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString(new Long(time), "yyyy-MM-dd HH:mm:ss"));
                } catch (Exception items) {
                    ((MyHolder) holder).time_tv.setText("");
                }
            }

            if (TextUtils.isEmpty(money)||TextUtils.isEmpty(coinType)) {
                ((MyHolder) holder).tca_num_tv.setText("");
            } else {

                // Amounts get four decimal places and the coin type, so money "12.5" with forward
                // IN and coin type X gives "+12.5000 X". OUT adds "-" and its own color, and any
                // other direction gets no sign and the IN color.
                if(!TextUtils.isEmpty(forward) && forward.equals("IN")){
                    ((MyHolder) holder).tca_num_tv.setText("+" + new DecimalFormat("0.0000").format(new Double(money))+" "+coinType);
                    ((MyHolder) holder).tca_num_tv.setTextColor(0xFFFC4F17);
                }else if(!TextUtils.isEmpty(forward) && forward.equals("OUT")){

                    ((MyHolder) holder).tca_num_tv.setTextColor(0xFF227AFF);
                    ((MyHolder) holder).tca_num_tv.setText("-" + new DecimalFormat("0.0000").format(new Double(money))+" "+coinType);
                }else {
                    ((MyHolder) holder).tca_num_tv.setTextColor(0xFFFC4F17);
                    ((MyHolder) holder).tca_num_tv.setText(new DecimalFormat("0.0000").format(new Double(money))+" "+coinType);
                }
            }


            // Reports the position given at bind time, and does nothing until a listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With 3 records and the footer on, this gives 4 positions.
        return (mShowFooter ? 1 : 0) + (list == null ? 0 : list.size());
    }

    public void isShowFooter(boolean b) {
        mShowFooter = b;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }


    @Override
    public int getItemViewType(int position) {

        // The footer is only the final position, and only while the footer is on and the list is
        // not empty. With 3 records, position 3 is TYPE_FOOTER and positions 0 to 2 are rows.
        return (mShowFooter && ((position + 1) == getItemCount()) && list.size() != 0) ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);

        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private TextView time_tv;
        private TextView tca_num_tv;


        public MyHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            tca_num_tv = itemView.findViewById(R.id.tca_num_tv);
        }
    }
}
