/*
 * Shows a paged list of upgrade reward rows for the stored user id, fetched from
 * UrlConstant.getUpgradeInfo 20 rows at a time. The first load and each pull-to-refresh request
 * page 0 under the flag "high", and that response rebuilds the adapter. Scrolling onto the footer
 * at the bottom requests the next page under the flag "add", and that response appends to the same
 * list. Both responses arrive in onAccessComplete, which branches on the flag. The isAdd and page
 * fields link the two paths: isAdd blocks overlapping page requests and pulls, and page holds the
 * index of the last page appended.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.wallet.adapter.UpgradeRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.UpgradeBean;
import com.talvonex.hry.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpgradeRewardActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    UpgradeRewardAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    private List<UpgradeBean> list;
    private MQuery mq;
    /**
     * Index of the last page appended. A full reload sets it back to 0, and each "add" response
     * that parses moves it up by one.
     */
    private int page;
    /**
     * False only until the first pull starts. After that it stays true, so every later reload is
     * sent without the showDialog(false) call.
     */
    private boolean is_refresh = false;
    /**
     * True from the moment a next-page request is sent until its response has been handled or has
     * failed to parse. While it is true, no second page request is sent and no pull can start.
     */
    private boolean isAdd = false;

    Context mContext;
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("会员升级");
        mq.id(R.id.out_rl).visibility(View.VISIBLE);

        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        //设置下拉刷新
        initPullToRefresh();
        // The first load runs with is_refresh still false, so this request is the one sent with
        // showDialog(false).
        getHighReturn();

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        // Each full load starts over from page 0. For example, after pages 1 and 2 have been
        // appended, a refresh resets page, and the next scroll to the bottom asks for page 1
        // again.
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "20");
        map.put("userId", userId);
        if (!is_refresh) {
            mq.request().setParamsnew(map)
                    .setFlag("high")
                    .showDialog(false)
                    .byGetNoAnd(UrlConstant.getUpgradeInfo, this);
        } else {
            mq.request().setParamsnew(map)
                    .setFlag("high")
                    .byGetNoAnd(UrlConstant.getUpgradeInfo, this);
        }
    }

    private void addHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        // The page number advances only after the response for the next page has been read.
        HashMap<String, String> map = new HashMap<>();
        // For example, with page at 2 this asks for page 3. If the reply fails to parse, page
        // stays at 2 and the next scroll asks for page 3 again.
        map.put("page", (page + 1) + "");
        map.put("size", "20");
        map.put("userId", userId);
        mq.request().setParamsnew(map)
                .setFlag("add")
                .byGetNoAnd(UrlConstant.getUpgradeInfo, this);
    }

    /**
     * Attached only after a "high" response has created the adapter, because the idle check below
     * reads the adapter.
     */
    RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        private int lastVisibleItem;

        @Override

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Stores the last visible position after every scroll so the idle check can compare it
            // with the item count.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            /**
             * 滑动到底部，并加载更多
             * newState == RecyclerView.SCROLL_STATE_IDLE
             */
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                //加载更多
                if (!isAdd) {
                    // Fires only when scrolling stops with the footer as the last visible item.
                    // For example, 20 rows plus the footer give 21 items, so it fires when
                    // position 20 is visible. The flag is set before the request so that later
                    // idle events send nothing until the response is handled.
                    isAdd = true;

                    addHighReturn();
                }

            }
        }
    };

    /**
     * Both flags read the rows from data.data; "high" replaces the list and "add" appends. Any
     * exception is printed and swallowed, and the finally block still updates the empty view.
     */
    @Override
    public void onAccessComplete(boolean is_ok, String result, VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(result);
            if (flag.equals("high")) {

                Log.e("aabbcc", "--=" + result);
                // Closes the pull header before any parsing, so it also closes when a parse step
                // below throws.
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), UpgradeBean.class);
                // Each full load replaces both the list and the adapter, which drops any pages
                // appended earlier.
                adapter = new UpgradeRewardAdapter(this, list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                // A page with fewer than 20 rows is taken as the last one. Hiding the footer stops
                // the scroll listener from asking for more, because it requires isShowFooter().
                if (jsarr.size() < 20) {
                    // 显示加载到底的提示
                    adapter.isShowFooter(false);
                }
                // Removing the listener before adding it keeps repeated reloads from registering
                // it more than once.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }

            if (flag.equals("add")) {
                Log.e("aabbcc", "--=" + result);
                isAdd = false;
                JSONObject result_obj = json.getJSONObject("data");
                String count = result_obj.getString("count");
                String roll_in = result_obj.getString("income");
                String roll_out = result_obj.getString("expend");
                JSONArray jsarr = result_obj.getJSONArray("data");
                // The counter advances only after the row array has been read. A missing "data"
                // object throws before this line and leaves page unchanged.
                page = page + 1;
                // An empty page hides the footer and leaves the list as it was.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), UpgradeBean.class));
                    // A short page, for example 7 rows, is still appended, and the footer is then
                    // hidden so no further page is requested.
                    if (jsarr.size() < 20) {
                        // 显示加载到底的提示
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (flag.equals("high")) {
                mPtrFrame.refreshComplete();
            }
            // Also cleared when the body did not parse, so the next scroll asks for the page again.
            if (flag.equals("add")) {
                isAdd = false;
            }
        } finally {
            // Runs after either flag and after a caught exception. The empty view is shown
            // whenever the list is null or has no rows.
            if (list == null || list.size() == 0) {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
            } else {
                mq.id(R.id.emty_order).visibility(View.GONE);
            }
        }
    }

    /**
     * A pull is allowed only when the content can be pulled down and no page request is pending.
     * Starting one marks is_refresh and reloads page 0.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !isAdd && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {

            }
        });
    }
}
