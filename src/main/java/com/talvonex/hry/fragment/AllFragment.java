package com.talvonex.hry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.HighReturnAdapter;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.HighReturn;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.Token;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Goods grid loaded from Urls.goods one page at a time. Pull-to-refresh reloads page 1 and
 * stopping at the last row appends the next page. Every response comes back through
 * onAccessComplete and is told apart by its flag: "data", "add" or "screen".
 */
public class AllFragment extends BaseFragment implements NetAccess.NetAccessListener {

    private List<HighReturn> list;
	private HighReturnAdapter adapter;
	/**
	 * Static, so all instances share it. Each initData overwrites it, so requests read goodsType,
	 * this instance's own copy.
	 */
	public static String  type;
	private String goodsType;
	private MQuery mq;
	private int page;
	private GridViewWithHeaderAndFooter all_grid;
	private String cid;
	public String low_price,high_price,screen,sort,keyword;
	private View view;
	private View loadMoreView;
    /**
     * is_remove is set when an "add" page removed the footer, so the next refresh can put it back.
     * is_remove_root is set when the first page was already short, and it is only ever set to
     * true.
     */
    private boolean	is_remove = false;
    private boolean is_remove_root = false;
    private boolean loading = false;
    private boolean no_more = false;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_high_list, container, false);
		mq = new MQuery(view);

		return view;
	}

	@Override
	public void initData() {

		all_grid = (GridViewWithHeaderAndFooter) view.findViewById(R.id.high_grid);
		type = getArguments().getString("type");
		goodsType = type;
		cid = getArguments().getString("arg");
		screen=getArguments().getString("screen");
		sort = getArguments().getString("sort");
		low_price= getArguments().getString("low_price");
		high_price = getArguments().getString("high_price");
		keyword= getArguments().getString("keyword");
	
		 loadMoreView =LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
		 all_grid.addFooterView(loadMoreView);
		// The "screen" argument must be present or this throws. "0" loads the plain category list;
		// any other value runs the filtered query.
		if(screen.equals("0")){
			getDetail(cid,goodsType);
		}else {
			screen_goods(keyword,low_price,high_price,sort);
		}
	

	}

	@Override
	public void initView() {
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		initPullToRefresh();
		all_grid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once scrolling stops at the last item
				if (scrollState == SCROLL_STATE_IDLE && !loading && !no_more && view.getLastVisiblePosition() == view.getCount() - 1) {
					AddDetail(cid,goodsType);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});

	}
	PtrClassicFrameLayout mPtrFrame;
	private void initPullToRefresh() {

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The footer is restored only if an "add" response removed it. It is detached from
				// its old parent first, because a view cannot be added while it still has a
				// parent.
				if(is_remove){
					is_remove = false;
					removeInParent(loadMoreView);
					all_grid.addFooterView(loadMoreView);
				}
				if(screen.equals("0")){
					getDetail(cid,goodsType);
				}else {
					screen_goods(keyword,low_price,high_price,sort);
				}
				
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts when the finger is released rather than when the 1.2×
		// header-height threshold is crossed.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

	}

	private void getDetail(String clid,String typ){
		// Resetting to 1 makes the next AddDetail ask for p=2. This request sends neither keyword
		// nor price bounds, and sort is always "1".
		page = 1;
		no_more = false;
		HashMap<String, String> map = new HashMap<String, String>();

			map.put("sort", "1");
			map.put("type", typ);
			map.put("p", page + "");
			map.put("num", "20");
			map.put("cid",clid);
			map.put("token", Token.getToken(getActivity()));
			map.put("is_new_app", "1");
	
		mq.request().setParams4(map).setFlag("data").byPost(Urls.goods, this);

	}
private void AddDetail(String cid,String typ){
	// Incremented before building the request. After a refresh with page=1, the first scroll sends
	// p=2, the next p=3.
	loading = true;
	page++;
	HashMap<String, String> map = new HashMap<String, String>();

		map.put("sort", "1");
		map.put("type", typ);
		map.put("p", page + "");
		map.put("num", "20");
		map.put("cid", cid);
		map.put("keyword", keyword);
		map.put("price1", low_price);
		map.put("price2", high_price);
		map.put("token", Token.getToken(getActivity()));
		map.put("is_new_app", "1");
	
	mq.request().setParams4(map).setFlag("add").byPost(Urls.goods, this);
	
	

}

	@SuppressWarnings("unchecked")
	@Override
	public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
		if (flag.equals("add")) {
			loading = false;
		}
		try {
			JSONObject json = JSONObject.parseObject(object);
			if (flag.equals("data")) {
				// Runs before the success check so the refresh header closes even when the request
				// failed.
				mPtrFrame.refreshComplete();
				
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					list = (ArrayList<HighReturn>) JSON.parseArray(jsarr.toJSONString(), HighReturn.class);
					adapter = new HighReturnAdapter(list, getActivity());
					mq.id(R.id.high_grid).adapter(adapter);
					// 20 items are requested but the cutoff is 10. A first page of 0 to 9 items
					// hides the footer for good, because is_remove_root stops later "add"
					// responses from touching it.
					if(jsarr.size()<10){
						no_more = true;
						is_remove_root = true;
						all_grid.removeFooterView(loadMoreView);
					}
				}
			}
			if (flag.equals("add")) {
				JSONArray jsarr = json.getJSONArray("data");
				// An empty page hides the footer, unless the first page already did.
				if (jsarr.size() == 0) {
					no_more = true;
					if(!is_remove_root){
						all_grid.removeFooterView(loadMoreView);	
						is_remove = true;
					}
					
				} else {
					list.addAll(JSON.parseArray(jsarr.toJSONString(), HighReturn.class));
					if (jsarr.size() < 10) {
						no_more = true;
					}
					if (jsarr.size() < 10 && !is_remove_root) {
						all_grid.removeFooterView(loadMoreView);
						is_remove = true;
					}
					adapter.notifyDataSetChanged();

				}
				
			}
			// A filtered result replaces the list and adapter but leaves the footer as it is.
			if(flag.equals("screen")){
				mPtrFrame.refreshComplete();
				if (NetResult.isSuccess(getActivity(), success, object, error)) {
					JSONArray jsarr = json.getJSONArray("data");
					list = (ArrayList<HighReturn>) JSON.parseArray(jsarr.toJSONString(), HighReturn.class);
					adapter = new HighReturnAdapter(list, getActivity());
					mq.id(R.id.high_grid).adapter(adapter);
				}
				
			}
		} catch (Exception e) {
			if (flag.equals("add")) {
				page--;
			}
			mPtrFrame.refreshComplete();
			e.printStackTrace();
		}
	}
	public void screen_goods(String keyword,String low_price,String high_price,String sort){
		page = 1;
		no_more = false;
		HashMap<String, String> map = new HashMap<String, String>();

			map.put("sort", sort);
			map.put("type", goodsType);
			map.put("p", page + "");
			map.put("num", "20");
			map.put("keyword", keyword);
			map.put("price1", low_price);
			map.put("price2", high_price);
			map.put("cid", cid);

			map.put("token", Token.getToken(getActivity()));
			map.put("is_new_app", "1");

		mq.request().setParams4(map).setFlag("screen").byPost(Urls.goods, this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * Detaches the footer so it can be added to the grid again.
	 */
	private void removeInParent(View child) {
		if (child.getParent() != null) {
			ViewGroup view = (ViewGroup) child.getParent();
			view.removeView(child);
		}
	}


}
