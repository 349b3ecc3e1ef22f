/*
 * Shows the signed-in user's sign-in or invite reward records as a paged list, with
 * pull-to-refresh, scroll-to-load and a total formatted to four decimals. createActivity reads
 * rewardType and rewardStatus from the intent, chooses the title from them and fetches page 0.
 * Both values are sent with every page request, so they fix which records come back.
 * onAccessComplete dispatches on the flag: "high" rebuilds the list and adapter, "add" appends to
 * them, and both rewrite the total from result.summary. page, isAdd and list are shared by the
 * request methods, the reply handler and the scroll and pull listeners.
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
import com.talvonex.hry.ui.wallet.adapter.SignOrInviteRewardAdapter;
import com.talvonex.hry.ui.wallet.bean.SignOrInviteRewardBean;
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

public class SignOrInviteRewardActivity extends BaseMainFramActivity implements View.OnClickListener,
        NetAccess.NetAccessListener {
    Context mContext;
    private MQuery mq;
    /**
     * Zero-based index of the page last requested; each full load resets it to 0 and each
     * load-more raises it by one.
     */
    private int page;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Set on the first pull and never cleared, so every later full load takes the request branch
     * without showDialog(false).
     */
    private boolean is_refresh = false;
    RecyclerView recyclerView;
    SignOrInviteRewardAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    private List<SignOrInviteRewardBean> list;
    /**
     * Last visible adapter position, refreshed on each scroll and checked when scrolling goes
     * idle.
     */
    private int lastVisibleItem;
    /**
     * Guards against overlapping load-more requests: set when one is sent and cleared when its
     * reply is handled, whether parsing succeeds or fails.
     */
    private boolean isAdd = false;
    /**
     * 2 签到奖励，其它为邀请奖励
     * **/
    int rewardType = 2;
    int from;
    /***
     * 1 冻结钱包-邀请奖励
     * ***/
   int rewardStatus=2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle bundle) {
        //设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and above, sets the translucent-status flag on the window's attribute
            // object before the content view is set.
            WindowManager.LayoutParams winParams = getWindow().getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        setContentView(R.layout.activity_transaction);
        mContext = this;
        try {
            Intent intent = getIntent();
            // Both extras default to 2, so a caller that passes neither gets the sign-in reward
            // view.
            rewardType = intent.getIntExtra("rewardType", 2);
            rewardStatus=intent.getIntExtra("rewardStatus", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        // rewardStatus 1 shows the frozen-wallet invite title and reveals the tip text.
        // rewardStatus 2 chooses sign-in for rewardType 2 and invite for any other type. Any other
        // status gets a generic reward title.
        if (rewardStatus == 1) {
            mq.id(R.id.tv_title).text("冻结钱包-邀请奖励");
            mq.id(R.id.tip_tv).visibility(View.VISIBLE);
            String tipText = "被邀请人通过糖果淘平台购物挖出多少TCA，则其邀请人同比例解冻多少TCA，直到邀请奖励解冻完毕为止；另外邀请人永久享受其一层果粉挖矿20%TCA分成，二级果粉10%TCA分成.";
            mq.id(R.id.tip_tv).text(tipText);
        } else if (rewardStatus == 2) {
            if (rewardType == 2){
                mq.id(R.id.tv_title).text(" 签到奖励");
            }else {
                mq.id(R.id.tv_title).text(" 邀请奖励");
            }
        }else {
            mq.id(R.id.tv_title).text("奖励");
        }

        mq.id(R.id.out_rl).visibility(View.GONE);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        initPullToRefresh();
        // The first load runs after the pull handler is installed, while is_refresh is still
        // false.
        getHighReturn();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Loads page 0 of 10 rows for the stored user id, or for an empty id if none is stored; the
     * reply arrives under flag "high".
     */
    private void getHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", 10 + "");
        params.put("userId", userId);
        // Both filter values go into every request, so all pages of one screen share the same
        // filter.
        params.put("rewardType", "" + rewardType);
        params.put("rewardStatus", "" + rewardStatus);
        if (!is_refresh) {
            mq.request().setParamsnew(params).setFlag("high").showDialog(false).byGet(UrlConstant.getRewardByUserId, this);
        } else {
            mq.request().setParamsnew(params).setFlag("high").byGet(UrlConstant.getRewardByUserId, this);
        }
    }
    /**
     * Requests the next page with the same filter; page is raised first, so right after a first
     * load the call asks for page 1.
     */
    private void addHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page++;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", 10 + "");
        params.put("userId", userId);
        params.put("rewardType", "" + rewardType);
        params.put("rewardStatus", "" + rewardStatus);
        mq.request().setParamsnew(params).setFlag("add").byGet(UrlConstant.getRewardByUserId, this);
    }

    /**
     * isSuccess and error are never read; a reply without a result object, a numeric summary or a
     * data array throws inside the try and is handled by the catch.
     */
    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        try {
            JSONObject object = JSONObject.parseObject(result);
            if (flag.equals("high")) {
                Log.e("aabbcc", "--=" + result);
                // The pull header is released before any parsing, so it closes even if the rest of
                // this branch throws.
                mPtrFrame.refreshComplete();
                JSONObject object1 = object.getJSONObject("result");
                String count = object1.getString("count");
                String summary = object1.getString("summary");
                JSONArray array = object1.getJSONArray("data");
                // new Double throws on a missing or non-numeric summary, and that happens before
                // the list is replaced, so the old rows stay. The pattern "0.0000" keeps four
                // decimals, e.g. "12.5" shows as "12.5000" and "3.14159" as "3.1416".
                mq.id(R.id.in_num_tv).text("" + new DecimalFormat("0.0000").format(new Double(summary)));
                // The list and adapter are both replaced, so later appends go into the list this
                // adapter holds.
                list = JSON.parseArray(array.toJSONString(), SignOrInviteRewardBean.class);
                adapter = new SignOrInviteRewardAdapter(this, list);
                recyclerView.setAdapter(adapter);
                if(array.size()==0){
                }
                // A first page shorter than 10 rows, e.g. 4, hides the footer, and the scroll
                // trigger stays off because it needs isShowFooter().
                if (array.size() < 10) {
                    adapter.isShowFooter(false);
                }
                // Removing first keeps a single copy of the listener across reloads; it is
                // attached only after the adapter exists, so adapter is never null when the
                // listener runs.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                Log.e("aabbcc", "--=" + result);
                isAdd = false;
                JSONObject object1 = object.getJSONObject("result");
                String count = object1.getString("count");
                String summary = object1.getString("summary");
                JSONArray array = object1.getJSONArray("data");
                // Each load-more reply also rewrites the total from its own summary.
                mq.id(R.id.in_num_tv).text("" + new DecimalFormat("0.0000").format(new Double(summary)));
                // An empty page or one with fewer than 10 rows ends paging by hiding the footer.
                if (array.size() != 0) {
                    list.addAll(JSON.parseArray(array.toJSONString(), SignOrInviteRewardBean.class));
                    if (array.size() < 10)
                        adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ("high".equals(flag)) {
                mPtrFrame.refreshComplete();
            }
            // A failed load-more steps page back by one, e.g. from 2 to 1, so the next idle scroll
            // asks for page 2 again. Clearing isAdd lets that scroll fire.
            if ("add".equals(flag)) {
                page--;
                isAdd = false;
            }
        } finally {
            // Runs after every reply and shows the empty-state view whenever list has no rows.
            if (list != null && list.size() != 0) {
                mq.id(R.id.emty_order).visibility(View.GONE);
            } else {
                mq.id(R.id.emty_order).visibility(View.VISIBLE);
            }
        }

    }
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (Math.abs(dy) > 0) {//>0 增加 <0 减少

            }
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling goes idle with the last position visible (e.g.
            // lastVisibleItem 10 and getItemCount() 11), the footer still shown and nothing
            // pending. isAdd is set before the request so a repeated idle event cannot send the
            // same page twice.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter() && !isAdd) {
                isAdd = true;
                addHighReturn();
            }
        }
    };

    private void initPullToRefresh() {
        // Ties the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 0 with the current rewardType and rewardStatus.
                is_refresh = true;
                getHighReturn();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list is scrolled to its top and no page request
                // is pending.
                return !isAdd && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // All UI callbacks are empty, so header movement triggers no work in this activity.
        mPtrFrame.addPtrUIHandler(
                new PtrUIHandler() {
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
