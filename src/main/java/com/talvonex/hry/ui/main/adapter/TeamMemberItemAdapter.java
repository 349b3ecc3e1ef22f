/*
 * Shows team members with an avatar and a nickname in a RecyclerView, using a header/footer slot
 * scheme: an optional header at position 0 and a load-more footer in the last slot when it is
 * enabled and the list is not empty. onBindViewHolder fills only member rows and subtracts the
 * header slot to find the list index. Tapping a member row passes that header-adjusted index to
 * the listener registered through setItemClickListener.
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

public class TeamMemberItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Activity activity;
	private List<UpgradeBean> list;
	private MQuery mq;
	private View v;
	public static final int TYPE_ITEM = 0;//RecyclerView的item
	public static final int TYPE_FOOTER = 1;//RecyclerView的加载布局
	public static final int TYPE_HEADER = 2;//headerView
	/**
	 * When non-null, this view takes position 0, and every member index is the adapter position
	 * minus one.
	 */
	private View mHeaderView;

	// 是否显示底部刷新条
	private boolean mShowFooter = true;

	public View getmHeaderView() {
		return mHeaderView;
	}

	public void setmHeaderView(View mHeaderView) {
		this.mHeaderView = mHeaderView;
	}

	public TeamMemberItemAdapter(Activity activity, List<UpgradeBean> list) {
		this.activity = activity;
		this.list = list;
		mq = new MQuery(activity);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == TYPE_ITEM) {
			// Inflated against the parent without attaching, so the RecyclerView's layout params
			// apply.
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_member_list, parent, false);
			holder = new MyHolder(v);
		} else if(viewType == TYPE_HEADER) {
			// Reuses the caller's header view as-is; it is not a MyHolder, so binding skips it.
			return new FooterViewHolder(mHeaderView);
		} else {
			// With no parent at inflation, full-width, wrap-height params are set explicitly.
			View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
			foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new FooterViewHolder(foot);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
		if(holder instanceof MyHolder) {
			// With a header, adapter position 1 maps to list index 0.
			final UpgradeBean profitBean = list.get(position-(isHasHeader() ? 1 : 0));
			String head_img = profitBean.getHead_img();
			// Glide loads the avatar only when the URL starts with "http". A null, empty or other
			// value shows default_head instead. dontAnimate turns off Glide's transition, so
			// recycled rows swap images directly.
			if(head_img != null && !head_img.equals("") && head_img.startsWith("http")){
				Glide.with(activity).load(head_img).dontAnimate().into(((MyHolder) holder).user_img);
			}else{
				Glide.with(activity).load(R.drawable.default_head).dontAnimate().into(((MyHolder) holder).user_img);
			}
			String nickname = profitBean.getNickname();

			// An empty nickname clears the text so a recycled row does not show the previous
			// member's name.
			if(!TextUtils.isEmpty(nickname)){
				((MyHolder) holder).name_tv.setText(""+nickname);
			}else{
				((MyHolder)holder).name_tv.setText("");
			}
			String before_level=profitBean.getBefore_level();
			// Set again on every bind, capturing that bind's position. It reports the list index,
			// so with a header, tapping adapter position 2 reports 1. While no listener is set,
			// taps do nothing.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(position-(isHasHeader() ? 1 : 0));
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		int he = (isHasHeader() ? 1 : 0);
		int pos = (mShowFooter ? 1 : 0);
		// For example, 5 members with a header and a footer give a count of 7; a null list counts
		// only the extra slots.
		return list == null ? pos + he : list.size() + pos + he;
	}

	public boolean isHasHeader() {
		return mHeaderView != null;
	}

	/**
	 * 动态显示底部刷新布局条，如果不显示则隐藏底部刷新条
	 *
	 * @param isMore
	 */
	public void isShowFooter(boolean isMore) {
		// Only stores the flag; the count and the type mapping pick it up on their next call.
		mShowFooter = isMore;
	}

	public boolean isShowFooter() {
		return mShowFooter;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is claimed by the header before the footer rule is checked.
		if(position == 0 && isHasHeader()) {
			return TYPE_HEADER;
		} else if (mShowFooter && (position + 1) == getItemCount() && list.size() != 0) {
			return TYPE_FOOTER;
		} else {
			return TYPE_ITEM;
		}
	}



	public class MyHolder extends RecyclerView.ViewHolder {
		/**
		 * Views are looked up once in the constructor and reused on every bind.
		 */
		ImageView user_img,level_iv;
		TextView name_tv,num_tv,tca_tv;
		public MyHolder(View itemView) {
			super(itemView);
			 user_img = (ImageView) itemView.findViewById(R.id.user_img);
			level_iv = (ImageView)itemView.findViewById(R.id.level_iv);
			 name_tv  =(TextView)itemView.findViewById(R.id.name_tv);
			num_tv = (TextView) itemView.findViewById(R.id.num_tv);
			tca_tv = (TextView) itemView.findViewById(R.id.tca_tv);
		}
	}


	public class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}
	}

	public interface OnItemClickListener {
		/**item点击事件*/
		void onItemClick(int position);
	}
	/**
	 * Null until setItemClickListener is called; row taps are ignored while it is null.
	 */
	private TeamMemberItemAdapter.OnItemClickListener mItemClickListener;

	public void setItemClickListener(TeamMemberItemAdapter.OnItemClickListener itemClickListener) {
		this.mItemClickListener = itemClickListener;

	}

}
