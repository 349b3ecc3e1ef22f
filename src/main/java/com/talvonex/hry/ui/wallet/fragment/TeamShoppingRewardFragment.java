/*
 * Lists TeamShoppingBean rows for one type from UrlConstant.getTeamShoppingRewardInfos, 20 per
 * request, sending the user id read from shared preferences. initData installs the footer, the
 * bottom-of-list trigger and the refresh header, and initView then issues the first load. Flag
 * "get" replaces the list and adapter, while "add" plus loadGen appends the next page only if no
 * newer first load has started. The footer is removed after a short page and restored on refresh.
 * The finally block closes the header and sets the empty view from the stored list.
 */
package com.talvonex.hry.ui.wallet.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.wallet.adapter.TeamShoppingAdapter;
import com.talvonex.hry.ui.wallet.bean.TeamShoppingBean;
import com.talvonex.hry.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class TeamShoppingRewardFragment extends BaseFragment implements NetAccess.NetAccessListener, View.OnClickListener {
    /**
     * Taken from the "type" argument and sent with each request and to the adapter.
     */
    private int type;
    PtrClassicFrameLayout mPtrFrame;
    private View view;
    private TeamShoppingAdapter adapter;
    private List<TeamShoppingBean> list;
    private ListView all_list;
    private MQuery mq;
    private View loadMoreView;
    /**
     * getData sets it to 0, so scroll loads request 1, 2, and so on; each failed scroll load moves
     * it back one.
     */
    private int page = 1;
    private boolean is_refresh = false;
    //判断加载更多的footerView是否被移除
    private boolean is_remove = false;
    /**
     * Incremented by each first-page load and appended to scroll-load flags, so responses to
     * scroll loads sent before a refresh are ignored.
     */
    private int loadGen = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_miss_tca, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.go).clicked(this);
        all_list = view.findViewById(R.id.order_list);
        // The arguments bundle must hold an int under "type"; without one this throws.
        type = getArguments().getInt("type");
        Log.e("onAccessCompleteaa","type="+type);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_test, null);
        // Being added first, the footer stays below every row and is counted by getCount().
        all_list.addFooterView(loadMoreView);
        all_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                //AbsListView.OnScrollListener.SCROLL_STATE_IDLE表示空闲状态（滑动停止后的状态）
                //view.getLastVisiblePosition() == view.getCount() - 1表示已经到底部（最后一条可见数据的position为数据总数-1）
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    // Runs when the list stops with its last item visible, which is the footer
                    // while it is attached; each call requests one more page.
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        mPtrFrame = view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }
    private void initPullToRefresh() {
        // 为列表添加下拉刷新
        // 下拉刷新头设置更新时间相关Object
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 设置刷新监听器，刷新时重新获取数据
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Brings back the footer removed after a short page, so the refreshed list can
                // page again.
                if (is_remove) {
                    is_remove = false;
                    all_list.addFooterView(loadMoreView);
                }
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // 设置刷新头的参数
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // 松手后才触发刷新
        mPtrFrame.setPullToRefresh(false);
        // 设置刷新时保持头部
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        page=0;
        // Any scroll request still in flight now carries an older loadGen and is skipped when it
        // returns.
        loadGen++;
        // With no stored "user_id", an empty userId is sent.
        String userId = SPUtils.getPrefString(getContext(), "user_id", "");
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("page",  page + "");
        map1.put("userId", userId);
        map1.put("size", 20 + "");
        map1.put("type", type + "");
        // The initial load adds showDialog(false); refresh requests leave that setting at MQuery's
        // default.
        if(is_refresh){
            mq.request().setParamsnew(map1).setFlag("get").byGetNoAnd(UrlConstant.getTeamShoppingRewardInfos, this);
        }else {
            mq.request().setParamsnew(map1).setFlag("get").showDialog(false).byGetNoAnd(UrlConstant.getTeamShoppingRewardInfos, this);
        }
        Log.i("zzzz",UrlConstant.getTransfer+"    "+getArguments().getString("state")+"  "+type);
    }

    private void addData(){
        // Advancing before sending lets the catch roll back a failed page; after the first load,
        // page becomes 1.
        page += 1;
        String userId = SPUtils.getPrefString(getContext(), "user_id", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("page",  page + "");
        map.put("userId", userId);
        map.put("size", 20 + "");
        map.put("type", type + "");
        // With loadGen 1 this sends "add1"; once a refresh raises loadGen to 2, that response
        // matches neither branch.
        mq.request().setParamsnew(map).setFlag("add" + loadGen).byGetNoAnd(UrlConstant.getTeamShoppingRewardInfos, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            Log.e("onAccessCompleteaa",flag+"object="+object);
            // A body that fails to parse throws into the catch, and the list stays as it was.
            JSONObject json = JSONObject.parseObject(object);
            if(flag.equals("get")) {
                Log.i("zzzObject", object);
                // If the response has no outer "data" object, this throws and the catch absorbs
                // it.
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("data");
                // An empty first page clears existing rows through the current adapter instead of
                // replacing it.
                if (jsarr.size() == 0) {
                    if (list != null) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    mq.id(R.id.emty_order).visibility(View.VISIBLE);
                }else {
                    // A short page ends paging: 12 rows removes the footer, while a full 20 keeps
                    // it.
                    if(jsarr.size()<20){
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // A non-empty first page replaces the list wholesale, discarding pages
                    // appended earlier.
                    list = JSON.parseArray(jsarr.toJSONString(), TeamShoppingBean.class);
                    adapter = new TeamShoppingAdapter(list, getActivity(), type);
                    // The new adapter is set directly on the ListView, and the footer added in
                    // initData stays attached.
                    all_list.setAdapter(adapter);
                }
            }
            // Only the scroll response matching the current loadGen is applied.
            if(flag.equals("add" + loadGen)){
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("data");
                // An empty or missing page removes the footer; page is not rolled back.
                if (jsarr == null || jsarr.size() == 0) {
                    is_remove = true;
                    all_list.removeFooterView(loadMoreView);
                } else {
                    if (jsarr.size() < 20) {
                        is_remove = true;
                        all_list.removeFooterView(loadMoreView);
                    }
                    // Appends into the adapter's list; if list is still null this throws and the
                    // catch restores page.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TeamShoppingBean.class));
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (flag.equals("add" + loadGen)) {
                // Restores page so the next scroll retries it: a failed page 2 leaves page at 1.
                page -= 1;
            }
        }finally {
            // Closes the header after every "get" response, whether or not its body parses.
            if ("get".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
            // Recomputed after every response, including stale and failed ones, from the stored
            // list only.
            if (list != null && list.size()!=0) {
                mq.id(R.id.emty_order).visibility(View.GONE);
            }else {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
                // An empty result also rewrites the no-data image and text in the layout.
                mq.id(R.id.nodata_iv).image(R.mipmap.shuju_nodata2x);
                mq.id(R.id.nodata_tv).text("暂无相关数据");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                // The go view is registered for clicks, but this case takes no action.
                break;
        }
    }
}
