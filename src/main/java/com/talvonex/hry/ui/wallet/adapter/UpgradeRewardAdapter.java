/*
 * Feeds a RecyclerView with upgrade-reward records as UpgradeBean rows, framed by an optional
 * header view at position 0 and an optional load-more footer at the end. isHasHeader and
 * mShowFooter shape both getItemCount and getItemViewType. onBindViewHolder subtracts one from the
 * position when a header exists, so it reads the matching record. Each row shows who upgraded, a
 * signed amount and a formatted time. Tapping its content layout opens
 * TeamUpgradeTcasDetailsActivity with that record's fields as extras.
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
import com.talvonex.hry.ui.wallet.TeamUpgradeTcasDetailsActivity;
import com.talvonex.hry.ui.wallet.bean.UpgradeBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;

import java.util.List;

public class UpgradeRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;//普通item
    public static final int TYPE_FOOTER = 1;//底部FootView
    public static final int TYPE_HEADER = 2;
    private boolean mShowFooter = true;
    private Activity activity;
    private List<UpgradeBean> list;
    private View v;
    private MQuery mq;


    /**
     * A view supplied by the caller. When it is non-null it takes position 0 and shifts every
     * record down by one, and setting it does not notify the RecyclerView.
     */
    private View mHeaderView;//头部

    public UpgradeRewardAdapter(Activity activity, List<UpgradeBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_other_reward, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header wraps the same caller-owned View in a FooterViewHolder, which binds
            // nothing, so it shows whatever the caller placed in it.
            return new FooterViewHolder(mHeaderView);
        } else {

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
            // Positions include the header, so with a header present, position 1 reads list[0].
            UpgradeBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));

            String time = profitBean.getStartTime();
            String money = profitBean.getMoney();
            String fromNickName = profitBean.getFromNickname();
            String forward = profitBean.getForward();

            ((MyHolder) holder).tca_num_tv.setText("");
            // The amount was cleared just above, so it stays blank when money or forward is empty.
            // IN gives the title 队员【nickname】升级 (team member upgraded) and a "+" amount. Any other
            // non-empty forward gives 我的升级 (my upgrade) and a "-" amount. An empty forward gives
            // 其他 (other).
            if (!TextUtils.isEmpty(forward)) {
                if (forward.equals("IN")) {
                    ((MyHolder) holder).title_tv.setText("队员【" + fromNickName + "】升级");

                    if (!TextUtils.isEmpty(money)) {
                        ((MyHolder) holder).tca_num_tv.setText("+" + DataUtils.getPutongNum(money));
                    }

                } else {
                    ((MyHolder) holder).title_tv.setText("我的升级");

                    if (!TextUtils.isEmpty(money)) {
                        ((MyHolder) holder).tca_num_tv.setText("-" + DataUtils.getPutongNum(money));
                    }
                }
            } else {
                ((MyHolder) holder).title_tv.setText("其他");
            }


            if (TextUtils.isEmpty(time)) {
                ((MyHolder) holder).time_tv.setText("");
            } else {

                // A start time that does not parse as a Long throws inside the try and leaves the
                // time blank.
                try {
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString(new Long(time), "yyyy-MM-dd HH:mm:ss"));
                } catch (Exception items) {
                    ((MyHolder) holder).time_tv.setText("");
                }
            }


            ((MyHolder) holder).cont_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The record is looked up again at tap time, from the bound position and
                        // the current header state. Any exception from the lookup or from starting
                        // the activity is caught and printed rather than propagated.
                        UpgradeBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));

                        Intent intent_d = new Intent(activity, TeamUpgradeTcasDetailsActivity.class);
                        intent_d.putExtra("forward", profitBean.getForward());
                        intent_d.putExtra("money", profitBean.getMoney());
                        intent_d.putExtra("startTime", profitBean.getStartTime());
                        intent_d.putExtra("updateTime", profitBean.getUpdateTime());
                        intent_d.putExtra("traceId", profitBean.getTraceId());
                        intent_d.putExtra("fromAddress", profitBean.getFromAddress());
                        intent_d.putExtra("toAddress", profitBean.getToAddress());
                        intent_d.putExtra("status", profitBean.getStatus());

                        activity.startActivity(intent_d);


                    } catch (Exception items) {
                        items.printStackTrace();
                    }
                }

            });

        }
    }


    @Override
    public int getItemCount() {
        // With a header, 2 records and the footer on, this gives 4 positions: 0 is the header, 1
        // and 2 are records, and 3 is the footer.
        return (isHasHeader() ? 1 : 0) + (mShowFooter ? 1 : 0) + (list == null ? 0 : list.size());
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    public void isShowFooter(boolean b) {
        mShowFooter = b;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }


    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so position 0 is never a row or the footer while a header
        // is set. The footer still needs a non-empty list.
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else {
            return (mShowFooter && ((position + 1) == getItemCount()) && list.size() != 0) ? TYPE_FOOTER : TYPE_ITEM;
        }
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
        LinearLayout cont_lay;


        public MyHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            tca_num_tv = itemView.findViewById(R.id.tca_num_tv);
            cont_lay = itemView.findViewById(R.id.cont_lay);
        }
    }

}
