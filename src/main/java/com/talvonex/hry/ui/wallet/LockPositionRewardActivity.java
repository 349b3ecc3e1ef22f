/*
 * Shows the user's lock reward records as a paged list of ten per page, with a total shown on top.
 * The first load and each pull-to-refresh ask for page 0 under the flag high, and that reply
 * rebuilds the adapter. Stopping the scroll on the last row asks for the next page under the flag
 * add, and that reply appends to list. page, isAdd and dropNextAdd are shared between these two
 * paths and onAccessComplete. Together they keep only one next-page request running at a time and
 * make a refresh discard a next-page reply still in flight.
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
import com.talvonex.hry.ui.wallet.adapter.LockPositionRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.LockPositionRewardBean;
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

/**
 * 锁仓奖励记录
 */
public class LockPositionRewardActivity extends BaseMainFramActivity implements View.OnClickListener,NetAccess.NetAccessListener{
    Context mContext;

    /**
     * Read from the launching intent; 0 when the extra is absent.
     */
    int from;
    private MQuery mq;
    LinearLayoutManager linearLayoutManager;

    RecyclerView recyclerView;
    LockPositionRewardAdapter adapter;
    private List<LockPositionRewardBean> list;
    PtrClassicFrameLayout mPtrFrame;

    /**
     * Becomes true on the first pull-to-refresh and is not reset here. Once it is true, high
     * requests are sent without showDialog(false), leaving MQuery's default dialog behaviour.
     */
    private boolean is_refresh = false;
    /**
     * Last visible row position, updated on every scroll and read when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Zero-based index of the page last requested; refreshes reset it and addHighReturn increases
     * it.
     */
    private int page;
    /**
     * True while a next-page request is pending; it stops the scroll listener from sending
     * another.
     */
    private boolean isAdd = false;
    /**
     * True when a refresh started while a next-page request was pending; that response is dropped.
     */
    private boolean dropNextAdd = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // The layout must be set before the view lookups below.
        setContentView(R.layout.activity_transaction);
        mContext = this;
        try {
            from = getIntent().getIntExtra("from", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("锁仓奖励");
        mq.id(R.id.out_rl).visibility(View.GONE);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView= (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();

        initPullToRefresh();
        // First load of page 0. The RecyclerView has no adapter and no scroll listener until this
        // reply arrives.
        getHighReturn();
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
                this.finish();
                break;
        }
    }

    private void getHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");

        // Resetting to 0 here means a refresh always restarts paging from the first page.
        page = 0;
        // Records whether a next-page request is in flight at the moment of refresh; if one is,
        // its reply is discarded.
        dropNextAdd = isAdd;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("userId", userId);

        if (!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false)
                    .byGet("https://api.example/tcandy/lock/getLockRecordInfo?", this);
        } else {
            mq.request().setParamsnew(map).setFlag("high")
                    .byGet("https://api.example/tcandy/lock/getLockRecordInfo?", this);
        }

    }


    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(Math.abs(dy)>0){
            }

            // The scroll-state callback below compares this position with the item count.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // load the next page when scrolling stops at the last item
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter() && isAdd == false) {
                // Reached only when scrolling stops on the last row, the footer is showing and no
                // next-page request is pending. The flag is set before the request so later idle
                // events cannot send a duplicate. Once a page returns fewer than 10 rows the
                // footer is hidden, which stops paging.
                isAdd = true;
                addHighReturn();
            }
        }
    };

    private void addHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");

        // Incremented before sending, and a failed reply decrements it. Example: after pages 0 and
        // 1, a failed request for 2 falls back to 1, and the next scroll asks for 2 again.
        page = page + 1;

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("userId", userId);
        mq.request().setParamsnew(map).setFlag("add")
                .byGet("https://api.example/tcandy/lock/getLockRecordInfo?", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {

            if (flag.equals("high")) {
                // The refresh indicator is stopped first, so it ends even when the reply is a
                // failure or does not parse.
                mPtrFrame.refreshComplete();
            }

            if (flag.equals("add")) {
                // Cleared on every add reply, including dropped and failed ones, so paging can
                // resume.
                isAdd = false;
                if (dropNextAdd) {
                    dropNextAdd = false;
                    // This reply belongs to paging from before a refresh; appending it to the
                    // reloaded first page would mix old and new results.
                    return;
                }
                if (!success) {
                    page = page - 1;
                    return;
                }
            }

            // A failed high reply or a malformed body throws somewhere below, and the outer catch
            // only logs it.
            JSONObject json = JSONObject.parseObject(object);

            if (flag.equals("high")) {


                Log.e("aabbcc", "--=" + object);


                JSONObject result = json.getJSONObject("result");
                String count = result.getString("count");
                String summary = result.getString("summary");

                JSONArray jsarr = result.getJSONArray("data");

                mq.id(R.id.in_num_tv).text("" + new DecimalFormat("0.0000").format(new Double(summary)));

                // The list is replaced and a new adapter is set, so a refresh discards all
                // appended pages.
                list = JSON.parseArray(jsarr.toJSONString(), LockPositionRewardBean.class);

                adapter = new LockPositionRewardAdapter(this, list);

                recyclerView.setAdapter(adapter);

                if (jsarr.size() == 0) {
                }


                // A first page shorter than 10 means there is nothing more, so the footer, and
                // with it further paging, is switched off.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }

                // Removing the listener first keeps exactly one copy attached across repeated
                // refreshes.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);

            }

            if (flag.equals("add")) {

                Log.e("aabbcc", "--=" + object);
                isAdd = false;
                JSONObject result = json.getJSONObject("result");
                String count = result.getString("count");
                String summary = result.getString("summary");

                JSONArray jsarr = result.getJSONArray("data");

                // The total on top is refreshed from every page reply, not only from the first.
                mq.id(R.id.in_num_tv).text("" + new DecimalFormat("0.0000").format(new Double(summary)));

                // An empty page ends paging by hiding the footer, and page keeps its incremented
                // value.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {

                    // New rows are appended to list and the adapter is refreshed; a page shorter
                    // than 10 is treated as the last one.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), LockPositionRewardBean.class));

                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks later high requests as coming from a pull, which changes only the dialog
                // option in getHighReturn.
                is_refresh = true;
                getHighReturn();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content is scrolled to its top, using the
                // library's default check.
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

}
