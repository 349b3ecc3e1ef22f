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
import com.talvonex.hry.ui.wallet.bean.HoldingRewardBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class HoldingRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Starts as true, so one footer slot is counted until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    private MQuery mq;
    private Activity activity;
    /**
     * A non-null header occupies position 0 and shifts each data row down by one.
     */
    private View mHeaderView;
    private View itemView;
    private List<HoldingRewardBean> list;

    public HoldingRewardAdapter(Activity activity, List<HoldingRewardBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }
    public View getmHeaderView() {
        return mHeaderView;
    }
    /**
     * Stores the view only; RecyclerView sees the extra slot when it next asks for the count and
     * types.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction_list, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflating with a null parent drops the root layout params, so width and height are
            // set explicitly on the next line.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyHolder) {
            // With a header, adapter position n reads list entry n - 1; without one, the two
            // indexes match.
            HoldingRewardBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String time = profitBean.getRewardDate();
            String money = profitBean.getRewardMoney();
            ((MyHolder) holder).title_tv.setText("持币分红奖励");
            // The reward date must be a numeric timestamp string; a parse or format exception
            // blanks the time field.
            if (!TextUtils.isEmpty(time)) {
                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString( new Long(time),"yyyy-MM-dd HH:mm:ss"));

                }catch (Exception e) {

                    ((MyHolder) holder).time_tv.setText("");
                }
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }

            // Formats to four decimals and appends "TCA", so "3" becomes "3.0000TCA".
            if (!TextUtils.isEmpty(money)) {
                ((MyHolder) holder).tca_num_tv.setText(new DecimalFormat("0.0000").format(new Double(money))+"TCA");

            }else {

                ((MyHolder) holder).tca_num_tv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        int header = isHasHeader() ? 1 : 0;
        int begin = mShowFooter ? 1 : 0;
        // Sum of data rows plus one for each shown header and footer; for example, 4 records with
        // a footer and no header give 5.
        return list == null? begin + header: list.size() + begin + header;
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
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

        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else if (mShowFooter && (position + 1) == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        } else
            return TYPE_ITEM;
    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv, time_tv, tca_num_tv;

        public MyHolder(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            tca_num_tv = (TextView) itemView.findViewById(R.id.tca_num_tv);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
