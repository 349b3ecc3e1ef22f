/*
 * Shows a contribution leaderboard whose header carries a reward-pool figure, an end-of-activity
 * countdown, two reward progress bars, a scrolling record marquee and a share popup. initData
 * wires the header's clicks and fires independent requests, and each response writes into header
 * views through aq or into the ranking list. The ranking loads 10 rows per page: page 0 builds a
 * fresh adapter that attaches the header, and when scrolling stops at the end, later pages up to
 * page 9 are appended and the list is re-sorted, with isAdd guarding against overlapping loads.
 * Two CountDownTimers drive the header: one eases the pool number to its new value over 3 seconds
 * and saves it, the other redraws the countdown each second from the server's end time.
 * Pull-to-refresh re-issues most requests, and onDestroy cancels the timers and closes any dialog
 * or popup.
 */
package com.talvonex.hry.ui.cutHands;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.enty.Poster;
import com.talvonex.hry.enty.TimeBean;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.cutHands.adapter.CutHandsRankItemAdapter;
import com.talvonex.hry.ui.cutHands.bean.RankBean;
import com.talvonex.hry.utils.AppUtil;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.Token;
import com.talvonex.hry.utils.marqueeview.MarqueeView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Only the two ranking requests (flags "high" and "add") pass this activity as their NetAccess
 * listener, so only they reach onAccessComplete below; every other request in this class has its
 * own anonymous callback.
 */
public class CutHandsActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener, CutHandsRankItemAdapter.OnItemClickListener {
    ImageView dian_00_iv;
    ImageView dian_01_iv;
    ImageView dian_02_iv;
    ImageView dian_03_iv;
    ImageView dian_10_iv;
    ImageView dian_11_iv;
    ImageView dian_12_iv;
    ImageView dian_13_iv;
    TextView tt_00_tv;
    TextView tt_01_tv;
    TextView tt_02_tv;
    TextView tt_03_tv;
    TextView tt_10_tv;
    TextView tt_11_tv;
    TextView tt_12_tv;
    TextView tt_13_tv;

    ImageView progress_iv;
    ImageView progress_2_iv;
    LinearLayout ranshu_ll;
    LinearLayout dindan_ll;
    TextView renshu_tv;
    TextView dindan_tv;
    ImageView backgraound_iv;

    /**
     * Holds the activity end time read by TimeCount.onTick, which multiplies it by 1000 and so
     * treats it as seconds. TimeCount is only created in activityInfo right after this field is
     * overwritten from the server, so the initial value is never shown.
     */
    long shuang11 = 1541908800000l;

    /**
     * Queries inside head_view, the inflated header; ids that live in the header layout must go
     * through aq, not mq.
     */
    private MQuery aq;

    Context mContext;
    Activity activity;
    Dialog mDialog_;
    ImageView iv_close;

    private TimeCount time;
    /**
     * Stays null until the poster response supplies an image URL; while it is null, tapping
     * go_btn_iv does nothing.
     */
    String share_img = null;
    TimeCountJiangchi timeJc;

    private LinearLayout scrollLinearLayout;
    private String add_id = "0";
    private View head_view;

    /**
     * Ranking rows. The "high" response replaces it with a new list; an "add" response appends to
     * it and re-sorts it.
     */
    private List<RankBean> list;
    private List<Poster> list_poster;
    /**
     * Page index of the last ranking request: getHighReturn resets it to 0 and addHighReturn
     * increments it before each further load.
     */
    private int page;
    private boolean is_refresh = false;
    /**
     * True while an "add" page request is in flight; the scroll listener will not start another
     * load until the response or the catch block clears it.
     */
    private boolean isAdd = false;

    CutHandsRankItemAdapter adapter;
    PtrClassicFrameLayout mPtrFrame;
    private MarqueeView marqueeView;


    private PopupWindow popWindow;
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;

    /**
     * Queries the activity's own layout (back button, title), as opposed to aq, which queries the
     * header.
     */
    private MQuery mq;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row, recorded on every scroll and compared with the
     * item count when scrolling stops.
     */
    private int lastVisibleItem;
    RelativeLayout help_1_rl;
    RelativeLayout help_2_rl;

    private String skipUIIdentifierType = "buy_taobao";
    private String skipUIIdentifierTaoBao = "buy_taobao";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The share image is built once before the switch, so every share branch receives null when no
     * poster has loaded; only the go_btn_iv branch checks for it before opening the popup.
     */
    @Override
    public void onClick(View v) {
        UMImage image = null;
        if(share_img!=null){
            image = new UMImage(activity, share_img);
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // These ids belong to the share popup built in showPop, so popWindow is non-null
            // whenever these branches run; each dismisses it before starting the share.
            case R.id.wechat_circle:
                popWindow.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withMedia(image)
                        .share();
                break;
            case R.id.sina:
                popWindow.dismiss();
                break;
            // QZone and QQ shares also carry a target URL whose tgid is the "tid" preference, or
            // an empty string when none is stored.
            case R.id.qzone:
                popWindow.dismiss();
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withMedia(image)
                        .withTitle(AppUtil.getAppName())
                        .withText("img")
                        .withTargetUrl(Urls.DIS + "?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(activity, "tid", ""))
                        .share();
                break;
            // Switches the header to the "my rank" variant and sets the adapter flag, then
            // scrolls. Without an adapter (no ranking response yet), only the header visibility
            // and isMe change, and isMe is applied when the adapter is created.
            case R.id.my_rank_tv:
            case R.id.my_rank1_tv:
                aq.id(R.id.ran_top_ll).visibility(View.GONE);
                aq.id(R.id.ran_top1_ll).visibility(View.VISIBLE);
                aq.id(R.id.my_rank_ll).visibility(View.VISIBLE);
                isMe = true;
                if(adapter!=null){
                    adapter.setFlagMe(true);
                    adapter.notifyDataSetChanged();
                    // SNAP_TO_START brings the target row to the top edge, rather than scrolling
                    // only far enough to make it visible.
                    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
                        @Override
                        protected int getVerticalSnapPreference() {
                            return LinearSmoothScroller.SNAP_TO_START;//注意是START
                        }
                    };
                    smoothScroller.setTargetPosition(1);//头布局比较特殊，所以+1
                    recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                }
                break;
            case R.id.guize_tv:
                startActivity(new Intent(this, RuleActivity.class));
                break;
            // luckyRule is filled by getActivityLuckyRule, so a tap before that response arrives,
            // or after an empty rule, is ignored.
            case R.id.zige_tv:
                if(!TextUtils.isEmpty(luckyRule))
                    showDialog("幸运之星活动说明",luckyRule);
                break;
            case R.id.help_1_rl:
                showDialog("邀请奖励说明","邀请一个新用户为奖池贡献最少5枚TCA，随着新注册用户的增加，每个新邀请用户对奖池的贡献值也会增加，最高可达35枚TCA。");
                break;
            case R.id.help_2_rl:
                showDialog("订单奖励说明","完成一个新订单为奖池贡献其挖矿量最少5%的TCA，随着订单量的增加，每个订单为奖池的贡献挖矿比例也会增加，最高可达50%。");
                break;
            // Mirror of the my-rank branch: restores the all-ranks header and clears the flag, but
            // leaves the scroll position where it is.
            case R.id.all_rank_tv:
            case R.id.all_rank1_tv:
                aq.id(R.id.ran_top_ll).visibility(View.VISIBLE);
                aq.id(R.id.ran_top1_ll).visibility(View.GONE);
                aq.id(R.id.my_rank_ll).visibility(View.GONE);
                isMe = false;
                if(adapter!=null){
                    adapter.setFlagMe(false);
                    adapter.notifyDataSetChanged();

                }
                break;
            // Requiring a non-null image here means the share buttons inside the popup always
            // share a loaded poster.
            case R.id.go_btn_iv:
                if(image!=null)
                    showPop();
                break;
            // Click listeners for this id and qq_friends_ll are attached only in showPop, so these
            // branches run only from the popup.
            case R.id.wx_friends_ll:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(image)
                        .share();

                break;
            case R.id.qq_friends_ll:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withMedia(image)
                        .withTargetUrl(Urls.DIS + "?mod=new_share&act=invite_friend&ctrl=new_packet&tgid=" + SPUtils.getPrefString(activity, "tid", ""))

                        .share();

                break;
            default:
                break;
        }
    }

    /**
     * Share results are only logged; nothing on screen changes after a share succeeds, fails or is
     * cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            com.umeng.socialize.utils.Log.d("plat","platform"+platform);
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


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Passes activity results on to the share SDK so it can finish shares that went through the
     * platform apps it launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // initData looks up mPtrFrame and the RecyclerView with findViewById, which depends on
        // this content view having been set first.
        setContentView(R.layout.activity_cut_hands);

    }

    @Override
    public void initData() {
        // Inflated with no parent and not attached here; the view appears only after a page-0
        // ranking response hands it to the adapter through setHeaderView, so until then its views
        // have no size.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_cut_hands, null);
        mq = new MQuery(this);
        aq = new MQuery(head_view);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("剁手之星");

        aq.id(R.id.all_rank_tv).clicked(this);
        aq.id(R.id.my_rank_tv).clicked(this);
        aq.id(R.id.all_rank1_tv).clicked(this);
        aq.id(R.id.my_rank1_tv).clicked(this);
        aq.id(R.id.go_btn_iv).clicked(this);
        aq.id(R.id.zige_tv).clicked(this);
        aq.id(R.id.guize_tv).clicked(this);
        aq.id(R.id.help_1_rl).clicked(this);
        aq.id(R.id.help_2_rl).clicked(this);

        // Kept as fields because getActivityData resizes these bars and moves the labels after
        // layout.
        progress_iv = (ImageView)head_view.findViewById(R.id.progress_iv);
        progress_2_iv = (ImageView)head_view.findViewById(R.id.progress_2_iv);
        backgraound_iv = (ImageView)head_view.findViewById(R.id.backgraound_iv);
        ranshu_ll = (LinearLayout)head_view.findViewById(R.id.ranshu_ll);
        dindan_ll = (LinearLayout)head_view.findViewById(R.id.dindan_ll);
        TextView jiangchizi_tv = (TextView)head_view.findViewById(R.id.jiangchizi_tv);
        // Each label gets both a bold typeface and paint-level fake bold.
        jiangchizi_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        jiangchizi_tv.getPaint().setFakeBoldText(true);
        TextView day_tv = (TextView)head_view.findViewById(R.id.day_tv);
        day_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        day_tv.getPaint().setFakeBoldText(true);
        TextView hour_tv = (TextView)head_view.findViewById(R.id.hour_tv);
        hour_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        hour_tv.getPaint().setFakeBoldText(true);
        TextView minute_tv = (TextView)head_view.findViewById(R.id.minute_tv);
        minute_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        minute_tv.getPaint().setFakeBoldText(true);
        TextView second_tv = (TextView)head_view.findViewById(R.id.second_tv);
        second_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        second_tv.getPaint().setFakeBoldText(true);
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        list = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        marqueeView = (MarqueeView)head_view.findViewById(R.id.marqueeView);


        // These calls only start asynchronous requests, and their responses can arrive in any
        // order. Each writes its own views, so no response depends on another, but the header is
        // on screen only after getHighReturn's response builds the adapter.
        getActivityLuckyRule();
        initPullToRefresh();
        getHighReturn();
        getMyRank();
        getRewardPool();
        getActivityRecord();
        IsActivityLucky();
        activityInfo();
        getData();
        getActivityData();

    }


    /**
     * Posts the token to the poster endpoint and keeps only the first poster's image as share_img
     * for the share actions.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(this));
        mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(Urls.HAIBAO, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                if (flag.equals("get") && NetResult.isSuccess(CutHandsActivity.this, success, object, error)) {
                    JSONObject js = JSONObject.parseObject(object);
                    JSONArray jsarr = js.getJSONArray("data");
                    // A response without a "data" array leaves list_poster null and share_img
                    // unchanged, so sharing stays disabled if no image was loaded before.
                    list_poster = jsarr == null ? null : JSON.parseArray(jsarr.toJSONString(), Poster.class);
                    if(list_poster!=null && list_poster.size()>0){
                        share_img = list_poster.get(0).getImage();
                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if(time!=null){
            time.cancel();
            time = null;
        }
        if(timeJc!=null){
            timeJc.cancel();
            timeJc = null;
        }
        if(mDialog_!=null){
            if(mDialog_.isShowing())
                mDialog_.dismiss();
            mDialog_ = null;
        }
        // popWindow is set to null whether or not it was showing.
        if(popWindow!=null && popWindow.isShowing())
            popWindow.dismiss();
        popWindow = null;
        super.onDestroy();
    }

    boolean isMe = false;

    @Override
    public void initView() {
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }



    /**
     * Sends no token. It fills both reward progress rows, the dots and the invite and order
     * counts, then sizes the bars once the background has a width.
     */
    private void getActivityData(){
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setFlag("getActivityData").byGet(UrlConstant.getActivityData,
                new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try{
                            Log.e("getActivityData", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject result_json = json.getJSONObject("result");
                            if(result_json!=null){
                                // getInteger returns a boxed Integer, so a missing key throws
                                // NullPointerException on unboxing; the catch below logs it and
                                // the header keeps its previous state.
                                int shoppingNum = result_json.getInteger("shoppingNum");
                                int inviteNum = result_json.getInteger("inviteNum");
                                final float shoppingReward = result_json.getFloatValue("shoppingReward");
                                final float inviteReward = result_json.getFloatValue("inviteReward");
                                dians_1show(inviteReward);
                                dians_2show(shoppingReward);
                                aq.id(R.id.renshu_tv).text(""+inviteNum);
                                aq.id(R.id.dindan_tv).text(""+shoppingNum);

                                // The bars are sized once backgraound_iv has been laid out: the header
                                // is attached only when the ranking arrives, and before its layout
                                // getWidth returns 0.
                                backgraound_iv.post(new Runnable() {
                                @Override
                                public void run() {
                                int width = backgraound_iv.getWidth();
                                // Invite bar fraction is inviteReward / 35, capped at 1: 14 on a
                                // 700 px background gives 0.4 * 700 = 280 px, and anything above
                                // 35 fills the whole width.
                                float widthProgress_1 = width* (inviteReward>35?1: inviteReward /35);
                                ViewGroup.LayoutParams para1 = progress_iv.getLayoutParams();
                                para1.width = (int)widthProgress_1;
                                progress_iv.setLayoutParams(para1);
                                // Order bar: shoppingReward times two of the width, so 0.25 on a
                                // 600 px background gives 300 px, capped at full width from 0.5.
                                float widthProgress_2 = width * (shoppingReward > 0.5f ? 1 : shoppingReward * 2);
                                ViewGroup.LayoutParams para2 = progress_2_iv.getLayoutParams();
                                para2.width = (int)widthProgress_2;
                                progress_2_iv.setLayoutParams(para2);

                                RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) ranshu_ll.getLayoutParams();
                                // Each count label is placed 20 px left of its bar's end and 10 px
                                // from the top, so a 280 px bar puts the label at 260 px.
                                params.setMargins((int)widthProgress_1-20,10,0,0);
                                ranshu_ll.setLayoutParams(params);
                                RelativeLayout.LayoutParams params_2 =(RelativeLayout.LayoutParams) dindan_ll.getLayoutParams();
                                params_2.setMargins((int)widthProgress_2-20,10,0,0);
                                dindan_ll.setLayoutParams(params_2);

                                Log.e("getActivityData", "OkhttpUtils--widthProgress_1=" + widthProgress_1);
                                Log.e("getActivityData", "OkhttpUtils--widthProgress_2=" + widthProgress_2);
                                }
                                });
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("getActivityData", "OkhttpUtils--Exception=" + e.toString());
                        }
                    }
                });
    }

    /**
     * Lights the four invite dots at 5, 15, 25 and 35. At 35 or more all four turn orange;
     * otherwise all are reset to gray and then lit one by one, so 20 gives orange for dots 00 and
     * 01 and gray for 02 and 03.
     */
    void dians_1show (float num1){
        if(num1>=35){
            aq.id(R.id.dian_00_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.dian_01_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.dian_02_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.dian_03_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.tt_00_tv).textColor(0xfffe9f24);
            aq.id(R.id.tt_01_tv).textColor(0xfffe9f24);
            aq.id(R.id.tt_02_tv).textColor(0xfffe9f24);
            aq.id(R.id.tt_03_tv).textColor(0xfffe9f24);
        }else {
            aq.id(R.id.dian_00_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.dian_01_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.dian_02_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.dian_03_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.tt_00_tv).textColor(0xff9c9c9c);
            aq.id(R.id.tt_01_tv).textColor(0xff9c9c9c);
            aq.id(R.id.tt_02_tv).textColor(0xff9c9c9c);
            aq.id(R.id.tt_03_tv).textColor(0xff9c9c9c);
            // These are separate ifs, not else-ifs, so each threshold passed adds one more orange
            // dot on top of the earlier ones.
            if(num1>=5){
                aq.id(R.id.dian_00_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_00_tv).textColor(0xfffe9f24);
            }if(num1>=15){
                aq.id(R.id.dian_01_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_01_tv).textColor(0xfffe9f24);
            }if(num1>=25){
                aq.id(R.id.dian_02_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_02_tv).textColor(0xfffe9f24);
            }if(num1>=35){
                aq.id(R.id.dian_03_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_03_tv).textColor(0xfffe9f24);
            }
        }
    }
    /**
     * Same pattern for the order row, with thresholds 0.05, 0.2, 0.35 and 0.5; a reward of 0.3
     * lights dots 10 and 11 and leaves 12 and 13 gray.
     */
    void dians_2show (float num1){
        if(num1>=0.5f){
            aq.id(R.id.dian_10_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.dian_11_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.dian_12_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.dian_13_iv).background(R.drawable.bg_jindu_orange_big);
            aq.id(R.id.tt_10_tv).textColor(0xfffe9f24);
            aq.id(R.id.tt_11_tv).textColor(0xfffe9f24);
            aq.id(R.id.tt_12_tv).textColor(0xfffe9f24);
            aq.id(R.id.tt_13_tv).textColor(0xfffe9f24);
        }else {
            aq.id(R.id.dian_10_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.dian_11_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.dian_12_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.dian_13_iv).background(R.drawable.bg_jindu_gray_big);
            aq.id(R.id.tt_10_tv).textColor(0xff9c9c9c);
            aq.id(R.id.tt_11_tv).textColor(0xff9c9c9c);
            aq.id(R.id.tt_12_tv).textColor(0xff9c9c9c);
            aq.id(R.id.tt_13_tv).textColor(0xff9c9c9c);

            if(num1>=0.05f){
                aq.id(R.id.dian_10_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_10_tv).textColor(0xfffe9f24);
            }if(num1>=0.2f){
                aq.id(R.id.dian_11_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_11_tv).textColor(0xfffe9f24);
            }if(num1>=0.35f){
                aq.id(R.id.dian_12_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_12_tv).textColor(0xfffe9f24);
            }if(num1>=0.5f){
                aq.id(R.id.dian_13_iv).background(R.drawable.bg_jindu_orange_big);
                aq.id(R.id.tt_13_tv).textColor(0xfffe9f24);
            }
        }
    }


    /**
     * Reads status.code: 0 shows the enabled label and background, and any other code shows the
     * disabled one. A response without "status" leaves the label as laid out, and a missing code
     * throws on unboxing into the catch.
     */
    private void IsActivityLucky() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(mContext));
        mq.okRequest().setParamsNewCH(map).setFlag("IsActivityLucky").byGet(UrlConstant.IsActivityLucky,
                new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                        try {
                            Log.e("IsActivityLucky", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject status_json = json.getJSONObject("status");
                            if(status_json!=null){
                                int code = status_json.getInteger("code");
                                if(code==0){
                                    aq.id(R.id.zige_tv).text("“幸运之星”权限已开启");
                                    aq.id(R.id.zige_tv).background(R.mipmap.yikaiqi_2x);
                                    aq.id(R.id.zige_tv).textColor(0xffffffff);
                                }else{
                                    aq.id(R.id.zige_tv).text("“幸运之星”权限未开启");
                                    aq.id(R.id.zige_tv).background(R.mipmap.weikaiqi_2x);
                                    aq.id(R.id.zige_tv).textColor(0xffffffff);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Parses result.date as the new pool target. A missing or non-numeric value throws into the
     * catch, so no animation starts and the label keeps its old text.
     */
    private void getRewardPool() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(mContext));
        mq.okRequest().setParamsNewCH(map).setFlag("getRewardPool").byGet(UrlConstant.getRewardPool,
                new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                        try {
                            Log.e("getRewardPool", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject resultobj = json.getJSONObject("result");
                            if(resultobj!=null){
                                jiangchiNum = new Double(resultobj.getString("date"));
                                // The previous animation is cancelled so two timers never write
                                // the same label, for example when a pull refresh lands while the
                                // first animation is still running.
                                if(timeJc!=null)
                                    timeJc.cancel();
                                // 3000 ms total with a tick every 100 ms gives about 30 label
                                // updates before onFinish writes the exact value.
                                timeJc = new TimeCountJiangchi(3000, 100);// 构造CountDownTimer对象
                                timeJc.start();
                            }

                            } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Empty until the rule response arrives; the zige_tv click checks it and skips the dialog
     * while it is empty.
     */
    String luckyRule = "";
    private void getActivityLuckyRule() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setFlag("getActivityLuckyRule").byGet(UrlConstant.getActivityLuckyRule,
                new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                        try {
                            Log.e("getActivityLuckyRule", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject resultobj = json.getJSONObject("result");
                            if(resultobj!=null){
                                luckyRule = resultobj.getString("luckyRule");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Total number of ranked rows from the latest ranking response, compared with the adapter's
     * item count to decide whether the footer stays.
     */
    int count = 0;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Fetches the activity end time and restarts the countdown from it; a missing result or end
     * time leaves any running countdown untouched.
     */
    private void activityInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("info", "activity");
        mq.okRequest().setParamsNewCH(map).setFlag("activityInfo").byGet(UrlConstant.activityInfo,
                new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("activityInfo", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject resultobj = json.getJSONObject("result");
                            if(resultobj!=null){
                                String activityEndTime = resultobj.getString("activityEndTime");
                                // Besides null and empty, the literal text "null" is rejected, so
                                // a serialized null never reaches the Long parse.
                                if(activityEndTime!=null &&!TextUtils.isEmpty(activityEndTime) && !activityEndTime.equals("null")){
                                    // A non-numeric value throws here into the catch, before the
                                    // old timer is cancelled, so any existing countdown keeps
                                    // running.
                                    shuang11 = new Long(activityEndTime);
                                    if(time!=null)
                                        time.cancel();
                                    // The timer length only limits how long the labels refresh, 5
                                    // hours at one tick per second; onTick ignores its own
                                    // remaining time and recomputes from shuang11 and the wall
                                    // clock.
                                    time = new TimeCount((long)(5 * 60 * 60 * 1000), 1000);
                                    time.start();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Requests the first 20 reward records and turns each one into a single marquee line.
     */
    private void getActivityRecord() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "0");
        map.put("size", "20");
        mq.okRequest().setParamsNewCH(map).setFlag("getActivityRecord").byGet(UrlConstant.getActivityRecord,
                new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("getActivityRecord", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject json_data = json.getJSONObject("result");
                            // If "result" is missing, json_data is null and this line throws into
                            // the outer catch, so the marquee is never started.
                            JSONArray jsonArray = json_data.getJSONArray("data");
                            List<CharSequence> list = new ArrayList<>();
                            if(jsonArray!=null && jsonArray.size()>0){
                                for(int i=0;i<jsonArray.size();i++){
                                    // Each record has its own try, so one malformed record is
                                    // dropped and the rest are still shown.
                                    try {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String nickname = jsonObject.getString("nickname");
                                        // 过长的昵称只保留首尾各5个字符
                                        if(nickname!=null && nickname.length()>11){
                                            // A 14-character nickname "abcdefghijklmn" becomes
                                            // "abcde**jklmn"; names of 11 characters or fewer stay
                                            // as they are.
                                            nickname = nickname.substring(0,5)+"**"+nickname.substring(nickname.length()-5);
                                        }
                                        String reward = jsonObject.getString("reward");
                                        String activityType = jsonObject.getString("activityType");
                                        // activityType "1" selects the shopping label and any
                                        // other value the invite label; the reward is rounded to
                                        // two decimals, so "3.456" is shown as "3.46", followed by
                                        // "TCA".
                                        list.add(nickname+(activityType!=null&&activityType.equals("1")?"购物贡献":"邀请新用户贡献")+new DecimalFormat("0.00").format(new Double(reward))+"TCA");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                            marqueeView.startWithList(list);
                            // Tapping a marquee line only shows its text in a toast.
                            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView textView) {
                                    Toast.makeText(CutHandsActivity.this, textView.getText()+"", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }




    /**
     * Inserts thousands separators into the integer part of a formatted number string, leaving the
     * decimals untouched.
     */
    String getNumToString(String num){
        Log.e("getNumToString", "num=" + num);
        try{
            // 整数部分每三位插入一个逗号
            StringBuffer sb = new StringBuffer(num);
            int numlenth ;
            if(num.contains("."))
                numlenth= num.indexOf(".");
            else
                numlenth= num.length();
            if(numlenth>3 ){
                // Inserting from right to left keeps the earlier insert positions valid: for
                // "1234567.89" the integer length is 7, so a comma goes in at 4 and then at 1,
                // giving "1,234,567.89". Strings with three or fewer integer digits skip the loop.
                for(int i=numlenth-3;i>0;i-=3){
                    sb.insert(i,",");
                }
                num = sb.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Fills the "my rank" row from result.date: position, contribution and nickname.
     */
    private void getMyRank() {

        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(mContext));
        mq.okRequest().setParamsNewCH(map).setFlag("getMyRank").byGet(UrlConstant.getMyActivityRank,
                new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                        try {
                            Log.e("getMyRank", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            // A missing "result" throws into the catch and leaves the row
                            // unchanged; a missing "date" goes to the placeholder branch instead.
                            JSONObject json_data = json.getJSONObject("result").getJSONObject("date");
                           if(json_data!=null){
                               String rowNum = json_data.getString("rownum");
                               // rownum is parsed as a Double and truncated, so both "3" and "3.0"
                               // display as 3.
                               Double d_rank = new Double(rowNum);
                               int int_rank = d_rank.intValue();
                               aq.id(R.id.rank_tv).text(""+int_rank);
                               // Contribution is shown with four decimals, so "1.5" becomes
                               // "1.5000 TCA".
                               aq.id(R.id.tcanum_tv).text(new DecimalFormat("0.0000").format(new Double(json_data.getString("contribution")))+" TCA");
                               aq.id(R.id.name_tv).text(json_data.getString("nickname"));
                           }else{
                               aq.id(R.id.name_tv).text("暂无排名");
                               aq.id(R.id.rank_tv).text("-");
                               aq.id(R.id.tcanum_tv).text("-");
                           }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Always restarts at page 0 with 10 rows, so a refresh replaces the list instead of extending
     * it.
     */
    private void getHighReturn() {
        page = 0;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("size", "10");
        // On a pull refresh the showDialog(false) call is left out, so that request uses MQuery's
        // own default for its progress dialog.
        if (!is_refresh) {
            mq.request().setParamsnew(map).setFlag("high").showDialog(false).byGet(UrlConstant.getActivityRank, this);
        } else {
            mq.request().setParamsnew(map).setFlag("high").byGet(UrlConstant.getActivityRank, this);
        }

    }

    /**
     * page is incremented before the check, so pages 1 to 9 are requested and the tenth call only
     * hides the footer; with page 0 that caps the list at 100 rows. Once the footer is hidden, the
     * scroll listener stops calling this method.
     */
    private void addHighReturn(String id, String type) {
        page++;
        Log.e("addHighReturn", "page=" + page);
        if (page >= 10) {
            adapter.isShowFooter(false);
            adapter.notifyDataSetChanged();
        } else {
            SPUtils.getPrefString(this, "user_id", "");
            HashMap<String, String> map = new HashMap<>();
            map.put("page", page + "");
            map.put("size", "10");
            // Set just before the request and cleared by the "add" response or the catch block, so
            // only one page loads at a time.
            isAdd = true;
            mq.request().setParamsnew(map).setFlag("add").byGet(UrlConstant.getActivityRank, CutHandsActivity.this);
        }
    }

    /**
     * Handles the ranking responses by flag; any exception, including a body that does not parse,
     * falls to the catch, which falls back differently for page 0 and for later pages.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("getMyRank")) {
                Log.e("getMyRank", "--=" + object);
                JSONObject resultobj = json.getJSONObject("result");
                JSONArray jsarr = resultobj.getJSONArray("data");
            }
            if (flag.equals("high")) {
                Log.e("aabbcc", "high--=" + object);
                Log.e("addHighReturn", "high page=" + page);

                // Called before the body is read, so the pull header closes even if the fields
                // below are missing.
                mPtrFrame.refreshComplete();
                JSONObject resultobj = json.getJSONObject("result");
                JSONArray jsarr = resultobj.getJSONArray("data");
                count = resultobj.getInteger("count");
                // Every page-0 response builds a new list and a new adapter, re-applying the
                // header, the current isMe flag and the row click listener.
                list = JSON.parseArray(jsarr.toJSONString(), RankBean.class);
                adapter = new CutHandsRankItemAdapter(this, list);
                adapter.setFlagMe(isMe);
                adapter.setHeaderView(head_view);
                adapter.setItemClickListener(this);
                recyclerView.setAdapter(adapter);
                if (jsarr.size() == 0) {

                }
                Log.e("aabbcc", "adapter.getItemCount()--=" + adapter.getItemCount());

                Log.e("aabbcc", " .count--=" + count);
                // The footer is hidden when the page held fewer than 10 rows, or when the
                // adapter's item count minus two reaches the server's count: 7 rows hides it, and
                // an item count of 12 against a count of 10 hides it too.
                if (jsarr.size() < 10 || adapter.getItemCount() - 2 >= count) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps a single registration across refreshes; a listener
                // added twice would receive each scroll event twice and could request two pages.
                recyclerView.removeOnScrollListener(mOnScrollListener2);
                recyclerView.addOnScrollListener(mOnScrollListener2);
            }
            if (flag.equals("add")) {
                isAdd = false;
                Log.e("aabbcc", "add--=" + object);
                Log.e("addHighReturn", "add page=" + page);
                JSONObject resultobj = json.getJSONObject("result");
                JSONArray jsarr = resultobj.getJSONArray("data");
                count = resultobj.getInteger("count");
                // An empty page hides the footer, which ends paging for this list.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {

                    // The new rows are appended to the existing list and the whole list is then
                    // re-sorted, so rows from a later page can land among earlier ones.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), RankBean.class));
                    // 按贡献值从高到低排序
                    Collections.sort(list, new Comparator<RankBean>() {
                        @Override
                        public int compare(RankBean o1, RankBean o2) {

                            // Sorts by contribution, highest first (equal ones keep their order),
                            // parsing each value as a Double. A non-numeric contribution throws
                            // into the outer catch, which hides the footer.
                            return Double.compare(new Double(o2.getContribution()), new Double(o1.getContribution()));
                        }
                    });
                    Log.e("aabbcc", "adapter.getItemCount()--=" + adapter.getItemCount());
                    Log.e("aabbcc", " .count--=" + count);
                    if (jsarr.size() < 10 || adapter.getItemCount() - 2 >= count) {
                        adapter.isShowFooter(false);
                    }
                    // isMe is applied again before the redraw, so the current rank view survives
                    // the appended rows.
                    adapter.setFlagMe(isMe);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isAdd = false;
            if (page == 0) {
                mPtrFrame.refreshComplete();
                adapter = new CutHandsRankItemAdapter(this, list);
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);
                adapter.isShowFooter(false);
            } else {
                adapter.isShowFooter(false);
            }
        }


    }

    /**
     * Redraws the day, hour, minute and second labels in the header each second until the activity
     * end time.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The end time in seconds is scaled to milliseconds and reduced by the current time;
            // the resulting span goes to DateUtil.getTimeBean, whose day, hour, minute and second
            // fields fill the four labels.
            TimeBean restTimeBean = DateUtil.getTimeBean(shuang11 * 1000 - System.currentTimeMillis());
            aq.id(R.id.day_tv).text(""+restTimeBean.getDate());
            aq.id(R.id.hour_tv).text(""+restTimeBean.getHour());
            aq.id(R.id.minute_tv).text(""+restTimeBean.getMinute());
            aq.id(R.id.second_tv).text(""+restTimeBean.getSecond());
        }
    }


    /**
     * Target pool value set by getRewardPool and read by both TimeCountJiangchi callbacks.
     */
    double jiangchiNum = 0;
    /**
     * Animates the pool label toward jiangchiNum. getRewardPool creates it with 3000 ms, and the
     * divisor 3 in onTick's formula assumes that length, so changing the duration means changing
     * that divisor as well.
     */
    class TimeCountJiangchi extends CountDownTimer {
        public TimeCountJiangchi(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            // Writes the exact target once the animation ends, then stores it as the starting
            // point for the next animation.
            Log.e("getNumToString", "onFinish "+jiangchiNum);
            aq.id(R.id.jiangchizi_tv).text(getNumToString(new DecimalFormat("0.00").format(new Double(jiangchiNum))));
            // Stored as the double's string form, such as "200.0", which onTick parses back with
            // new Double.
            SPUtils.setPrefString(CutHandsActivity.this,"jiangchi_num",""+jiangchiNum);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("getNumToString", "onTick "+jiangchiNum);
            // Each tick eases the pool figure from the last saved value toward jiangchiNum. Shown
            // = now - (now - last) * msLeft / 3000. With last 100, now 200 and the 3000 ms timer,
            // the first tick shows 100, 1500 ms left shows 150, and onFinish writes exactly 200.
            // With nothing saved, last starts at 100; if the saved text fails to parse, last stays
            // 0.0.
            Double last = 0.0;
            try{
                String lastTimeNum = SPUtils.getPrefString(CutHandsActivity.this,"jiangchi_num","100");
                last = new Double(lastTimeNum);
            }catch (Exception e){
                e.printStackTrace();
            }

            // 从上次保存的奖池数值逐步过渡到当前数值
            aq.id(R.id.jiangchizi_tv).text(getNumToString(""+new DecimalFormat("0.00").format(new Double(jiangchiNum-(jiangchiNum - last) *  millisUntilFinished/1000.0 /3f))));

        }
    }

    /**
     * Drives paging: onScrolled only records the last visible position, and the load decision is
     * made when scrolling stops.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (Math.abs(dy) > 0) {
            }
            // This is an adapter position, so it counts every item the adapter exposes, not just
            // ranking rows.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page is requested only when scrolling has stopped, the last visible
            // position is the final adapter item, the footer is shown and no page is loading.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter() && !isAdd) {
                addHighReturn(add_id, skipUIIdentifierType);
            }
        }
    };

    /**
     * 初始化下拉刷新
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            // 通过在这个方法中得到UI与数据之间的关系, 可以确定何时该刷新, 何时不该刷新.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // the following are provide rotate header frame default logic:
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh re-issues these seven requests; getData and getActivityData are not
                // repeated, so the share image, the counts and the progress bars keep their first
                // values.
                is_refresh = true;
                getActivityLuckyRule();
                getHighReturn();
                getMyRank();
                getRewardPool();
                getActivityRecord();
                IsActivityLucky();
                activityInfo();
            }

        });

        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            // 动画结束刷新完成后回到初始状态
            @Override
            public void onUIReset(PtrFrameLayout frame) {

            }

            // 动画即将刷新的时候, 动画还没开始
            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {

            }

            // 动画刚开始转
            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            // 动画结束, 回到了起始状态.
            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
            }

            // 下拉过程中位置变化的通知回调.
            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                           PtrIndicator ptrIndicator) {

            }
        });

    }

    @Override
    public void onItemClick(int position) {
        Log.e("abcbac", "position " + position);
        if (list!=null && position<list.size()) {
            RankBean bean = list.get(position);
        }
    }




    /**
     * Builds a new dialog on each call and stores it in mDialog_, which onDestroy dismisses.
     */
    public void showDialog(String title, String msg) {
        mDialog_ = new Dialog(mContext, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.pop_activity_description, null);
        MQuery aq = new MQuery(dialogView);
        TextView tv_new_version = (TextView) dialogView.findViewById(R.id.tv_new_version);
        tv_new_version.setText(title);
        TextView tips_dicription_tv = (TextView) dialogView.findViewById(R.id.tips_dicription_tv);
        // The message goes through Html.fromHtml, so markup in the server's rule text is rendered,
        // not shown literally.
        tips_dicription_tv.setText(Html.fromHtml(msg));
        mDialog_.setContentView(dialogView);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        // 将对话框的宽度设为屏幕宽度的4/5
        lp.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);

//WindowManager.LayoutParams.WRAP_CONTENT是自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();

        // The copied attributes, with the new width and wrap-content height, are written back to
        // the window after show().
        window.setAttributes(lp);

        // With cancelling off, neither the back key nor a touch outside closes the dialog; only
        // the close icon dismisses it.
        mDialog_.setCancelable(false);
        iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });

    }


    /**
     * Builds a new share popup on each call and assigns it to popWindow, which the share branches
     * in onClick dismiss and onDestroy closes.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_share_cuthands, null);
        wechat_circle = (LinearLayout) view.findViewById(R.id.wechat_circle);
        sina_ly = (LinearLayout) view.findViewById(R.id.sina);
        qzone_ly = (LinearLayout) view.findViewById(R.id.qzone);
        view.findViewById(R.id.qq_friends_ll).setOnClickListener(this);
        view.findViewById(R.id.wx_friends_ll).setOnClickListener(this);
        wechat_circle.setOnClickListener(this);
        sina_ly.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        popWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // The activity window is dimmed to 0.7 alpha while the popup is open; the dismiss listener
        // below sets it back to 1.0.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;// 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 关闭时恢复窗口透明度
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

        // 设置好参数之后再show，从底部弹出
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored to the pop_like view and shown at the bottom with no offset, so
        // that view must exist in the activity layout.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);
    }
}
