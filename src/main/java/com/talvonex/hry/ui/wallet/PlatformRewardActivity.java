/*
 * Shows a paged list of reward records for the user id stored in preferences, twenty records per
 * page. createActivity builds the views and the pull-to-refresh frame, then loads page 0 with flag
 * "high"; that response replaces the list and adapter and attaches the scroll listener. Stopping a
 * scroll on the last item while the footer shows loads the next page with flag "add", which is
 * appended. isAdd marks a page load in progress: it blocks both another page load and a pull
 * refresh until the response arrives. After each response the empty view is shown or hidden by the
 * list size.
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
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.wallet.adapter.PlatformRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.PlatfomRewardBean;
import com.talvonex.hry.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlatformRewardActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    Context mContext;
    private MQuery mq;
    private List<PlatfomRewardBean> list;
    PtrClassicFrameLayout mPtrFrame;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    PlatformRewardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * All setup happens here. The adapter is created only when the first "high" response arrives,
     * and the scroll listener is attached at that point too.
     */
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("平台分红");
        mq.id(R.id.out_rl).visibility(View.VISIBLE);

        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        getHighReturn();
    }
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Set by a pull and never cleared. Only the first load, while it is false, adds
     * showDialog(false); refreshes use the request's default.
     */
    private boolean is_refresh = false;
    int from;

    private void getHighReturn() {
        String userid = SPUtils.getPrefString(this, "user_id", "");
        // A refresh always restarts at page 0, so the next addHighReturn asks for page 1.
        page=0;
        HashMap<String,String> map = new HashMap<>();
        map.put("page", 0+"");
        // The size of 20 matches the threshold in onAccessComplete: any page shorter than 20 is
        // taken as the last one.
        map.put("size", "20");
        map.put("userId", userid);

        if (!is_refresh) {
            mq.okRequest().setParamsNewCH(map).setFlag("high")
                    .showDialog(false).byGetNotAnd(UrlConstant.getServiceChargeByUser, this);
        } else {
            mq
                    .okRequest().setParamsNewCH(map).setFlag("high").byGetNotAnd(UrlConstant.getServiceChargeByUser, this);
        }
    }

    private void addHighReturn(){
        String userid = SPUtils.getPrefString(this, "user_id", "");
        // The counter moves before the request is sent. On failure the catch in onAccessComplete
        // moves it back, so the same page is asked for again. For example, with page at 2, a
        // failed load of page 3 returns it to 2.
        page=page+1;
        HashMap<String,String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("size", "20");
        map.put("userId", userid);
        mq.okRequest().setParamsNewCH(map).setFlag("add").byGetNotAnd(UrlConstant.getServiceChargeByUser, this);
    }
    private int page;

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        // Any parse error, missing key or null flag ends in the catch below, and the finally block
        // still updates the empty view.
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("high")) {
                Log.e("aabbcc","-getServiceChargeByUser-="+object);
                // Stops the pull header, whether the load came from a pull or from createActivity.
                mPtrFrame.refreshComplete();
                JSONArray jsarr= json.getJSONObject("data").getJSONArray("data");
                // A new list and a new adapter replace the old ones, so a refresh discards every
                // appended page.
                list = JSON.parseArray(jsarr.toJSONString(), PlatfomRewardBean.class);
                adapter = new PlatformRewardAdapter(this, list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0){

                }

                // For example, 13 records hide the footer, and the scroll listener then stops
                // asking for more pages.
                if (jsarr.size() < 20){
                    adapter.isShowFooter(false);
                }

                // Removing the listener before adding it keeps repeated refreshes from stacking
                // several listeners that would each start a page load.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {

                Log.e("aabbcc","-getServiceChargeByUser-="+object);
                // Cleared first so that a later end-of-list scroll can load again, and a pull
                // refresh is allowed again.
                isAdd = false;
                JSONObject result=json.getJSONObject("data");
               String count=result.getString("count");
               String income=result.getString("income");
               String expend=result.getString("expend");
                JSONArray jsarr=result.getJSONArray("data");
                // An empty page means there are no more records. The footer is hidden either way,
                // and the adapter is told about the change.
                if (jsarr.size() != 0){
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), PlatfomRewardBean.class));
                    if (jsarr.size() < 20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }
            }



        } catch (Exception e2) {
            e2.printStackTrace();
            // A failed refresh must still stop the header, or it stays open.
            if ("high".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
            if ("add".equals(flag)) {
                // The page did not load, so step the counter back and allow another try.
                page = page - 1;
                isAdd = false;
            }
        } finally {
            // Runs after success and failure alike. A null or empty list shows the empty view.
            if (list == null || list.size() == 0) {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
            } else {
                mq.id(R.id.emty_order).visibility(View.GONE);
            }
        }


    }



    /**
     * Kept current by onScrolled so the state-change callback can test for the end of the list.
     */
    private int lastVisibleItem ;
    private boolean isAdd= false;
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

            // Fires only when scrolling comes to rest and the last adapter position is visible.
            // For example, with 21 items, position 20 gives 20 + 1 == 21.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem) + 1 == adapter.getItemCount()) {
                // isAdd is set before the request, so another idle event before the response
                // cannot ask for the same page twice.
                if (adapter.isShowFooter() && !isAdd) {
                    isAdd = true;
                    addHighReturn();
                }
            }
        }
    };

    /**
     * checkCanDoRefresh lets a pull start a refresh only when the content can be pulled down and no
     * page request is pending.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // getHighReturn resets page to 0 and replaces the whole list.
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
