/*
 * Feeds a RecyclerView with exchange records from a list of ExchangeBean, framed by an optional
 * header view and a load-more footer. It adds one slot each for the header and the footer. The
 * header takes position 0 and the footer the last position of a non-empty list. onBindViewHolder
 * fills only item rows: it picks a title from the exchange type and flag, signs the amount by type
 * and shows a formatted creation time.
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
import com.talvonex.hry.ui.main.bean.ExchangeBean;
import com.talvonex.hry.utils.TimeUtils;

import java.util.List;

public class ExchangeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<ExchangeBean> list;
    private MQuery mq;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_HEADER = 2;  //说明是带有Header的
    private View v;
    /**
     * True by default, so the last slot is reserved for the footer until isShowFooter(false) is
     * called.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;

    public ExchangeItemAdapter(Activity activity, List<ExchangeBean> list) {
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


    /**
     * create  viewholder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_list, parent,false);
            holder = new MyHolder(v);
            return holder;
        } else if(viewType == TYPE_HEADER) {
            // The header type wraps the caller's mHeaderView in the plain wrapper holder instead
            // of inflating a layout.
            holder = new FooterViewHolder(mHeaderView);
            return holder;
        }else {
            // No parent is given when inflating, so full-width, wrap-height params are set
            // explicitly on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
            return holder;
        }

    }

    /**
     * bind data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Item positions shift back by one when a header occupies position 0, so position 1
            // reads list index 0.
            int index = isHasHeader() ? position -1 : position;
            ExchangeBean exchangeBean = list.get(index);
            String info = exchangeBean.getInfo();
            String flag = exchangeBean.getExchangeFlag();
            String type = exchangeBean.getExchangeType();
            String num = exchangeBean.getSugarNum();
            String time = exchangeBean.getCreatDate();
            // Title rules: type "0" or "1" with a non-empty flag other than "0" shows the bean's
            // info, or the fallback label when info is empty. The same types with an empty or "0"
            // flag get a fixed conversion label for their direction. Any other non-empty type gets
            // the fallback, and an empty type shows info or the fallback. Example: type "1" with
            // flag "0" shows the fixed label for type 1.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("0")) {
                    if (!TextUtils.isEmpty(flag) && !flag.equals("0")) {
                        if (!TextUtils.isEmpty(info)) {
                            ((MyHolder) holder).title_tv.setText("" + info);
                        } else {
                            ((MyHolder) holder).title_tv.setText("其他");
                        }
                    } else {
                        ((MyHolder) holder).title_tv.setText("TCA兑换糖宝");
                    }
                } else if (type.equals("1")) {
                    if (!TextUtils.isEmpty(flag) && !flag.equals("0")) {
                        if (!TextUtils.isEmpty(info)) {
                            ((MyHolder) holder).title_tv.setText("" + info);
                        } else {
                            ((MyHolder) holder).title_tv.setText("其他");
                        }
                    } else {
                        ((MyHolder) holder).title_tv.setText("糖宝兑换TCA");
                    }
                } else {
                    ((MyHolder) holder).title_tv.setText("其他");
                }
            } else {
                if (!TextUtils.isEmpty(info)) {
                    ((MyHolder) holder).title_tv.setText("" + info);
                } else {
                    ((MyHolder) holder).title_tv.setText("其他");
                }
            }

            // Type "1" amounts get a minus sign, and every other type, empty included, gets a
            // plus; e.g. num "20" with type "1" shows "-20".
            if (!TextUtils.isEmpty(num)) {
                if ("1".equals(type)) {
                    ((MyHolder) holder).num_tv.setText("-" + num);
                } else {
                    ((MyHolder) holder).num_tv.setText("+" + num);
                }
            } else {
                ((MyHolder) holder).num_tv.setText("");
            }
            // The raw creation date is passed to TimeUtils.getStrTimeType2 for display; an empty
            // value blanks the field so a recycled row does not keep an old time.
            if (!TextUtils.isEmpty(time)) {
                ((MyHolder) holder).time_tv.setText("" + TimeUtils.getStrTimeType2(time));
            } else {
                ((MyHolder) holder).time_tv.setText("");
            }
        }
    }

    /**
     * get count of items
     */
    @Override
    public int getItemCount() {
        // Counts list rows plus one slot each for the header and the footer; e.g. no header,
        // footer shown and 3 beans gives 4.
        int begin = isHasHeader() ? 1 : 0;
        begin = mShowFooter ? begin +1: begin;
        return list == null ? begin : list.size() + begin;
    }
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private TextView num_tv;
        private TextView time_tv;

        public MyHolder(View itemView) {
            super(itemView);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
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

    /**
     * 加入FooterView 的ItemViewType
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else {
            if (!mShowFooter) {
                return TYPE_ITEM;
            }
            // The footer type is returned only for the last slot of a non-empty list; with the
            // footer hidden, every non-header position is an item.
            return (position + 1 == getItemCount()) && list.size() != 0 ? TYPE_FOOTER : TYPE_ITEM;
        }
    }
}
