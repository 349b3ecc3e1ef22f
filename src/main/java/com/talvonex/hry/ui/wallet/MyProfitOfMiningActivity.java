/*
 * Shows the user's commission rows from one GET endpoint in a pull-to-refresh list that pages by
 * 10 rows. createActivity builds the views and sends the first request (flag "high") with only the
 * user id. onAccessComplete either replaces the list and adapter for that flag or appends rows for
 * flag "add". The scroll listener asks for the next page when scrolling stops on the last row with
 * the footer showing, and isAdd blocks both a second append and a pull-to-refresh while one is
 * pending.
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

public class MyProfitOfMiningActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    Context mContext;
    private MQuery mq;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    ProfitItemAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Reset to 0 by getHighReturn, which does not send it, and incremented before each append, so
     * the first append asks for page 1 with size 10.
     */
    private int page;
    private int lastVisibleItem;
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Adapter position of the last visible row, read when scrolling stops.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling has stopped, the final adapter position is visible
            // and the footer is shown. For example, with 11 items, a last visible position of 10
            // triggers the load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                if (isAdd == false) {
                    // Set before the request so that repeated idle events cannot start a second
                    // append. onAccessComplete clears it.
                    isAdd = true;
                    addHighReturn(add_id, skipUIIdentifierType);
                }
            }
        }
    };

    /**
     * Becomes true on the first pull-to-refresh and is never reset, so later first-page requests
     * are built without showDialog(false).
     */
    private boolean is_refresh = false;
    private boolean isAdd = false;
    private String add_id = "0";
    private List<ProfitBean> list;

    private String skipUIIdentifierTaoBao = "buy_taobao";
    private String skipUIIdentifierType = "buy_taobao";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // All view setup and the first request happen here, while initData and initView are left
        // empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar
            WindowManager.LayoutParams localLayoutParams1 = getWindow().getAttributes();
            localLayoutParams1.flags = (0x4000000 | localLayoutParams1.flags);
        }
        setContentView(R.layout.activity_profit_of_mining);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("昨日我的利润");

        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        // Sends the first-page request as soon as the list and pull-to-refresh are wired.
        getHighReturn("0", skipUIIdentifierType);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The first request carries only userId. Resetting page means the next append asks for page 1.
     */
    private void getHighReturn(String skipExplore, String type) {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        if (!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGet("https://api.wallet.example/shopping/getMyShoppingCommissionInfo?", this);
        } else {
            mq.request().setParamsnew(map).setFlag("high").byGet("https://api.wallet.example/shopping/getMyShoppingCommissionInfo?", this);
        }
    }


    /**
     * Increments page before sending. If the response cannot be read, the catch block in
     * onAccessComplete decrements it again, so the same page is requested next time.
     */
    private void addHighReturn(String max_id, String type) {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("userId", userId);
        mq.request().setParamsnew(map).setFlag("add").byGet("https://api.wallet.example/shopping/getMyShoppingCommissionInfo?", this);
    }

    @Override
    public void onAccessComplete(boolean accessSuccess, String object, VolleyError error, String flag) {
        // Any exception is printed, including a null body or a missing "result" object, and the
        // list on screen stays as it was.
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("high")) {
                Log.e("aabbcc", "--=" + object);
                // Ends the pull-to-refresh animation on every first-page response that reaches
                // this point.
                mPtrFrame.refreshComplete();


                JSONArray jsarr = json.getJSONObject("result").getJSONArray("data");

                // Replaces the list and builds a new adapter over it, discarding any pages
                // appended before.
                list = JSON.parseArray(jsarr.toJSONString(),
                        ProfitBean.class);
                adapter = new ProfitItemAdapter(this, list);
                recyclerView.setAdapter(adapter);

                if (jsarr.size() == 0) {

                }
                // A short first page hides the footer, which also keeps the scroll listener from
                // asking for more.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing the listener before adding it keeps a single registration across
                // refreshes.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                // Cleared before parsing so a later scroll can request again.
                isAdd = false;
                JSONArray jsarr = json.getJSONObject("result").getJSONArray("data");
                // An empty page ends paging, and the list keeps its current rows.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),
                            ProfitBean.class));
                    // Fewer than 10 appended rows means no further page, so the footer is hidden.
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed first page still ends the refresh animation, so the header does not stay
            // pulled down.
            if (flag.equals("high")) {
                mPtrFrame.refreshComplete();
            }
            // The page did not load, so the next scroll asks for it again.
            if (flag.equals("add")) {
                isAdd = false;
                page--;
            }
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getHighReturn("0", skipUIIdentifierType);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refusing a pull while an append is pending keeps a first-page load from
                // replacing the list while a page is still being added to it.
                boolean canRefresh = !isAdd && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                return canRefresh;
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
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }
}
