/*
 * Lists the signed-in user's other rewards in pages of 20, with pull-to-refresh and load-more at
 * the end of the list. createActivity wires the views and the pull handler, then getHighReturn
 * requests page 0 under the flag "high". onAccessComplete dispatches on that flag, replacing list
 * and adapter for "high" and appending for "add". The scroll listener, attached after each "high"
 * response, calls addHighReturn when the list comes to rest at its last item, using isAdd to allow
 * one load-more at a time. The shared page counter is reset by each refresh and rolled back when a
 * load-more fails.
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
import com.talvonex.hry.ui.wallet.adapter.SignOrInviteRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.SignOrInviteRewardBean;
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

/**
 * 其他奖励
 */
public class OtherRewardActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    Context mContext;
    private MQuery mq;
    PtrClassicFrameLayout mPtrFrame;
    int from;
    RecyclerView recyclerView;
    SignOrInviteRewardAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    @Override
    public void createActivity(Bundle savedInstanceState) {

        setContentView(R.layout.activity_transaction);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text(" 其他奖励");
        mq.id(R.id.out_rl).visibility(View.VISIBLE);
        mPtrFrame = (PtrClassicFrameLayout)findViewById(R.id.rotate_header_grid_view_frame);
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Set by the first pull-to-refresh and never cleared, so every later page-0 request takes the
     * second form in getHighReturn.
     */
    private boolean is_refresh = false;

    private void getHighReturn(){

        String userId = SPUtils.getPrefString(this, "user_id", "");
        // Each page-0 load resets the counter that addHighReturn increments, so a refresh restarts
        // paging from the top.
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page+"");
        // Page size 20 must match the below-20 checks in onAccessComplete, which decide that the
        // last page has arrived.
        map.put("size", "20");
        map.put("userId", userId);

        if (!is_refresh){
            // The first load explicitly turns the loading dialog off; the refresh form below omits
            // that call and leaves MQuery's default.
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGetNoAnd(UrlConstant.getOtherRewardByUserId, this);

        }else {
            mq.request().setParamsnew(map).setFlag("high").byGetNoAnd(UrlConstant.getOtherRewardByUserId, this);

        }

    }

    /**
     * True from the moment a load-more is triggered until its response is handled; it blocks both
     * a second load-more and pull-to-refresh.
     */
    private boolean isAdd = false;


    private int lastVisibleItem;
    private int page;

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Recorded on every scroll so the idle check below knows whether the end of the list
            // is on screen.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops with the last adapter position visible, e.g. with
            // getItemCount() returning 21, once position 20 is shown.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // The footer is turned off after a short or empty page, which ends load-more
                // requests until a refresh creates a new adapter.
                if (adapter.isShowFooter()) {
                    if (!isAdd) {
                        isAdd = true;
                        addHighReturn();
                    }
                }
            }
        }
    };



    private void addHighReturn(){

        String userId = SPUtils.getPrefString(this, "user_id", "");
        // Incremented before sending; onAccessComplete undoes it when the request fails so the
        // same page is asked for again.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("size", "20");
        map.put("userId", userId);

        mq.request().setParamsnew(map).setFlag("add").byGetNoAnd(UrlConstant.getOtherRewardByUserId, this);
    }

    private List<SignOrInviteRewardBean> list;


    @Override
    public void onAccessComplete(boolean isSuccess, String strResult, VolleyError exception, String msg) {
        try {
            JSONObject json = JSONObject.parseObject(strResult);

            if (msg.equals("high")){
                Log.e("aabbcc","--="+strResult);
                mPtrFrame.refreshComplete();
                // Both the "high" and the "add" response keep their rows under data.data.
                JSONArray jsarr = json.getJSONObject("data").getJSONArray("data");

                list = JSON.parseArray(jsarr.toJSONString(),SignOrInviteRewardBean.class);

                // A new adapter is made on each page-0 response, so the footer state set on the
                // previous adapter does not carry over and paging can resume.
                adapter = new SignOrInviteRewardAdapter(this,list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0){


                }

                // Fewer than 20 rows, e.g. 13, means there is no further page, so the footer and
                // with it load-more are switched off.
                if (jsarr.size() < 20){
                    //不显示加载
                    adapter.isShowFooter(false);
                }
                // Removing first keeps repeated refreshes from stacking copies of the same
                // listener.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }



            if (msg.equals("add")){
                Log.e("aabbcc","--="+strResult);
                // Reset before the body is read, so a response without a data object still lets
                // load-more run again.
                isAdd = false;
                if (!isSuccess) {
                    // A failed request still goes on to parse the body, but the counter now points
                    // back at the page that did not load.
                    page--;
                }
                JSONObject result =  json.getJSONObject("data");
                result.getString("count");
                result.getString("income");
                result.getString("expend");
                JSONArray jsarr = result.getJSONArray("data");
                if (jsarr.size() != 0){
                    // Parsed rows are appended to list and the adapter is told to redraw; a short
                    // final page also switches the footer off.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),SignOrInviteRewardBean.class));
                    if (jsarr.size() < 20){
                        //不显示加载
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();

                }else {
                    // An empty page also ends paging.
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (msg.equals("high")) {
                mPtrFrame.refreshComplete();
            }
            // Still set only when the body did not parse: that page is asked for again.
            if (msg.equals("add") && isAdd) {
                isAdd = false;
                page--;
            }
        }finally {
            // Runs after every response, including parse failures, so the empty-state view follows
            // whatever list holds at that point.
            if (list == null || list.size() == 0 ){
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
            }else {
                mq.id(R.id.emty_order).visibility(View.GONE);
            }

        }
    }






    private void initPullToRefresh() {

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // From here on getHighReturn uses the refresh form of the request.
                is_refresh = true;
                getHighReturn();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused while a load-more is pending, so a refresh and a page append
                // never overlap; otherwise it is allowed only when the content is scrolled to its
                // top.
                return !isAdd && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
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
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });


    }
}
