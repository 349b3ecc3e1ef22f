/*
 * Binds a list of TransactionInBean offers into RecyclerView rows, with an optional header view at
 * position 0 and an optional load-more footer at the end. getItemCount and getItemViewType lay out
 * positions as header, then one row per list entry, then footer. onBindViewHolder subtracts one
 * from the position when a header exists to find the list index, and the click callback reports
 * that same list index. Header and footer rows share FooterViewHolder and get no data binding,
 * while each data row resets every text field and the title badge on each bind because holders are
 * recycled.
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

import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.transaction.bean.TransactionInBean;
import com.talvonex.hry.utils.DataUtils;

import java.util.List;

public class TransactionInItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MQuery mq;
    /**
     * Backing data; getItemCount treats a null list as zero entries, and replacing it through
     * setList does not notify the RecyclerView.
     */
    private List<TransactionInBean> list;
    private Activity activity;
    private View v;


    /**
     * 是否显示底部FootView
     */
    private boolean mShowFooter = true;
    public static final int TYPE_ITEM = 0; // item
    public static final int TYPE_FOOTER = 1; // footer
    /**
     * Returned only for position 0, and only while mHeaderView is non-null.
     */
    public static final int TYPE_HEADER = 2;// header
    /**
     * When non-null, shifts every data row down by one position; onCreateViewHolder wraps this
     * same view object for the header row.
     */
    private View mHeaderView;// 头部数据

    public TransactionInItemAdapter(Activity activity, List<TransactionInBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    public List<TransactionInBean> getList() {
        return list;
    }

    public void setList(List<TransactionInBean> list) {
        this.list = list;
    }

    public void setHeaderView(View headerView) {
        // Only stores the view; since a header shifts every position, the caller must refresh the
        // adapter after setting it.
        mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    /**
     * 设置Item创建的布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Item rows inflate item_transation_in_list using the parent's layout params; the header
        // reuses mHeaderView as-is, and every other type, including TYPE_FOOTER, gets a fresh
        // load_more_test view.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transation_in_list, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            // Inflating with a null root drops the layout's own root params, so width and height
            // are set here explicitly to match the parent and wrap content.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    /**
     * 将对应的数据绑定到View上面
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data rows are bound; header and footer holders keep whatever their views already
        // show.
        if (holder instanceof MyHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Reports the list index for the position captured at bind time, not the
                        // adapter position: with a header, adapter position 3 reports 2.
                        mItemClickListener.onItemClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });
            // Same header offset as the click: with a header, position 1 reads list.get(0).
            TransactionInBean transactionInBean = list.get(position - (isHasHeader() ? 1 : 0));
            String name = transactionInBean.getNickname();
            String price = transactionInBean.getPrice();
            String tcaNum = transactionInBean.getNumber();
            String max = transactionInBean.getMax_limit();
            String min = transactionInBean.getMin_limit();
            // An empty or null nickname clears both fields; otherwise the first character fills
            // the avatar letter, e.g. "Mira" shows "M".
            if (!TextUtils.isEmpty(name)) {
                ((MyHolder) holder).name_first_char_tv.setText(name.substring(0, 1));
                ((MyHolder) holder).user_name_tv.setText(name);
            } else {
                ((MyHolder) holder).name_first_char_tv.setText("");
                ((MyHolder) holder).user_name_tv.setText("");
            }

            // The limit text needs both bounds, minimum printed before maximum; with either
            // missing the field is blanked rather than half-filled.
            if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
                ((MyHolder) holder).limit_num_tv.setText("限额：" + DataUtils.getDoubleNum(min) + "-" + DataUtils.getDoubleNum(max) + "CNY");
            } else {
                ((MyHolder) holder).limit_num_tv.setText("");
            }
            if (!TextUtils.isEmpty(price)) {
                ((MyHolder) holder).cny_num_tv.setText("￥" + DataUtils.getDoubleNum(price));
            } else {
                ((MyHolder) holder).cny_num_tv.setText("");
            }
            if (!TextUtils.isEmpty(tcaNum)) {
                ((MyHolder) holder).tca_num_tv.setText("数量：" + DataUtils.getDoubleNum(tcaNum) + "TCA");
            } else {
                ((MyHolder) holder).tca_num_tv.setText("");
            }

            ((MyHolder) holder).title_tv.setText("购买");
            ((MyHolder) holder).title_tv.setBackgroundResource(R.drawable.bg_tab_round_white_red);
            ((MyHolder) holder).title_tv.setTextColor(0xfffc4f17);

            // The title was just reset to the red "购买" state so a recycled row never keeps an old
            // "已停止"; it turns gray and stopped only when the quantity parses to zero or less, e.g.
            // "0". A non-numeric quantity makes new Double throw NumberFormatException out of this
            // method.
            if (!TextUtils.isEmpty(tcaNum)) {
                boolean isPositive = new Double(tcaNum) > 0;
                if (!isPositive) {
                    ((MyHolder) holder).title_tv.setText("已停止");
                    ((MyHolder) holder).title_tv.setBackgroundResource(R.drawable.bg_tab_round_white_gray);
                    ((MyHolder) holder).title_tv.setTextColor(0xff777575);
                }
            }
            // Any exception from starting the Glide request is only printed and the row stays
            // bound; a load that fails later shows default_head instead.
            try {
                Glide.with(activity).load(transactionInBean.getHead_img()).dontAnimate().error(R.drawable.default_head).into(((MyHolder) holder).user_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int level = transactionInBean.getLevel();
            // Levels 0 and 1 share one icon; any other value sets no image, so the view keeps the
            // icon it last showed.
            if (level == 0) {
                ((MyHolder) holder).level_iv.setImageResource(R.mipmap.by);
            } else if (level == 1) {
                ((MyHolder) holder).level_iv.setImageResource(R.mipmap.by);
            } else if (level == 2) {
                ((MyHolder) holder).level_iv.setImageResource(R.mipmap.hj);
            } else if (level == 3) {
                ((MyHolder) holder).level_iv.setImageResource(R.mipmap.bj);
            } else if (level == 4) {
                ((MyHolder) holder).level_iv.setImageResource(R.mipmap.zs);
            } else if (level == 5) {
                ((MyHolder) holder).level_iv.setImageResource(R.mipmap.wz);
            }

            // The count is printed as an integer and the rate string is appended unchanged, e.g.
            // 12 and "98%" give "累计交易12笔" and "成交率98%".
            int allcount = transactionInBean.getAllcount();
            String transactionRate = transactionInBean.getTransactionRate();
            ((MyHolder) holder).num_tt_tv.setText("累计交易" + allcount + "笔");
            ((MyHolder) holder).num_tv.setText("成交率" + transactionRate);
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer each add one slot: a header, a shown footer and 10 entries give 12,
        // with entries at positions 1 to 10 and the footer at 11.
        return ((isHasHeader() ? 1 : 0) + (mShowFooter ? 1 : 0) + (list == null ? 0 : list.size()));
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    /**
     * 设置FootView的显示与隐藏
     */
    public void isShowFooter(boolean show) {
        // Only stores the flag; getItemCount and getItemViewType read it on their next call, so
        // the caller must notify the adapter after changing it.
        mShowFooter = show;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The header check runs first, so position 0 is never an item while a header is set; the
        // footer type is returned only when the list is non-empty.
        if (position == 0 && isHasHeader()) {
            type = TYPE_HEADER;
        } else if (mShowFooter && (position + 1) == getItemCount() && list.size() != 0) {
            // 不为空为true，位于最后，是footer
            type = TYPE_FOOTER;
        } else {
            type = TYPE_ITEM;
        }
        return type;
    }

    private OnItemClickListener mItemClickListener;

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the list index with any header offset already removed.
         */
        void onItemClick(int position);
    }

    /**
     * 在Activity中设置的条目监听
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Holder for one offer row; views are looked up once here so binding does no view searches.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView user_img;
        ImageView level_iv;
        private TextView name_first_char_tv, online_tv, online_small_tv, trans_msg_tv, cny_num_tv, user_name_tv, limit_num_tv, tca_num_tv, title_tv, num_tt_tv, num_tv;

        public MyHolder(View itemView) {
            super(itemView);
            name_first_char_tv = (TextView) itemView.findViewById(R.id.name_first_char_tv);
            online_tv = (TextView) itemView.findViewById(R.id.online_tv);
            online_small_tv = (TextView) itemView.findViewById(R.id.online_small_tv);
            trans_msg_tv = (TextView) itemView.findViewById(R.id.trans_msg_tv);
            cny_num_tv = (TextView) itemView.findViewById(R.id.cny_num_tv);
            user_name_tv = (TextView) itemView.findViewById(R.id.user_name_tv);
            limit_num_tv = (TextView) itemView.findViewById(R.id.limit_num_tv);
            tca_num_tv = (TextView) itemView.findViewById(R.id.tca_num_tv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            num_tt_tv = (TextView) itemView.findViewById(R.id.num_tt_tv);
            num_tv = (TextView) itemView.findViewById(R.id.num_tv);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            level_iv = (ImageView) itemView.findViewById(R.id.level_iv);
        }
    }

    /**
     * Plain holder used for both the header and the footer rows; it binds nothing.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
