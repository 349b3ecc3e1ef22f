/*
 * Binds a list of OrderBean records into RecyclerView rows, with an optional header view at
 * position 0 and an optional load-more footer at the end. getItemCount adds one slot each for the
 * header and the footer, getItemViewType picks the row kind from the position, onCreateViewHolder
 * builds the matching view, and onBindViewHolder fills only MyHolder rows. Item rows map an
 * adapter position to a list index by subtracting one when a header is set, and the bound data and
 * the click callback both use that same offset. The header view and the footer flag are read on
 * every call, so changing them takes effect only once RecyclerView asks the adapter again, as
 * after a notify call.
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
import com.talvonex.hry.ui.transaction.bean.OrderBean;
import com.talvonex.hry.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; any code
     * other than TYPE_ITEM and TYPE_HEADER builds a footer.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private Activity activity;
    private View itemView;
    private MQuery mq;
    /**
     * Kept by reference, so the caller's later changes to this list show up once the adapter is
     * notified; getItemCount treats null as zero orders.
     */
    private List<OrderBean> list;
    /**
     * Starts true, so a new adapter reserves a footer slot until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    /**
     * When non-null, it takes adapter position 0 and shifts every order down by one position.
     */
    private View mHeaderView;
    /**
     * Optional; taps on item rows do nothing while it is null.
     */
    private OnItemClickListener mItemClickListener;


    public OrderItemAdapter(Activity activity, List<OrderBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Inflated against the parent with attachToRoot false, so the layout root keeps its own
        // layout params and RecyclerView does the attaching.
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the plain FooterViewHolder class and wraps the caller-supplied
            // view as it is, without inflating anything.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflated with no parent, so the root's layout params are dropped; the next lines set
            // full width and wrapped height explicitly.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(params);
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are not MyHolder and get no binding.
        if (holder instanceof MyHolder) {
            // A new listener is set on every bind because holders are recycled across positions.
            // It reports the list index, not the adapter position, e.g. with a header, position 3
            // reports 2.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });

            // Same header offset as the click listener: with a header, adapter position 1 is list
            // index 0.
            OrderBean imfoBean = list.get(position - (isHasHeader() ? 1 : 0));
            String time = imfoBean.getCreate_time();
            String cnyNum = imfoBean.getMoney();//cny数量
            String status = imfoBean.getStatus();
            String name = imfoBean.getMerch_uname();
            imfoBean.getUser_name();
            String type = imfoBean.getType();
            String tcaNume = imfoBean.getNumber();
            String price = imfoBean.getPrice();
            // create_time is read as Unix seconds and multiplied by 1000 for Date's milliseconds,
            // e.g. "1500000000" becomes 1500000000000L. A non-numeric value makes parseLong throw;
            // the exception is printed and time_tv is not set.
            if (!TextUtils.isEmpty(time)) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Long times = Long.parseLong(time);
                    String d = sdf.format(new Date(times * 1000L));
                    ((MyHolder) holder).time_tv.setText(d + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }

            // The number and the price both go through DataUtils.getDoubleNum; the price gets
            // "CNY" appended with no space, the number gets no suffix.
            if (!TextUtils.isEmpty(tcaNume)) {
                ((MyHolder) holder).tca_num_tv.setText(DataUtils.getDoubleNum(tcaNume) + "" );
            } else {
                ((MyHolder) holder).tca_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(price)) {
                ((MyHolder) holder).price_num_tv.setText(DataUtils.getDoubleNum(price) + "CNY");
            } else {
                ((MyHolder) holder).price_num_tv.setText("");
            }


            // The meaning of type depends on trade_type: with trade_type 1, type "1" sets the sell
            // label, title and line colour and "0" the buy ones; with any other trade_type the
            // mapping is reversed. A type other than "0" or "1" sets none of these views.
            int trade_type = imfoBean.getTrade_type();
            if (!TextUtils.isEmpty(type)) {
                if (trade_type == 1) {
                    if (type.equals("1")) {
                        ((MyHolder) holder).tt_cny_num_tv.setText("卖出");
                        ((MyHolder) holder).title_tv.setText("出售TCA");
                        ((MyHolder) holder).line_view.setBackgroundColor(0xFF6789FF);
                        // The try block catches substring on a null or empty name. With an empty
                        // name the user name and the first-character view are both cleared.
                        try {
                            ((MyHolder) holder).user_name_tv.setText(name);
                            ((MyHolder) holder).name_first_char_tv.setText("");
                            ((MyHolder) holder).name_first_char_tv.setText(name.substring(0, 1));
                        } catch (Exception e) {
                        }
                    } else if (type.equals("0")) {
                        ((MyHolder) holder).tt_cny_num_tv.setText("买入");
                        ((MyHolder) holder).title_tv.setText("购买TCA");
                        ((MyHolder) holder).line_view.setBackgroundColor(0xFFFF675A);
                        // The buy branches guard with isEmpty instead of a try block, so a missing
                        // name clears both name views.
                        if (!TextUtils.isEmpty(name)) {
                            ((MyHolder) holder).user_name_tv.setText(name);
                            ((MyHolder) holder).name_first_char_tv.setText(name.substring(0, 1));
                        } else {
                            ((MyHolder) holder).user_name_tv.setText("");
                            ((MyHolder) holder).name_first_char_tv.setText("");
                        }
                    }
                } else {
                    if (type.equals("1")) {
                        ((MyHolder) holder).tt_cny_num_tv.setText("买入");
                        ((MyHolder) holder).title_tv.setText("购买TCA");
                        ((MyHolder) holder).line_view.setBackgroundColor(0xFFFF675A);
                        if (!TextUtils.isEmpty(name)) {
                            ((MyHolder) holder).user_name_tv.setText(name);
                            ((MyHolder) holder).name_first_char_tv.setText(name.substring(0, 1));
                        } else {
                            ((MyHolder) holder).user_name_tv.setText("");
                            ((MyHolder) holder).name_first_char_tv.setText("");
                        }
                    } else if (type.equals("0")) {
                        ((MyHolder) holder).tt_cny_num_tv.setText("卖出");
                        ((MyHolder) holder).tt_cny_num_tv.setText("卖出");
                        ((MyHolder) holder).title_tv.setText("出售TCA");
                        ((MyHolder) holder).line_view.setBackgroundColor(0xFF6789FF);
                        try {
                            ((MyHolder) holder).user_name_tv.setText(name);
                            ((MyHolder) holder).name_first_char_tv.setText("");
                            ((MyHolder) holder).name_first_char_tv.setText(name.substring(0, 1));
                        } catch (Exception e) {
                        }
                    }
                }

            } else {
                ((MyHolder) holder).tt_cny_num_tv.setText("");
            }


            // The money amount gets a space before CNY, unlike the price above.
            if (!TextUtils.isEmpty(cnyNum)) {
                ((MyHolder) holder).cny_num_tv.setText(DataUtils.getDoubleNum(cnyNum) + " CNY");
            } else {
                ((MyHolder) holder).cny_num_tv.setText("");
            }

            // Each status code from -3 to 3 sets a label, a text colour and a rounded background
            // together; a non-empty code outside that range sets none of them.
            if (!TextUtils.isEmpty(status)) {
                if (status.equals("-3")) {
                    ((MyHolder) holder).status_tv.setText("已删除");
                    ((MyHolder) holder).status_tv.setTextColor(0xFF777575);
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_gray);
                } else if (status.equals("-2")) {
                    ((MyHolder) holder).status_tv.setText("申诉中");
                    ((MyHolder) holder).status_tv.setTextColor(0xFFFE9F24);
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_orange);
                } else if (status.equals("-1")) {
                    ((MyHolder) holder).status_tv.setText("交易失败或取消");
                    ((MyHolder) holder).status_tv.setTextColor(0xFF777575);
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_gray);
                } else if (status.equals("0")) {
                    ((MyHolder) holder).status_tv.setText("等待交易");
                    ((MyHolder) holder).status_tv.setTextColor(0xFF777575);
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_gray);
                } else if (status.equals("1")) {
                    ((MyHolder) holder).status_tv.setText("交易中或未付款");
                    ((MyHolder) holder).status_tv.setTextColor(0xFFFF675A);
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_red);
                } else if (status.equals("2")) {
                    ((MyHolder) holder).status_tv.setText("已付款");
                    ((MyHolder) holder).status_tv.setTextColor(0xFFFF675A);
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_red);
                } else if (status.equals("3")) {
                    ((MyHolder) holder).status_tv.setText("已完成");
                    ((MyHolder) holder).status_tv.setTextColor(0xFF777575);
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_gray);
                }
            } else {
                ((MyHolder) holder).status_tv.setText("");
            }

        }
    }


    @Override
    public int getItemCount() {
        // One slot each for the header and the footer on top of the orders, e.g. 5 orders with
        // both gives 7; a null list still yields the header and footer slots.
        int begin = isHasHeader() ? 1 : 0;
        int foot = mShowFooter ? 1 : 0;
        return (list == null) ? begin + foot : list.size() + begin + foot;
    }


    /**
     * Looks up the row's subviews once per inflated item view, so binding avoids repeated
     * findViewById calls.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView name_first_char_tv;
        private TextView online_tv;
        private TextView online_small_tv;
        private TextView time_tv;
        private TextView tt_cny_num_tv;
        private TextView user_name_tv;
        private TextView cny_num_tv;
        private TextView status_tv;
        private TextView tca_num_tv;
        private TextView price_num_tv;
        private TextView title_tv;
        private View line_view;

        public MyHolder(View itemView) {
            super(itemView);
            name_first_char_tv = itemView.findViewById(R.id.name_first_char_tv);
            online_tv = itemView.findViewById(R.id.online_tv);
            online_small_tv = itemView.findViewById(R.id.online_small_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
            tt_cny_num_tv = itemView.findViewById(R.id.tt_cny_num_tv);
            user_name_tv = itemView.findViewById(R.id.user_name_tv);
            cny_num_tv = itemView.findViewById(R.id.cny_num_tv);
            status_tv = itemView.findViewById(R.id.status_tv);
            tca_num_tv = itemView.findViewById(R.id.tca_num_tv);
            price_num_tv = itemView.findViewById(R.id.price_num_tv);
            title_tv = itemView.findViewById(R.id.title_tv);
            line_view = itemView.findViewById(R.id.line_view);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Header presence depends on mHeaderView alone; getItemCount, getItemViewType and the index
     * offsets in onBindViewHolder all follow it.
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
        // The header check comes first, so position 0 is the header whenever one is set. The
        // footer type goes only to the last position and only when the list is non-empty, e.g.
        // with 7 slots position 6 is the footer.
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Receives the list index of the tapped row, already adjusted for the header.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Can be set or replaced at any time, because each click reads this field when it happens
     * rather than at bind time.
     */
    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
