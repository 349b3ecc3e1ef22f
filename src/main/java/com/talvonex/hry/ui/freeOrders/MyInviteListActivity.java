/*
 * Shows the invitations the current user has made, with totals, a list of invited users and a
 * share panel for inviting more. initData wires the views and starts two requests: an OkHttp GET
 * whose response fills the totals and replaces the list adapter, and a Volley POST whose first
 * poster image becomes share_img. share_img gates sharing: the invite button opens the bottom
 * share popup only once it is set, and each share target then sends that image to WeChat moments,
 * WeChat or QQ. Pull-to-refresh repeats only the invite-info request. A separate paged reward
 * path, keyed by the flags "high" and "add", answers through the activity's own onAccessComplete.
 */
package com.talvonex.hry.ui.freeOrders;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.enty.Poster;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.freeOrders.adapter.InviteUserItemAdapter;
import com.talvonex.hry.ui.freeOrders.bean.InviteUser;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyInviteListActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    Context mContext;
    private MQuery mq;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Rows shown by adapter; replaced as a whole by each invite-info or "high" response and
     * extended in place by "add" responses.
     */
    private List<InviteUser> list;
    Activity activity;

    RecyclerView recyclerView;
    private int lastVisibleItem;
    LinearLayoutManager linearLayoutManager;

    InviteUserItemAdapter adapter;
    /**
     * Zero-based reward page: getHighReturn resets it to 0 and each addHighReturn moves it on by
     * one before asking, so the first add asks for page 1.
     */
    private int page;
    private PopupWindow popWindow;
    private List<Poster> list_poster;
    /**
     * Logs the Umeng share outcome; a success logs the platform, and an error or a cancel logs a
     * short message with the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };
    int from;

    /**
     * Handles the top bar, the invite button and the three share targets inside the popup. The
     * share image is built from share_img on every click, so it stays null until getData has
     * stored a poster image.
     */
    @Override
    public void onClick(View v) {
        UMImage image = null;
        if (share_img != null) {
            image = new UMImage(activity, share_img);
        }

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_txing:
                //帮助
                ActivityJump.toWebActivity(this, UrlConstant.freeHelp);
                break;
            // Without a poster image there is nothing to share, so the popup is not opened.
            case R.id.invite_btn:
                if (image != null) {
                    showPop();
                }
                break;
            // The popup is dismissed before sharing, which also runs its dismiss listener and
            // restores full window alpha.
            case R.id.wechat_circle:
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();

                break;
            case R.id.wx_friends_ll:
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .share();

                break;
            // Unlike the WeChat targets, QQ also gets a target URL that carries the user's "tid"
            // preference as tgid, or an empty value if none is stored.
            case R.id.qq_friends_ll:
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                }
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(Urls.DIS + "?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(activity, "tid", ""))
                        .share();
                break;
        }
    }

    /**
     * URL of the first poster image from getData; null until that response arrives with at least
     * one poster.
     */
    String share_img = null;

    /**
     * Set when a pull-to-refresh begins. getHighReturn reads it to decide whether to pass
     * showDialog(false), and nothing in the shown code clears it.
     */
    private boolean is_refresh = false;
    /**
     * Set by the scroll listener when the footer row is reached at rest and cleared when an "add"
     * response arrives.
     */
    private boolean isAdd = false;

    /**
     * Dismisses a still-open popup before the activity goes, so that the popup does not outlive
     * the window it is attached to.
     */
    @Override
    public void onDestroy() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        popWindow = null;
        super.onDestroy();
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_invite_list);
    }

    @Override
    public void initData() {
        // The activity is kept in mContext and activity so that anonymous listeners and the popup
        // can refer to it.
        mq = new MQuery(this);
        mContext = this;
        activity = this;
        mq.id(R.id.tv_title).text("我的邀请");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_txing).clicked(this);
        mq.id(R.id.invite_btn).clicked(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        // Both requests start together and their responses can come in either order; each one only
        // touches its own views and fields.
        initPullToRefresh();
        getUserInviteInfo();
        getData();
    }

    /**
     * Posts the token to the poster endpoint. On a successful "get" response it parses the data
     * array into Poster objects and keeps the first image as share_img. A missing array gives a
     * null list, and an empty list leaves share_img unchanged.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag("get").showDialog(false)
                .byPost(Urls.HAIBAO, new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                        android.util.Log.e("aabbccdd", "getUserInviteInfo-getData-=" + object);
                        if (flag.equals("get") && NetResult.isSuccess(MyInviteListActivity.this, success, object, error)) {
                            JSONObject obj = JSONObject.parseObject(object);
                            JSONArray jsarr = obj.getJSONArray("data");
                            list_poster = jsarr == null ? null : JSON.parseArray(jsarr.toJSONString(), Poster.class);
                            if (list_poster != null && list_poster.size() > 0) {
                                share_img = list_poster.get(0).getImage();
                            }
                        }
                    }
                });
    }

    /**
     * Builds a focusable, full-width bottom popup with the three share targets, each wired back to
     * onClick. It dims the activity window to 0.7 alpha while the popup is open. The dismiss
     * listener sets the alpha back to 1.0, however the popup is closed.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_share_cuthands, null);
        view.findViewById(R.id.qq_friends_ll).setOnClickListener(this);
        view.findViewById(R.id.wx_friends_ll).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);

        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置弹出窗体可获取焦点
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // Returning false leaves every touch unconsumed, so it reaches the popup's own handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // 设置弹窗消失的监听
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // 设置背景图片
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 在底部弹出窗口
        popWindow.showAtLocation((View) activity.findViewById(R.id
                .pop_like), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void initView() {

    }

    /**
     * Fetches invite totals and the invited-user list; used on first load and on each
     * pull-to-refresh.
     */
    private void getUserInviteInfo() {
        HashMap<String, String> map = new HashMap<>();
        HashMap<String, String> headMap = new HashMap<String, String>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getUserInviteInfo").showDialog(false)
                .byGetCh("https://www.app-host.example/?mod=appapi&act=api&ctrl=getUserInviteInfo",
                        new OkhttpUtils.OkhttpListener() {
                            @Override
                            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                                JSONObject data;
                                // Called before any parsing, so the refresh header always
                                // collapses, even when the body is bad or has no data object.
                                mPtrFrame.refreshComplete();
                                try {
                                    android.util.Log.e("aabbccdd", "getUserInviteInfo--=" + object);
                                    data = JSONObject.parseObject(object).getJSONObject("data");
                                    if (data != null) {
                                        String usernum = data.getString("usernum");
                                        String userordernum = data.getString("userordernum");
                                        // usernum and userordernum are shown as they arrive; a
                                        // missing key becomes the text "null" through the
                                        // concatenation.
                                        mq.id(R.id.all_num_tv).text(usernum + "");
                                        mq.id(R.id.shengxiao_tv).text(userordernum + "");

                                        JSONArray jsarr = data.getJSONArray("uinfo");
                                        // A missing uinfo array makes jsarr null and throws here.
                                        // The catch below then swallows it, after the totals have
                                        // already been shown and while the old list is still in
                                        // place.
                                        list = JSON.parseArray(jsarr.toJSONString(), InviteUser.class);
                                        adapter = new InviteUserItemAdapter(activity, list);
                                        recyclerView.setAdapter(adapter);
                                        adapter.isShowFooter(false);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
    }

    /**
     * Asks for the first reward page, ten rows per page, with rewardStatus "2" under flag "high".
     * When a pull-to-refresh has set is_refresh, showDialog is not called, and the request keeps
     * the builder's default dialog setting.
     */
    private void getHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page = 0;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("size", "10");
        map.put("userId", userId);
        map.put("rewardStatus", "2");
        if (!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false)
                    .byGet(UrlConstant.getShoppingRewardInfo, this);
        } else {
            mq.request().setParamsnew(map).setFlag("high")
                    .byGet(UrlConstant.getShoppingRewardInfo, this);
        }
    }

    /**
     * Asks for the next reward page under flag "add" with rewardStatus "1", using the incremented
     * page counter.
     */
    private void addHighReturn() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        page += 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("userId", userId);
        map.put("rewardStatus", "1");
        mq.request().setParamsnew(map).setFlag("add")
                .byGet(UrlConstant.getShoppingRewardInfo, this);
    }


    /**
     * Handles the Volley responses for the "high" and "add" reward requests. A parse failure, a
     * missing key or a summary that is not numeric is caught and printed, and the views keep their
     * earlier state.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);

            if (flag.equals("high")) {
                android.util.Log.e("aabbccdd", "--=" + object);
                mPtrFrame.refreshComplete();
                JSONObject result = json.getJSONObject("result");
                result.getString("count");
                String income = result.getString("summary");
                JSONArray jsarr = result.getJSONArray("data");
                // summary is shown to four decimal places, e.g. "12.5" becomes "12.5000"; a null
                // summary throws and goes to the catch.
                mq.id(R.id.in_num_tv).text(new DecimalFormat("0.0000").format(new Double(income)) + "");
                // A "high" response replaces the list and builds a new adapter, which drops any
                // rows added by earlier "add" responses.
                list = JSON.parseArray(jsarr.toJSONString(), InviteUser.class);
                adapter = new InviteUserItemAdapter(this, list);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {

                }
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                adapter.isShowFooter(false);
                // The scroll listener is added on each "high" response rather than once in
                // initData.
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                android.util.Log.e("aabbccdd", "--=" + object);
                isAdd = false;
                JSONObject result = json.getJSONObject("result");
                result.getString("count");
                String income = result.getString("summary");
                JSONArray jsarr = result.getJSONArray("data");
                mq.id(R.id.in_num_tv).text(new DecimalFormat("0.0000").format(new Double(income)) + "");
                // An empty page means there is nothing more to load, so the footer row is hidden.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // New rows are appended to the list the adapter already holds. A page of fewer
                    // than ten rows is taken as the last one, so the footer is hidden.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), InviteUser.class));
                    if (jsarr.size() < 10) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyItemChanged(list.size() + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Watches the list for the point where the user has scrolled to the footer row.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {

            }

            // Records the last visible adapter position on each scroll, so the idle check below
            // can compare it with the row count.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (lastVisibleItem + 1 == adapter.getItemCount() && adapter
                        .isShowFooter()) {

                    if (!isAdd) {
                        isAdd = true;
                    }
                }
            }
        }
    };

    /**
     * Configures pull-to-refresh. A pull may start only when the content cannot scroll further up,
     * as PtrDefaultHandler checks. A refresh marks is_refresh and reloads the invite info, whose
     * response calls refreshComplete. The UI handler callbacks are left empty.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getUserInviteInfo();


            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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
