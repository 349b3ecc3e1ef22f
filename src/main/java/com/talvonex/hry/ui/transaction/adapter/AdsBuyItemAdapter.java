/*
 * Binds a list of TransactionInBean rows into a RecyclerView, with an optional header view above
 * them and a load-more footer below. getItemCount adds one slot for the header once a header view
 * is set, and one for the footer while mShowFooter is true. getItemViewType maps position 0 to the
 * header and the last position to the footer, and onCreateViewHolder builds the matching holder
 * for that type. onBindViewHolder fills only MyHolder rows, subtracting one from the adapter
 * position when a header exists to reach the list index. Row taps and delete-button taps go to the
 * listener given through setItemClickListener.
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
import com.talvonex.hry.ui.transaction.bean.TransactionInBean;

import java.util.List;

public class AdsBuyItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;//正常条目类型
    public static final int TYPE_FOOTER = 1;//脚布局条目类型
    public static final int TYPE_HEADER = 2;//头部布局条目类型
    private boolean mShowFooter = true;//是否需要显示脚布局，根据需求看是否需要，默认true显示
    /**
     * Holds the row view inflated most recently; each TYPE_ITEM creation overwrites it, so it does
     * not refer to any particular row.
     */
    private View mItemView;
    /**
     * A non-null value is what switches the header slot on; isHasHeader only tests it.
     */
    private View mHeaderView;//头部布局

    private List<TransactionInBean> list;
    private com.talvonex.hry.network.MQuery mq;
    private Activity activity;



    public AdsBuyItemAdapter(Activity activity, List<TransactionInBean> list){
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
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it; RecyclerView attaches the view itself.
            mItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_buy_list
                    ,parent,false);
            /**
             * 这种单条item的，直接在holder中findId
             */
            holder = new MyHolder(mItemView);
        }
        else if (viewType == TYPE_HEADER) {
            // The header reuses the plain FooterViewHolder wrapper around the view given to
            // setHeaderView, so that view must be set before this type is requested.
            holder = new FooterViewHolder(mHeaderView);
        } else {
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

                        // position is the value captured at bind time, and the header offset is
                        // applied to it: with a header, adapter position 3 reports list index 2.
                        mItemClickListener.onItemClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });

            // Same header offset as the listeners use; without a header the adapter position is
            // the list index itself.
            TransactionInBean bean = list.get(position - (isHasHeader() ? 1 : 0));
            String name = bean.getNickname();
            String price = bean.getPrice();
            String tca_num = bean.getNumber();
            String limitImax = bean.getMax_limit();
            String limitImin = bean.getMin_limit();
            String startTime = bean.getStart_time();
            String endTime = bean.getEnd_time();

            // Each field is either filled or set to empty text, because a recycled holder still
            // shows the text of the row it displayed before.
            if (!TextUtils.isEmpty(name)){
                ((MyHolder) holder).name_first_char_tv.setText(name.substring(0,1));
                ((MyHolder) holder).user_name_tv.setText(name);
            }else {
                ((MyHolder) holder).name_first_char_tv.setText("");
                ((MyHolder) holder).user_name_tv.setText("");
            }

            // The limit line is shown only when both bounds are present, e.g. min 100 and max 500
            // give 限额：100-500CNY; one missing bound blanks the whole line.
            if (!TextUtils.isEmpty(limitImax)&&!TextUtils.isEmpty(limitImin)){
                ((MyHolder) holder).limit_num_tv.setText("限额："+limitImin+"-"+limitImax+"CNY");
            }else {
                ((MyHolder) holder).limit_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(price)){
                ((MyHolder) holder).cny_num_tv.setText(price+"CNY/TCA");
            }else {
                ((MyHolder) holder).cny_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(tca_num)){
                ((MyHolder) holder).tca_num_tv.setText("数量："+tca_num+"TCA");
            }else {
                ((MyHolder) holder).tca_num_tv.setText("");
            }

            if (!TextUtils.isEmpty(startTime)){
                ((MyHolder) holder).start_time_tv.setText("开始时间："+startTime);
            }else {
                ((MyHolder) holder).start_time_tv.setText("");
            }

            if (!TextUtils.isEmpty(endTime)){
                ((MyHolder) holder).end_time_tv.setText("结束时间："+endTime);
            }else {
                ((MyHolder) holder).end_time_tv.setText("");
            }

            ((MyHolder) holder).title_tv.setText("发布出售");
            ((MyHolder) holder).status_tv.setText("出售中");
            ((MyHolder) holder).status_tv.setBackgroundResource(R.drawable.bg_tab_round_white_blue);
            ((MyHolder) holder).status_tv.setTextColor(0xff6789ff);
            ((MyHolder) holder).line_view.setBackgroundColor(0xff6789ff);

            ((MyHolder) holder).delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {

                        // Delete taps report the same header-adjusted index as row taps, so the
                        // listener can use it directly on its list.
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
        // Example: header set, footer shown and 5 beans give 1 + 1 + 5 = 7 slots; a null list
        // leaves only the header and footer slots.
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
        // This changes both getItemCount and the type of the last position, so the RecyclerView
        // picks it up only after a notify call.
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
        // The header check comes first. With a header, footer and one bean the count is 3 and
        // position 2 is the footer. With an empty list, the last slot is not given the footer
        // type.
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
        private TextView title_tv,status_tv;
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
        }
    }

    /**
     * 脚布局和头布局的holder
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Plain holder with no looked-up views; it wraps both the header and the footer, which
         * onBindViewHolder leaves untouched.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 点击事件
     */
    private AdsBuyItemAdapter.OnItemClickListener mItemClickListener;
    /**
     * Both callbacks receive a list index that already has the header offset removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

    //供外部设置条目及删除按钮的点击监听
    public void setItemClickListener(AdsBuyItemAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
