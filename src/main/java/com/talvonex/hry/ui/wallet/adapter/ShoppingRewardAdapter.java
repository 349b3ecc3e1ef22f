/*
 * Lists shopping and share reward records in a RecyclerView, with an optional header view at
 * position 0 and an optional load-more footer in the last slot. getItemCount and getItemViewType
 * work out positions from the header view and the footer flag, and onBindViewHolder takes off the
 * header slot before reading a ShoppingRewardBean. Each row shows a mining label chosen from the
 * share user id, the pay date formatted to seconds, and the reward to four decimals. Tapping a row
 * opens ShoppingOrShareRewardDetailsActivity and passes the bean's fields as Intent extras.
 */
package com.talvonex.hry.ui.wallet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.wallet.ShoppingOrShareRewardDetailsActivity;
import com.talvonex.hry.ui.wallet.bean.ShoppingRewardBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ShoppingRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Activity activity;
    private List<ShoppingRewardBean> list;
    MQuery mq;

    /**
     * Caller-supplied header; while non-null it takes position 0 and moves every bean one position
     * down.
     */
    private View mHeaderView;

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Count and view types are recomputed from this field on every call, so set it before the
     * first layout or notify the adapter after changing it.
     */
    public void setmHeaderView(View headerView) {
        this.mHeaderView = headerView;
    }

    private boolean mShowFooter = true;// 是否显示 上拉加载
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;

    public ShoppingRewardAdapter(Activity activity, List<ShoppingRewardBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    /**
     * Overwritten with each newly inflated item view; every MyHolder keeps its own reference to
     * its row.
     */
    View v;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_trans_exchange, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses FooterViewHolder only as a plain wrapper around the caller's view;
            // nothing is inflated for it.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // A null root drops the layout params of the XML root, so the next line sets
            // match-parent width and wrap-content height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Subtracts the header slot; for example, with a header set, position 1 maps to list
            // index 0.
            ShoppingRewardBean profitBean = list.get(position-(isHasHeader()?1:0));

            String shareUserid = profitBean.getShareUserId();
            // A share user id that is non-empty and not the literal text "null" gets the
            // share-mining label; an empty id, a null id or the string "null" gets the
            // self-purchase label.
            if (!TextUtils.isEmpty(shareUserid) && !shareUserid.equals("null")) {
                ((MyHolder) holder).title_type_tv.setText("分享挖矿");
            } else {
                ((MyHolder) holder).title_type_tv.setText("自购挖矿");
            }

            String time = profitBean.getPayDate();
            // The pay date string is turned into a Long and formatted by DateUtil with the given
            // pattern; a non-numeric string throws NumberFormatException, which is caught and
            // leaves the time blank.
            if (!TextUtils.isEmpty(time)) {
                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString(new Long(time), "yyyy-MM-dd HH:mm:ss"));
                } catch (Exception e) {
                    ((MyHolder) holder).time_tv.setText("");
                }
            } else{
                ((MyHolder) holder).time_tv.setText("");
            }
            String money = profitBean.getRewardTCA();
            // The reward is formatted to exactly four decimals with TCA appended, so "1.5" becomes
            // "1.5000TCA"; an empty value shows "0.00" with no unit.
            if (!TextUtils.isEmpty(money)) {
                ((MyHolder) holder).tca_num_tv.setText(new DecimalFormat("0.0000").format(new Double(money))+"TCA");
            } else {
                ((MyHolder) holder).tca_num_tv.setText("0.00");
            }

            ((MyHolder) holder).cont_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up again when the row is clicked, using the position
                    // captured at bind time and the same header offset.
                    ShoppingRewardBean transactionBean = list.get(position - (isHasHeader() ? 1 : 0));
                    Intent intent_sd = new Intent(activity, ShoppingOrShareRewardDetailsActivity.class);
                    intent_sd.putExtra("shareUserId",transactionBean.getShareUserId());
                    intent_sd.putExtra("rewardTCA",transactionBean.getRewardTCA());
                    intent_sd.putExtra("orderType",transactionBean.getOrderType());
                    intent_sd.putExtra("orderId",transactionBean.getOrderId());
                    intent_sd.putExtra("creatDate",transactionBean.getCreatDate());
                    intent_sd.putExtra("rewardDate",transactionBean.getRewardDate());
                    // This extra key has a trailing space, so the details screen must read it with
                    // that exact string.
                    intent_sd.putExtra("userLevel ",transactionBean.getUserLevel());
                    activity.startActivity(intent_sd);
                }
            });
        }
    }

    /**
     * cont_lay is the clickable container of R.layout.item_my_trans_exchange; the three text views
     * receive the label, time and amount.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout cont_lay;
        private TextView title_type_tv,time_tv, tca_num_tv;
        public MyHolder(View itemView) {
            super(itemView);
            cont_lay = itemView.findViewById(R.id.cont_lay);
            title_type_tv = itemView.findViewById(R.id.title_type_tv);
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
        // Bean count plus one slot for a set header and one for a shown footer; a null list leaves
        // only those extra slots.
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
        // Position 0 is the header when one exists; the last position is the footer only if the
        // footer is shown and the list has at least one bean; all other positions are items. For
        // example, with no header, footer on and 5 beans: positions 0 to 4 are items and 5 is the
        // footer.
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
