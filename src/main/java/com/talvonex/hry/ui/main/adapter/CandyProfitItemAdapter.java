/*
 * Feeds a RecyclerView with profit rows built from a list of CandyProfitBean, framed by an
 * optional header view and a load-more footer. getItemCount adds one slot each for the header and
 * the footer, and getItemViewType decides which slot is which. onCreateViewHolder builds a holder
 * for each type, and onBindViewHolder fills only item rows, shifting the position back by one when
 * a header is set. The header is supplied through setmHeaderView and the footer is toggled with
 * isShowFooter(boolean); neither setter notifies the RecyclerView.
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
import com.talvonex.hry.ui.main.bean.CandyProfitBean;

import java.util.List;

public class CandyProfitItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<CandyProfitBean> list;
    private MQuery mq;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_HEADER = 2;  //说明是带有Header的
    private View v;
    /**
     * Starts true, so a new adapter reserves the last slot for the footer until
     * isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;



    public CandyProfitItemAdapter(Activity activity, List<CandyProfitBean> list) {
        this.activity = activity;
        this.list = list;
        this.mq = new MQuery(activity);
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
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_candy_profit_list, parent,false);
            holder = new MyHolder(v);
            return holder;
        } else if(viewType == TYPE_HEADER) {
            // The header type wraps the caller's mHeaderView in the plain wrapper holder instead
            // of inflating a layout.
            holder = new FooterViewHolder(mHeaderView);
            return holder;
        }else {
            // Inflating with no parent drops the layout's root params, so full-width, wrap-height
            // params are set by hand on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
             // With a header at position 0, adapter position 1 maps to list index 0.
             int index = isHasHeader() ? position -1 : position;
            CandyProfitBean candyProfitBean = list.get(index);
            String time = candyProfitBean.getTime();
            String num = candyProfitBean.getNum();
            // Both texts are set on every bind, and blank when the value is null or empty, so a
            // recycled row never keeps the previous row's text.
            if (!TextUtils.isEmpty(time)) {
                ((MyHolder) holder).title_tv.setText("" + time + "收益");
            } else {
                ((MyHolder) holder).title_tv.setText("");
            }
            if (!TextUtils.isEmpty(num)) {
                ((MyHolder) holder).num_tv.setText("+￥" + num);
            } else {
                ((MyHolder) holder).num_tv.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: header set, footer shown and 5 beans gives 1 + 1 + 5 = 7 slots; a null list
        // leaves only the header and footer slots.
        int begin = isHasHeader() ? 1 : 0;
        begin = mShowFooter ? begin +1: begin;
                return list == null ? begin : list.size() + begin;
    }
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private TextView num_tv;

        public MyHolder(View itemView) {
            super(itemView);
            num_tv = (TextView) itemView.findViewById(R.id.num_tv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);

        }
    }
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View headerView) {
            super(headerView);
        }
    }
    public boolean isHasHeader() {
        return mHeaderView != null;
    }
    /**
     * 设置Fooer是否显示
     * */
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
        } else {
            if (!mShowFooter) {
                return TYPE_ITEM;
            }
            // The footer goes only in the last slot, and only when the list has rows; with a
            // header, a footer and 5 beans, position 6 is the footer and positions 1 to 5 are
            // items.
            return (position + 1 == getItemCount()) && list.size() != 0 ? TYPE_FOOTER : TYPE_ITEM;
        }
    }
}
