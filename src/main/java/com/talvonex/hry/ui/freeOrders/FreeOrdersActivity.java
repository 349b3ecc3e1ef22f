/*
 * Shows a paged list of free-order goods under a header view that holds two tabs, an invite
 * button, a rules link and a ten-digit counter. initData inflates the header, wires the clicks,
 * sets up the RecyclerView and pull-to-refresh, then fires three requests: invite info, the first
 * goods page and the counter value. Goods responses come back to onAccessComplete tagged "high" or
 * "add" plus the tab value in is_number, and a response whose suffix no longer matches the
 * selected tab is dropped. The fields page, list, adapter, is_number and isAdd are shared by the
 * request methods, the response handler and the scroll listener. Invite info is cached in fields
 * so it can reach an adapter built later.
 */
package com.talvonex.hry.ui.freeOrders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.cutHands.adapter.CutHandsRankItemAdapter;
import com.talvonex.hry.ui.freeOrders.adapter.FreeOrderGoodsAdapter;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.utils.Token;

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

public class FreeOrdersActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, CutHandsRankItemAdapter.OnItemClickListener {
    Activity activity;
    private FreeOrderGoodsAdapter adapter;
    private LinearLayout scrollLinearLayout;
    /**
     * aq wraps the inflated header view, so lookups through it reach the tabs, underline views,
     * invite button, rules link and digit views; mq wraps the activity layout for the title bar
     * and back button.
     */
    private MQuery aq;
    private MQuery mq;
    private View head_view;
    /**
     * Selected tab, "0" or "1". It is sent as the is_number request parameter and appended to
     * request flags so onAccessComplete can tell which tab a response belongs to.
     */
    String is_number = "0";
    /**
     * Page last requested. getHighReturn resets it to 1 and addHighReturn increments it before
     * sending, so after two scroll loads it is 3 whether or not those loads succeeded.
     */
    private int page;
    LinearLayoutManager linearLayoutManager;
    private List<FreeGoods> list;
    private int lastVisibleItem;
    Context mContext;
    RecyclerView recyclerView;
    private String skipUIIdentifierTaoBao = "buy_taobao";
    /**
     * Sent as SkipUIIdentifier with every goods request.
     */
    private String skipUIIdentifierType = "buy_taobao";
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set true by the pull-to-refresh handler and cleared nowhere in this class, so after the
     * first pull every later first-page load, tab switches included, is sent without the
     * showDialog(true) call.
     */
    private boolean is_refresh = false;
    /**
     * Values from the invite-info response, cached here because that response may arrive before or
     * after the goods adapter exists; each new adapter is seeded with them.
     */
    int userordernum_int = 0, type = -1;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right://我的免单
                startActivity(new Intent(this, MyFreeOrdersActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.invite_btn://邀请好友
                startActivity(new Intent(this, MyInviteListActivity.class));
                break;
            case R.id.guize_ll://免单规则
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", UrlConstant.freeOrderRule);
                startActivity(intent);
                break;
            case R.id.tab_1_rl:
                // Tab switch: move the underline, change is_number and reload page 1. Any response
                // still in flight for the other tab then fails the suffix check in
                // onAccessComplete, and its items are not shown.
                aq.id(R.id.line_1_v).visibility(View.VISIBLE);
                aq.id(R.id.line_2_v).visibility(View.GONE);
                is_number = "0";
                getHighReturn(is_number, skipUIIdentifierType);
                break;
            case R.id.tab_2_rl:
                aq.id(R.id.line_1_v).visibility(View.GONE);
                aq.id(R.id.line_2_v).visibility(View.VISIBLE);
                is_number = "1";
                getHighReturn(is_number, skipUIIdentifierType);
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_free_orders);
    }

    @Override
    public void initData() {
        // Inflated without a parent; the same instance is passed through setHeaderView to every
        // adapter built afterwards.
        head_view = LayoutInflater.from(FreeOrdersActivity.this).inflate(R.layout.header_free_orders, null);
        mq = new MQuery(this);
        aq = new MQuery(head_view);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);//返回
        mq.id(R.id.tv_title).text("免单福利");
        mq.id(R.id.right).text("我的免单").textColor(0xff222222);
        mq.id(R.id.right).clicked(this);
        aq.id(R.id.tab_1_rl).clicked(this);
        aq.id(R.id.tab_2_rl).clicked(this);
        aq.id(R.id.invite_btn).clicked(this);
        aq.id(R.id.guize_ll).clicked(this);
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        // Pull-to-refresh must be set up, with mPtrFrame already found, before the loads start,
        // because the goods response calls mPtrFrame.refreshComplete.
        initPullToRefresh();
        // The three requests run independently and may answer in any order. Both getUserInviteInfo
        // and onAccessComplete apply the cached invite values, so the adapter gets them whichever
        // arrives first.
        getUserInviteInfo();
        getHighReturn(is_number, skipUIIdentifierType);
        getGratisCount();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getGratisCount() {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> paramsHead = new HashMap<>();
        // The response's data.count is shown through setFreeNum. A missing data object leaves the
        // counter untouched, and any parse error is caught and printed.
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getGratisCount").byGetCh("https://www.app.example/?mod=appapi&act=api&ctrl=getGratisCount", new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("getGratisCount", "getGratisCount--=" + object);
                    JSONObject jsobj = JSONObject.parseObject(object);
                    JSONObject js = jsobj.getJSONObject("data");
                    if (js != null) {
                        String fruittreenum = js.getString("count");
                        setFreeNum(fruittreenum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Index 0 is the rightmost digit view, so setFreeNum writes the ones digit there and works
     * leftward.
     */
    int[] num_1_tv_ids = new int[]{R.id.num_1_tv, R.id.num_2_tv, R.id.num_3_tv, R.id.num_4_tv, R.id.num_5_tv, R.id.num_6_tv, R.id.num_7_tv, R.id.num_8_tv, R.id.num_9_tv, R.id.num_10_tv};

    // Fills the digit views starting from the last digit of num
    void setFreeNum(String num) {
        // For "123": i=0 shows "3", i=1 shows "2", i=2 shows "1", and i=3 to 9 are hidden. A null
        // or empty value shows "0" in the first two views and hides the rest; a value longer than
        // ten characters shows only its last ten.
        for (int i = 0; i < 10; i++) {
            if (TextUtils.isEmpty(num)) {
                if (i <= 1) {
                    aq.id(num_1_tv_ids[i]).text("0");
                    aq.id(num_1_tv_ids[i]).visibility(View.VISIBLE);
                } else {
                    aq.id(num_1_tv_ids[i]).visibility(View.GONE);
                }
            } else {
                if (num.length() > i) {
                    aq.id(num_1_tv_ids[i]).text(num.substring(num.length() - 1 - i, num.length() - i));
                    aq.id(num_1_tv_ids[i]).visibility(View.VISIBLE);
                } else {
                    aq.id(num_1_tv_ids[i]).visibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        // Uses scrollLinearLayout, which initData assigns, so initData must have run first or this
        // throws a NullPointerException.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    private void getUserInviteInfo() {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> paramsHead = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getUserInviteInfo").showDialog(false).byGetCh("https://www.app.example/?mod=appapi&act=api&ctrl=getUserInviteInfo", new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("getUserInviteInfo", "getUserInviteInfo--=" + object);
                    JSONObject jsobj = JSONObject.parseObject(object);
                    JSONObject js = jsobj.getJSONObject("data");
                    if (js != null) {
                        String num = js.getString("usernum");
                        String userordernum = js.getString("number");
                        // type is stored before number is parsed, so if number is missing or not
                        // an integer, the new type stays in the field but the adapter is not
                        // updated until the next goods response builds one. A missing type throws
                        // on unboxing and is caught below.
                        type = js.getInteger("type");
                        userordernum_int = new Integer(userordernum).intValue();
                        // The adapter is null until the first goods page has been handled; in that
                        // case the cached fields are applied when it is built.
                        if (adapter != null) {
                            adapter.setUserordernum_int(userordernum_int);
                            adapter.setType_int(type);
                            if (is_number.equals("0")) {
                                adapter.setFrom(0);
                            } else {
                                adapter.setFrom(1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The parameters shadow the fields is_number and type, so the request uses the values passed
     * in. Here type is the SkipUIIdentifier string, not the cached invite type.
     */
    private void getHighReturn(String is_number, String type) {
        // Each call starts the list over from page 1, asking for 20 items per page.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("is_index", "1");
        map.put("p", "" + page);
        map.put("num", "20");
        map.put("SkipUIIdentifier", type);
        map.put("token", Token.getToken(activity));
        map.put("is_number", is_number);
        HashMap<String, String> paramsHead = new HashMap<>();
        if (!is_refresh) {
            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high" + is_number).showDialog(true).byGetCh("https://www.app.example/?mod=appapi&act=appGoods02&ctrl=getExemptionGoods", this);
        } else {
            mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("high" + is_number).byGetCh("https://www.app.example/?mod=appapi&act=appGoods02&ctrl=getExemptionGoods", this);
        }
    }

    boolean isAdd;

    /**
     * Requests the next page for the same tab. The scroll listener sets isAdd before calling, so
     * only one such request is pending at a time.
     */
    private void addHighReturn(String is_number, String type) {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("is_index", "1");
        map.put("p", "" + page);
        map.put("num", "20");
        map.put("SkipUIIdentifier", type);
        map.put("token", Token.getToken(activity));
        map.put("is_number", is_number);
        HashMap<String, String> paramsHead = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("add" + is_number).byGetCh("https://www.app.example/?mod=appapi&act=appGoods02&ctrl=getExemptionGoods", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        JSONArray jsarr;
        Log.e("JSONObjectaabbccdd", "obj--=" + object);
        try {
            JSONObject jsobj = JSONObject.parseObject(object);
            // First-page response: the refresh spinner is stopped even when the response belongs
            // to the other tab.
            if (flag.equals("high0") || flag.equals("high1")) {
                Log.e("JSONObjectaabbccdd", "high--=" + object);
                Log.e("addHighReturn", "high page=" + page);
                mPtrFrame.refreshComplete();
                if (flag.endsWith(is_number)) {
                    jsarr = jsobj.getJSONArray("data");
                    // The list is replaced and a new adapter is built, so a first-page load
                    // discards any pages appended by scrolling.
                    list = JSON.parseArray(jsarr.toJSONString(), FreeGoods.class);
                    adapter = new FreeOrderGoodsAdapter(this, list);
                    adapter.setUserordernum_int(userordernum_int);
                    adapter.setType_int(type);
                    if (is_number.equals("0")) {
                        adapter.setFrom(0);
                    } else {
                        adapter.setFrom(1);
                    }
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() == 0) {
                    }
                    Log.e("aabbcc", "adapter.getItemCount()--=" + adapter.getItemCount());
                    // num is sent as 20, so a shorter page means no more pages. For example, 13
                    // items hide the footer and the scroll listener stops asking for more, while
                    // exactly 20 keep it shown.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps repeated first-page loads from stacking several
                    // copies of the listener, each of which would request the next page.
                    recyclerView.removeOnScrollListener(mOnScrollListener2);
                    recyclerView.addOnScrollListener(mOnScrollListener2);
                }
            }
            if (flag.equals("add0") || flag.equals("add1")) {
                // Cleared first so the next scroll can request again, even when the response is
                // for the other tab or its data is empty.
                isAdd = false;
                Log.e("JSONObjectaabbcc", "add--=" + object);
                Log.e("addHighReturn", "add page=" + page);
                if (flag.endsWith(is_number)) {
                    jsarr = jsobj.getJSONArray("data");
                    // An empty page ends paging by hiding the footer.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // New items are appended to the list the adapter was constructed with, and
                        // the adapter is then notified.
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), FreeGoods.class));
                        Log.e("aabbcc", "adapter.getItemCount()--=" + adapter.getItemCount());
                        if (jsarr.size() < 20) {
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure lands here, such as a missing data array. The spinner and the scroll
            // guard are reset just as on success.
            e.printStackTrace();
            mPtrFrame.refreshComplete();
            isAdd = false;
            try {
                // If the failed load was a first page, a fresh adapter is built over whatever list
                // currently holds, with the footer hidden. For a later page only the footer is
                // hidden, which stops further scroll loads. The inner try covers cases such as
                // adapter still being null.
                if (page == 1) {
                    adapter = new FreeOrderGoodsAdapter(this,list);
                    adapter.setUserordernum_int(userordernum_int);
                    adapter.setType_int(type);
                    adapter.setFrom(is_number.equals("0") ? 0 : 1);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    adapter.isShowFooter(false);
                } else {
                    adapter.isShowFooter(false);
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // Records the last visible adapter position on every scroll so the idle check below
            // can compare it with the item count.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads the next page only when scrolling has stopped on the last adapter position,
            // the footer is still shown and no load is pending. For example, with 22 items and
            // last visible position 21, 21 + 1 == 22 triggers it. The listener is attached only
            // after an adapter exists.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isAdd) {
                isAdd = true;
                addHighReturn(is_number, skipUIIdentifierType);
            }
        }
    };


    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reruns all three requests. The spinner stops when the goods first-page
                // response, or its failure, reaches onAccessComplete, not when the other two
                // finish.
                is_refresh = true;
                getUserInviteInfo();
                getHighReturn(is_number, skipUIIdentifierType);
                getGratisCount();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the library's default check, which allows the pull only when the content
                // cannot scroll further up.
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

    @Override
    public void onItemClick(int position) {
        Log.e("abcbac", "position " + position);
        // The position is checked against the list size before reading, so positions past the end
        // of the list yield nothing.
        if (list != null && position < list.size()) {
            FreeGoods good = list.get(position);
        }
    }
}
