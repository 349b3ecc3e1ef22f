/*
 * Shows the user's exchange records in a pull-to-refresh list that loads more rows on scroll.
 * getHighReturn asks for the first page with flag "high", and addHighReturn asks for more with
 * flag "add". Both replies arrive in the single onAccessComplete, which tells them apart by flag.
 * A "high" reply rebuilds list and adapter and attaches the scroll listener, while an "add" reply
 * appends to the same list, with isAdd allowing only one "add" request at a time. After every
 * reply, the empty-state panel is switched according to what list holds.
 */
package com.talvonex.hry.ui.main;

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
import com.talvonex.hry.ui.main.adapter.ExchangeItemAdapter;
import com.talvonex.hry.ui.main.bean.ExchangeBean;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;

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
 * 兑换记录
 */
public class ExchangeListActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {



    Context mContext;
    Activity activity;
    private MQuery mq;
    /**
     * Page counter: getHighReturn resets it and addHighReturn increments it.
     */
    private int page ;
    /**
     * Set when the user pulls to refresh. From then on, first-page requests keep MQuery's default
     * dialog setting instead of suppressing the dialog.
     */
    private boolean is_refresh = false;
    /**
     * True while a load-more request is out. The scroll listener sets it, and the "add" reply
     * clears it.
     */
    private boolean isAdd = false;
    PtrClassicFrameLayout mPtrFrame;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ExchangeItemAdapter adapter;
    private List<ExchangeBean> list;

    /**
     * Updated on every scroll so that onScrollStateChanged can compare it with the item count when
     * scrolling stops.
     */
    private int lastVisibleItem;//用于判断，是否是到达了底部。



    @Override
    public void createActivity(Bundle savedInstanceState) { setContentView(R.layout.activity_exchange_list); }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("糖宝明细");
        mq.id(R.id.nodata_tv).text("没有兑换记录");
        Typeface.createFromAsset(getAssets(),"fonts/FZY4JW.TTF");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<ExchangeBean>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<ExchangeBean>();
        initPullToRefresh();
        // The first load runs with is_refresh false, so its request shows no dialog.
        getHighReturn();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Both replies parse the body first. An unparseable body throws into the catch, which also
        // closes the pull header for "high".
        try{
            JSONObject json = JSONObject.parseObject(object);
            if(flag.equals("high")){
                Log.e("aabbccdd", "--="+object);
                // Called before the records are read so the pull header closes even when they
                // cannot be read; the catch closes it when the body cannot be parsed.
                mPtrFrame.refreshComplete();
                JSONArray jsarr = json.getJSONObject("result").getJSONObject("data").getJSONArray("exchangeRecord");
                // The parsed records replace list, so a refresh drops any pages appended earlier;
                // a new adapter is built over the new list each time.
                list = JSON.parseArray(jsarr.toJSONString(), ExchangeBean.class);
                adapter = new ExchangeItemAdapter(this,list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {
                }
                if(jsarr.size()<10){
                    adapter.isShowFooter(false);
                }
                adapter.isShowFooter(false); //关闭原本 底部 "加载更多"
                // Removing before adding keeps a single copy of the scroll listener attached,
                // however many times the first page reloads.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }

            if(flag.equals("add")){
                Log.e("aabbccdd", "--="+object);
                // Cleared before parsing, so a later scroll can ask again even when this reply
                // holds no records.
                isAdd = false;
                JSONArray jsarr = json.getJSONObject("result").getJSONObject("data").getJSONArray("exchangeRecord");
                // An empty page hides the footer, and the scroll listener's load-more test
                // requires adapter.isShowFooter().
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // New records go into the list the adapter already holds, so notifying the
                    // adapter is enough. Fewer than 10 records marks the last page by hiding the
                    // footer.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), ExchangeBean.class));
                    if(jsarr.size()<10){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyItemChanged(list.size()+1);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            if(flag.equals("high")){
                mPtrFrame.refreshComplete();
            }
        }finally {
            // Runs after either reply, whether it succeeded or failed. The no-data panel is shown
            // when list is null or empty and hidden otherwise.
            if(list!=null&&list.size()!=0){
                mq.id(R.id.nodata_ll).visibility(View.GONE);
            }else{
                mq.id(R.id.nodata_ll).visibility(View.VISIBLE);
            }

        }
    }

    /**
     * Sends an empty parameter map plus a token header. The reply comes back to onAccessComplete
     * tagged "high".
     */
    private void getHighReturn(){
        SPUtils.getPrefString(this, "user_id", "");
        page = 0;
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String,String> header = new HashMap<String, String>();
        header.put("token", Token.getToken(mContext));
        if(!is_refresh){
            mq.request().setParamsnew(map).setHeaders(header).setFlag("high").showDialog(false).byGet(UrlConstant.getExchangeRecord, this);
        }else{
            mq.request().setParamsnew(map).setHeaders(header).setFlag("high").byGet(UrlConstant.getExchangeRecord, this);
        }
    }

    /**
     * Same request as getHighReturn but tagged "add", so onAccessComplete appends instead of
     * replacing. The dialog setting is left at MQuery's default.
     */
    private void addHighReturn(){
        SPUtils.getPrefString(this, "user_id", "");
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        HashMap<String,String> header = new HashMap<String, String>();
        header.put("token", Token.getToken(mContext));
        mq.request().setParamsnew(map).setHeaders(header).setFlag("add").byGet(UrlConstant.getExchangeRecord, this);
    }

    //下拉刷新
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks later loads as user refreshes, then reloads the first page. The header is
                // closed when onAccessComplete calls refreshComplete.
                is_refresh = true;
                getHighReturn();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Library check that allows the pull only when the content is scrolled to its top.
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

    //加载更多
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(Math.abs(dy) > 0){
            }
            // Records the last visible position on every scroll, so the idle check can tell
            // whether the bottom item is showing.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Load-more fires only when scrolling stops with the final adapter item visible; with
            // 10 items, lastVisibleItem 9 gives 9+1 == 10. The footer flag must be on and isAdd
            // false as well.
            super.onScrollStateChanged(recyclerView, newState);
            //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
            if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem+1==adapter.getItemCount() && adapter.isShowFooter()){
                //加载更多
                if(!isAdd){
                    isAdd = true;
                    addHighReturn();
                }
            }

        }
    };
}
