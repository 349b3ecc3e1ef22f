/*
 * Binds reward-ranking rows into a RecyclerView, with an optional header view at position 0 and a
 * load-more footer at the end. getItemCount and getItemViewType reserve those extra slots from
 * mHeaderView and mShowFooter. onCreateViewHolder inflates the matching view, and onBindViewHolder
 * fills only item rows, shifting the position back by one when a header exists. Each row shows a
 * rank with ".0" removed, a nickname masked when it is a phone number, and a reward formatted to
 * four decimals.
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
import com.talvonex.hry.ui.wallet.bean.LockRewardRankBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class LockRewardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部Footer
    public static final int TYPE_HEADER = 2;
    private Activity activity;
    private List<LockRewardRankBean> list;
    private MQuery mq;
    /**
     * The footer slot is counted by default; isShowFooter(false) removes it from the count and
     * from the view types.
     */
    private boolean mShowFooter = true;
    /**
     * When non-null, this view takes position 0 and shifts every item down by one.
     */
    private View mHeaderView;

    public LockRewardRankAdapter(Activity activity, List<LockRewardRankBean> list) {
        this.activity = activity;
        this.list = list;
        this.mq = new MQuery(activity);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    private View itemLayout;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
            holder = new MyHolder(itemLayout);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the footer holder class, since that class only needs to hold a
            // supplied view.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflating with a null parent drops the layout's root params, so width and height are
            // set here to stretch the footer across the list.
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
            // With a header, adapter position 1 maps to list index 0.
            LockRewardRankBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String rank = profitBean.getRownum();
            String userId = profitBean.getNickname();
            String reward = profitBean.getRewardSum();

            try {
                // Rank may arrive as a decimal string, so "3.0" becomes "3". A null or empty rank
                // clears the text so that a recycled row shows no stale value.
                if (!TextUtils.isEmpty(rank)) {
                    ((MyHolder) holder).rank_tv.setText(rank.replace(".0", ""));
                } else {
                    ((MyHolder) holder).rank_tv.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String name = "";
            if (!TextUtils.isEmpty(userId)) {
                ////判断是否是手机号
                boolean flag = DateUtil.isMobileNO(userId);
                if (flag) {
                    // Keeps the first three and last four characters, so "13812345678" becomes
                    // "138****5678".
                    name = userId.substring(0, 3) + "****" + userId.substring(userId.length() - 4);
                    ((MyHolder) holder).name_tv.setText(name);
                } else {
                    ((MyHolder) holder).name_tv.setText(userId);
                }
            } else {
                ((MyHolder) holder).name_tv.setText("");
            }
            if (!TextUtils.isEmpty(reward)) {
                // Parses the reward as a double and pads it to four decimals, so "12.5" shows as
                // "12.5000".
                DecimalFormat df = new DecimalFormat("0.0000");
                ((MyHolder) holder).tca_num.setText(df.format(new Double(reward)));
            } else {
                ((MyHolder) holder).tca_num.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        int headerCount = isHasHeader() ? 1 : 0;
        int beginCount = mShowFooter ? 1 : 0;
        // A null list still counts the header and footer slots; 10 rows with a header and a footer
        // give 12.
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
        private TextView rank_tv;
        private TextView name_tv;
        private TextView tca_num;

        public MyHolder(View itemView) {
            super(itemView);
            rank_tv = (TextView) itemView.findViewById(R.id.rank_tv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            tca_num = (TextView) itemView.findViewById(R.id.tca_num);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
