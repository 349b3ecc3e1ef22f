/*
 * Shows a shopping-reward ranking in a RecyclerView, with an optional header view at position 0
 * and an optional load-more footer in the last slot. getItemCount and getItemViewType share the
 * header view and the footer flag to map positions to types, and onBindViewHolder removes the
 * header offset before reading a ShoppingRewardRankBean. Each row shows a rank, a nickname masked
 * when it passes the mobile-number check, and the reward to four decimals. The caller's list is
 * kept by reference, so changes to it appear once the adapter is notified.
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
import com.talvonex.hry.ui.wallet.bean.ShoppingRewardRankBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ShoppingRewardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    private List<ShoppingRewardRankBean> list;
    MQuery mq;

    /**
     * Optional header supplied by the caller; when set it takes position 0 and every bean moves
     * down one position.
     */
    private View mHeaderView;

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * The count and view types read this field on each call, so set it before layout or notify the
     * adapter after changing it.
     */
    public void setmHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    private boolean mShowFooter = true;// 是否显示 上拉加载
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    public ShoppingRewardRankAdapter(Activity activity, List<ShoppingRewardRankBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    /**
     * Keeps only the latest inflated item view; each MyHolder holds its own row reference.
     */
    View v;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header shares the FooterViewHolder class as a bare wrapper around the caller's
            // view.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // A null root means the XML root's layout params are dropped, so match-parent width
            // and wrap-content height are set on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Positions include the header slot; with a header, position 1 reads list index 0.
            ShoppingRewardRankBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));

            String rank = profitBean.getRownum();
            String userId = profitBean.getNickname();
            String reward = profitBean.getReward();

            try {
                // Every ".0" substring is removed, so a rank of "7.0" is shown as "7"; exceptions
                // are printed and binding moves on to the name.
                if (!TextUtils.isEmpty(rank)) {
                    ((MyHolder) holder).rank_tv.setText(rank.replace(".0", ""));
                } else {
                    ((MyHolder) holder).rank_tv.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(userId)) {
                // When DateUtil.isMobileNO accepts the nickname, its first three and last four
                // characters are kept around four asterisks; other nicknames are shown unchanged.
                boolean flag = DateUtil.isMobileNO(userId);
                if (flag) {
                    ((MyHolder) holder).name_tv.setText(userId.substring(0, 3) + "****" + userId.substring(userId.length() - 4));
                } else {
                    ((MyHolder) holder).name_tv.setText(userId);
                }
            } else {
                ((MyHolder) holder).name_tv.setText("");
            }

            if (!TextUtils.isEmpty(reward)) {
                // The reward is parsed as a Double and formatted to four decimals with no unit, so
                // "2.5" is shown as "2.5000"; an empty reward clears the view.
                DecimalFormat df = new DecimalFormat("0.0000");
                ((MyHolder) holder).tca_num.setText(df.format(new Double(reward)));
            } else {
                ((MyHolder) holder).tca_num.setText("");
            }
        }
    }

    /**
     * Holds the rank, name and amount text views of R.layout.item_rank, looked up once per created
     * row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView rank_tv, name_tv, tca_num;

        public MyHolder(View itemView) {
            super(itemView);
            rank_tv = itemView.findViewById(R.id.rank_tv);
            name_tv = itemView.findViewById(R.id.name_tv);
            tca_num = itemView.findViewById(R.id.tca_num);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // Bean count plus one for a set header and one for a shown footer; with both and 8 beans
        // the count is 10.
        int begin = isHasHeader() ? 1 : 0;

        int end = mShowFooter ? 1 : 0;
        return list == null ? begin + end : list.size() + begin + end;
    }

    public boolean isHasHeader() {
        return this.mHeaderView != null;
    }

    /**
     * Changing this flag changes getItemCount by one, so the adapter must be notified afterwards.
     */
    public void isShowFooter(boolean isShow) {
        this.mShowFooter = isShow;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The header owns position 0 when it exists; the final position is the footer only while
        // the footer is on and the list is not empty; all other positions are items. With a
        // header, footer and 8 beans: 0 header, 1 to 8 items, 9 footer.
        int type = 0;
        if (isHasHeader()) {
            if (position == 0) {
                type = TYPE_HEADER;
            } else if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
                type = TYPE_FOOTER;
            } else {
                type = TYPE_ITEM;
            }
        } else {
            if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
                type = TYPE_FOOTER;
            } else {
                type = TYPE_ITEM;
            }
        }
        return type;
    }
}
