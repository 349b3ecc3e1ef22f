/*
 * A RecyclerView adapter for PlatfomRewardBean rows that can add an optional header view at
 * position 0 and a load-more footer at the end. getItemCount adds one slot for each of these to
 * the row count, and getItemViewType picks header, footer or item by position. onBindViewHolder
 * fills only item rows, and it shifts the position by one when a header is set. Callers turn the
 * footer on or off with isShowFooter(boolean); it is on by default.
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
import com.talvonex.hry.ui.wallet.bean.PlatfomRewardBean;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;

import java.util.List;

public class PlatformRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_HEADER = 2;
    private boolean mShowFooter = true;
    private Activity activity;
    private List<PlatfomRewardBean> list;
    private MQuery mq;
    private View v;

    public PlatformRewardAdapter(Activity activity, List<PlatfomRewardBean> list) {
        this.activity = activity;
        this.list = list;
        this.mq = new MQuery(activity);
    }
    private View mHeaderView;

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_reward, parent, false);
            return new MyHolder(v);
        } else if(viewType == TYPE_HEADER) {
            // The header view is wrapped in FooterViewHolder because that holder only carries a
            // view. The same mHeaderView instance is used each time.
            return new FooterViewHolder(mHeaderView);
        }
        else {
            // The footer is inflated with no parent, so its layout params are set here to make it
            // fill the list's width.
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            v2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(v2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // With a header set, adapter position 1 maps to list index 0. Without one, positions
            // map to indexes directly.
            PlatfomRewardBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String time = profitBean.getDate();
            String money = profitBean.getReward();
            if(profitBean.getInfo()!= null){
                ((MyHolder) holder).title_tv.setText(profitBean.getInfo());
            }else{
                ((MyHolder) holder).title_tv.setText("其他");
            }
            if(!TextUtils.isEmpty(time)){
                // The date text is parsed as a Long. Non-numeric text throws, and the catch then
                // shows an empty time.
                try{
                    ((MyHolder) holder).time_tv.setText(DateUtil.getDateToString(new Long(time), "yyyy-MM-dd HH:mm:ss"));
                }catch (Exception e){
                    ((MyHolder) holder).time_tv.setText("");
                }
            }else{
                ((MyHolder) holder).time_tv.setText("");
            }
            // A non-empty reward is parsed as a Double, formatted, and shown in a fixed orange
            // colour with a "+" prefix and a "TCA" suffix.
            if(!TextUtils.isEmpty(money)){
                ((MyHolder) holder).tca_num_tv.setTextColor(0xfffc4f17);
                ((MyHolder) holder).tca_num_tv.setText("+"+ DataUtils.getDoubleNum(""+new Double(money))+"TCA");
            }else{
                ((MyHolder) holder).tca_num_tv.setText("");
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header slot, the rows and the footer slot. For example, a header, 10 rows and
        // a shown footer give 12. A null list counts only the header and footer slots.
        int begin = isHasHeader() ? 1 : 0;
        int end = 0;
        if (mShowFooter) {
            end = 1;
        }
        //这是把Footer的个数也算进去
        return list == null ? begin + end : begin + list.size() + end;
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    //设置Footer是否显示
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
        if (mShowFooter) {
            //这里应该返回footer的type
            if ((position + 1) == getItemCount() && list.size() != 0) {
                return TYPE_FOOTER;
            } else {
                return TYPE_ITEM;
            }
        }
        return TYPE_ITEM;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private TextView time_tv;
        private TextView tca_num_tv;

        public MyHolder(View itemView) {
            super(itemView);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            tca_num_tv = (TextView) itemView.findViewById(R.id.tca_num_tv);
        }
    }
}
