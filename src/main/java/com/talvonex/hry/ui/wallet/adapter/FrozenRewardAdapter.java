/*
 * Binds a list of ShoppingRewardBean records into frozen-reward rows, with an optional header view
 * at position 0 and an optional load-more footer at the end. getItemCount and getItemViewType both
 * read the header and footer flags to lay out positions, onCreateViewHolder builds a holder for
 * each type, and onBindViewHolder subtracts the header slot to find the list entry. Each row shows
 * a team or self-purchase tag, the goods text, a formatted order time and a four-decimal reward
 * amount.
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
import com.talvonex.hry.ui.wallet.bean.ShoppingRewardBean;
import com.talvonex.hry.utils.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class FrozenRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Defaults to true, so a new adapter reserves one trailing footer slot until
     * isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    private MQuery mq;
    private Activity activity;
    /**
     * When non-null, position 0 is the header and every data row moves down by one position.
     */
    private View mHeaderView;
    private View itemView;
    private List<ShoppingRewardBean> list;

    public FrozenRewardAdapter(Activity activity, List<ShoppingRewardBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }
    public View getmHeaderView() {
        return mHeaderView;
    }
    /**
     * Only stores the view; the header slot shows up in getItemCount and getItemViewType the next
     * time RecyclerView queries them.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frozen_reward_list, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header view is wrapped as is in the plain holder, so that one View instance
            // backs the header row.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflated without a parent, so the layout root's params are not applied; the next
            // line sets full width and wrap-content height in their place.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyHolder) {
            // Converts the adapter position to a list index: with a header, position 1 maps to
            // entry 0.
            ShoppingRewardBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String time = profitBean.getOrderDate();
            String money = profitBean.getRewardtca();
            String info = profitBean.getGoodsInfo();
            String team = profitBean.getTeam();
            String temstr = "";
            // An empty team value leaves the tag blank; "team" gives the team tag, and any other
            // value gives the self-purchase tag.
            if (!TextUtils.isEmpty(team)) {
                if (team.equals("team")) {

                    temstr = "[团队]";
                } else {

                    temstr = "[自购]";
                }
            }
            ((MyHolder) holder).frozen_type_tv.setText(temstr);
            if (!TextUtils.isEmpty(info)) {

                ((MyHolder) holder).frozen_title_tv.setText(info);
            } else {

                ((MyHolder) holder).frozen_title_tv.setText(info);
            }
            // The order date is parsed as a numeric timestamp and formatted by DateUtil; any
            // exception from parsing or formatting leaves the time empty.
            if (!TextUtils.isEmpty(time)) {
                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString( new Long(time),"yyyy-MM-dd HH:mm:ss"));

                }catch (Exception e) {

                    ((MyHolder) holder).time_tv.setText("");
                }
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }

            // The amount is shown with exactly four decimals, so "2.5" becomes "2.5000".
            if (!TextUtils.isEmpty(money)) {
                ((MyHolder) holder).tca_num_tv.setText(""+new DecimalFormat("0.0000").format(new Double(money)));

            }else {

                ((MyHolder) holder).tca_num_tv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 records with a header and the footer shown give 5 + 1 + 1 = 7 positions; a
        // null list leaves only the header and footer slots.
        int header = isHasHeader() ? 1 : 0;
        int begin = mShowFooter ? 1 : 0;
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
        private TextView frozen_type_tv, frozen_title_tv, time_tv, tca_num_tv;

        public MyHolder(View itemView) {
            super(itemView);
            frozen_type_tv = (TextView) itemView.findViewById(R.id.frozen_type_tv);
            frozen_title_tv = (TextView) itemView.findViewById(R.id.frozen_title_tv);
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
