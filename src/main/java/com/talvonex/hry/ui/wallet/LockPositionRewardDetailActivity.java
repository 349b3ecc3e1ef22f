/*
 * Shows one lock position's balance, lock duration, status and reward records: a header view with
 * those values sits above a RecyclerView list of reward records. The header is first filled from
 * intent extras, then a GET request with the saved user id and the lock id returns fresh header
 * values and the record list, and each response replaces the adapter. Pull-to-refresh sends the
 * same request again. While the list scrolls, the title bar and title layout backgrounds fade from
 * transparent to opaque over the height given by lHeight.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.talvonex.hry.ui.wallet.adapter.LockPositionRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.LockPositionRewardBean;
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

public class LockPositionRewardDetailActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    RecyclerView recyclerView;
    private MQuery aq;
    private MQuery mq;
    private View head_view;
    private RelativeLayout home_title;
    /**
     * Scroll distance over which the title backgrounds fade in; it starts at 200dp but getScrollY
     * overwrites it with the first visible child's height.
     */
    private int lHeight;
    private LinearLayout ly;

    private LinearLayout scrollLinearLayout;
    /**
     * Bottom of the header's scroll_layout, recorded on every layout pass in initView.
     */
    private int layoutTop;

    LockPositionRewardAdapter adapter;
    private int page;
    PtrClassicFrameLayout mPtrFrame;
    /*********************************** 列表 ***************************************/
    LinearLayoutManager linearLayoutManager;
    private List<LockPositionRewardBean> list = new ArrayList<>();

    /**
     * Adapter position of the last visible row, refreshed on each scroll so onScrollStateChanged
     * can tell when the list has reached its end.
     */
    private int lastVisibleItem;
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //dy>0 向下滑动  dy<0 向上滑动
            if (Math.abs(dy) > 0) {

            }
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


            // getScrollY runs before lHeight is read, so the comparison uses the current first
            // child's height.
            if (getScrollY() < lHeight) {
                // Maps the offset to an alpha value; for example, scrollY 100 with lHeight 400
                // gives 100/400*255 = 63.75, which the int cast truncates to 63.
                int i = (int) ((new Float(getScrollY()) / new Float(lHeight)) * 255);
                // mutate() gives this view its own drawable state, so changing the alpha does not
                // affect other views sharing the same background drawable.
                home_title.getBackground().mutate().setAlpha(i);
                ly.getBackground().mutate().setAlpha(i);
            } else {
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
            }
            //当滚到这个布局条幅时
            if (getScrollY() <= layoutTop && (linearLayoutManager.findFirstVisibleItemPosition() > 0)) {

            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only fires when scrolling stops with the adapter's last item visible; this listener
            // is added only after an adapter has been set.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {

                }
            }
        }
    };
    Context mContext;
    private boolean is_refresh = false;
    private boolean isAdd = false;
    String status;
    String money;
    String lock_days;
    String rewardSummary;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // On KitKat and above the status bar becomes translucent and content draws under it, which
        // is why initData pads the title layout by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        setContentView(R.layout.activity_lock_position_wallet);
    }

    /**
     * Estimates the vertical scroll offset from the first attached child, assuming every row has
     * that child's height; for example, top -50, height 300 and first visible position 2 give 50 +
     * 600 = 650. Returns 0 when no child is attached.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        lHeight = c.getHeight();
        scrollY = -top + c.getHeight() * firstVisiblePosition;
        return scrollY;
    }

    @Override
    public void initData() {
        lHeight = DensityUtil.dip2px(getApplicationContext(), 200);
        ly = (LinearLayout) findViewById(R.id.title_ly);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            ly.setPadding(0, ScreenUtil.getStateHeight(this), 0, 0);
        }
        Window window = this.getWindow();

        View decorView = window.getDecorView();
//获取当前的状态栏布局
        int option = decorView.getSystemUiVisibility();
//在原有的布局上面加上新的状态栏字体颜色
        option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

        decorView.setSystemUiVisibility(option);
        // The header is inflated with no parent and handed to each new adapter as its header row;
        // aq addresses views inside it.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_wallet_lock_detail, null);
        mq = new MQuery(this);
        aq = new MQuery(head_view);
        mContext = this;
        // The lock id read here is sent with every request, and the other extras prefill the
        // header until the first response arrives.
        try {
            from = getIntent().getIntExtra("from", 0);
            lockId = getIntent().getStringExtra("lockId");
            lock_days = getIntent().getStringExtra("lock_days");
            money = getIntent().getStringExtra("money");
            status = getIntent().getStringExtra("status");
            rewardSummary = getIntent().getStringExtra("rewardSummary");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("锁仓钱包");
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);


        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Each value is parsed in order, so a missing or non-numeric money value makes new Double
        // throw and skips the remaining header texts; for example, "12.5" is shown as "12.5000".
        try {
            aq.id(R.id.rest_num_tv).text(new DecimalFormat("0.0000").format(new Double(money)));
            aq.id(R.id.time_tv).text("锁仓时间：" + lock_days + "天");
            aq.id(R.id.status_tv).text("状态：" + (status.equals("1") ? "锁仓中" : "锁仓结束"));
            aq.id(R.id.reward_title_tv).text("锁仓奖励明细 累计收益：" + new DecimalFormat("0.0000").format(new Double(rewardSummary)));
        } catch (Exception e) {

            e.printStackTrace();

        }

        list = new ArrayList<>();
        // Pull-to-refresh is wired before the first request, so mPtrFrame is ready when the
        // response calls refreshComplete.
        initPullToRefresh();
        getHighReturn();
        home_title = (RelativeLayout) findViewById(R.id.pop_main);
        // Both title backgrounds start fully transparent and become opaque only through the scroll
        // listener.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
    }

    int from;
    String lockId;

    /**
     * 记录头部布局底部位置
     */
    @Override
    public void initView() {

        // Reads scrollLinearLayout, which initData assigns, so it needs initData to have run
        // first; the listener is never removed and updates layoutTop after every layout.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the query from the stored user_id (empty string if none) and lockId and tags it with
     * the flag "high" so onAccessComplete can route the reply; it is called once from initData and
     * again on each pull.
     */
    private void getHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("userId", userId);
        map.put("lockId", lockId);
        // Until the first pull, the request is sent with showDialog(false); once is_refresh is
        // set, later requests use the default dialog setting.
        if (!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGet("https://api.example/tcandy/lock/getLockRecordByLockIdAndUserId?", LockPositionRewardDetailActivity.this);
        } else {
            mq.request().setParamsnew(map).setFlag("high").byGet("https://api.example/tcandy/lock/getLockRecordByLockIdAndUserId?", LockPositionRewardDetailActivity.this);
        }
    }

    /**
     * @param success 是否请求成功
     * @param object  返回的对象
     * @param error   错误信息
     * @param flag    请求标识，与发送时的标识一致
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        JSONObject json;
        try {
            // Any parse failure, missing result or lockInfo object, or non-numeric amount throws
            // and jumps to the catch block below.
            json = JSONObject.parseObject(object);
            if (flag.equals("high")) {
                Log.e("aabbcc", "high--=" + object);
                mPtrFrame.refreshComplete();
                JSONObject resultobj = json.getJSONObject("result");
                String incomeSummary = resultobj.getString("incomeSummary");
                Log.e("aabbcc", "--=" + incomeSummary);

                aq.id(R.id.reward_title_tv).text("锁仓奖励明细 累计收益：" + new DecimalFormat("0.0000").format(new Double(incomeSummary)));

                JSONObject lockInfo = resultobj.getJSONObject("lockInfo");
                String moneystr;
                // A missing money field leaves the balance text as it was, a missing lockDays
                // shows an empty day count, and a missing status counts as "1", which means still
                // locked.
                if (lockInfo.getString("money") == null) {
                    moneystr = "";
                } else {
                    moneystr = lockInfo.getString("money");
                }

                String lockDaysstr;
                if (lockInfo.getString("lockDays") == null) {
                    lockDaysstr = "";
                } else {
                    lockDaysstr = lockInfo.getString("lockDays");
                }

                String statusstr;
                if (lockInfo.getString("status") == null) {
                    statusstr = "1";
                } else {
                    statusstr = lockInfo.getString("status");
                }
                if (!moneystr.isEmpty()) {
                    aq.id(R.id.rest_num_tv).text(new DecimalFormat("0.0000").format(new Double(moneystr)));
                }
                aq.id(R.id.time_tv).text("锁仓时间：" + lockDaysstr + "天");
                aq.id(R.id.status_tv).text("状态：" + (statusstr.equals("1") ? "锁仓中" : "锁仓结束"));

                JSONArray jsarr = resultobj.getJSONArray("data");
                // Each response replaces the list and builds a new adapter instead of appending,
                // so a refresh always shows exactly the returned records.
                list = JSON.parseArray(jsarr.toJSONString(), LockPositionRewardBean.class);
                adapter = new LockPositionRewardAdapter(this, list);
                adapter.setmHeaderView(head_view);
                recyclerView.setAdapter(adapter);

                if (jsarr.size() == 0) ;

                // Fewer than 10 records hides the footer; for example, 7 returned rows show no
                // footer.
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing the listener before adding it keeps repeated responses from registering
                // it more than once.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When page is 0, an adapter is still built over the current list so the header
            // appears after a failed response, and the refresh indicator is closed.
            if (page == 0) {
                mPtrFrame.refreshComplete();
                adapter = new LockPositionRewardAdapter(this, list);
                adapter.setmHeaderView(head_view);
                recyclerView.setAdapter(adapter);
                adapter.isShowFooter(false);
            } else {
                adapter.isShowFooter(false);
            }
        }

    }


    private void initPullToRefresh() {

        // Lets the pull-to-refresh header show its last update time, keyed to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks later requests as refreshes, which changes the dialog setting in
                // getHighReturn; the indicator closes when the response handler calls
                // refreshComplete.
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the content cannot scroll further up, so dragging down
                // mid-list scrolls instead of refreshing.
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

}
