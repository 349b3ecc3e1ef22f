/*
 * Shows a list of OrderInBean orders in a RecyclerView using the same layout scheme: an optional
 * header view at position 0, a load-more footer counted while the footer flag is set, and item
 * rows in between. The list index of an item is its position minus one when a header exists. Item
 * rows show the creation time, the amount with a CNY suffix and a status line; no click handlers
 * are registered here.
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
import com.talvonex.hry.ui.transaction.bean.OrderInBean;

import java.util.List;

public class OrderInItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MQuery mq;
    private Activity activity;
    private View v;
    private List<OrderInBean> list;
    /**
     * Type codes shared between getItemViewType and onCreateViewHolder; any other code gets the
     * footer layout.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Defaults to true, so the count includes a footer slot until it is switched off.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;

    public OrderInItemAdapter(Activity activity, List<OrderInBean> list) {
        this.activity = activity;
        this.list = list;
        this.mq = new MQuery(activity);
    }

    public void setHeaderView(View headView) {
        mHeaderView = headView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the caller's view unchanged inside the field-less holder.
            holder=new FooterViewHolder(mHeaderView);
        } else {
            // With no parent passed to inflate, the root's XML layout params are lost, hence the
            // explicit full-width, wrap-height params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            holder=new FooterViewHolder(view);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyHolder){

            // Same mapping as the count: with a header, position 1 reads list index 0.
            OrderInBean bean=list.get(position - (isHasHeader() ? 1 : 0));
            String time=bean.getCreate_time();
            String cnyNum=bean.getNumber();
            String status=bean.getStatus();

            // The creation time is written into the view held as user_name_tv; an empty time
            // clears it.
            if(!TextUtils.isEmpty(time)){
                ((MyHolder) holder).user_name_tv.setText(time);
            }else{
                ((MyHolder) holder).user_name_tv.setText("");
            }

            // The amount gets a space and CNY appended, e.g. 250 becomes 250 CNY.
            if(!TextUtils.isEmpty(cnyNum)){
                ((MyHolder) holder).cny_num_tv.setText(cnyNum+" CNY");
            }else{
                ((MyHolder) holder).cny_num_tv.setText("");
            }

            // For any non-empty status the view ends up showing 等待卖家放行 in opaque colour
            // 0xFF10BDC3, because those two calls run after the checks; an empty status only
            // clears the text.
            if(!TextUtils.isEmpty(status)){
                if(status.equals("1")){
                    ((MyHolder) holder).status_tv.setText(cnyNum);
                }else if(status.equals("1")){
                    ((MyHolder) holder).status_tv.setText(cnyNum);
                }else if(status.equals("1")){
                    ((MyHolder) holder).status_tv.setText(cnyNum);
                }

                ((MyHolder) holder).status_tv.setText("等待卖家放行");
                ((MyHolder) holder).status_tv.setTextColor(0xFF10BDC3);

            }else{
                ((MyHolder) holder).status_tv.setText("");
            }


        }

    }

    @Override
    // 获取所有条目
    public int getItemCount() {
        // One slot each for header and footer: header, footer and 2 orders give 4; a null list
        // gives just the extra slots.
        int begin = isHasHeader() ? 1 : 0;
        begin += mShowFooter ? 1 : 0;
        return list == null ? begin : list.size() + begin;
    }


    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    /**
     * Stores the flag without notifying the RecyclerView; the caller has to refresh it.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only when a header view has been set.
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        }
        // 最后一条的索引 展示 “正在加载更多中...”
        if (mShowFooter && (position + 1) == getItemCount()&& list.size() != 0) {
            // The last position is the footer only while the flag is on and the list has entries.
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    /**
     * Plain holder used for both header and footer views, which need no binding.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Caches the row's child views once per inflated row for reuse across binds.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        private TextView name_first_char_tv,online_tv,online_small_tv,time_tv,buy_tv,user_name_tv,cny_num_tv,status_tv;

        public MyHolder(View itemView) {
            super(itemView);
            name_first_char_tv=(TextView)itemView.findViewById(R.id.name_first_char_tv);
            online_tv=(TextView)itemView.findViewById(R.id.online_tv);
            online_small_tv=(TextView)itemView.findViewById(R.id.online_small_tv);
            time_tv=(TextView)itemView.findViewById(R.id.time_tv);
            buy_tv=(TextView)itemView.findViewById(R.id.buy_tv);
            user_name_tv=(TextView)itemView.findViewById(R.id.user_name_tv);
            cny_num_tv=(TextView)itemView.findViewById(R.id.cny_num_tv);
            status_tv=(TextView)itemView.findViewById(R.id.status_tv);
        }
    }

}
