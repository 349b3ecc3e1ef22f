/*
 * Lists sign-in and invite reward records in a RecyclerView, with an optional header view at
 * position 0 and an optional load-more footer in the last slot. getItemCount and getItemViewType
 * derive positions from the header view and the footer flag, and onBindViewHolder removes the
 * header offset before reading a SignOrInviteRewardBean. Each row shows the bean's info text as
 * its title, the reward date formatted to seconds, and the reward to four decimals with a sign
 * chosen from the reward type.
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
import com.talvonex.hry.ui.wallet.bean.SignOrInviteRewardBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class SignOrInviteRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Activity activity;
    private List<SignOrInviteRewardBean> list;
    MQuery mq;

    /**
     * Caller-supplied header; when non-null it takes position 0 and every bean index is shifted by
     * one.
     */
    private View mHeaderView;

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * The count and view types read this field on every call, so set it before the first layout or
     * notify the adapter after changing it.
     */
    public void setmHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    private boolean mShowFooter = true;// 是否显示 上拉加载
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    public SignOrInviteRewardAdapter(Activity activity, List<SignOrInviteRewardBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    /**
     * Overwritten with each newly inflated item view; holders keep their own references.
     */
    View v;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_reward, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header view is wrapped as is in FooterViewHolder, which serves only as a generic
            // holder.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflating without a root drops the XML root's layout params, so full width and
            // wrap-content height are set by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Subtracts the header slot, so with a header, position 1 reads list index 0.
            SignOrInviteRewardBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));

            String time = profitBean.getRewardDate();
            String money = profitBean.getSignReward();

            // Only a null info falls back to the 其他 label; an empty string is shown as is and
            // leaves the title blank.
            if (profitBean.getInfo() != null) {
                ((MyHolder) holder).title_tv.setText(profitBean.getInfo());
            } else {
                ((MyHolder) holder).title_tv.setText("其他");
            }

            // The reward date is turned into a Long and formatted by DateUtil; a non-numeric value
            // throws and is caught, leaving the time blank.
            if (!TextUtils.isEmpty(time)) {
                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString(new Long(time), "yyyy-MM-dd HH:mm:ss"));
                } catch (Exception e) {
                    ((MyHolder) holder).time_tv.setText("");
                }
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }

            if (!TextUtils.isEmpty(money)) {
                // Reward type "3" gets a minus sign and any other or missing type gets a plus
                // sign; the amount is always four decimals, so "0.5" with type "3" is shown as
                // "-0.5000TCA".
                if (profitBean.getRewardType() != null && profitBean.getRewardType().equals("3")) {
                    ((MyHolder) holder).tca_num_tv.setText("-" + new DecimalFormat("0.0000").format(new Double(money)) + "TCA");
                } else {
                    ((MyHolder) holder).tca_num_tv.setText("+" + new DecimalFormat("0.0000").format(new Double(money)) + "TCA");
                }
            } else {
                ((MyHolder) holder).tca_num_tv.setText("");
            }
        }
    }

    /**
     * Caches the title, time and amount text views of R.layout.item_other_reward.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv,time_tv, tca_num_tv;
        public MyHolder(View itemView) {
            super(itemView);

            title_tv = itemView.findViewById(R.id.title_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            tca_num_tv = itemView.findViewById(R.id.tca_num_tv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemCount() {
        // Bean count plus one slot for a set header and one for a shown footer; a null list gives
        // only the extra slots.
        int begin = isHasHeader()?1:0;

        int end = mShowFooter?1:0;
        return list==null?begin+end:list.size()+begin+end;
    }
    public boolean isHasHeader() {
        return this.mHeaderView != null;
    }

    /**
     * Changing this flag changes the item count by one, so the adapter must be notified
     * afterwards.
     */
    public void isShowFooter(boolean isShow) {
        this.mShowFooter = isShow;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }
    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header when set; the last position is the footer only while the footer
        // is shown and the list is non-empty; every other position is an item. With no header,
        // footer on and 3 beans: 0 to 2 items, 3 footer.
        int type = 0;
        if (isHasHeader()) {
            if (position == 0){
                type = TYPE_HEADER;
            }else if (mShowFooter && position + 1 == getItemCount() && list.size()!=0) {
                type = TYPE_FOOTER;
            }else {
                type = TYPE_ITEM;
            }
        } else {
            if (mShowFooter && position + 1 == getItemCount() && list.size()!=0) {
                type = TYPE_FOOTER;
            }else {
                type = TYPE_ITEM;
            }
        }
        return type;
    }
}
