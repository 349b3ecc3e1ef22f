/*
 * Lists the user's wallet transactions in pages of ten, with pull-to-refresh to reload from the
 * first page and load-more when scrolling stops at the end. Every reply comes back to one
 * onAccessComplete, which branches on the request flag. The "high" reply replaces the list and
 * builds a new adapter, and the "add" reply appends to it; both decide whether the adapter's
 * footer stays shown. page, isAdd and list are shared by the scroll listener, the pull handler and
 * the reply handler.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.wallet.adapter.TransactionAdapter;
import com.talvonex.hry.ui.wallet.bean.TransactionBean;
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
import java.util.Map;

public class TransactionActivity extends BaseMainFramActivity implements View.OnClickListener,
        NetAccess.NetAccessListener,
        TransactionAdapter.OnItemClickListener {
    private MQuery mq;
    /**
     * Zero-based index of the last requested page; getHighReturn resets it to 0 and addHighReturn
     * advances it.
     */
    private int page;
    RecyclerView recyclerView;
    TransactionAdapter adapter;
    private List<TransactionBean> list;
    PtrClassicFrameLayout mPtrFrame;
    Context mContext;
    LinearLayoutManager linearLayoutManager;
    /**
     * Set once a pull-to-refresh starts and never cleared here, so it only tells the first
     * automatic load apart from later ones.
     */
    private boolean is_refresh = false;
    /**
     * True while a load-more request is pending; it stops the scroll listener from sending a
     * second one and, through checkCanDoRefresh, blocks pull-to-refresh until the reply is
     * handled.
     */
    private boolean isAdd = false;
    /**
     * Only chooses the title text; 0, also the default when the extra is missing, gives the plain
     * title.
     */
    int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void createActivity(Bundle savedInstanceState) {
        // On API 19 and above the translucent status flag is ORed into the existing window flags,
        // keeping those already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        setContentView(R.layout.activity_transaction);
        mContext=this;
        try {
            from = getIntent().getIntExtra("from",0);
        }catch (Exception e){
            e.printStackTrace();
        }

        mq = new MQuery(this);

        mq.id(R.id.back).clicked(this);
        if(from == 0){
            mq.id(R.id.tv_title).text("交易明细");
        }else{
            mq.id(R.id.tv_title).text("--交易明细");
        }
        mPtrFrame = ((PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame));
        list =new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        getHighReturn();
        getWalletInfo();
    }

    @Override
    public void initView() {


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
    //分页加载更多
    private int lastVisibleItem;
    /**
     * Loads the first page (page=0, size=10); the first load, before any pull, asks for no loading
     * dialog, and later calls use the request's default.
     */
    private void getHighReturn(){
        String user_id = SPUtils.getPrefString(TransactionActivity.this, "user_id", "");
        page=0;
        Map<String, String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("size", "10");
        map.put("userId", user_id);
        if(!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGet(UrlConstant.transferList, TransactionActivity.this);
        }else {
            mq.request().setParamsnew(map).setFlag("high").byGet(UrlConstant.transferList, TransactionActivity.this);
        }
    }
    private void addHighReturn(){
        String user_id = SPUtils.getPrefString(TransactionActivity.this, "user_id", "");
        // The page is advanced before sending; if handling the reply fails, the catch in
        // onAccessComplete steps it back so the same page is asked for next time.
        page++;
        Map<String, String> map = new HashMap<>();
        map.put("page", page+"");
        map.put("size", "10");
        map.put("userId", user_id);
        mq.request().setParamsnew(map).setFlag("add").byGet(UrlConstant.transferList, TransactionActivity.this);
    }

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener()  {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Only records the position; the decision to load more waits until scrolling stops.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // 当不滚动时
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 判断是否滚动到底部
                if (lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (adapter.isShowFooter() && !isAdd) {
                        isAdd = true;
                        addHighReturn();
                    }
                }
            }
        }
    };

    //钱包金币信息

    private void getWalletInfo(){
        String user_id =SPUtils.getPrefString(TransactionActivity.this, "user_id", "");

        Map<String, String> map = new HashMap<>();
        map.put("userId", user_id);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet(UrlConstant.getWalletInfos,TransactionActivity.this);


    }

    /**
     * The JSON is parsed before any branch, so a malformed reply goes straight to the catch
     * whatever the flag.
     */
    @Override
    public void onAccessComplete(boolean is, String object, VolleyError volleyError, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            Log.e("onAccessCompleteobject","object object="+object);
            if (flag.equals("getWalletInfo")) {
                Log.e("onAccessCompleteobject","getWalletInfo object="+object);
                try {

                    json.getJSONObject("data");


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac","ee="+e.toString());

                }

            }
            if (flag.equals("high")){
                Log.e("aabbcc","--="+object);
                // Ends the refresh animation before parsing, so the header stops even if parsing
                // below throws; the catch repeats this for failures that happen earlier.
                mPtrFrame.refreshComplete();
                JSONObject result = json.getJSONObject("result");
                result.getString("count");
                result.getString("income");
                result.getString("expend");
                JSONArray jsarr = result.getJSONArray("data");
                // The list field now points to a new object, so the old adapter would still hold
                // the previous list; a new adapter is built over the new one.
                list = JSON.parseArray(jsarr.toJSONString(), TransactionBean.class);
                adapter = new TransactionAdapter(this,list);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);

                if(jsarr.size()==0){
                }
                // A page shorter than ten rows is taken as the last one, so the footer is hidden
                // and the scroll listener requests no more.
                if(jsarr.size()<10){
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps a single registration of the listener when a
                // refresh loads the first page again.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);


            }
            if (flag.equals("add")){
                Log.e("aabbcc","--="+object);
                // Cleared first so a new load-more can start after this reply even if parsing
                // below throws.
                isAdd = false;
                JSONObject result = json.getJSONObject("result");
                result.getString("count");
                result.getString("income");
                result.getString("expend");
                JSONArray jsarr = result.getJSONArray("data");
                // An empty page adds nothing and only hides the footer; a page of one to nine rows
                // is appended and also hides it.
                if(jsarr.size()!=0){
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), TransactionBean.class));
                    if(jsarr.size()<10){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
            if (flag.equals("high")){
                mPtrFrame.refreshComplete();
            }
            if (flag.equals("add")){
                // This page was not loaded, so the next load-more asks for it again.
                page--;
                isAdd = false;
            }
        }finally {

            // Runs after every reply, success or failure; after a failed first load list is still
            // the empty ArrayList from createActivity, so the empty view shows.
            if (list == null||list.size() == 0){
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
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Allows a pull only when the content is scrolled to its top and no load-more is pending.
                return !isAdd && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks later first-page loads as coming from a pull, then reloads from page 0,
                // which replaces the list and adapter when the reply arrives.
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

    @Override
    public void onItemClick(int position) {

            // The position is checked against list because a refresh may have replaced it; six of
            // the row's values are passed on to RechargeDetailActivity.
            if (list != null && list.size() >position){
                TransactionBean transactionBean = list.get(position);
                Intent intent = new Intent(mContext, RechargeDetailActivity.class);
                intent.putExtra("tradeType", transactionBean.getTradeType());
                intent.putExtra("forward", transactionBean.getForward());
                intent.putExtra("money", transactionBean.getMoney());
                intent.putExtra("status", transactionBean.getStatus());
                intent.putExtra("txID", transactionBean.getTxID());
                intent.putExtra("startTime", transactionBean.getStartTime());
                startActivity(intent);
            }


    }
}
