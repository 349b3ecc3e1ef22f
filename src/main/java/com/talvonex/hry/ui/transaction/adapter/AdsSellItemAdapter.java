/*
 * Binds a list of TransactionOutBean entries into a RecyclerView, with an optional caller-supplied
 * header view at position 0 and a load-more footer counted while the footer flag is set.
 * getItemCount adds one slot each for header and footer, getItemViewType picks header, footer or
 * item by position, and onCreateViewHolder inflates the matching view. onBindViewHolder fills only
 * item rows and gets the list index by subtracting one from the adapter position when a header
 * exists. Taps on a row and on its delete icon go to OnItemClickListener with that same list
 * index.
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
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.transaction.bean.TransactionOutBean;

import java.util.List;

public class AdsSellItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MQuery mq;
    private Activity activity;
    private View v;
    private List<TransactionOutBean> list;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; any code other
     * than item or header gets the load-more footer layout.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Starts true, so a new adapter already counts a footer slot until isShowFooter(false) is
     * called.
     */
    private boolean mShowFooter = true;
    private OnItemClickListener mItemClickListener;
    /**
     * Null means no header; when set it takes position 0 and every item's list index becomes its
     * position minus one.
     */
    private View mHeaderView;

    public AdsSellItemAdapter(Activity activity, List<TransactionOutBean> list) {
        this.activity = activity;
        this.list = list;
        this.mq = new MQuery(activity);
    }

    /**
     * Setting or clearing the header changes getItemCount and shifts every item position by one.
     */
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
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads_buy_list, parent, false);
            holder = new MyHolder(v);
        }else if(viewType == TYPE_HEADER) {
            // The header is the caller's view as is, wrapped in the field-less FooterViewHolder
            // because nothing is bound into it.
            holder=new FooterViewHolder(mHeaderView);
        }else {
            // Inflated without a parent, so the XML root's layout params are not applied; the next
            // line sets full width and wrapped height explicitly.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder=new FooterViewHolder(view);
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Only item rows are bound; header and footer views keep the content they were created
        // with.
        if(holder instanceof MyHolder){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener!=null) {
                        // Reports the list index, not the adapter position: with a header, a tap
                        // on position 3 reports 2.
                        mItemClickListener.onItemClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });
            // With a header, positions 1..n map to list indices 0..n-1; without one, position and
            // index are equal.
            TransactionOutBean bean=list.get(position - (isHasHeader() ? 1 : 0));
            String name=bean.getNickname();
            String price=bean.getPrice();
            String tcaNum=bean.getNumber();
            String max=bean.getMax_limit();
            String min=bean.getMin_limit();
            String start_time=bean.getStart_time();
            String end_time=bean.getEnd_time();

            // The first character of the nickname fills the initial view; a null or empty name
            // clears both views so a recycled row does not keep the previous user's text.
            if(!TextUtils.isEmpty(name)){
                ((MyHolder) holder).name_first_char_tv.setText(name.substring(0,1));
                ((MyHolder) holder).user_name_tv.setText(name);
            }else{
                ((MyHolder) holder).name_first_char_tv.setText("");
                ((MyHolder) holder).user_name_tv.setText("");
            }

            // The limit line appears only when both bounds are present, e.g. min 100 and max 500
            // give 限额：100-500CNY; otherwise it is cleared.
            if(!TextUtils.isEmpty(max)&&!TextUtils.isEmpty(min)){
                ((MyHolder) holder).limit_num_tv.setText("限额："+min+"-"+max+"CNY");
            }else{
                ((MyHolder) holder).limit_num_tv.setText("");
            }

            // Each field below follows the same rule: formatted text when present, an empty string
            // otherwise, so reused rows are always overwritten.
            if(!TextUtils.isEmpty(price)){
                ((MyHolder) holder).cny_num_tv.setText(price+"CNY/TCA");
            }else{
                ((MyHolder) holder).cny_num_tv.setText("");
            }

            if(!TextUtils.isEmpty(tcaNum)){
                ((MyHolder) holder).tca_num_tv.setText("数量："+tcaNum+"TCA");
            }else{
                ((MyHolder) holder).tca_num_tv.setText("");
            }

            if(!TextUtils.isEmpty(start_time)){
                ((MyHolder) holder).start_time_tv.setText("开始时间："+start_time);
            }else{
                ((MyHolder) holder).start_time_tv.setText("");
            }

            if(!TextUtils.isEmpty(end_time)){
                ((MyHolder) holder).end_time_tv.setText("结束时间："+end_time);
            }else{
                ((MyHolder) holder).end_time_tv.setText("");
            }

            ((MyHolder) holder).title_tv.setText("发布求购");
            ((MyHolder) holder).status_tv.setText("求购中");
            ((MyHolder) holder).delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete uses the same header-adjusted index as the row click, so the caller
                    // can remove that entry from its list directly.
                    if(mItemClickListener!=null){
                        mItemClickListener.onDeleteClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });
        }

    }

    @Override
    // 获取所有条目
    public int getItemCount() {
        // Header and footer each add one slot: with both shown and 3 items the count is 5; a null
        // list yields only those extra slots.
        int begin = isHasHeader() ? 1 : 0;
        begin += mShowFooter ? 1 : 0;
        return list == null ? begin : list.size() + begin;
    }


    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    /**
     * Only stores the flag; the RecyclerView is not notified here, so the caller has to refresh it
     * for the count change to appear.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The header can only sit at position 0, and only when a header view is set.
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        }
        // 最后一条的索引 展示 “正在加载更多中...”
        if (mShowFooter && (position + 1) == getItemCount() && list.size() != 0) {
            // The footer is the last slot while the flag is on and the list is non-empty: with a
            // header, footer and 3 items, position 4 of count 5 is the footer.
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    /**
     * Holder without bound fields, used here for both the header and the footer views.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once per inflated row so that binding does not repeat
     * findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        private TextView name_first_char_tv,online_tv,online_small_tv,trans_msg_tv,cny_num_tv,user_name_tv;
        private TextView limit_num_tv,tca_num_tv,start_time_tv,end_time_tv,title_tv,status_tv;
        private ImageView delete_iv;

        public MyHolder(View itemView) {
            super(itemView);

            delete_iv=(ImageView) itemView.findViewById(R.id.delete_iv);
            name_first_char_tv=(TextView)itemView.findViewById(R.id.name_first_char_tv);
            online_tv=(TextView)itemView.findViewById(R.id.online_tv);
            online_small_tv=(TextView)itemView.findViewById(R.id.online_small_tv);
            trans_msg_tv=(TextView)itemView.findViewById(R.id.trans_msg_tv);
            cny_num_tv=(TextView)itemView.findViewById(R.id.cny_num_tv);
            user_name_tv=(TextView)itemView.findViewById(R.id.user_name_tv);
            limit_num_tv=(TextView)itemView.findViewById(R.id.limit_num_tv);
            tca_num_tv=(TextView)itemView.findViewById(R.id.tca_num_tv);
            start_time_tv=(TextView)itemView.findViewById(R.id.start_time_tv);
            end_time_tv=(TextView)itemView.findViewById(R.id.end_time_tv);
            title_tv=(TextView)itemView.findViewById(R.id.title_tv);
            status_tv=(TextView)itemView.findViewById(R.id.status_tv);

        }
    }

    /**
     * Null is accepted; both click handlers check for a listener before calling it.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
    // 定义接口
    public interface OnItemClickListener {
        /**
         * Receives the list index of the tapped row, already adjusted for the header.
         */
        void onItemClick(int pos);
        /**
         * Receives the list index of the row whose delete icon was tapped.
         */
        void onDeleteClick(int pos);
    }

}
