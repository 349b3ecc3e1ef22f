/*
 * Shows reward exchange records in a RecyclerView, with an optional header view before them and a
 * load-more footer after them. getItemCount adds one slot for the header and one for the footer.
 * getItemViewType gives position 0 to the header when one is set, and the last slot to the footer
 * when the footer is enabled and the list is not empty. onCreateViewHolder inflates a view for
 * each type, and onBindViewHolder fills only record rows, shifting the position back by the header
 * slot. setmHeaderView and isShowFooter(boolean) change the fields that the count and type queries
 * read.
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
import com.talvonex.hry.ui.main.bean.TaskRewardExchangeBean;
import com.talvonex.hry.utils.TimeUtils;

import java.util.List;

public class TaskRewardExchangeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Activity activity;
	private List<TaskRewardExchangeBean> list;
	private MQuery mq;
	/**
	 * Holds the most recently inflated record view; it is only used inside onCreateViewHolder.
	 */
	private View v;
	public static final int TYPE_ITEM = 0;//RecyclerView的item
	public static final int TYPE_FOOTER = 1;//RecyclerView的加载布局
	public static final int TYPE_HEADER = 2;//headerView
	/**
	 * When non-null, this view takes adapter position 0 and shifts every record's index by one.
	 */
	private View mHeaderView;

	// 是否显示底部刷新条
	private boolean mShowFooter = true;

	public View getmHeaderView() {
		return mHeaderView;
	}

	/**
	 * Passing null removes the header slot from both the count and the type mapping.
	 */
	public void setmHeaderView(View mHeaderView) {
		this.mHeaderView = mHeaderView;
	}

	public TaskRewardExchangeItemAdapter(Activity activity, List<TaskRewardExchangeBean> list) {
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
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_list, parent, false);
			holder = new MyHolder(v);
		} else if(viewType == TYPE_HEADER) {
			// The header is wrapped in a FooterViewHolder; because it is not a MyHolder,
			// onBindViewHolder leaves it alone.
			return new FooterViewHolder(mHeaderView);
		} else {
			// Inflated with no parent, so full-width, wrap-height layout params are set by hand.
			View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
			foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new FooterViewHolder(foot);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(holder instanceof MyHolder) {
			// Removes the header offset: with a header, adapter position 3 reads list index 2.
			final TaskRewardExchangeBean profitBean = list.get(position-(isHasHeader() ? 1 : 0));
			String status = profitBean.getStatus();
			String type = profitBean.getType();
			String num=profitBean.getNumber();
			String time = profitBean.getCreateData();
			if(!TextUtils.isEmpty(type)){
				// Type codes "1" to "6" map to fixed titles; any other code, or an empty one,
				// shows "其他".
				if(type.equals("1")){
					((MyHolder) holder).title_tv.setText("直推好友");
				}else if(type.equals("2")){
					((MyHolder) holder).title_tv.setText("团队好友");
				}else if(type.equals("3")){
					((MyHolder) holder).title_tv.setText("参与购物");
				}else if(type.equals("4")){
					((MyHolder) holder).title_tv.setText("团队购物");
				}else if(type.equals("5")){
					((MyHolder) holder).title_tv.setText("兑换糖宝");
				}else if(type.equals("6")){
					((MyHolder) holder).title_tv.setText("批准升级");
				}else{
					((MyHolder) holder).title_tv.setText("其他");
				}
			}else{
				((MyHolder) holder).title_tv.setText("其他");
			}
			if(!TextUtils.isEmpty(num)){
				// Status "1" prefixes a minus and "0" a plus; any other status shows the bare
				// number, so num "20" with status "1" displays "-20". An empty number clears the
				// text so a recycled row does not keep an old value.
				if(!TextUtils.isEmpty(status)  && status.equals("1")){
					((MyHolder) holder).num_tv.setText("-"+num);
				}else if(!TextUtils.isEmpty(status)  && status.equals("0")){
					((MyHolder) holder).num_tv.setText("+"+num);
				}else{
					((MyHolder) holder).num_tv.setText(""+num);
				}
			}else{
				((MyHolder) holder).num_tv.setText("");
			}
			// Formats the raw time with TimeUtils.getStrTimeType2; an empty time clears the field.
			if(!TextUtils.isEmpty(time)){
				((MyHolder) holder).time_tv.setText(""+TimeUtils.getStrTimeType2(time));
			}else{
				((MyHolder) holder).time_tv.setText("");
			}
		}
	}

	@Override
	public int getItemCount() {
		// The count is records plus header plus footer; for example, 10 records with both extras
		// give 12. A null list counts only the extra slots.
		int he = (isHasHeader() ? 1 : 0);
		int pos = (mShowFooter ? 1 : 0);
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
		// Only stores the flag; getItemCount and getItemViewType read it on their next call.
		mShowFooter = isMore;
	}

	public boolean isShowFooter() {
		return mShowFooter;
	}

	@Override
	public int getItemViewType(int position) {
		// The header is checked first, so position 0 is the header even when it is also the last
		// slot.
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
		 * Looked up once per holder, so binding does not search the view tree again.
		 */
		private TextView time_tv, num_tv,title_tv;

		public MyHolder(View itemView) {
			super(itemView);
			time_tv = (TextView) itemView.findViewById(R.id.time_tv);
			num_tv = (TextView) itemView.findViewById(R.id.num_tv);
			title_tv = (TextView) itemView.findViewById(R.id.title_tv);

		}
	}


	/**
	 * A plain holder with no bound views, used for both the header and the footer.
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}
	}


}
