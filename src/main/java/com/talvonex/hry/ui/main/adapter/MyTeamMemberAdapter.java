/*
 * Binds team-member records into a RecyclerView, with an optional header view at position 0 and an
 * optional load-more footer at the end. getItemCount adds one slot each for the header and the
 * footer to the list size. getItemViewType picks header, footer or item by position, and
 * onCreateViewHolder builds the matching view. onBindViewHolder fills only member rows, moving the
 * adapter position back by one when a header is set so that it indexes the list. Row taps reach an
 * OnItemClickListener with that same list index, and the header and footer flags are read on every
 * call, so changing them needs a full adapter refresh.
 */
package com.talvonex.hry.ui.main.adapter;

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
import com.talvonex.hry.ui.main.bean.TeamMemberBean;

import java.util.List;

public class MyTeamMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<TeamMemberBean> list;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Starts true, so a footer slot is counted until isShowFooter(false) is called.
     */
    private boolean mShowFooter = true;
    /**
     * A non-null header adds one slot in getItemCount and shifts every member's list index by one.
     */
    private View mHeaderView;
    /**
     * Holds only the most recently inflated row; each new item view overwrites it.
     */
    private View itemView;
    private MQuery mq;

    public MyTeamMemberAdapter(Activity activity, List<TeamMemberBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Setting or clearing the header changes the item count and every row's list index, so the
     * adapter needs a full refresh afterwards.
     */
    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_team_member, parent, false);
            holder = new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the bare FooterViewHolder wrapper, which binds nothing;
            // onBindViewHolder skips it because it is not a MyHolder.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // The footer is inflated with a null parent, so the width and height are set
            // explicitly on the next line.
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
            final TeamMemberBean profitBean = list.get(position - (isHasHeader() ? 1 : 0));
            String info = profitBean.getHead_img();
            try {
                // Any exception thrown while starting the load is printed and skipped, so the text
                // fields below still bind; a failed load shows default_head.
                Glide.with(activity).load(info).dontAnimate().error(R.drawable.default_head).into(((MyHolder) holder).user_img);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String peopleNum = profitBean.getTeamCountPeople();
            // Each text field is set on both branches, so a recycled row never keeps the previous
            // member's value.
            if (!TextUtils.isEmpty(peopleNum)) {
                ((MyHolder) holder).num_tv.setText(peopleNum+"");
            } else {
                ((MyHolder) holder).num_tv.setText("");
            }

            String tcaNum = profitBean.getTeamTcaPeople();
            if (!TextUtils.isEmpty(tcaNum)) {
                ((MyHolder) holder).tca_tv.setText(tcaNum+"");
            } else {
                ((MyHolder) holder).tca_tv.setText("");
            }

            String name = profitBean.getName();
            if (!TextUtils.isEmpty(name)) {
                ((MyHolder) holder).name_tv.setText(name + "");
            } else {
                ((MyHolder) holder).name_tv.setText("");
            }

            // Only "0" to "5" are handled. "0" hides the icon with INVISIBLE, so the row keeps its
            // space. Any other value, or an empty one, also hides it that way.
            String level = profitBean.getLevel();
            ((MyHolder) holder).level_iv.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(level)) {
                if (level.equals("0")) {
                    ((MyHolder) holder).level_iv.setVisibility(View.INVISIBLE);
                    ((MyHolder) holder).level_iv.setImageResource(R.mipmap.by);
                } else if (level.equals("1")) {
                    ((MyHolder) holder).level_iv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).level_iv.setImageResource(R.mipmap.by);
                } else if (level.equals("2")) {
                    ((MyHolder) holder).level_iv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).level_iv.setImageResource(R.mipmap.hj);
                } else if (level.equals("3")) {
                    ((MyHolder) holder).level_iv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).level_iv.setImageResource(R.mipmap.bj);
                } else if (level.equals("4")) {
                    ((MyHolder) holder).level_iv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).level_iv.setImageResource(R.mipmap.zs);
                } else if (level.equals("5")) {
                    ((MyHolder) holder).level_iv.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).level_iv.setImageResource(R.mipmap.wz);
                }
            }

            ((MyHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        // position is the value captured when the row was bound, and the header
                        // offset turns it into a list index.
                        mItemClickListener.onItemClick(position - (isHasHeader() ? 1 : 0));
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // Example: with a header, the footer shown and 3 members, this gives 1 + 1 + 3 = 5 slots;
        // a null list gives only the header and footer slots.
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
     * Despite its name, this is a setter; it only stores the flag read by getItemCount and
     * getItemViewType.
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
        // The last slot is the footer only when the list has entries. Example with a header, the
        // footer and 3 members: position 0 is the header, 1 to 3 are items at list index 0 to 2,
        // and 4 is the footer.
        if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Child views are looked up once, when the row is inflated, and reused on every bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView user_img;
        ImageView level_iv;
        TextView name_tv;
        TextView num_tv;
        TextView tca_tv;
        public MyHolder(View itemView) {
            super(itemView);
            user_img = itemView.findViewById(R.id.user_img);
            level_iv = itemView.findViewById(R.id.level_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            num_tv = itemView.findViewById(R.id.num_tv);
            tca_tv = itemView.findViewById(R.id.tca_tv);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
