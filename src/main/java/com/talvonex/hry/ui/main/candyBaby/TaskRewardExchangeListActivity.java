/*
 * Shows a paged list of exchange records from getSugarExchangeLog, with pull-to-refresh and
 * load-more on scroll. getHighReturn resets page to 0 and sends the flag "high". addHighReturn
 * moves to the next page and sends the flag "add". onAccessComplete branches on that flag: "high"
 * replaces the list and builds a new adapter, while "add" appends to the list. Pages hold 10 rows,
 * and any reply shorter than that hides the footer, which ends paging. The fields page, list,
 * adapter and isAdd are shared between the requests, the reply handler and the scroll listener.
 */
package com.talvonex.hry.ui.main.candyBaby;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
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
import com.talvonex.hry.ui.main.adapter.TaskRewardExchangeItemAdapter;
import com.talvonex.hry.ui.main.bean.TaskRewardExchangeBean;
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

public class TaskRewardExchangeListActivity extends FragBaseActivity implements
        View.OnClickListener, NetAccess.NetAccessListener {

    PtrClassicFrameLayout mPtrFrame;
    private MQuery mq;
    /**
     * Written on every scroll event and read once scrolling stops, to tell whether the end of the
     * list is on screen.
     */
    private int lastVisibleItem;
    Activity activity;
    Context mContext;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    TaskRewardExchangeItemAdapter adapter;
    private List<TaskRewardExchangeBean> list;
    /**
     * Zero-based page index: reset by getHighReturn, raised by addHighReturn, and lowered again
     * when an "add" reply fails to parse.
     */
    private int page;// 当前第几页
    /**
     * Only ever set to true, on the first pull, so every later getHighReturn call takes the branch
     * without showDialog(false).
     */
    private boolean is_refresh = false;
    /**
     * Guards against a second load-more request while one is in flight; it is cleared when the
     * "add" reply arrives or fails.
     */
    private boolean isAdd = false;

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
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
            // Loads more only when scrolling has stopped, the last visible position is the
            // adapter's final item, and the footer is shown; for example, with getItemCount of 11
            // and last visible position 10, the end has been reached.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                if (!isAdd) {
                    isAdd = true;
                    addHighReturn();
                }
            }
        }
    };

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

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_list);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("额度明细");
        mq.id(R.id.nodata_tv).text("没有记录");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        // The first load runs with is_refresh still false, so no dialog is shown.
        getHighReturn();
    }

    @Override
    public void initView() {

    }
    /*
     * 加载数据
     * */
    private void getHighReturn() {
        // An empty user id is sent if none is stored under user_id.
        String userId = (String) SPUtils.getPrefString(this, "user_id", "");
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("userId", userId);
        if (!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGetNoAnd(UrlConstant.getSugarExchangeLog, this);
        } else {
            mq.request().setParamsnew(map).setFlag("high").byGetNoAnd(UrlConstant.getSugarExchangeLog, this);
        }
    }

    private void addHighReturn() {
        String userId = (String) SPUtils.getPrefString(this, "user_id", "");
        // The page is raised before sending; the catch block in onAccessComplete lowers it on
        // failure, so a later scroll asks for the same page again.
        page += 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("userId", userId);
        mq.request().setParamsnew(map).setFlag("add").byGetNoAnd(UrlConstant.getSugarExchangeLog, this);
    }

    @Override
    public void onAccessComplete(boolean issuccess, String object, VolleyError error, String FlagId) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (FlagId.equals("high")) {
                Log.e("aabbccdd", "--=" + object);
                // Ends the pull animation for every "high" reply, including the first load that no
                // pull started.
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("exchangeRecord");
                // A new list and adapter replace the old ones on each "high" reply, which drops
                // any rows appended earlier.
                list = JSON.parseArray(jsarr.toJSONString(), TaskRewardExchangeBean.class);
                adapter = new TaskRewardExchangeItemAdapter(this, list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                // A full page of 10 rows shows the footer and allows load-more; for example, 7
                // rows hide it, so the scroll listener never fires addHighReturn.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                } else {
                    adapter.isShowFooter(true);
                }
                // Removing before adding keeps exactly one listener registered after repeated
                // refreshes; adding alone would register it again each time.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            // The "add" reply is read from data at the top level, the same as "high".
            if (FlagId.equals("add")) {
                Log.e("aabbccdd", "--=" + object);
                // Cleared before parsing, so the next scroll to the end can request again even if
                // this reply holds no rows.
                isAdd = false;
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("exchangeRecord");
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Appends to the field list and then redraws through notifyDataSetChanged; the
                    // adapter exists because the scroll listener that starts "add" is registered
                    // only after a "high" reply has built it.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TaskRewardExchangeBean.class));
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rolls back the page raised in addHighReturn and frees the load-more guard, so a
            // retry asks for the same page.
            if (FlagId.equals("add")) {
                isAdd = false;
                page -= 1;
            }
            if (FlagId.equals("high")) {
                mPtrFrame.refreshComplete();
            }
        }finally {
            // Runs after every reply, including failures, and shows the empty view whenever the
            // list is null or empty.
            if(list == null || list.size() == 0){
                mq.id(R.id.nodata_ll).visibility(View.VISIBLE);
            }else{
                mq.id(R.id.nodata_ll).visibility(View.GONE);
            }
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A pull marks is_refresh and reloads from page 0 through getHighReturn.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, so pulling
                // mid-list scrolls rather than refreshes.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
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
