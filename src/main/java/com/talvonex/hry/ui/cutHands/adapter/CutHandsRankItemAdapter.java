/*
 * Feeds a RecyclerView ranking list made of one header row at position 0, one row per RankBean,
 * and an optional load-more footer at the end. List positions are offset by one for the header, so
 * position p binds list.get(p - 1) and shows rank p. flagMe shrinks the list to the header alone
 * by dropping both the rows and the footer from the count. getItemCount and getItemViewType encode
 * the same layout, so a change to one must be matched in the other.
 */
package com.talvonex.hry.ui.cutHands.adapter;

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
import com.talvonex.hry.ui.cutHands.bean.RankBean;

import java.text.DecimalFormat;
import java.util.List;

public class CutHandsRankItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private Activity activity;
    private MQuery mq;
    private boolean mShowFooter = true;
    private boolean flagMe = false;
    private List<RankBean> list;
    private View v;

    public boolean isFlagMe() {
        return flagMe;
    }

    public void setFlagMe(boolean flagMe) {
        this.flagMe = flagMe;
    }

    private View mHeaderView;

    /**
     * Position 0 is always counted as the header, so this view is needed before the list first
     * renders, because a ViewHolder cannot wrap a null view.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    public CutHandsRankItemAdapter(Activity activity, List<RankBean> list) {
        this.activity = activity;
        this.list = list;
        this.mq = new MQuery(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cut_hands_ranklist, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header gets a plain holder around the supplied view; binding skips it because it
            // is not a MyHolder.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflated with no parent, so the layout params are set explicitly to full width and
            // wrap-content height.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyHolder) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // Reports the list index, not the adapter position; the header offset is
                        // removed first.
                        mItemClickListener.onItemClick(position - 1);
                    }
                }
            });
            // The header takes position 0, so adapter position 1 maps to list index 0.
            RankBean lockPositionBean = list.get(position - 1);
            String name = lockPositionBean.getNickname();
            String tcanum = lockPositionBean.getContribution();

            // Ranks 1 to 3 show a medal image, and their number is made INVISIBLE rather than GONE
            // so the row layout keeps its space. Every other rank shows the number and hides the
            // image.
            if (position == 1) {
                ((MyHolder) viewHolder).rank_iv.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).rank_tv.setVisibility(View.INVISIBLE);
                ((MyHolder) viewHolder).rank_iv.setImageResource(R.mipmap.rank1_2x);
            } else if (position == 2) {
                ((MyHolder) viewHolder).rank_iv.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).rank_tv.setVisibility(View.INVISIBLE);
                ((MyHolder) viewHolder).rank_iv.setImageResource(R.mipmap.rank2_2x);
            } else if (position == 3) {
                ((MyHolder) viewHolder).rank_iv.setVisibility(View.VISIBLE);
                ((MyHolder) viewHolder).rank_tv.setVisibility(View.INVISIBLE);
                ((MyHolder) viewHolder).rank_iv.setImageResource(R.mipmap.rank3_2x);
            }else{
                ((MyHolder) viewHolder).rank_iv.setVisibility(View.INVISIBLE);
                ((MyHolder) viewHolder).rank_tv.setVisibility(View.VISIBLE);
            }
            ((MyHolder) viewHolder).rank_tv.setText("" + position);
            // An empty name is set to an empty string rather than skipped, so a recycled row does
            // not keep the previous name.
            if(!TextUtils.isEmpty(name)){
                ((MyHolder) viewHolder).name_tv.setText(name);
            }else{
                ((MyHolder) viewHolder).name_tv.setText("");
            }


            // The contribution string is parsed as a double and shown with four decimals. For
            // example, "12.5" becomes "12.5000 TCA". A non-numeric string throws
            // NumberFormatException from the Double constructor.
            if(!TextUtils.isEmpty(tcanum)){
                ((MyHolder) viewHolder).tcanum_tv.setText(new DecimalFormat("0.0000").format(new Double(tcanum)) + " TCA");
            }else{
                ((MyHolder) viewHolder).tcanum_tv.setText("");
            }
        }
    }


    @Override
    public int getItemCount() {
        // header row, plus the footer row when shown
        int count = isShowFooter() ? 2 : 1;
        // For example, with three entries and the footer shown the count is 2 + 3 = 5. With flagMe
        // set it is 1, the header only.
        if (list != null && !isFlagMe()) {
            count += list.size();
        }
        return count;
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        // flagMe overrides the stored flag, so the footer stays hidden while flagMe is true even
        // if isShowFooter(true) was called.
        if (mShowFooter && isFlagMe()) {
            return false;
        }
        return mShowFooter;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With three entries and a footer, the count is 5 and position 4 is the footer. An empty
        // list never gets a footer type.
        if (isShowFooter() && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Caches the four row views once per inflated row, so binding needs no further lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView rank_tv, tcanum_tv, name_tv;
        private ImageView rank_iv;

        public MyHolder(View view) {
            super(view);
            rank_tv = (TextView) view.findViewById(R.id.rank_tv);
            tcanum_tv = (TextView) view.findViewById(R.id.tcanum_tv);
            name_tv = (TextView) view.findViewById(R.id.name_tv);
            rank_iv = (ImageView) view.findViewById(R.id.rank_iv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


}
