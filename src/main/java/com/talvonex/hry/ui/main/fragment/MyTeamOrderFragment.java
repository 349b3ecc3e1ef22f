/*
 * Shows a paged list of orders, 10 per page, fetched from UrlConstantZlc.myShoppingOrder and
 * filtered by the "state" and "type" fragment arguments. initView and pull-to-refresh load page 1
 * (flag "high"), which replaces the list and adapter. Scrolling to the footer loads the next page
 * (flag "add"), which is appended to the list. The footer is removed when a page returns fewer
 * than 10 rows and is added back on refresh, with is_remove tracking which state it is in. While
 * any loaded order has settlement status "1", a TimeCount ticks every second to recompute each
 * such order's remaining time and redraw its row; the timer stops itself when no order is still
 * counting down.
 */
package com.talvonex.hry.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.distrube.PosterActivity;
import com.talvonex.hry.ui.main.adapter.MyTeamOrderAdapter;
import com.talvonex.hry.ui.main.bean.MyTeamOrderBean;
import com.talvonex.hry.utils.DataUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyTeamOrderFragment extends BaseFragment implements OkhttpUtils.OkhttpListener, View.OnClickListener {
	private MQuery mq;
	private String url;
	private String type;
	private List<MyTeamOrderBean> list;
	private ListView all_list;
	private MyTeamOrderAdapter adapter;
	/**
	 * One-based page counter, shared by first-page and load-more requests; reset to 1 by
	 * getHighReturn, incremented before each load-more, and stepped back if that response fails.
	 */
	private int page = 1;
	/**
	 * Set by pull-to-refresh and never cleared, so every first-page load after the first refresh
	 * uses the request without showDialog(false).
	 */
	private boolean is_refresh = false;
	private View loadMoreView;
	private View view;
	PtrClassicFrameLayout mPtrFrame;
	String status,order_type;
	/**
	 * True while the footer is detached, so onRefreshBegin re-adds it only once instead of
	 * stacking a second footer.
	 */
	private boolean is_remove = false;
	/**
	 * The single running countdown, or null; it is replaced on each loaded page that needs it and
	 * cancelled on destroy.
	 */
	private TimeCount time;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops ticks from touching the adapter and list after the fragment is
		// gone.
		if (time != null) {
			time.cancel();
			time = null;
		}
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_order, container, false);
		return view;
	}

	@Override
	public void initData() {
		try {
			status = getArguments().getString("state");
			type = getArguments().getString("type");
			//相对应的不同的Url
			url = getArguments().getString("type").equals("buy_taobao") ? Urls.get_order : getArguments().getString("type").equals("buy_jingdong") ? Urls.JINGDONGORDER : Urls.PINDUODUOORDER;
				// The order_type request parameter is "1", "2" or "3" for the three known types,
				// else "0". If the arguments are missing, the exception is swallowed and status
				// and order_type stay null.
				order_type = getArguments().getString("type").equals("buy_taobao") ? "1" : getArguments().getString("type").equals("buy_jingdong") ? "2" : getArguments().getString("type").equals("buy_pinduoduo") ? "3" : "0";
		} catch (Exception e) {
			e.printStackTrace();
		}
		mq = new MQuery(view);
		mq.id(R.id.go).text("马上去邀请");
		mq.id(R.id.go).clicked(this);

		all_list = (ListView) view.findViewById(R.id.order_list);
		mq.id(R.id.tv_tv).text("status="+status+",order_type="+order_type);
		Log.e("onAccessCompleteaa","url="+url);
		loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		// The footer is attached here, before any adapter is set on the list.
		all_list.addFooterView(loadMoreView); //放到底部

		all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling stops with the last row visible. getCount includes the
				// footer, e.g. 10 orders plus the footer give count 11, so last visible position
				// 10 triggers loading.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
					addHighReturn();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
	}

	private void initPullToRefresh() {
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Restores the footer that an earlier short page removed, so load-more can be
				// triggered again.
				if (is_remove) {
					is_remove = false;
					all_list.addFooterView(loadMoreView);
				}
				is_refresh = true;
				getHighReturn();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		mPtrFrame.setResistance(1.7f); //阻力
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f); //ptrFrame ptr_ratio_of_header_height_to_refresh_和ptr_resistance_
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// 松手后才刷新
		mPtrFrame.setPullToRefresh(false);
		// 保持头在刷新过程
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	@Override
	public void initView() {
		getHighReturn();
	}
	//获取第一页订单
	private void getHighReturn() {
		// A first-page load always restarts paging, so the next load-more asks for page 2.
		page = 1;
		HashMap<String, String> map = new HashMap<>();
		map.put("page", 1 + "");
		map.put("pageCount", 10 + "");
		map.put("type", "1");
		map.put("order_type",order_type);
		map.put("status", status);
		// Only loads before any pull-to-refresh pass showDialog(false).
		if (!is_refresh) {
			mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").showDialog(false).byPost(UrlConstantZlc.myShoppingOrder, this);//这里是请求后台数据
		} else {
			mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high").byPost(UrlConstantZlc.myShoppingOrder, this);

		}

	}

	//加载更多
	private void addHighReturn() {
		// The page is advanced before the request, e.g. 1 becomes 2; the catch block in
		// onAccessComplete undoes this on failure.
		page++;
		HashMap<String, String> map = new HashMap<>();
		map.put("page", page + "");
		map.put("pageCount", 10 + "");
		map.put("type", "1");
		map.put("order_type",order_type);
		map.put("status", status);
		mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("add").byPost(UrlConstantZlc.myShoppingOrder, this);

	}


	@Override
	public void onAccessComplete(boolean success, String object, IOException error, String flag) {
		try {
			Log.e("onAccessCompleteaa","object="+object);

			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("high")) {
				Log.i("zzzObject",object);
				// Called for every "high" response so the refresh header closes even when the
				// result is empty.
				mPtrFrame.refreshComplete();
				JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");
				if (jsarr.size() == 0) {
					mq.id(R.id.emty_order).visibility(View.VISIBLE);
					mq.id(R.id.have_order).visibility(View.GONE);
				} else {
					mq.id(R.id.emty_order).visibility(View.GONE);

					mq.id(R.id.have_order).visibility(View.VISIBLE);
					// A short page means there is no more data, e.g. 7 results remove the footer.
					if (jsarr.size() < 10) {
						is_remove = true;
						all_list.removeFooterView(loadMoreView);
					}
					list = JSON.parseArray(jsarr.toJSONString(), MyTeamOrderBean.class);

					// Each first-page load builds a new adapter over a freshly parsed list and
					// drops all earlier pages.
					adapter = new MyTeamOrderAdapter(list, getActivity());
					mq.id(R.id.order_list).adapter(adapter);


					final boolean isNeedDao = isNeedDaojishi(adapter.getList());
					Log.i("zzzObject","isNeedDao="+(isNeedDao?"yes":"no"));
					if (isNeedDao) {
						//更新倒计时
						{
							// The old timer is cancelled before a new one starts, so at most one
							// ticks at a time.
							if (time != null) {
								time.cancel();
								time = null;
							}
							// 86,400,000 ms is 24 hours at 1,000 ms per tick, i.e. up to 86,400
							// ticks unless onTick cancels first.
							time = new TimeCount(86400000, 1000);
							time.start();
						}

					}
				}
			}
			if (flag.equals("add")) {
				JSONArray jsarr = json.getJSONObject("data").getJSONArray("result");
				// An empty or missing page ends paging by hiding the footer.
				if (jsarr == null || jsarr.size() == 0) {
					is_remove = true;
					all_list.removeFooterView(loadMoreView);
				} else {
					if (jsarr.size() < 10) {
						is_remove = true;
						all_list.removeFooterView(loadMoreView);
					}
					//追加下一页订单
					list.addAll(JSON.parseArray(jsarr.toJSONString(), MyTeamOrderBean.class));
					adapter.notifyDataSetChanged();

					final boolean isNeedDao = isNeedDaojishi(adapter.getList());

					if (isNeedDao) {
						//更新倒计时
						{
							if (time != null) {
								time.cancel();
								time = null;
							}
							time = new TimeCount(86400000, 1000);
							time.start();
						}
					}
				}

			}


		} catch (Exception e) {
			// Any parse error, missing "data", or load-more arriving before the first page sets
			// list lands here; for "add" the page is rolled back so the next scroll requests the
			// same page again.
			e.printStackTrace();
			if ("add".equals(flag)) {
				page--;
			}
		}
	}

	/**
	 * Returns true at the first order whose settlement status is "1"; a null or empty list returns
	 * false.
	 */
	boolean  isNeedDaojishi(List<MyTeamOrderBean> list) {//如果有相关需要倒计时的，返回true.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MyTeamOrderBean myTaobaoOrderBean = list.get(i);
				String state = myTaobaoOrderBean.getSettlement_status();
				Log.e("isNeedDaojishi", "ee--=state=" + state);
				Log.e("isNeedDaojishi", "ee--=paydate=" + myTaobaoOrderBean.getPayDate());

				if (!TextUtils.isEmpty(state) && state.equals("1")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.go:
				Intent intent=new Intent(getActivity(),PosterActivity.class);
				startActivity(intent);
				break;
			default:
				break;

		}

	}

	/**
	 * Redraws one row by calling getView with that row's existing child view instead of refreshing
	 * the whole list every tick. The child index is position minus the first visible position,
	 * e.g. position 5 with first visible 3 uses child 2; rows off screen are skipped.
	 */
	private void updateItem(int position) {
		int firstVisiblePosition = all_list.getFirstVisiblePosition();
		int lastVisiblePosition = all_list.getLastVisiblePosition();
		if (position < firstVisiblePosition || position > lastVisiblePosition) {
			return;// 如果要更新的position不在可见的position的范围内，直接不处理
		}

		View view = all_list.getChildAt(position - firstVisiblePosition);
		adapter.getView(position, view, all_list);

	}
	/**
	 * Countdown whose ticks drive the per-order remaining time; its lifetime is held in the outer
	 * time field.
	 */
	class TimeCount extends CountDownTimer //倒计时工具。  android.os包下。
	{
		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 */
		//millisInFuture表示以毫秒为单位 倒计时的总数 countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
		public TimeCount(long millisInFuture, long countDownInterval) //参数为倒计时的总间隔和每次循环的间隔(时间单位都为毫秒)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.e("CountDownTimer", "ee--=onFinish");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.e("CountDownTimer", "ee--=onTick" + millisUntilFinished / 1000 + "秒取消");

			// The adapter's list is scanned on every tick; orders without a payDate are skipped.
			List<MyTeamOrderBean> list = adapter.getList();


			boolean isDao = false;
			Log.e("CountDownTimer", "ee--=onFinish status" + status);
			Log.e("CountDownTimer", "ee--=onFinish type" + type);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					MyTeamOrderBean myTaobaoOrderBean = list.get(i);
					String state = myTaobaoOrderBean.getSettlement_status();
					String payDate = myTaobaoOrderBean.getPayDate();
					if (TextUtils.isEmpty(payDate)) {
						continue;
					}
					// payDate is in seconds, so appending "000" gives milliseconds, e.g.
					// "1600000000" becomes 1600000000000.
					long shouhuoTime = new Long(payDate + "" + "000"); //paydate是秒为单位，补三个0转成毫秒
					// The deadline is the pay time plus a number of days chosen by the order's
					// level, e.g. 7 days adds 604,800,000 ms.
					int date = DataUtils.getDateByLevel(myTaobaoOrderBean.getLevel()); //按等级得到天数
					long shouhuoshijian = shouhuoTime + date * 24 * 60 * 60 * 1000;
					Log.e("CountDownTimer", "ee--=onFinish date" + date);
					Log.e("CountDownTimer", "ee--=onFinish shsj" + shouhuoshijian);
					Log.e("CountDownTimer", "ee--=onFinish mqsj" + System.currentTimeMillis());
					Log.e("CountDownTimer", "ee--=onFinish cha" + (shouhuoshijian - System.currentTimeMillis()));
					long now = System.currentTimeMillis();

					// Only orders with settlement status "1" whose deadline is still ahead get
					// their rest time updated and their row redrawn.
					if (!TextUtils.isEmpty(state) && state.equals("1")) {
						if (shouhuoshijian > now) {
							isDao = true;

							myTaobaoOrderBean.setRestTime(shouhuoshijian - now);
							updateItem(i);

						}
					}
				}
			}
			// Stops the timer when no order is still counting down, or when this fragment's status
			// is non-empty and is not "1".
			if (!isDao || (!TextUtils.isEmpty(status) && !status.equals("1"))) { //状态是1才需要刷新倒计时。。
				if (time != null) {
					time.cancel();
					time = null;
				}
			}
		}
	}
}
