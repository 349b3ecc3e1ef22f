/*
 * Lists candy profit entries for the stored user_id from getShoppingRewardInfo, fetching pages of
 * 10 with rewardStatus 2. Requests tagged "high" restart at page 0 and rebuild the list and
 * adapter. This happens on the first load and on pull-to-refresh. Requests tagged "add" append the
 * next page when the user scrolls idle onto the last item while the adapter footer is shown. Both
 * update the summary total. isAdd keeps load-more requests from overlapping, and page is rolled
 * back when an append fails.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.main.adapter.CandyProfitItemAdapter;
import com.talvonex.hry.ui.main.bean.CandyProfitBean;
import com.talvonex.hry.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CandyProfitListActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()){
            case R.id.back:finish();break;
            default:break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_candy_profit);
    }

    /**
     * Order matters: mq and mPtrFrame must be assigned before initPullToRefresh and getHighReturn
     * use them.
     */
    @Override
    public void initData() {
        mq = new MQuery(this);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("糖宝收益明细");
        TextView candy_num_tv = findViewById(R.id.candy_num_tv);
        // Loads the bundled font from assets and applies it to the candy count text.
        Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/FZY4JW.TTF");
        candy_num_tv.setTypeface(tf);
        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        //添加RecyclerView配置
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        // is_refresh is still false here, so this first request is sent with showDialog(false).
        // Refresh requests leave that call out.
        getHighReturn();
    }

    @Override
    public void initView() {

    }

    private MQuery mq;
    RecyclerView recyclerView;
    /**
     * page is the zero-based index of the last page requested. lastVisibleItem is updated by the
     * scroll listener and read when scrolling stops.
     */
    private int page,lastVisibleItem;
    LinearLayoutManager linearLayoutManager;
    PtrClassicFrameLayout mPtrFrame;
    Activity activity;
    Context mContext;
    /**
     * is_refresh becomes true on the first pull and is never reset. isAdd is true while a
     * load-more request is in flight.
     */
    private boolean is_refresh = false,isAdd = false;
    private List<CandyProfitBean> list;
    CandyProfitItemAdapter adapter;

    /**
     * Always restarts from page 0, so a refresh discards any pages appended earlier.
     */
    private void getHighReturn(){
        String userId= SPUtils.getPrefString(CandyProfitListActivity.this, "user_id","");
        page = 0;
        HashMap<String,String> map = new HashMap<>();
        map.put("page",page+"");
        map.put("size","10");//默认拉取条数
        map.put("userId",userId);
        map.put("rewardStatus","2");
        if(!is_refresh){
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGet(UrlConstant.getShoppingRewardInfo,this);
        }else {
            mq.request().setParamsnew(map).setFlag("high").byGet(UrlConstant.getShoppingRewardInfo,this);
        }
    }
    private void addHighReturn(){
        String userId= SPUtils.getPrefString(CandyProfitListActivity.this, "user_id","");
        // Incremented before the request. After a first load page is 0, so the first load-more
        // asks for page 1.
        page++;
        HashMap<String,String> map = new HashMap<>();
        map.put("page",""+page);
        map.put("size","10");//默认拉取条数
        map.put("userId",userId);
        map.put("rewardStatus","2");
        mq.request().setParamsnew(map).setFlag("add").byGet(UrlConstant.getShoppingRewardInfo,this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Any parse failure below, including a missing result object or summary, is caught at the
        // end, which restores the page and flags.
        try {
            JSONObject json = JSONObject.parseObject(result);
            if(flag.equals("high")) {
                Log.e("aabbccdd","--="+result);
                // Ends the refresh animation before parsing, so the header closes even when the
                // data is unusable.
                mPtrFrame.refreshComplete();
                JSONObject t1 = json.getJSONObject("result");
                t1.getString("count");
                String income = t1.getString("summary");
                JSONArray jsarr = t1.getJSONArray("data");
                // The summary string is parsed as a double and shown with four decimals, for
                // example "12.5" becomes "12.5000".
                mq.id(R.id.in_num_tv).text(""+new DecimalFormat("0.0000").format(new Double(income)));

                if(list == null)list = new ArrayList<>();
                else {
                    list.clear();
                }


                for(int i = 0;i < jsarr.size();i++) {
                    JSONObject row = jsarr.getJSONObject(i);
                    CandyProfitBean profitBean = new CandyProfitBean(row.getString("goodsInfo"),row.getString("orderDate"),row.getString("team"),row.getString("rewardtca"));
                    list.add(profitBean);
                }
                // A new adapter is built on every refresh, which also drops the old footer state.
                adapter = new CandyProfitItemAdapter(this, list);
                recyclerView.setAdapter(adapter);

                if(jsarr.size() == 0){

                }
                // Only a full page of 10 rows shows the footer and so enables load-more. With 7
                // rows, no further page is requested.
                if(jsarr.size() < 10){
                    adapter.isShowFooter(false);
                }else {
                    adapter.isShowFooter(true);
                }
                // Removing before adding keeps repeated refreshes from registering the listener
                // more than once.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if(flag.equals("add")){
                Log.e("aabbccdd","--="+result);
                // Cleared first so the next scroll-to-bottom can request another page.
                isAdd = false;
                JSONObject t1 = json.getJSONObject("result");
                t1.getString("count");
                String income = t1.getString("summary");
                JSONArray jsarr = t1.getJSONArray("data");
                mq.id(R.id.in_num_tv).text(""+new DecimalFormat("0.0000").format(new Double(income)));
                // An empty page hides the footer, which stops further load-more requests.
                if(jsarr.size() == 0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else {
                    for(int i = 0;i < jsarr.size();i++) {
                        JSONObject row = jsarr.getJSONObject(i);
                        CandyProfitBean profitBean = new CandyProfitBean(row.getString("goodsInfo"),row.getString("orderDate"),row.getString("team"),row.getString("rewardtca"));
                        list.add(profitBean);
                    }

                    // Fewer than 10 rows means the last page was reached. Exactly 10 keeps the
                    // footer, and another page may be requested.
                    if(jsarr.size() < 10){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            if(flag.equals("add")){
                isAdd = false;
                // Steps page back so the next load-more asks for the same page again.
                page--;
            }
            if(flag.equals("high")){
                mPtrFrame.refreshComplete();
            }
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list content is scrolled to its top.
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
    //滑动监听
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(Math.abs(dy) > 0){

            }
            //获取最后一个可见的ItemPosition
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //上拉到底时加载更多
            if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isAdd){
                isAdd = true;
                addHighReturn();
            }

        }
    };
}
