/*
 * Shows upgrade history records in a RecyclerView, with an optional header view in front and an
 * optional load-more footer at the end. getItemCount, getItemViewType and onBindViewHolder share
 * one offset: while mHeaderView is set, every adapter position is one greater than its list index.
 * Each record row shows the new level, the status text and the time, and the status code picks the
 * badge background. The caller turns the footer on or off through isShowFooter(boolean).
 */
package com.talvonex.hry.ui.main.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.main.bean.UpgradeHistoryBean;

import java.util.List;

public class UpgradeHistorytemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * The footer is shown by default.
     */
    private boolean mShowFooter = true;
    private Activity activity;
    private List<UpgradeHistoryBean> list;
    private MQuery mq;
    /**
     * Holds the most recently inflated item view.
     */
    private View v;
    private View mHeaderView;

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    public UpgradeHistorytemAdapter(Activity activity, List<UpgradeHistoryBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_history_list, parent, false);
            return new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the plain FooterViewHolder to wrap the view the caller supplied.
            return new FooterViewHolder(mHeaderView);
        }
        // The footer is inflated without a parent, so its layout params are set here to fill the
        // width.
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(footerView);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyHolder) {
            // Subtracts the header offset. With a header, position 1 maps to list index 0.
            UpgradeHistoryBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String statusMsg = profitBean.getStatus_message();
            String newLevelmsg = profitBean.getNew_level();
            String time = profitBean.getTime();
            String status = profitBean.getStatus();
            // An empty level leaves the title blank. Otherwise the level is prefixed, so "3" shows
            // as "升级LV3".
            if (!TextUtils.isEmpty(newLevelmsg)) {
                ((MyHolder) holder).title_tv.setText("升级LV" + newLevelmsg);
            } else {
                ((MyHolder) holder).title_tv.setText("");
            }
            if (!TextUtils.isEmpty(statusMsg)) {
                ((MyHolder) holder).status_tv.setText("" + statusMsg);
            } else {
                ((MyHolder) holder).status_tv.setText("");
            }
            if (!TextUtils.isEmpty(time)) {
                ((MyHolder) holder).time_tv.setText("" + time);
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }
            // Status "0" gets the red background; any other non-empty value gets gray; empty clears it.
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("0")) {
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_select_red);
                } else {
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_select_gray);
                }
            } else {
                ((MyHolder) holder).status_tv.setBackgroundResource(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (isHasHeader()) {
            // With a header, the count is records plus footer plus one. For example, 5 records
            // with the footer shown give 7, and a null list gives 1 or 2.
            return list == null ? 1 + (mShowFooter ? 1 : 0) : list.size() + (mShowFooter ? 1 : 0) + 1;
        } else {
            // Without a header there is no extra slot, so 5 records with the footer shown give 6.
            return list == null ? 0 + (mShowFooter ? 1 : 0) : list.size() + (mShowFooter ? 1 : 0) + 0;
        }
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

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
        }
        // A position is the footer only if the footer is shown, the position is the last one and
        // the list is non-empty. For example, with no header and 3 records the count is 4,
        // positions 0 to 2 are items and position 3 is the footer.
        if (!mShowFooter || ((position + 1) != getItemCount() || (list.size() == 0))) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * A holder with no bindings, used for both the header and the footer.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Looks up the three text views once so that binding does not search the view tree again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv, time_tv, status_tv;

        public MyHolder(View itemView) {
            super(itemView);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            status_tv = (TextView) itemView.findViewById(R.id.status_tv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }

}
