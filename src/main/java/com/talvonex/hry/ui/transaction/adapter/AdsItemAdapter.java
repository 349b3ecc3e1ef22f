/*
 * Shows the user's published MyPublishBean entries in a RecyclerView, with an optional header at
 * position 0 and a load-more footer at the end while mShowFooter is true. getItemCount and
 * getItemViewType add those extra slots around the beans. onCreateViewHolder then builds a row,
 * header or footer holder for each slot. onBindViewHolder reaches a bean at the adapter position
 * minus one when a header exists, formats the amounts through DataUtils.getDoubleNum and turns the
 * create time from seconds into a date string. It chooses the title and status badge from the
 * trade type, remaining quantity and status code. Row and delete taps reach the listener set
 * through setItemClickListener as header-adjusted list indices.
 */
package com.talvonex.hry.ui.transaction.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.transaction.bean.MyPublishBean;
import com.talvonex.hry.utils.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;//正常条目类型
    public static final int TYPE_FOOTER = 1;//脚布局条目类型
    public static final int TYPE_HEADER = 2;//头部布局条目类型
    private boolean mShowFooter = true;//是否需要显示脚布局，根据需求看是否需要，默认true显示
    /**
     * Overwritten by every TYPE_ITEM creation, so it only ever refers to the row inflated last.
     */
    private View mItemView;
    /**
     * A non-null value turns on the header slot; it changes both getItemCount and the type of
     * position 0.
     */
    private View mHeaderView;//头部布局

    private List<MyPublishBean> list;
    private com.talvonex.hry.network.MQuery mq;
    private Activity activity;



    public AdsItemAdapter(Activity activity, List<MyPublishBean> list){
        this.activity = activity;
        this.list = list;
        this.mq = new com.talvonex.hry.network.MQuery(activity);
    }

    /**
     * 设置头部布局
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /**
     * 返回头布局
     */
    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * 根据创建的viewType显示不同的条目布局，来自于getItemViewType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            // Inflated with the parent but not attached, so the row gets proper layout params
            // while RecyclerView stays in charge of adding it.
            mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_buy_list
                    ,parent,false);
            /**
             * 这种单条item的，直接在holder中findId
             */
            holder = new MyHolder(mItemView);
        }
        else if (viewType == TYPE_HEADER) {
            // The header is wrapped in the same plain holder as the footer, using the view given
            // to setHeaderView; it must be set before this type is created.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // The footer is inflated with no parent, so it carries no layout params until the next
            // line sets full width and wrapped height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test,null);
            //未指定父布局inflate，需手动设置宽高
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * 判断viewHolder类型，或者说当前的item显示的是什么
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        /**
         * 这里一般只写item的点击事件和数据赋值就可以了
         */
        if (holder instanceof MyHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {

                        // Uses the position captured when this row was bound, minus one when a
                        // header occupies slot 0.
                        mItemClickListener.onItemClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });

            // The header offset maps the adapter position to a list index: with a header, position
            // 1 is list.get(0).
            MyPublishBean bean = list.get(position - (isHasHeader() ? 1 : 0));
            String price = bean.getPrice();
            String tca_num = bean.getNumber();
            String limitImax = bean.getMax_limit();
            String limitImin = bean.getMin_limit();
            String startTime = bean.getStart_time();
            String endTime = bean.getEnd_time();
            String createTime = bean.getCreate_time();

            // The limit line needs both bounds present; the fields below are each either filled or
            // set to empty text, so a recycled holder does not keep the previous row's values.
            if (!TextUtils.isEmpty(limitImax)&&!TextUtils.isEmpty(limitImin)){
                ((MyHolder) holder).limit_num_tv.setText("限额："+ DataUtils.getDoubleNum(limitImin)+"-"+DataUtils.getDoubleNum(limitImax)+"CNY");
            }else {
                ((MyHolder) holder).limit_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(price)){
                ((MyHolder) holder).cny_num_tv.setText(DataUtils.getDoubleNum(price)+"CNY/TCA");
            }else {
                ((MyHolder) holder).cny_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(tca_num)){
                ((MyHolder) holder).tca_num_tv.setText("数量："+ DataUtils.getDoubleNum(tca_num)+"TCA");
            }else {
                ((MyHolder) holder).tca_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(startTime)){
                ((MyHolder) holder).start_time_tv.setText("开始时间："+startTime+"");
            }else {
                ((MyHolder) holder).start_time_tv.setText("");
            }
            if (!TextUtils.isEmpty(endTime)){
                ((MyHolder) holder).end_time_tv.setText("结束时间："+endTime+"");
            }else {
                ((MyHolder) holder).end_time_tv.setText("");
            }

            SimpleDateFormat format = null;
            String time = null;
            if (!TextUtils.isEmpty(createTime)){
                try {
                    // Pattern yyyy-MM-dd HH:mm:ss is applied in the device's default time zone.
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Long aLong = Long.parseLong(createTime);
                    // createTime is read as whole seconds since the epoch; multiplying by 1000
                    // gives the milliseconds Date expects, e.g. "1500" becomes 1500000 ms.
                    time = format.format(new Date((long)aLong * 1000));
                    ((MyHolder) holder).time_tv.setText(""+time+"");
                } catch (Exception e) {
                    // A createTime that is not a whole number makes Long.parseLong throw; it is
                    // caught and printed here, and time_tv is not set in this bind.
                    e.printStackTrace();
                }
            }else {
                ((MyHolder) holder).time_tv.setText("");
            }

            String status = bean.getStatus();
            int tradeType = bean.getTrade_type();;//2-求购

            // Only trade type 2 gets the buy title and orange badge; every other value falls to
            // the sell title and blue badge.
            if (tradeType == 2){//购买
                ((MyHolder) holder).title_tv.setText("发布求购");
                ((MyHolder) holder).status_tv.setText("求购中");
                ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_select_free_order);
                ((MyHolder) holder).status_tv.setTextColor(0xfffc4f17);
                ((MyHolder) holder).line_view.setBackgroundColor(0xfffc4f17);
            }else {//出售
                ((MyHolder) holder).title_tv.setText("发布出售");
                ((MyHolder) holder).status_tv.setText("出售中");
                ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_blue);
                ((MyHolder) holder).status_tv.setTextColor(0xff6789ff);
                ((MyHolder) holder).line_view.setBackgroundColor(0xff6789ff);
            }

            // The checks below run after the trade-type styling and replace only the status badge,
            // so title_tv and line_view keep the trade-type colour. A quantity of 0 or less shows
            // 已停止 in grey.
            if (!TextUtils.isEmpty(tca_num)){
                Double aDouble = new Double(tca_num);
                boolean isPublish = aDouble > 0;
                if (!isPublish){
                    ((MyHolder) holder).status_tv.setText("已停止");
                    ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_gray);
                    ((MyHolder) holder).status_tv.setTextColor(0xff777575);
                }
            }
            // Tested last, so status "3" shows 已撤单 even when the quantity check has already set
            // 已停止.
            if (!TextUtils.isEmpty(status)&&status.equals("3")){
                ((MyHolder) holder).status_tv.setText("已撤单");
                ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_gray);
                ((MyHolder) holder).status_tv.setTextColor(0xff777575);
            }

            ((MyHolder) holder).delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {

                        // Delete taps report the same header-adjusted list index as row taps.
                        mItemClickListener.onDeleteClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });
        }
    }

    /**
     * 返回条目数量，包含头布局和脚布局
     */
    @Override
    public int getItemCount() {//返回条目数目
        // Example: no header, footer shown and 4 beans give 0 + 1 + 4 = 5 slots; a null list
        // leaves only the extra slots.
        int begin = isHasHeader() ? 1 : 0;
        begin += mShowFooter ? 1 : 0;
        return null == list ? begin : list.size() + begin;
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    /**
     * 设置是否显示footerView
     */
    public void isShowFooter(boolean b) {
        // Both getItemCount and the footer type depend on this flag, so the RecyclerView needs a
        // notify call to reflect the change.
        this.mShowFooter = b;
    }

    /**是否需要展示footView
     */
    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * 根据index判断该位置的item是什么类型
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first. With a header, footer and 2 beans the count is 4: position
        // 0 is the header, 3 is the footer, and 1 and 2 are rows.
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        }
        //当条目是显示的最后一个时并且adapter不为空时，返回footer类型
        if (mShowFooter && (position + 1 == getItemCount()) && (list.size()!=0)) {
            return TYPE_FOOTER;
        }

        return TYPE_ITEM;//其他情况都显示item
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView name_first_char_tv,user_name_tv,online_tv,online_small_tv,trans_msg_tv,cny_num_tv,tca_num_tv,limit_num_tv,start_time_tv,end_time_tv;
        private TextView title_tv,status_tv,time_tv;
        private ImageView delete_iv;
        private View line_view;

        public MyHolder(View itemView) {
            super(itemView);

            delete_iv=itemView.findViewById(R.id.delete_iv);
            name_first_char_tv=itemView.findViewById(R.id.name_first_char_tv);
            online_tv=itemView.findViewById(R.id.online_tv);
            online_small_tv=itemView.findViewById(R.id.online_small_tv);
            trans_msg_tv=itemView.findViewById(R.id.trans_msg_tv);
            cny_num_tv=itemView.findViewById(R.id.cny_num_tv);
            user_name_tv=itemView.findViewById(R.id.user_name_tv);
            limit_num_tv=itemView.findViewById(R.id.limit_num_tv);
            tca_num_tv=itemView.findViewById(R.id.tca_num_tv);
            start_time_tv=itemView.findViewById(R.id.start_time_tv);
            end_time_tv=itemView.findViewById(R.id.end_time_tv);
            title_tv=itemView.findViewById(R.id.title_tv);
            status_tv=itemView.findViewById(R.id.status_tv);
            line_view=itemView.findViewById(R.id.line_view);
            time_tv=itemView.findViewById(R.id.time_tv);
        }
    }

    /**
     * 脚布局和头布局的holder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds no looked-up views; header and footer content is never bound by onBindViewHolder.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 点击事件
     */
    private AdsItemAdapter.OnItemClickListener mItemClickListener;
    /**
     * Indices passed to both callbacks already exclude the header slot.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

    //供外部设置条目及删除按钮的点击监听
    public void setItemClickListener(AdsItemAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
