/*
 * Shows the signed-in user's shopping-reward records as a paged list, with pull-to-refresh and
 * loading more rows on scroll. createActivity sets up the views and calls getHighReturn for page
 * 0. onAccessComplete handles each reply by its flag: "high" replaces the list and adapter, and
 * "add" appends to them. The scroll listener calls addHighReturn when scrolling stops on the last
 * position, and a pull calls getHighReturn again. page, isAdd and list are shared by the request
 * methods, the reply handler and both listeners.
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
import com.talvonex.hry.ui.wallet.adapter.ShoppingRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.ShoppingRewardBean;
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

public class ShoppingRewardActivity extends FragBaseActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {
    Context mContext;
    private MQuery mq;
    /**
     * Zero-based index of the page last requested; each full load resets it to 0 and each
     * load-more raises it by one.
     */
    private int page;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Becomes true on the first pull and is never reset, so every later full load skips
     * showDialog(false).
     */
    private boolean is_refresh = false;
    RecyclerView recyclerView;
    ShoppingRewardAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    private List<ShoppingRewardBean> list;
    /**
     * Adapter position of the last visible row, updated on every scroll callback and read when
     * scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * True from the moment a load-more request is sent until its reply is handled, whether parsing
     * succeeds or fails; while true it blocks further scroll triggers and pulls.
     */
    private boolean isAdd = false;
    int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle bundle) {
        setContentView(R.layout.activity_transaction);
        mContext = this;
        try {
            from = getIntent().getIntExtra("from", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("购物奖励");
        mq.id(R.id.out_rl).visibility(View.GONE);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        // The first load runs after the pull handler is installed, with is_refresh still false.
        getHighReturn();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Loads page 0 of 10 rows for the user id stored in preferences, or for an empty id if none is
     * stored; onAccessComplete receives the reply under flag "high".
     */
    private void getHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", 10 + "");
        params.put("userId",userId);
        if (!is_refresh) {
            mq.request().setParamsnew(params).setFlag("high").showDialog(false).byGetNoAnd(UrlConstant.getShoppingRewardInfos, this);
        } else {
            mq.request().setParamsnew(params).setFlag("high").byGetNoAnd(UrlConstant.getShoppingRewardInfos, this);
        }
    }
    /**
     * page is incremented before the request is built, so the first call after a reload sends
     * page=1, with the same filter as the first page.
     */
    private void addHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page++;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", 10 + "");
        params.put("userId",userId);
        // Flag "add" makes onAccessComplete append to the current list instead of replacing it.
        mq.request().setParamsnew(params).setFlag("add").byGetNoAnd(UrlConstant.getShoppingRewardInfos, this);
    }

    /**
     * isSuccess and error are never read, so any reply whose body lacks the data.data array throws
     * inside the try and is handled by the catch.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        try {
            JSONObject object = JSONObject.parseObject(result);
            if (flag.equals("high")) {
                Log.e("aabbccdd", "--=" + result);
                mPtrFrame.refreshComplete();
                JSONObject object1 =object .getJSONObject("data");
                JSONArray array=object1.getJSONArray("data");
                // The list and adapter are both replaced, so later appends go into the list that
                // this adapter holds.
                list = JSON.parseArray(array.toJSONString(), ShoppingRewardBean.class);
                adapter = new ShoppingRewardAdapter(this, list);
                recyclerView.setAdapter(adapter);
                // A short first page, e.g. 7 rows against a size of 10, means there are no more
                // pages; hiding the footer turns off the scroll trigger, which needs
                // isShowFooter().
                if (array.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps a single copy of the listener attached across
                // reloads; it is attached only here, so adapter is always set when the listener
                // runs.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbccdd", "--=" + result);
                isAdd = false;
                JSONObject object1 =object.getJSONObject("data");
                JSONArray array = object1.getJSONArray("data");
                // Either an empty page or one with fewer than 10 rows ends paging by hiding the
                // footer.
                if (array.size() != 0) {
                    list.addAll(JSON.parseArray(array.toJSONString(), ShoppingRewardBean.class));
                    if (array.size() < 10)
                        adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("high".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
            if ("add".equals(flag) && page > 0) {
                page--;
            }
            if ("add".equals(flag)) {
                isAdd = false;
            }
        } finally {
            // Runs after either path and shows the empty-state view whenever list has no rows,
            // including after a failed first load.
            if (list != null && list.size() != 0) {
                mq.id(R.id.emty_order).visibility(View.GONE);
            } else {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
            }
        }

    }
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (Math.abs(dy) > 0) {//>0 增加 <0 减少

            }
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops with the last adapter position visible (e.g.
            // lastVisibleItem 10 and getItemCount() 11), the footer shown and no load-more
            // pending; isAdd is set before the request so that a second idle event cannot send the
            // same page twice.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter() && !isAdd) {
                isAdd = true;
                addHighReturn();
            }
        }
    };

    private void initPullToRefresh() {
        // Ties the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from page 0 and replaces the whole list.
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to the top and
                // no page request is pending.
                return !isAdd && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Every UI callback is empty, so header movement triggers nothing in this activity.
        mPtrFrame.addPtrUIHandler(
                new PtrUIHandler() {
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
