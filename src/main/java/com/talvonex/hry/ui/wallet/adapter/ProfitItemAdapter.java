/*
 * Binds commission rows into a RecyclerView, with an optional header view at position 0 and a
 * load-more footer at the end. getItemCount and getItemViewType reserve those extra slots from
 * mHeaderView and mShowFooter. onCreateViewHolder inflates the matching view, and onBindViewHolder
 * fills only item rows, shifting the position back by one when a header exists. Each row shows
 * goods info, a nickname masked when it is a phone number, an order time formatted as "MM.dd
 * HH:mm", and the commission followed by "元".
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
import com.talvonex.hry.ui.wallet.bean.ProfitBean;
import com.talvonex.hry.utils.DateUtil;

import java.util.List;

public class ProfitItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部Footer
    public static final int TYPE_HEADER = 2;
    private Activity activity;
    private List<ProfitBean> list;
    private MQuery mq;
    /**
     * The footer slot is counted by default; isShowFooter(false) drops it from the count and from
     * the view types.
     */
    private boolean mShowFooter = true;
    /**
     * When non-null, this view takes position 0 and moves every item down one slot.
     */
    private View mHeaderView;

    public ProfitItemAdapter(Activity activity, List<ProfitBean> list) {
        this.activity = activity;
        this.list = list;
        this.mq = new MQuery(activity);
    }
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    private View itemLayout;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mining_profit_list, parent, false);
            holder = new MyHolder(itemLayout);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the footer holder class, which only wraps a supplied view.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflating with a null parent loses the root layout params, so full width and wrapped
            // height are set explicitly.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // With a header present, adapter position 1 reads list index 0.
            ProfitBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String goods_name = profitBean.getGoodsInfo();

            String username = profitBean.getNickname();
            String time = profitBean.getOrderData();
            String profit = profitBean.getCommission();

            // Each field is cleared when empty, so a recycled row never keeps the previous row's
            // text.
            if (!TextUtils.isEmpty(goods_name)) {
                ((MyHolder) holder).goods_name_tv.setText(goods_name);
            } else {
                ((MyHolder) holder).goods_name_tv.setText("");
            }

            String name = "";
            if (!TextUtils.isEmpty(username)) {
                ////判断是否是手机号
                boolean flag = DateUtil.isMobileNO(username);
                if (flag) {
                    // Keeps the first three and last four characters, so "13812345678" shows as
                    // "138****5678".
                    name = username.substring(0, 3) + "****" + username.substring(username.length() - 4);
                    ((MyHolder) holder).user_name_tv.setText(name);
                } else {
                    ((MyHolder) holder).user_name_tv.setText(username);
                }
            } else {
                ((MyHolder) holder).user_name_tv.setText("");
            }

            if (!TextUtils.isEmpty(time)) {
                // The time string is parsed as a long before formatting; a non-numeric value
                // throws, and the cell is left blank.
                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString(new Long(time), "MM.dd HH:mm"));
                } catch (Exception e) {
                    ((MyHolder) holder).time_tv.setText("");
                }
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }
            // The commission string is shown as it is with the unit appended, so "3.50" becomes
            // "3.50元".
            if (!TextUtils.isEmpty(profit)) {
                ((MyHolder) holder).profit_tv.setText(profit + "元");

            } else {
                ((MyHolder) holder).profit_tv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        int headerCount = isHasHeader() ? 1 : 0;
        int beginCount = mShowFooter ? 1 : 0;
        // A null list still counts the header and footer slots; 5 rows with a header and a footer
        // give 7.
        return list == null ? beginCount + headerCount : list.size() + beginCount + headerCount;
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    public void isShowFooter(boolean footer) {
        this.mShowFooter = footer;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView goods_name_tv;
        private TextView user_name_tv;
        private TextView time_tv;
        private TextView profit_tv;

        public MyHolder(View itemView) {
            super(itemView);
            goods_name_tv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            user_name_tv = (TextView) itemView.findViewById(R.id.user_name_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            profit_tv = (TextView) itemView.findViewById(R.id.profit_tv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
