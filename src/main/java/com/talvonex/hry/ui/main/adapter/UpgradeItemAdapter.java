/*
 * Lists member upgrade requests. Each row shows an avatar, a nickname, the level before and after,
 * and an approve button whose label depends on the status. It uses the same layout as the history
 * list: an optional header at position 0 shifts list indexes by one, and an optional load-more
 * footer sits at the end. Tapping the button on a row whose status is "0" reports that row's list
 * index to OnItemClickListener, and taps on rows with any other status are ignored. setList swaps
 * the backing list but does not notify the RecyclerView, so the caller must refresh the list
 * afterwards.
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
import com.talvonex.hry.ui.main.bean.UpgradeBean;

import java.util.List;

public class UpgradeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private boolean mShowFooter = true;
    private Activity activity;
    private List<UpgradeBean> list;
    private MQuery mq;
    private View v;
    private View mHeaderView;
    /**
     * The only receiver of approve taps. While it is null, taps do nothing.
     */
    private OnItemClickListener mItemClickListener;

    public List<UpgradeBean> getList() {
        return list;
    }

    public void setList(List<UpgradeBean> list) {
        this.list = list;
    }

    public View getmHeaderView() {
        return mHeaderView;
    }

    public void setmHeaderView(View mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    public UpgradeItemAdapter(Activity activity, List<UpgradeBean> list) {
        this.activity = activity;
        this.list = list;
        mq = new MQuery(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            // Item rows are inflated against the parent so that their layout params come from the
            // RecyclerView.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upgrade_list, parent, false);
            return new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            return new FooterViewHolder(mHeaderView);
        }
        // The footer is inflated without a parent, so its width is set here to fill the row.
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FooterViewHolder(footerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyHolder) {
            // A bounds check with the header offset applied. With a header and 3 items, position 4
            // maps to index 3, which is not below 3, so the row is left unbound.
            if (list != null && list.size() > position - (isHasHeader() ? 1 : 0)) {
                UpgradeBean profitBean = list.get(position - (!isHasHeader() ? 0 : 1));
                String info = profitBean.getHead_img();
                String status = profitBean.getStatus();
                // Status "0" means the request is pending and shows "批准升级". Any other value,
                // including an empty one, shows "已批准".
                if (!TextUtils.isEmpty(status) && status.equals("0")) {
                    ((MyHolder) holder).pizhun_tv.setText("批准升级");
                } else {
                    ((MyHolder) holder).pizhun_tv.setText("已批准");
                }
                // Glide loads head_img without animation and falls back to default_head on
                // failure. An exception thrown by the load call is printed, and the rest of the
                // row still binds.
                try {
                    Glide.with(activity).load(info).dontAnimate().error(R.drawable.default_head).into(((MyHolder) holder).user_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Empty fields are set to "" explicitly so that recycled rows do not show stale
                // text.
                String name = profitBean.getNickname();
                if (!TextUtils.isEmpty(name)) {
                    ((MyHolder) holder).title_tv.setText("" + name);
                } else {
                    ((MyHolder) holder).title_tv.setText("");
                }
                String beforlevel = profitBean.getBefore_level();
                if (!TextUtils.isEmpty(beforlevel)) {
                    ((MyHolder) holder).v1_tv.setText("" + beforlevel);
                } else {
                    ((MyHolder) holder).v1_tv.setText("");
                }
                String afterlevel = profitBean.getAfter_level();
                if (!TextUtils.isEmpty(afterlevel)) {
                    ((MyHolder) holder).v2_tv.setText("" + afterlevel);
                } else {
                    ((MyHolder) holder).v2_tv.setText("");
                }
                ((MyHolder) holder).pizhun_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item and its status are read again when the tap happens, so a row
                        // that is no longer "0" by then does not report a click.
                        UpgradeBean profitBean = list.get(position - (!isHasHeader() ? 0 : 1));
                        String status = profitBean.getStatus();
                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            if (mItemClickListener != null) {
                                // Reports the list index, not the adapter position. For example,
                                // adapter position 2 with a header reports 1.
                                mItemClickListener.onItemClick(position - (!isHasHeader() ? 0 : 1));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (isHasHeader()) {
            // With a header, the count is records plus footer plus one. For example, 4 records
            // with the footer shown give 6.
            return list == null ? 1 + (mShowFooter ? 1 : 0) : list.size() + (mShowFooter ? 1 : 0) + 1;
        } else {
            // Without a header, 4 records with the footer shown give 5, and a null list gives 0 or
            // 1.
            return list == null ? 0 + (mShowFooter ? 1 : 0) : list.size() + (mShowFooter ? 1 : 0) + 0;
        }
    }

    public boolean isHasHeader() {
        return mHeaderView != null;
    }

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
        // The footer only takes the last position, and only when it is shown and the list is
        // non-empty. Every other position that is not the header is an item row.
        if (!mShowFooter || ((position + 1) != getItemCount() || (list.size() == 0))) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOTER;
        }
    }

    /**
     * A holder with no bindings, shared by the header and the footer.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }

    }

    /**
     * Caches the avatar and four text views that are filled on each bind.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView user_img;
        TextView title_tv, pizhun_tv, v1_tv, v2_tv;

        public MyHolder(View itemView) {
            super(itemView);
            user_img = (ImageView) itemView.findViewById(R.id.user_img);
            pizhun_tv = (TextView) itemView.findViewById(R.id.pizhun_tv);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            v1_tv = (TextView) itemView.findViewById(R.id.v1_tv);
            v2_tv = (TextView) itemView.findViewById(R.id.v2_tv);
        }
    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener, and passing null turns off approve reporting.
        this.mItemClickListener = listener;
    }
}
