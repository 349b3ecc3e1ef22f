/*
 * Binds HoldingRewardRankBean records into ranking rows showing the rank, a display name and a
 * reward amount, with an optional header view and a load-more footer. getItemCount and
 * getItemViewType share the header and footer flags, and onBindViewHolder skips the header slot
 * when it indexes the list. Names that DateUtil.isMobileNO accepts are shown partly masked, and
 * other names are shown unchanged.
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
import com.talvonex.hry.ui.wallet.bean.HoldingRewardRankBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class HoldingRewardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Footer slot is on by default and is toggled through isShowFooter(boolean).
     */
    private boolean mShowFooter = true;
    private MQuery mq;
    private Activity activity;
    /**
     * Non-null means position 0 is the header row and data starts at position 1.
     */
    private View mHeaderView;
    private View itemView;
    private List<HoldingRewardRankBean> list;
    public HoldingRewardRankAdapter(Activity activity, List<HoldingRewardRankBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }
    public View getmHeaderView() {
        return mHeaderView;
    }
    public void setmHeaderView(View mHeaderView) {
        // The header slot appears only when RecyclerView next queries the count and view types.
        this.mHeaderView = mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The stored header view is reused directly as the header holder's item view.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // The footer is inflated without a parent, so its layout params are set by hand on the
            // next line.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyHolder) {
            // Adapter position minus the header slot gives the list index, e.g. position 3 with a
            // header reads entry 2.
            HoldingRewardRankBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String rank = profitBean.getRownum();
            String userId = profitBean.getNickname();
            String reward = profitBean.getReward_money();

            try {

                if (!TextUtils.isEmpty(rank)) {
                    ((MyHolder) holder).rank_tv.setText(rank.replace(".0", ""));
                }else {
                    ((MyHolder) holder).rank_tv.setText("");
                }

            }catch (Exception e) {

                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(userId)) {
                // When the check passes, the first three and last four characters stay visible
                // with four asterisks between them; for an 11-character value, characters 3 to 6
                // are hidden.
                boolean flag = DateUtil.isMobileNO(userId);
                if (flag) {
                    ((MyHolder) holder).name_tv.setText(userId.substring(0,3)+"****"+userId.substring(userId.length()-4));
                }else {

                    ((MyHolder) holder).name_tv.setText(userId);
                }

            }else {

                ((MyHolder) holder).name_tv.setText("");
            }


            // The reward is shown with four decimals and no unit, so "12" becomes "12.0000".
            if (!TextUtils.isEmpty(reward)) {
                ((MyHolder) holder).tca_num.setText(new DecimalFormat("0.0000").format(new Double(reward)));

            }else {

                ((MyHolder) holder).tca_num.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        int header = isHasHeader() ? 1 : 0;
        int begin = mShowFooter ? 1 : 0;
        // Example: 10 records, a header and a footer give 12 positions; with a null list the count
        // is header plus footer only.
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
        private TextView rank_tv, name_tv, tca_num;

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
