/*
 * Shows a paged list of records from UrlConstant.cashRecord, with a token header, pull-to-refresh
 * and load-more when scrolled to the end. getHighReturn fetches page 0 under flag "high", and
 * addHighReturn fetches the next page under flag "add". onAccessComplete tells the two replies
 * apart by flag: "high" rebuilds the list and adapter, and "add" appends to them. The fields page,
 * isAdd, list and adapter are shared across these calls. The scroll listener is attached only
 * after the first "high" reply, so adapter is set before it is read.
 */
package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.talvonex.hry.ui.main.adapter.PutForwardItemAdapter;
import com.talvonex.hry.ui.main.bean.PutforwardBean;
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

/*提现记录*/
public class PutForwardListActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private List<PutforwardBean> list;

    /**
     * Index of the last requested page, starting at 0. getHighReturn resets it, addHighReturn
     * raises it before sending, and a failed "add" reply lowers it again.
     */
    private int page;
    PutForwardItemAdapter adapter;

    Context mContext;
    Activity activity;
    /**
     * Starts false, so the first load passes showDialog(false). onRefreshBegin sets it true, and
     * later loads then skip that call.
     */
    private boolean is_refresh = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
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
        mq.id(R.id.tv_title).text("提现明细");
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");

        // Must be assigned before getHighReturn runs, because the "high" reply calls
        // refreshComplete on it.
        mPtrFrame = (PtrClassicFrameLayout)findViewById(R.id.rotate_header_grid_view_frame);

        list = new ArrayList<>();

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();

        initPullToRefresh();

        // Runs last so that mPtrFrame, recyclerView and linearLayoutManager already exist when the
        // reply arrives.
        getHighReturn();
    }

    @Override
    public void initView() {

    }

    private void getHighReturn(){


        // A refresh always restarts at the first page. For example, after pages 0 to 2 are loaded,
        // a pull sends page 0 and the "high" reply replaces the whole list.
        page = 0;
        HashMap<String , String> map = new HashMap<>();
        map.put("page" , page+ "");
        map.put("size" , "10");
        HashMap<String , String> header = new HashMap<>();
        header.put("token" , Token.getToken(mContext));
        if (is_refresh) {
            mq.request().setParamsnew(map).setHeaders(header).setFlag("high").byGetNoAnd(UrlConstant.cashRecord, this);
        } else {
            mq.request().setParamsnew(map).setHeaders(header).setFlag("high").showDialog(false).byGetNoAnd(UrlConstant.cashRecord, this);
        }


    }

    private void addHighReturn(){


        String user_id = SPUtils.getPrefString(this, "user_id", "");

        // Raised before the request. From page 0 this sends page 1, and the catch in
        // onAccessComplete sets it back to 0 if the reply fails.
        page = page + 1;
        HashMap<String , String> map = new HashMap<>();
        map.put("page" , page+ "");
        map.put("size" , "10");
        HashMap<String , String> header = new HashMap<>();
        header.put("token" , Token.getToken(mContext));
        mq.request().setParamsnew(map).setHeaders(header).setFlag("add").byGetNoAnd(UrlConstant.cashRecord, this);



    }

    @Override
    public void onAccessComplete(boolean b, String s, VolleyError volleyError,String flag) {

        try {


            JSONObject json = JSONObject.parseObject(s);

            if (flag.equals("high")) {
                Log.e("aabbccdd" , "--=" + s);
                // Runs before the records are read, so the pull header closes even if reading
                // them throws; the catch closes it when the reply does not parse.
                mPtrFrame.refreshComplete();

                JSONArray jsarr = json.getJSONObject("result").getJSONObject("data").getJSONArray("cashRecord");

                // A missing array becomes an empty list, so the finally block shows the no-data
                // view.
                list = jsarr == null ? new ArrayList<PutforwardBean>() : JSON.parseArray(jsarr.toJSONString(), PutforwardBean.class);

                // A new adapter is built for each first page, so items from earlier pages are
                // dropped.
                adapter = new PutForwardItemAdapter(this, list);
                recyclerView.setAdapter(adapter);

                if (jsarr == null || jsarr.size() == 0) {
                    mq.id(R.id.nodata_ll).visibility(View.VISIBLE);
                } else {
                    mq.id(R.id.nodata_ll).visibility(View.GONE);
                }

                // Ten matches the "size" parameter, so a shorter page is treated as the last one.
                // For example, 7 records hide the footer, and the scroll listener then never calls
                // addHighReturn.
                if (jsarr == null || jsarr.size() < 10){
                    adapter.isShowFooter(false);
                }

                // Removing before adding keeps repeated refreshes from stacking several copies of
                // the same listener.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }

            if (flag.equals("add")) {

                Log.e("aabbccdd" , "--=" + s);
                // Cleared before parsing, so the next scroll to the end can start another load.
                isAdd = false;
                JSONArray jsarr = json.getJSONObject("result").getJSONObject("data").getJSONArray("cashRecord");


                // If cashRecord is missing, size() throws, and the catch undoes the page
                // increment.
                if (jsarr.size() == 0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else{
                    list.addAll(JSON.parseArray(jsarr.toJSONString() , PutforwardBean.class));
                    if (jsarr.size() < 10){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }





            }
        }catch (Exception e){
            e.printStackTrace();
            // Lowering page makes the next load-more ask for the same page again.
            if ("add".equals(flag)) {
                isAdd = false;
                page = page - 1;
            }
            if ("high".equals(flag)) {
                mPtrFrame.refreshComplete();
            }

        }finally {
            // Runs for both flags, including after a failure, so the no-data view always follows
            // what list holds at the end.
            if (list == null || list.size() == 0){
                mq.id(R.id.nodata_ll).visibility(View.VISIBLE);
            }else{
                mq.id(R.id.nodata_ll).visibility(View.GONE);
            }

        }




    }

    PtrClassicFrameLayout mPtrFrame;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;


                getHighReturn();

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

    /**
     * Blocks overlapping load-more requests. The scroll listener sets it true, and the "add" reply
     * or its catch sets it back to false.
     */
    private boolean isAdd=false;

    private int lastVisibleItem;

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }


            // Kept up to date during scrolling and read once scrolling stops.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isAdd) {
                //此时是刷新状态
                isAdd = true;
                addHighReturn();




            }
        }
    };
}
