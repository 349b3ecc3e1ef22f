/*
 * Shows the holding-dividend rewards: a total, and a paged list of records that loads further
 * pages as the user scrolls to the end. createActivity does all the setup and sends the first
 * request, while initData and initView do nothing. getHighReturn loads page 0 for the first load
 * and for pull-to-refresh, addHighReturn loads the next page, and onAccessComplete handles both by
 * their "high" and "add" flags. isAdd, staleAdds and page together keep paging consistent when a
 * refresh or a failure interrupts a page request.
 */
package com.talvonex.hry.ui.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.ui.wallet.adapter.HoldingRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.HoldingRewardBean;
import com.talvonex.hry.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HoldingRewardActivity extends BaseMainFramActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {
	int from;
	private MQuery mq;
	PtrClassicFrameLayout mPtrFrame;
	Context mContext;
	/**
	 * Index of the last page asked for: reset to 0 by getHighReturn, raised before each page
	 * request and lowered again when that request fails.
	 */
	private int page;
	private List<HoldingRewardBean> list;
	RecyclerView recyclerView;
	LinearLayoutManager linearLayoutManager;
	HoldingRewardAdapter adapter;

	private boolean is_refresh = false;
	private boolean isAdd = false;
	/**
	 * Count of page responses still in flight from before the last reset; each one that arrives is
	 * dropped and decrements this, so rows meant for the old list never land in the new one.
	 * Example: a page request is pending when the user pulls to refresh, so this becomes 1 and
	 * that page's response is discarded.
	 */
	private int staleAdds = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	public void createActivity(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow()
					.getAttributes();
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		}
		setContentView(R.layout.activity_transaction);
		mContext = this;
		try {
			from = getIntent().getIntExtra("from", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.tv_title).text("持币分红奖励");
		mq.id(R.id.out_rl).visibility(View.GONE);

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
		list = new ArrayList<>();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		list = new ArrayList<>();

		initPullToRefresh();
		getHighReturn();
	}


	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * 获取历史收益记录
	 */
	private void getHighReturn() {
		String userId = SPUtils.getPrefString(this, "user_id", "");
		page = 0;
		// A page request still pending here belongs to the list being replaced, so it is counted
		// as stale and isAdd is cleared to let paging start again on the new list.
		if (isAdd) {
			staleAdds += 1;
			isAdd = false;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("page", page + "");
		map.put("size", "10");
		map.put("userId", userId);
		if (!is_refresh) {
			mq.request().setParamsnew(map)
					.setFlag("high")
					.showDialog(false)
					.byGet("https://api.app.example/tcandy/wallet/getHoldingRewardInfo?",this);
		} else {
			mq.request().setParamsnew(map)
					.setFlag("high")
					.byGet("https://api.app.example/tcandy/wallet/getHoldingRewardInfo?",this);
		}
	}

	private void addHighReturn() {
		String userId = SPUtils.getPrefString(this, "user_id", "");
		// page moves up before sending, e.g. from 0 to 1 for the first extra page;
		// onAccessComplete lowers it again if the request fails.
		page += 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("page", page + "");
		map.put("size", "10");
		map.put("userId", userId);
		mq.request().setParamsnew(map)
				.setFlag("add")
				.byGet("https://api.app.example/tcandy/wallet/getHoldingRewardInfo?",this);
	}
	@Override
	public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
		try {
			JSONObject json = JSONObject.parseObject(result);
			if (flag.equals("high")) {
				Log.e("aabbcc", "--=" + result);
				// Stops the pull-to-refresh spinner for both the first load and refreshes.
				mPtrFrame.refreshComplete();
				JSONObject resultobj = json.getJSONObject("result");
				resultobj.getString("count");
				String summary = resultobj.getString("summary");
				JSONArray jsarr = resultobj.getJSONArray("data");
				// Shows the total with four decimals, e.g. summary "3.2" as "3.2000"; each "add"
				// response rewrites it too.
				mq.id(R.id.in_num_tv).text(""
						+ new DecimalFormat("0.0000").format(new Double(summary)));
				list = JSON.parseArray(jsarr.toJSONString(),
						HoldingRewardBean.class);
				// The list and adapter are replaced on each page-0 load, which is why stale page
				// responses must not touch the list.
				adapter = new HoldingRewardAdapter(this, list);
				recyclerView.setAdapter(adapter);
				if (jsarr.size() == 0) {
				}
				// A short first page means there is no more data, so the footer is hidden and the
				// scroll listener stops asking for pages: 7 rows hides it, 10 keeps it.
				if (jsarr.size() < 10) {
					adapter.isShowFooter(false);
				}
				// Removing before adding keeps one listener attached however many page-0 loads
				// complete.
				recyclerView.removeOnScrollListener(mOnScrollListener2);
				recyclerView.addOnScrollListener(mOnScrollListener2);
			}
			if (flag.equals("add")) {
				Log.e("aabbcc", "--=" + result);
				// Stale responses are dropped before isAdd is touched, since isAdd now belongs to
				// a request made on the new list.
				if (staleAdds > 0) {
					staleAdds -= 1;
					return;
				}
				isAdd = false;
				// A failed page rolls page back so the next scroll asks for the same page again:
				// page 2 failing returns page to 1, and the next request is page 2 again.
				if (!isSuccess) {
					page -= 1;
					return;
				}
				JSONObject resultobj = json.getJSONObject("result");
				resultobj.getString("count");
				String summary = resultobj.getString("summary");
				JSONArray jsarr = resultobj.getJSONArray("data");
				mq.id(R.id.in_num_tv).text(""
						+ new DecimalFormat("0.0000").format(new Double(summary)));
				// An empty page ends paging by hiding the footer.
				if (jsarr.size() == 0) {
					adapter.isShowFooter(false);
					adapter.notifyDataSetChanged();
				} else {
					list.addAll(JSON.parseArray(jsarr.toJSONString(), HoldingRewardBean.class));
					if (jsarr.size() < 10) {
						adapter.isShowFooter(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A bad page-0 response only stops the spinner and leaves the previous list and
			// adapter in place.
			if (flag.equals("high")) {
				mPtrFrame.refreshComplete();
			}
			// An unparsable page clears the pending flag and is asked for again on the next scroll.
			if (flag.equals("add")) {
				if (staleAdds > 0) {
					staleAdds -= 1;
				} else {
					isAdd = false;
					page -= 1;
				}
			}
		}
	}

	private void initPullToRefresh() {


		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				is_refresh = true;
				getHighReturn();
			}

			@Override
			public boolean checkCanDoRefresh(
					PtrFrameLayout frame,
					View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});
		mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
			@Override
			public void onUIReset(PtrFrameLayout frame) {

			}

			@Override
			public void onUIRefreshPrepare(PtrFrameLayout frame) {

			}

			@Override
			public void onUIRefreshComplete(PtrFrameLayout frame) {

			}

			@Override
			public void onUIRefreshBegin(PtrFrameLayout frame) {

			}

			@Override
			public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

			}
		});
	}
	/**
	 * 当前recycler已显示出来的view中，最后的view对应的adapter中的position
	 */
	private int lastVisibleItem;
	/**
	 * Tracks the last visible position while scrolling and, once scrolling stops at the end with
	 * the footer on, starts the next page request.
	 */
	private RecyclerView.OnScrollListener
			mOnScrollListener2 = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (Math.abs(dy) > 0) {
			}
			lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// For example, 21 items and lastVisibleItem 20 mean the end is on screen, since 20 + 1
			// == 21.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
				boolean isShowFooter = adapter.isShowFooter();
				// isAdd blocks a second page request while one is in flight. It is cleared when
				// the "add" response is handled or a refresh starts.
				if (isShowFooter&&!isAdd ) {
					isAdd = true;
					addHighReturn();
				}
			}
		}
	};
}
