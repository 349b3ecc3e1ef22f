/*
 * Shows the user's lock positions under a header that holds a reward formula and a total balance,
 * loaded 10 rows at a time from one GET endpoint with the stored user id. initData finds the views
 * and sends the first request. onAccessComplete handles two kinds of response: the first page
 * (flag "high") builds a fresh adapter and attaches the scroll listener, and later pages (flag
 * "add") append to the shared list. The scroll listener asks for the next page when the last row
 * is visible and fades the title bars in as the list scrolls. Pull-to-refresh reloads page 0, and
 * tapping a row opens the detail screen with that row's fields.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.ui.wallet.adapter.LockPositionItemAdapter;
import com.talvonex.hry.ui.wallet.bean.LockPositionBean;
import com.talvonex.hry.utils.DensityUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;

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
 * Acts as its own click, network and row-click listener, so every request result and every tap
 * comes back to this one instance.
 */
public class LockPositionWalletActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener, LockPositionItemAdapter.OnItemClickListener {
    Context mContext;
    private MQuery mq, aq;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    LockPositionItemAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    int from;
    /**
     * Page index sent with each request. getHighReturn resets it to 0 and addHighReturn increments
     * it before sending, so the first append asks for page 1.
     */
    private int page;
    /**
     * Adapter position of the last visible row. It is refreshed on every scroll event and read
     * when scrolling stops to decide whether to load more.
     */
    private int lastVisibleItem;
    /**
     * Attached only after the first page arrives. It is removed and added again on each first-page
     * response, so it is never registered twice.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            Log.e("aaaaaa", "" + getScrollY());
            Log.e("aaaaaa", "" + lHeight);
            // fade in the title bar backgrounds while scrolling down
            if (getScrollY() < lHeight) {
                // Maps the scroll offset linearly onto an alpha of 0 to 255. For example, scrollY
                // 100 with lHeight 400 gives 0.25 * 255 = 63.75, which is truncated to 63.
                int progress = (int) (new Float(getScrollY()) / new Float(lHeight) * 255);
                // mutate() keeps this alpha change from reaching other views that share the same
                // drawable state.
                home_title.getBackground().mutate().setAlpha(progress);
                ly.getBackground().mutate().setAlpha(progress);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
            }
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() > 0) {
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when all of these hold: scrolling has stopped, the final adapter
            // position is on screen, the footer is still shown, and no append is pending. For
            // example, with 11 items, a last visible position of 10 triggers the load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isAdd) {
                // Set before the request so that later idle events cannot start a second append.
                // onAccessComplete clears it on success or on failure.
                isAdd = true;
                addHighReturn(add_id, skipUIIdentifierType);
            }
        }
    };
    /**
     * Becomes true on the first pull-to-refresh and is never reset here. From then on, every
     * first-page request is built without showDialog(false).
     */
    private boolean is_refresh = false;
    private boolean isAdd = false;
    private String add_id = "0";
    private RelativeLayout home_title;
    /**
     * Fade distance in pixels. It starts at 200dp and is then overwritten by getScrollY with the
     * height of the current first child.
     */
    private int lHeight;
    private LinearLayout ly;
    private LinearLayout scrollLinearLayout;
    private View head_view;
    /**
     * Bottom edge of the header's scroll layout, updated on every global layout pass.
     */
    private int layoutTop;
    /**
     * Backing list held by the adapter. It is replaced on each first-page load and appended to on
     * later pages.
     */
    private List<LockPositionBean> list;

    private String skipUIIdentifierTaoBao = "buy_taobao";
    private String skipUIIdentifierType = "buy_taobao";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Sets only the window flag and the layout. Views are looked up later, in initData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar
            WindowManager.LayoutParams localLayoutParams1 = getWindow().getAttributes();
            localLayoutParams1.flags = (0x4000000 | localLayoutParams1.flags);
        }
        setContentView(R.layout.activity_lock_position_wallet);
    }

    /**
     * Estimates the scroll offset from the first attached child as its height times the first
     * visible position, minus its top. For example, position 2, height 300 and top -50 give 600 +
     * 50 = 650. It returns 0 when no child is attached, and it also stores the child's height in
     * lHeight as a side effect.
     */
    public int getScrollY() {
        int height = 0;
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lHeight = c.getHeight();
            int top = c.getTop();
            height = -top + firstVisiblePosition * c.getHeight();
        }
        return height;
    }

    @Override
    public void initData() {
        lHeight = DensityUtil.dip2px(getApplicationContext(), 200);
        ly = (LinearLayout) findViewById(R.id.title_ly);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            ly.setPadding(0, ScreenUtil.getStateHeight(LockPositionWalletActivity.this), 0, 0);

        Window window = getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // light status bar icons
        ui |= 0x2000;
        decor.setSystemUiVisibility(ui);
        // The header is inflated without a parent because it is handed to every new adapter
        // through setHeaderView. aq reads and writes the views inside it.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_wallet_lock, null);
        mq = new MQuery(this);
        aq = new MQuery(head_view);
        aq.id(R.id.msg_tv).visibility(View.VISIBLE);
        aq.id(R.id.msg_tv).text("锁仓奖励=（锁仓量*数量加成*时间加成）÷ 全部锁仓指数*忠诚奖励总量");
        mContext = this;
        try {
            from = getIntent().getIntExtra("from", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("锁仓钱包");
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        getHighReturn();
        home_title = (RelativeLayout) findViewById(R.id.pop_main);
        // Both bars start fully transparent, and the scroll listener raises their alpha.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
    }

    @Override
    public void initView() {
        // layoutTop is only known after layout, so it is read in a global layout listener. That
        // listener stays registered and updates on every layout pass.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private void getHighReturn() {
        // Starting again from page 0 means that a later append continues from page 1.
        page = 0;
        String userId = SPUtils.getPrefString(this, "user_id", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("userId", userId);
        // The first load passes showDialog(false). After a pull-to-refresh, the request is built
        // without that call.
        if (!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGet("https://api.wallet.example/lock/getLockRewardInfo?", this);
        } else {
            mq.request().setParamsnew(map).setFlag("high").byGet("https://api.wallet.example/lock/getLockRewardInfo?", this);
        }
    }

    private void addHighReturn(String id, String type) {
        // The index is incremented before the request is built, so each call asks for the next 10
        // rows.
        page++;
        String userId = SPUtils.getPrefString(this, "user_id", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("userId", userId);
        mq.request().setParamsnew(map).setFlag("add").byGet("https://api.wallet.example/lock/getLockRewardInfo?", this);
    }

    @Override
    public void onAccessComplete(boolean accessSuccess, String object, VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("high")) {
                Log.e("aabbcc", "--=" + object);
                // Ends the pull-to-refresh animation on every first-page response, whether it came
                // from the initial load or from a pull.
                mPtrFrame.refreshComplete();
                JSONObject resultobj = json.getJSONObject("result");
                JSONArray jsarr = resultobj.getJSONArray("data");
                String summary = resultobj.getString("summary");
                // Treats both a missing summary and the literal text "null" as zero.
                if (TextUtils.isEmpty(summary) || summary.equals("null")) {
                    aq.id(R.id.rest_num_tv).text("0.00TCA");
                    aq.id(R.id.rmb_num_tv).text("0.00元");
                } else {
                    // Shows the summary to 4 decimals and its value at the stored price to 2
                    // decimals. For example, summary "12.5" with the default price "0.1" shows
                    // "12.5000" and "≈1.25元".
                    aq.id(R.id.rest_num_tv).text(new DecimalFormat("0.0000").format(new Double(summary)));
                    String localprice = SPUtils.getPrefString(LockPositionWalletActivity.this, "tca_price", "0.1");
                    Double price = new Double(localprice);
                    aq.id(R.id.rmb_num_tv).text("≈" + new DecimalFormat("0.00").format(price * new Double(summary)) + "元");
                }
                // The list and adapter are rebuilt from scratch, and the header is attached again
                // to the new adapter.
                list = JSON.parseArray(jsarr.toJSONString(), LockPositionBean.class);
                adapter = new LockPositionItemAdapter(this, list);
                adapter.setHeaderView(head_view);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);

                if (jsarr.size() == 0) {
                }
                // A short page means there is nothing more to load. Hiding the footer also
                // disables load-more, because the scroll listener requires the footer to be shown.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                // Cleared first so that the next page can be requested even if parsing below
                // throws.
                isAdd = false;
                JSONObject resultobj = json.getJSONObject("result");
                JSONArray jsarr = resultobj.getJSONArray("data");
                String summary = resultobj.getString("summary");
                // Each appended page also carries a summary, so the header total is refreshed with
                // every page.
                if (TextUtils.isEmpty(summary) || summary.equals("null")) {
                    aq.id(R.id.rest_num_tv).text("0.00TCA");
                    aq.id(R.id.rmb_num_tv).text("0.00元");
                } else {
                    aq.id(R.id.rest_num_tv).text(new DecimalFormat("0.0000").format(new Double(summary)));
                    String localprice = SPUtils.getPrefString(LockPositionWalletActivity.this, "tca_price", "0.1");
                    Double price = new Double(localprice);
                    aq.id(R.id.rmb_num_tv).text("≈" + new DecimalFormat("0.00").format(price * new Double(summary)) + "元");
                }
                // An empty page ends paging by hiding the footer.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Rows are appended to the same list object the adapter holds, so
                    // notifyDataSetChanged shows them.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), LockPositionBean.class));
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When page is 0, the first load failed: an adapter is rebuilt over the current list
            // with the footer hidden so the header still appears. When a later page fails, the
            // pending flag is cleared and the footer is hidden, which stops further appends until
            // a refresh.
            if (page == 0) {
                mPtrFrame.refreshComplete();
                adapter = new LockPositionItemAdapter(this, list);
                adapter.setHeaderView(head_view);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                adapter.isShowFooter(false);
            } else {
                isAdd = false;
                adapter.isShowFooter(false);
            }
        }
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks the refresh before reloading, so the request skips showDialog(false).
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the content is scrolled to its top and no page
                // request is pending.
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
            public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        Log.e("abcbac", "position " + position);
        if (list != null && position < list.size()) {
            LockPositionBean lockPositionBean = list.get(position);
            Log.e("abcbac", "lockPositionBean.getRewardSummary() " + lockPositionBean.getRewardSummary());
            Intent intent = new Intent(this, LockPositionRewardDetailActivity.class);
            // Each extra is a String built by concatenation, so the detail screen has to read
            // these values with getStringExtra.
            intent.putExtra("lockId", "" + lockPositionBean.getId());
            intent.putExtra("lock_days", "" + lockPositionBean.getLock_days());
            intent.putExtra("money", "" + lockPositionBean.getMoney());
            intent.putExtra("status", "" + lockPositionBean.getStatus());
            intent.putExtra("rewardSummary", "" + lockPositionBean.getRewardSummary());
            Log.e("abcbac", "lockId " + lockPositionBean.getId());
            startActivity(intent);
        }
    }
}
