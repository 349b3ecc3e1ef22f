/*
 * Lists a user's withdrawal records in a RecyclerView, with an optional header at position 0 and
 * an optional load-more footer at the end. getItemCount adds one slot each for the header and the
 * footer, getItemViewType assigns the type by position, and onCreateViewHolder inflates
 * item_exchange_list for item rows. onBindViewHolder fills only item rows, moving the position
 * back by one when a header is set so that it indexes the list. Each row shows the cash amount,
 * the sugar amount with a minus sign, a formatted time and a colored status.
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
import com.talvonex.hry.ui.main.bean.PutforwardBean;
import com.talvonex.hry.utils.TimeUtils;

import java.util.List;

public class PutForwardItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<PutforwardBean> list;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * True by default, so the footer slot is counted until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    /**
     * A non-null header adds one slot and shifts every record's list index by one.
     */
    private View mHeaderView;
    private View itemView;
    private MQuery mq;

    public PutForwardItemAdapter(Activity activity, List<PutforwardBean> list) {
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
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_list, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the empty FooterViewHolder wrapper, so binding skips it.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflated with a null parent, so the next line sets the width and height explicitly.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            //这里加载数据的时候要注意，是从position-1开始，因为position==0已经被header占用了
            final PutforwardBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String cashnum  = profitBean.getCash();
            String time = profitBean.getCreateDate();
            String sugarNum = profitBean.getSugarNum();
            String cashStatus = profitBean.getCashStatus();
            // Example: a cash value of "50" shows as the withdrawal label followed by ￥50; an
            // empty value blanks the field, so a recycled row keeps nothing.
            if (!TextUtils.isEmpty(cashnum)) {
                ((MyHolder) holder).title_tv.setText("提现￥" + cashnum);
            } else {
                ((MyHolder) holder).title_tv.setText("");
            }

            // The amount gets a leading minus sign, so "12" shows as "-12".
            if (!TextUtils.isEmpty(sugarNum)) {
                ((MyHolder) holder).num_tv.setText("-" + sugarNum);
            } else {
                ((MyHolder) holder).num_tv.setText("");
            }

            // Only a non-empty time is passed to TimeUtils.getStrTimeType2; an empty one blanks
            // the field.
            if (!TextUtils.isEmpty(time)) {
                ((MyHolder) holder).time_tv.setText(""+ TimeUtils.getStrTimeType2(time));
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }

            // Colors are ARGB ints with full alpha. A status other than "0", "1" or "2", or an empty
            // one, clears the text but keeps the old color.
            if (!TextUtils.isEmpty(cashStatus)){
                if (cashStatus.equals("0")){
                    ((MyHolder) holder).status_tv.setText("审核中");
                    ((MyHolder) holder).status_tv.setTextColor(0xff3F9FFE);
                }else if (cashStatus.equals("1")){
                    ((MyHolder) holder).status_tv.setText("提现成功 ");
                    ((MyHolder) holder).status_tv.setTextColor(0xffFF0000);
                }else if (cashStatus.equals("2")){
                    ((MyHolder) holder).status_tv.setText("审核失败");
                    ((MyHolder) holder).status_tv.setTextColor(0xffCCCCCC);
                }else {
                    ((MyHolder) holder).status_tv.setText("");
                }
            }else {
                ((MyHolder) holder).status_tv.setText("");
            }

        }
    }


    @Override
    public int getItemCount() {
        // Example: no header, the footer shown and 4 records gives 0 + 1 + 4 = 5 slots; a null
        // list gives only the header and footer slots.
        int begin = isHasHeader() ? 1 : 0;
        if (mShowFooter) {
            begin++;
        }
        if (list == null) {
            return begin;
        }
        return list.size() + begin;
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    /**
     * Despite its name, this is a setter that only stores the flag.
     */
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
        // The footer takes the last slot only when the list has entries. Example with no header,
        // the footer and 4 records: positions 0 to 3 are items at the same list index, and 4 is
        // the footer.
        if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Child views are looked up once per inflated row and reused on every bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView time_tv;
        private TextView num_tv;
        private TextView title_tv;
        private TextView status_tv;
        public MyHolder(View itemView) {
            super(itemView);

            time_tv = itemView.findViewById(R.id.time_tv);
           num_tv = itemView.findViewById(R.id.num_tv);
           title_tv = itemView.findViewById(R.id.title_tv);
           status_tv = itemView.findViewById(R.id.status_tv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

}
