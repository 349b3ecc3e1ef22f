/*
 * Shows a paged list of profit records with pull-to-refresh and load-more on scroll. getHighReturn
 * reloads from page 0 under the "high" flag, and that response replaces the list and its adapter.
 * addHighReturn requests the next page under the "add" flag, and that response appends to the same
 * list. The shared page counter and the isAdd guard keep these two paths in step. When the footer
 * is hidden, the scroll listener stops asking for more pages.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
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
import com.talvonex.hry.ui.wallet.adapter.ProfitItemAdapter;
import com.talvonex.hry.ui.wallet.bean.ProfitBean;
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

public class ProfitOfMiningActivity extends BaseMainFramActivity implements View.OnClickListener,NetAccess.NetAccessListener {

    Context  mContext;
    private MQuery mq;
    RecyclerView recyclerView;
    ProfitItemAdapter adapter;
    /**
     * Position of the last visible row; it is updated on every scroll callback and compared with
     * the item count once scrolling stops.
     */
    private int lastVisibleItem;
    LinearLayoutManager linearLayoutManager;
    PtrClassicFrameLayout mPtrFrame;
    private boolean is_refresh = false;
    /**
     * True while a next-page request is in flight; it blocks both a second load-more and a
     * pull-to-refresh until the "add" response clears it.
     */
    private boolean isAdd = false;
    private List<ProfitBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        setContentView(R.layout.activity_profit_of_mining);
        mContext=this;
        mq=new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("昨日平台总利润");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list=new ArrayList<>();
        recyclerView= (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        // The first load runs with is_refresh still false, so it asks MQuery not to show its
        // dialog.
        getHighReturn("0", skipUIIdentifierType);
    }

    @Override
    public void initData() {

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
            default:
                break;
        }
    }
    private void getHighReturn(String id, String type){

        SPUtils.getPrefString(this,"user_id","");
        // A full reload always restarts at page 0, so later load-more requests ask for page 1,
        // then 2, and so on.
        page=0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page",""+page);
        map.put("size","10");
        // is_refresh is set only by the pull handler and never cleared, so every load after the
        // first pull takes the branch without showDialog(false).
        if(!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGet("https://api.example/tcandy/shopping/getShoppingCommissionInfo?", this);
        }else{
            mq.request().setParamsnew(map).setFlag("high").byGet("https://api.example/tcandy/shopping/getShoppingCommissionInfo?", this);
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener2 =new RecyclerView.OnScrollListener() {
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
            // More rows are loaded only when scrolling has stopped, the last adapter position is
            // on screen (e.g. position 10 with a count of 11) and the footer is still enabled;
            // hiding the footer therefore ends paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                // The guard is set before the request, so further idle events at the bottom are
                // ignored until the response arrives.
                if(!isAdd) {
                    isAdd = true;
                    addHighReturn(add_id, skipUIIdentifierType);
                }
            }
        }
    };
    private String add_id = "0";
    private int page;
    private String skipUIIdentifierTaoBao="buy_taobao";
    private String skipUIIdentifierType=skipUIIdentifierTaoBao;
    private void addHighReturn(String sort_id, String type){

        SPUtils.getPrefString(this,"user_id","");
        // The page is advanced before the request; a failed or unparseable "add" response
        // decrements it again, so a retry asks for the same page, e.g. 1 becomes 2 for the request
        // and goes back to 1 on failure.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page",""+page);
        map.put("size","10");
        mq.request().setParamsnew(map).setFlag("add").byGet("https://api.example/tcandy/shopping/getShoppingCommissionInfo?", this);
    }
    @Override
    public void onAccessComplete(boolean ok, String rawData, VolleyError error, String flag) {
        try{
            if (flag.equals("high")) {
                // The refresh header is closed before parsing, so it does not stay open when the
                // body is malformed.
                mPtrFrame.refreshComplete();
            }
            JSONObject json = JSONObject.parseObject(rawData);
            if (flag.equals("high")) {
                Log.e("aabbcc","--="+rawData);
                JSONArray jsarr = json.getJSONObject("result").getJSONArray("data");
                // A reload replaces the list and builds a fresh adapter around it, which drops any
                // appended pages; later "add" responses append to this list field and then notify
                // the adapter.
                list = JSON.parseArray(jsarr.toJSONString(), ProfitBean.class);

                adapter=new ProfitItemAdapter(this,list);
                recyclerView.setAdapter(adapter);
                if(jsarr.size() == 0){
                }
                // Fewer than the 10 requested rows means the last page arrived, so the footer is
                // hidden and the scroll listener stops requesting more.
                if (jsarr.size() <10) {
                    adapter.isShowFooter(false);
                }
                // Removing the listener before adding it keeps it attached only once, even after
                // repeated refreshes.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                // The guard is cleared first so that any outcome, including the early return
                // below, allows the next load-more.
                isAdd=false;
                if (!ok) {
                    page--;
                    return;
                }
                JSONArray jsarr = json.getJSONObject("result").getJSONArray("data");
                // An empty page also ends paging; page is not rolled back here, and a later
                // pull-to-refresh resets it to 0.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    List<ProfitBean> list1;
                    list1=JSON.parseArray(jsarr.toJSONString(), ProfitBean.class);
                    list.addAll(list1);
                    if (jsarr.size() <10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            // Only a failed "add" needs cleanup here: the guard is released and the page increment
            // undone, while a failed "high" leaves the adapter that was already set.
            if (flag.equals("add")) {
                isAdd=false;
                page--;
            }
        }

    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the screen as user-refreshed, so this and later reloads use MQuery's
                // default dialog behaviour, then reloads from page 0.
                is_refresh=true;
                getHighReturn("0", skipUIIdentifierType);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is already scrolled to its top and no page
                // request is pending.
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
