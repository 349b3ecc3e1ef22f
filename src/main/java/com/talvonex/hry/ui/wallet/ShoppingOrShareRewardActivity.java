/*
 * Shows the user's shopping and share reward entries in a paged RecyclerView with pull-to-refresh.
 * getHighReturn loads page 0 under the flag "high", which replaces the list and adapter. When the
 * list comes to rest on its last row and the footer is shown, the scroll listener calls
 * addHighReturn, which requests the next page under the flag "add" for appending. onAccessComplete
 * branches on that flag. The isAdd field stops overlapping appends and also blocks a pull while an
 * append is pending. After every response the empty-state view is shown or hidden from the list
 * size.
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

public class ShoppingOrShareRewardActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    Context mContext;
    RecyclerView recyclerView;
    /**
     * Replaced as a whole on each "high" response and extended on each "add". Appends then call
     * notifyDataSetChanged on the adapter that was built with this list object.
     */
    private List<ShoppingRewardBean> list;
    ShoppingRewardAdapter adapter;
    int from;
    LinearLayoutManager linearLayoutManager;
    /**
     * Updated on every scroll and read once scrolling goes idle to decide whether to append.
     */
    private int lastVisibleItem;
    /**
     * False only until the first pull. After that it stays true, so later full loads no longer
     * pass showDialog(false) and use MQuery's default instead.
     */
    private boolean is_refresh = false;               //下拉刷新
    /**
     * Set when an append is requested and cleared when its response is handled, whether it
     * succeeds or fails.
     */
    private boolean isAdd = false;
    /**
     * Zero-based index of the last page requested.
     */
    private int page;
    PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Reuses the transaction list layout and makes its out_rl section visible.
        setContentView(R.layout.activity_transaction);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("自购分享挖矿");
        mq.id(R.id.out_rl).visibility(View.VISIBLE);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView=(RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        // The first full load starts here, before any pull, with is_refresh still false.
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
        String userId = SPUtils.getPrefString(this,"user_id","");
        // Resetting to 0 makes a refresh after several appends start again from the first page.
        // The size of 20 matches the "fewer than 20 means no more pages" test in onAccessComplete.
        page=0;
        HashMap<String,String> map=new HashMap<>();
        map.put("page",""+page);
        map.put("size","20");
        map.put("userId",userId);
        if (!is_refresh) {
            mq.request().setParamsnew(map)
                    .setFlag("high").showDialog(false).byGetNoAnd(UrlConstant.getShoppingRewardInfos, this);
        } else {

            mq.request().setParamsnew(map)
                    .setFlag("high").byGetNoAnd(UrlConstant.getShoppingRewardInfos, this);
        }
    }
    private void addHighReturn() {
        String userId = SPUtils.getPrefString(this,"user_id","");
        // The page number goes up before the request, so the first append after page 0 asks for
        // page 1. The catch in onAccessComplete steps it back if the response cannot be handled.
        page++;
        HashMap<String,String> map=new HashMap<>();
        map.put("page",""+page);
        map.put("size","20");
        map.put("userId",userId);
        mq.request().setParamsnew(map).setFlag("add").byGetNoAnd(UrlConstant.getShoppingRewardInfos, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if(flag.equals("high")){
                Log.e("aabbcc","--="+object);
                // Ending the refresh before parsing closes the pull header even if a later step
                // throws. A failure on the parse line above is covered by the catch instead.
                mPtrFrame.refreshComplete();
                JSONArray jsarr=json.getJSONObject("data").getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), ShoppingRewardBean.class);
                // Each full load builds a new adapter, which also resets the footer state. A page
                // of fewer than 20 rows, for example 7, hides the footer and so stops further
                // appends.
                adapter = new ShoppingRewardAdapter(this, list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() < 20) adapter.isShowFooter(false);

                // Removing the listener before adding it keeps exactly one registration across
                // repeated refreshes.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);

            }
            if (flag.equals("add")) {
                Log.e("aabbcc","--="+object);
                isAdd = false;
                JSONArray jsarr=json.getJSONObject("data").getJSONArray("data");
                // An empty page also hides the footer. A full page of 20 keeps it, so the next
                // scroll to the bottom asks for another page, which may come back empty.
                if (jsarr.size() != 0) {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), ShoppingRewardBean.class));
                    if (jsarr.size() < 20) adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if ("high".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
            // A failed append leaves its page unloaded, so the next scroll asks for it again.
            if ("add".equals(flag)) {
                page--;
                isAdd = false;
            }
        }finally {
            // Runs after either branch and after the catch, so the empty view follows the list
            // contents even after a failed response.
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

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //滚动到底部 查看是否满足加载下一页的条件
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                // Drops repeated triggers while an append is still in flight.
                if (!isAdd) {
                    isAdd = true;
                    addHighReturn();
                }
            }

        }
    };
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before the request, so this load and every later full load take the branch
                // without showDialog(false).
                is_refresh = true;

                getHighReturn();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull only starts when the list is already scrolled to its top and no page
                // request is pending.
                return !isAdd && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // All of these header UI callbacks are left empty.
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
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch,
                                           byte status, PtrIndicator ptrIndicator) {

            }

        });
    }

}
