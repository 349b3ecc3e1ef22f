/*
 * Shows the user's frozen shopping rewards as a header with the frozen amount and its yuan
 * estimate, above a list of reward records. createActivity sets the translucent window and layout,
 * initData binds views, installs pull-to-refresh and sends the first request, and initView tracks
 * where the header's scroll layout ends. Each response arrives in onAccessComplete, which for the
 * "high" flag rebuilds the adapter around the shared header view and attaches the scroll listener.
 * That listener uses getScrollY to fade the title bar and title row backgrounds from transparent
 * to opaque as the list moves. Pull-to-refresh reruns the same page-0 request.
 */
package com.talvonex.hry.ui.wallet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.wallet.adapter.FrozenRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.ShoppingRewardBean;
import com.talvonex.hry.utils.DensityUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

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

public class FrozenWalletsActivity extends BaseMainFramActivity implements
		View.OnClickListener, NetAccess.NetAccessListener {
	/**
	 * Analytics tracker used by onResume to record a screen view on each resume.
	 */
	Tracker mTracker;
	private LinearLayout scrollLinearLayout;
	int from;
	/**
	 * mq works on the activity layout and aq on the inflated header, whose views live inside the
	 * list rather than in the activity content.
	 */
	private MQuery mq,aq;
	PtrClassicFrameLayout mPtrFrame;
	Context mContext;
	private int page;
	private List<ShoppingRewardBean> list;
	RecyclerView recyclerView;
	private View head_view;
	LinearLayoutManager linearLayoutManager;
	FrozenRewardAdapter adapter;
	/**
	 * 当前recycler已显示出来的view中，最后的view对应的adapter中的position
	 */
	private int lastVisibleItem;
	/**
	 * lHeight is the scroll distance over which the title fades: 200dp until getScrollY replaces
	 * it with the first visible child's height. layoutTop is the bottom edge of the header's
	 * scroll layout, refreshed on every layout pass.
	 */
	private int lHeight,layoutTop;
	private RelativeLayout home_title;
	private LinearLayout ly;
	private RecyclerView.OnScrollListener
	mOnScrollListener2 = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (Math.abs(dy) > 0) {
			}
			lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
			Log.e("aaaaaa", getScrollY() + "");
			Log.e("aaaaaa", lHeight + "");
			if (getScrollY() < lHeight) {
				// Float division keeps the fraction, so scrolling 150 px with lHeight 300 gives
				// 150/300*255 = 127.5, cast to alpha 127; integer division would give 0 until the
				// full distance was scrolled.
				int i = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
				// mutate gives this view its own drawable state, so the alpha change does not
				// reach other views built from the same drawable resource.
				home_title.getBackground().mutate().setAlpha(i);
				ly.getBackground().mutate().setAlpha(i);
			} else {
				// Past the fade distance both backgrounds stay fully opaque.
				home_title.getBackground().mutate().setAlpha(255);
				ly.getBackground().mutate().setAlpha(255);
			}
			if (getScrollY() > layoutTop) {

			} else {
				if (linearLayoutManager.findFirstVisibleItemPosition() <= 0) {

				} else {

				}
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Reached when scrolling stops with the adapter's last position on screen, e.g. 11
			// items and lastVisibleItem 10.
			if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
				boolean isShowFooter = adapter.isShowFooter();
				if (isShowFooter) {

				}
			}
		}
	};
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A failed cast or tracker lookup is only logged, leaving mTracker null; onResume's own
		// try then absorbs the failed send.
		try {
			MyApplication application = (MyApplication) MyApplication.getContext();
			mTracker = application.getDefaultTracker();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			mTracker.setScreenName("购物奖励(冻结钱包)界面");
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	private boolean is_refresh = false;
	private boolean isAdd = false;
	@SuppressLint("NewApi")
	@Override
	public void createActivity(Bundle savedInstanceState) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow()
					.getAttributes();
			localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
		}
		setContentView(R.layout.activity_lock_position_wallet);
	}


	/**
	 * Estimates the list's scroll offset by assuming every row is as tall as the first visible
	 * child: position 2, child height 100 and top -30 give 30 + 2*100 = 230. Returns 0 before any
	 * child is laid out, and as a side effect stores that child's height in lHeight.
	 */
	public int getScrollY() {
		View c = recyclerView.getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
		lHeight = c.getHeight();
		int top = c.getTop();
		return -top + firstVisiblePosition * c.getHeight() ;
	}
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		// Starting fade distance in pixels, used until getScrollY measures a real child.
		lHeight = DensityUtil.dip2px(getApplicationContext(), 200);
		ly = (LinearLayout) findViewById(R.id.title_ly);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ly.setPadding(0, ScreenUtil.getStateHeight(this), 0, 0);
		}
		Window window = this.getWindow();

		View decorView = window.getDecorView();
		//状态栏使用深色图标
		int option = decorView.getSystemUiVisibility();
		// Requests dark status bar icons, since the title starts transparent over the content; the
		// flag is an API 23 constant, which the NewApi suppression covers.
		option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

		decorView.setSystemUiVisibility(option);
		// Inflated without a parent because the adapter, not the activity layout, places it as the
		// list header.
		head_view = LayoutInflater.from(this).inflate(R.layout.header_wallet_lock,null);
		mq = new MQuery(this);
		aq = new MQuery(head_view);
		aq.id(R.id.msg_tv).visibility(View.GONE);
		mContext = this;
		try {
			from = getIntent().getIntExtra("from", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mq = new MQuery(this);
		mq.id(R.id.back).clicked(this);
		mq.id(R.id.tv_title).text("冻结钱包-购物奖励");
		aq.id(R.id.frozen_detail_tv).text("冻结钱包明细");
		aq.id(R.id.dv_tt_tv).text("冻结量: ");

		scrollLinearLayout=(LinearLayout) head_view.findViewById(R.id.scroll_layout);

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
		list = new ArrayList<>();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		list = new ArrayList<>();

		// The refresh frame is wired before the first request because onAccessComplete calls
		// refreshComplete on it.
		initPullToRefresh();
		getHighReturn();
		home_title = (RelativeLayout) findViewById(R.id.pop_main);//透明色渐变

		// Both backgrounds start fully transparent; the scroll listener raises them toward 255.
		home_title.getBackground().mutate().setAlpha(0);
		ly.getBackground().mutate().setAlpha(0);
	}

	@Override
	public void initView() {
		// The layout listener stays registered, so layoutTop follows the header's size each time
		// the tree lays out.
		ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				layoutTop = scrollLinearLayout.getBottom();

			}

		});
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
		// Always asks for page 0 with 10 rows and rewardStatus 1, so each call replaces the whole
		// list. The first load passes showDialog(false); once a pull-to-refresh has set
		// is_refresh, which this class does not reset, later calls take the branch that leaves
		// MQuery's dialog setting as it is.
		page = 0;
		String userId = SPUtils.getPrefString(this, "user_id", "");
		HashMap<String, String> map = new HashMap<>();
		map.put("page", page + "");
		map.put("size", "10");
		map.put("userId", userId);
		map.put("rewardStatus", "1");
		if (!is_refresh) {
			mq.request().setParamsnew(map)
					.setFlag("high")
					.showDialog(false)
					.byGet("https://api.app.example/tcandy/shopping/getShoppingRewardInfo?",this);
		} else {
			mq.request().setParamsnew(map)
					.setFlag("high")
					.byGet("https://api.app.example/tcandy/shopping/getShoppingRewardInfo?",this);
		}
	}
	@Override
	public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
		try {
			JSONObject json = JSONObject.parseObject(result);
			if (flag.equals("high")) {
				Log.e("aabbcc", "--=" + result);
				mPtrFrame.refreshComplete();
				JSONObject resultobj = json.getJSONObject("result");
				String summary = resultobj.getString("summary");
				aq.id(R.id.rest_num_tv).text(new DecimalFormat("0.0000").format(new Double(summary)));
				String localprice = SPUtils.getPrefString(this,"tca_price","0.1");
				Double price = new Double(localprice);
				aq.id(R.id.rmb_num_tv).text(
						"≈" + new DecimalFormat("0.00").format(price * new Double(summary))
								+ "元");
				JSONArray jsarr = resultobj.getJSONArray("data");
				list = JSON.parseArray(jsarr.toJSONString(),
						ShoppingRewardBean.class);
				// A fresh adapter over the new list replaces the old one on each load, and the
				// same head_view is handed to it so the header survives refreshes.
				adapter = new FrozenRewardAdapter(this, list);
				//给新建的mHeaderView填充子view，也就是项目所需的view
				adapter.setmHeaderView(head_view);
				recyclerView.setAdapter(adapter);
				if (jsarr.size() == 0) {
				}
				if (jsarr.size() < 10) {
					adapter.isShowFooter(false);
				}
				adapter.isShowFooter(false);
				// Removing before adding keeps a single copy of the listener however many loads
				// complete.
				recyclerView.removeOnScrollListener(mOnScrollListener2);
				recyclerView.addOnScrollListener(mOnScrollListener2);
			}
			// Appends a further page to the current list; an empty page or one with fewer than 10
			// rows turns the footer off.
			if (flag.equals("add")) {
				isAdd = false;
				JSONArray jsarr = json.getJSONObject("result").getJSONArray("data");
				if (jsarr.size() == 0) {
					adapter.isShowFooter(false);
					adapter.notifyDataSetChanged();
				} else {
					list.addAll(JSON.parseArray(jsarr.toJSONString(), ShoppingRewardBean.class));
					if (jsarr.size() < 10) {
						adapter.isShowFooter(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// A null result, missing keys or a non-numeric summary end up here; the spinner is
			// stopped and, for page 0, an adapter over the current list is installed so the header
			// still appears.
			e.printStackTrace();
			mPtrFrame.refreshComplete();
			if(page==0){
				adapter = new FrozenRewardAdapter(this, list);
				//给新建的mHeaderView填充子view，也就是项目所需的view
				adapter.setmHeaderView(head_view);
				recyclerView.setAdapter(adapter);
				adapter.isShowFooter(false);
			} else {
				adapter.isShowFooter(false);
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
}
