/*
 * Binds OrderOutBean records into RecyclerView rows that reuse the item_order_list layout, with an
 * optional header at position 0 and a load-more footer at the end. getItemCount, getItemViewType
 * and onCreateViewHolder share one slot scheme in which the header and the footer each add one
 * position. onBindViewHolder fills the name, time, amount and status views only for MyHolder rows,
 * subtracting one from the position when a header is set. Rows get no click listener.
 */
package com.talvonex.hry.ui.transaction.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.transaction.bean.OrderOutBean;

import java.util.List;

public class OrderOutItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private Activity activity;
    private View itemView;
    private MQuery mq;
    private List<OrderOutBean> list;
    /**
     * Starts true, so a footer slot is reserved until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    /**
     * Non-null means position 0 is the header and every record index shifts by one.
     */
    private View mHeaderView;


    public OrderOutItemAdapter(Activity activity, List<OrderOutBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    public void setHeaderView(View headerView) {
        mHeaderView=headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Inflated against the parent with attachToRoot false, so the layout keeps its own
            // root params and RecyclerView attaches it.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header uses the plain FooterViewHolder class and wraps the caller's view as it
            // is.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflated without a parent, so full-width and wrap-content params are set explicitly
            // below.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(params);
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are skipped; only item rows carry data.
        if (holder instanceof MyHolder) {
            // With a header, adapter position 1 maps to list index 0; without one, the index
            // equals the position.
            OrderOutBean imfoBean = list.get(position - (isHasHeader() ? 1 : 0));
            String time = imfoBean.getCreate_time();
            String cnyNum = imfoBean.getNumber();//cny数量
            String status = imfoBean.getStatus();
            // The user id is shown as the display name and its first character fills the initial
            // view; an empty or null id clears both views instead of calling substring.
            String name = imfoBean.getUser_id();
            if (!TextUtils.isEmpty(name)) {
                ((MyHolder) holder).name_first_char_tv.setText(name.substring(0, 1));
                ((MyHolder) holder).user_name_tv.setText(name);
            } else {
                ((MyHolder) holder).name_first_char_tv.setText("");
                ((MyHolder) holder).user_name_tv.setText("");
            }


            // create_time is shown exactly as received, with no parsing or formatting.
            if (!TextUtils.isEmpty(time)) {
                ((MyHolder) holder).time_tv.setText(time);
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }

            // The number is printed unformatted, with "CNY" appended and no space.
            if (!TextUtils.isEmpty(cnyNum)) {
                ((MyHolder) holder).cny_num_tv.setText(cnyNum + "CNY");
            } else {
                ((MyHolder) holder).cny_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(status)) {
                if (status.equals("1")) {
                    ((MyHolder) holder).status_tv.setText(cnyNum);
                } else if (status.equals("1")) {
                    ((MyHolder) holder).status_tv.setText(cnyNum);
                } else if (status.equals("1")) {
                    ((MyHolder) holder).status_tv.setText(cnyNum);
                }
                    ((MyHolder) holder).status_tv.setText("等待卖家放行");
                ((MyHolder) holder).status_tv.setTextColor(0xFF10BDC3);
            } else {
                ((MyHolder) holder).status_tv.setText("");
            }

        }
    }


    @Override
    public int getItemCount() {
        // The records plus one slot each for header and footer, e.g. 3 records with no header and
        // the footer shown gives 4; a null list leaves only those extra slots.
        int begin = isHasHeader() ? 1 : 0;
        int foot = mShowFooter ? 1 : 0;
        return (list == null) ? begin + foot : list.size() + begin + foot;
    }


    /**
     * Caches the item_order_list subviews once per inflated view, so binding avoids repeated
     * lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView name_first_char_tv;
        private TextView online_tv;
        private TextView online_small_tv;
        private TextView time_tv;
        private TextView buy_tv;
        private TextView user_name_tv;
        private TextView cny_num_tv;
        private TextView status_tv;

        public MyHolder(View itemView) {
            super(itemView);
            name_first_char_tv = itemView.findViewById(R.id.name_first_char_tv);
            online_tv = itemView.findViewById(R.id.online_tv);
            online_small_tv = itemView.findViewById(R.id.online_small_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            buy_tv = itemView.findViewById(R.id.buy_tv);
            user_name_tv = itemView.findViewById(R.id.user_name_tv);
            cny_num_tv = itemView.findViewById(R.id.cny_num_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
        }


    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header presence depends on mHeaderView alone and drives both the slot count and the index
     * offset.
     */
    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    /**
     * Setter despite its query-like name; it changes getItemCount, so the adapter must be notified
     * afterwards.
     */
    public void isShowFooter(boolean show) {
        this.mShowFooter = show;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first; the footer type goes only to the last position of a
        // non-empty list, e.g. with 4 slots position 3 is the footer.
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

}
