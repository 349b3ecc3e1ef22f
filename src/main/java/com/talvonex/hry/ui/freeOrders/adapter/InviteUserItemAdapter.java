/*
 * Lists invited users in a RecyclerView with an optional header at position 0 and a load-more
 * footer at the end, using the same position scheme as the goods adapter: a user's index is the
 * position minus one when a header is set. Each row shows the nickname, a waiting or active badge
 * chosen by the flag field, and an avatar loaded with Glide. setmHeaderView, unlike setHeaderView
 * in the goods adapter, sends no change notification, so the caller has to refresh the adapter
 * after setting a header.
 */
package com.talvonex.hry.ui.freeOrders.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.ui.freeOrders.bean.InviteUser;

import java.util.List;

public class InviteUserItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;  //说明有头部View
    private boolean mShowFooter = true;
    private MQuery mq;
    private Activity activity;
    private List<InviteUser> list;
    private View mHeaderView;
    private View v;

    /**
     * Keeps the caller's list by reference, so changes to it appear on the next bind or refresh.
     */
    public InviteUserItemAdapter(Activity activity, List<InviteUser> list) {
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
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_user_list, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            holder = new FooterViewHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // With a header, position 1 maps to list index 0.
            final InviteUser profitBean = list.get(isHasHeader() ? position - 1 : position);
            String nickname = profitBean.getNickname();
            String flag = profitBean.getFlag();
            // An empty nickname clears the text so a recycled row does not keep the previous
            // user's name.
            if (!TextUtils.isEmpty(nickname)){
                ((MyHolder) holder).title_tv.setText(nickname);
            }else {
                ((MyHolder) holder).title_tv.setText("");
            }

            // Flag "0" shows the overlay and the waiting icon; any other value, or an empty or
            // null flag, hides the overlay and shows the active icon. Every branch sets both
            // views, which a recycled row needs.
            if (!TextUtils.isEmpty(flag)){
                if (flag.equals("0")){
                    ((MyHolder) holder).zhezhao_tv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).shengxiao_iv.setImageResource(R.mipmap.wait);
                }else {
                    ((MyHolder) holder).zhezhao_tv.setVisibility(View.GONE);
                    ((MyHolder) holder).shengxiao_iv.setImageResource(R.mipmap.shengxiao);
                }
            }else {
                ((MyHolder) holder).zhezhao_tv.setVisibility(View.GONE);
                ((MyHolder) holder).shengxiao_iv.setImageResource(R.mipmap.shengxiao);
            }

            try {
                String user_img = list.get(isHasHeader() ? position - 1: position).getHeadimg();
                // The default head goes in first so every row, including a recycled one, starts
                // from the placeholder. A second load into the same view replaces the first
                // request. An empty URL or one ending in "default.png" keeps the local
                // placeholder.
                Glide.with(activity).load(R.drawable.default_head).dontAnimate().into(((MyHolder) holder).user_img);
                if (!TextUtils.isEmpty(user_img) && !user_img.endsWith("default.png")){
                    Glide.with(activity).load(user_img).dontAnimate().into(((MyHolder) holder).user_img);
                }
            } catch (Exception e) {
                // A failed avatar load is logged and the row keeps whatever image it already had.
                e.printStackTrace();
                Log.e("zzzz","zz e"+e.toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: no header, footer shown and 5 users give 6; a null list counts only the extra
        // slots.
        int begin = isHasHeader() ? 1 : 0;
        begin = mShowFooter ? (begin + 1) : begin;
        return list == null ? begin : list.size() + begin;
    }

    /**
     * 判断是否包含headerView
     */
    public boolean isHasHeader() {
        return mHeaderView != null;
    }

    public void isShowFooter(boolean isShow) {
        mShowFooter = isShow;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView user_img;
        private TextView title_tv;
        ImageView shengxiao_iv;
        View zhezhao_tv;

        public MyHolder(View itemView) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            shengxiao_iv = (ImageView) itemView.findViewById(R.id.shengxiao_iv);
            zhezhao_tv = itemView.findViewById(R.id.zhezhao_tv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHasHeader()) {
            return TYPE_HEADER;
        } else if (mShowFooter && (position + 1) == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
}
