/*
 * Runs the app's home screen: a pull-to-refresh RecyclerView whose adapter carries a separately
 * inflated header (banner, search, channel icons, flash-sale countdown, price line, news marquee,
 * article tiles) above a paged goods list. getData fires every header and list request at once,
 * and replies come back either to anonymous listeners or to the shared onAccessComplete, which
 * picks a branch by request flag. The goods list is a chain: the "radioground" reply picks a
 * channel, "title2" builds category buttons and asks for the first category ("high"), and
 * scrolling to the end asks for more pages ("add"). A Timer posts one-second ticks to a Handler
 * for the countdown, and a version check can end in a non-cancelable update dialog.
 */
package com.talvonex.hry.fragment;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.Constant;
import com.talvonex.hry.R;
import com.talvonex.hry.adapter.HomeGoodsRecyAdapter;
import com.talvonex.hry.adapter.HotBrandGridAdapter;
import com.talvonex.hry.adapter.UpdateAdapter;
import com.talvonex.hry.adapter.UpdatePopAdapter;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.HighReturnGrid;
import com.talvonex.hry.ui.freeOrders.bean.FreeGoods;
import com.talvonex.hry.enty.HomeGrid;
import com.talvonex.hry.enty.SystemMsg;
import com.talvonex.hry.enty.TGCandyFastBuyBean;
import com.talvonex.hry.enty.TGCandySayBean;
import com.talvonex.hry.enty.Update;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.SysMsgDetailActivity;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.main.SearchGoodsActivity;
import com.talvonex.hry.ui.main.TGCandySayActivity;
import com.talvonex.hry.ui.main.TGCandySayDetailActivity;
import com.talvonex.hry.ui.main.TGDataCenterActivity;
import com.talvonex.hry.ui.main.TGFastBuyActivity;
import com.talvonex.hry.ui.main.TGGoodsListActivity;
import com.talvonex.hry.ui.main.bean.TGDataCenterTCABean;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.AppNameUtis;
import com.talvonex.hry.utils.AppUtil;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.JumpMethod;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.Pid;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.Token;
import com.talvonex.hry.utils.marqueeview.MarqueeView;
import com.talvonex.hry.widget.PopupWindowUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.orhanobut.logger.Logger;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the NetAccess listener for every flagged Volley request sent with this; the other
 * requests carry their own anonymous listeners. The fields below are shared by those callbacks,
 * and replies can arrive in any order.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {

    private View view;
    /**
     * mq wraps the root layout (title bar, list, tutorial icons) and sends every request; aq wraps
     * the header view and is used only to write the reward-pool figure.
     */
    private MQuery mq, aq;
    private View head_view;
    private TextView top_btn;
    private TabLayout tab;
    private GridView high_grid;
    private List<HighReturnGrid> high_list;
    private LinearLayout scrollLinearLayout,returnLayout;
    /**
     * Bottom edge of the header's scroll layout in pixels, refreshed on every layout pass; the
     * scroll listener keeps the back-to-top button hidden while the list has scrolled no further
     * than this.
     */
    private int layoutTop;
    private HotBrandGridAdapter high_adapter;
    private List<FreeGoods> list;
    private HomeGoodsRecyAdapter adapter;
    ImageView tb_iv, pdd_iv,jd_iv;
    private RecyclerView recyclerView;
    /**
     * Adapter position of the last visible row, saved on each scroll so the idle-state check can
     * tell whether the footer row is on screen.
     */
    private int lastVisibleItem;
    private RadioGroup group,goodSortGround;
    private PopupWindow popWindow, up_popPopupWindow;
    private RadioButton tempButton;
    /**
     * Number of category buttons from the last "title2" reply; the check listener and the category
     * popup loop over this many children of group.
     */
    private int radio_size;
    /**
     * Category id of the selected button, used by addHighReturn when more rows are loaded.
     */
    private String add_id;
    private String mUpdateUrl,mGetGoodsType;
    private ImageView change_img;
    private PopupWindowUtils popupWindowUtils;
    PtrClassicFrameLayout mPtrFrame;
    private ListView update_list;
    private TextView u_title;
    private Button cancel, ok;
    private UpdateAdapter u_adapter;
    private List<Update> u_list;
    private int version;
    private boolean isCheck = false;
    /**
     * 1-based page of the goods list last asked for: getHighReturn resets it to 1, addHighReturn
     * raises it before sending, and a failed "add" lowers it again.
     */
    private int page;
    private RelativeLayout navbar_layout;
    private TextView navbar_tca;
    private TextView navbar_tca_1;
    /**
     * Set when the first pull-to-refresh starts and never cleared; the catch in onAccessComplete
     * ends the refresh animation only when it is true.
     */
    private boolean is_refresh = false;
    View pop_home_goods;
    private ImageView goods_img;
    private TextView goods_price;
    private TextView goods_title;
    private TextView goods_fanli;
    private String fnuo_id;
    private String pop_good_img,pop_goods_title,pop_goods_fanli,pop_goods_price;
    private String fnuo_url;
    /**
     * "0" until the first pull-to-refresh; the promoted-goods popup only opens while it is "0", so
     * a refresh fetches the item again but does not show it.
     */
    private String type_pop = "0";
    private String is_hide,is_hide_fl;
    private String ico;//多商城返利标示
    private String ico_two;//商品标签
    private String app_fanli_off_str;
    /**
     * Load-more guard: true from the moment an "add" request is sent until its reply, of any kind,
     * reaches onAccessComplete, so another idle scroll state cannot ask for the next page
     * meanwhile.
     */
    private boolean isAdd = false;
    private String skipUIIdentifierTaoBao = "buy_taobao";
    /**
     * Channel identifier sent with category and goods requests; set from the "radioground" reply
     * and overwritten when a channel icon is tapped.
     */
    private String skipUIIdentifierType = "buy_taobao";
    /**
     * Channel list from the "radioground" reply; entries 0, 1 and 2 back the three channel icons
     * in onClick.
     */
    List<HomeGrid> radioList;
    /**
     * Banner items in page order; apiBanner replaces this list and the banner pages together, so a
     * page index from a click always points at its own item.
     */
    private List<HomeGrid> banners = new ArrayList<>();
    ImageView iv_update;
    private LinearLayout ll_goods;
    private LinearLayout ll_close;
    private HorizontalScrollView hScrollView;
    /**
     * Scroll distance in pixels over which the floating nav bar fades from transparent to opaque.
     */
    private int lHeight = 221;


    /**
     * 限时抢购
     */
    private TextView limit_time_hour, limit_time_min, limit_time_sec;
    private TextView limit_current_title;


    private MZBannerView mzBannerView;

    /**
     * Seconds left in the current flash-sale slot; the Handler counts it down, and zero or less
     * triggers a new slot lookup.
     */
    private long endTime = 0;

    /**
     * hour_type sent with the flash-sale request: the index of the current slot in
     * Constant.timesBase plus 6.
     */
    private int type;

    private LinearLayoutManager linearLayoutManager;

    private Timer timer;

    private LinearLayout ly;

    /**
     * Update dialog; showUpdateDialog dismisses and replaces it, and onDestroy dismisses it and
     * drops the reference.
     */
    Dialog mDialog_;
    Dialog mDialog_tb;

    /**
     * Help page address from the "helpInfo" reply; while it is empty both tutorial icons stay
     * hidden.
     */
    String urlJiaocheng;

    private LinearLayout limit_layout;

    private ImageView[] limit_images;
    private TextView[] limit_titles;

    private MarqueeView marqueeView;
    /**
     * Messages behind the marquee, in the same order as the marquee lines, so a clicked position
     * maps to its message.
     */
    private List<SystemMsg> marqueeList = new ArrayList<>();

    private RelativeLayout say_left_layout;
    private TextView say_title_1;
    private ImageView say_image_1;

    private RelativeLayout say_right_top_layout;
    private TextView say_title_2;
    private ImageView say_image_2;

    private RelativeLayout say_right_bottom_layout;
    private TextView say_title_3;
    private ImageView say_image_3;

    /**
     * Articles from the last apiSayData reply; indexes 0, 1 and 2 feed the left, right-top and
     * right-bottom tiles.
     */
    private List<TGCandySayBean> sayBeanList = new ArrayList<>();

    /**
     * Pull distance in pixels past which the pull-to-refresh header opens the data center screen.
     */
    private float offsetYToDataCenter = 300.0f;
    /**
     * Keeps the data center screen from opening more than once per pull; cleared once the header
     * is back within 10 pixels of rest.
     */
    private boolean isHadPush = false;

    Tracker mTracker;

    /**
     * Scroll listener attached after each "high" reply; it drives the nav bar fade, the
     * back-to-top button, load-more and the tutorial icons.
     */
    private RecyclerView.OnScrollListener mOnScrollListener2 = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            //导航栏随滚动渐显
            if (getScrollY() < lHeight) {
                // Example: with lHeight 221 and a scroll of 110 pixels the alpha is 110 / 221 ≈
                // 0.50; from 221 pixels on it stays at 1.
                float progress = (float) getScrollY() / lHeight;
                navbar_layout.setAlpha(progress);
            } else {
                navbar_layout.setAlpha(1.0f);
            }
            // Near the top the button is always hidden; further down it shows while scrolling up
            // (dy below 0) and hides while scrolling down, and a dy of 0 leaves it as it was.
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
                top_btn.setVisibility(View.GONE);
            } else if (isSignificantDelta) {
                if (dy > 0) {
                    top_btn.setVisibility(View.GONE);
                } else {
                    top_btn.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //滑到底部时加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter() && !isAdd) {
                // Load-more runs only when the list comes to rest with the last adapter position
                // visible, the adapter still shows a footer and no page is pending; isAdd is set
                // before the request so a second idle event cannot send it twice.
                isAdd = true;
                addHighReturn(add_id, skipUIIdentifierType);
            }
            // The short tutorial icon shows while the list moves and the long one once it rests;
            // with no help address both stay hidden.
            if (!TextUtils.isEmpty(urlJiaocheng)) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mq.id(R.id.jiaocheng_icon_iv).visibility(View.GONE);
                    mq.id(R.id.jiaocheng_long_iv).visibility(View.VISIBLE);
                } else {
                    mq.id(R.id.jiaocheng_icon_iv).visibility(View.VISIBLE);
                    mq.id(R.id.jiaocheng_long_iv).visibility(View.GONE);
                }
            } else {
                mq.id(R.id.jiaocheng_icon_iv).visibility(View.GONE);
                mq.id(R.id.jiaocheng_long_iv).visibility(View.GONE);
            }
        }
    };

    /**
     * Tags analytics with the stored user id, or "guest", and decides whether to show the
     * promotional dialog: only before the fixed cutoff time below, and only when the stored tap
     * time lies before the start of the current local day. Any exception here is caught and
     * printed, so the fragment still starts.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String userId = SPUtils.getPrefString(getContext(), "user_id", "guest");
            MyApplication application = (MyApplication) MyApplication.getContext();
            mTracker = application.getDefaultTracker();
            mTracker.set("&uid", userId);
            //弹窗
            long pop_taobao_click_time = SPUtils.getPrefLong(getContext(), "pop_taobao_click_time", 0);
            long time_1112 = 1541952000000L;
            long current = System.currentTimeMillis();
            // Dividing and multiplying by 86400000 truncates to midnight UTC; subtracting the raw
            // zone offset moves that to local midnight. Example: at an offset of +1 hour, 00:00
            // UTC becomes 23:00 UTC of the day before, which is 00:00 local. Daylight saving is
            // not part of getRawOffset.
            long zero2 = current / 86400000 * 86400000 - TimeZone.getDefault().getRawOffset();
            if (current < time_1112 && pop_taobao_click_time < zero2) {
                showTaobaoDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the screen view and, on every resume, compares the installed version code with the
     * "latest_version" saved by an earlier "update" reply; when the installed code is lower it
     * fetches the download address, which shows the update dialog again. A stored value that is
     * not a number makes the Integer parse throw, which is caught and printed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mTracker.setScreenName("首页界面");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            String latest_version = SPUtils.getPrefString(getActivity(), "latest_version", "20");
            SPUtils.getPrefString(getActivity(), "is_update", "");
            int my_v = AppUtil.getappVersionCode(getContext(), AppUtil.getPackName());
            int latest_v = new Integer(latest_version);
            if(my_v < latest_v) {
                downloadUrl(latest_version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the root layout and, separately, the header; the header is never added to the
     * layout here but handed to each goods adapter through setHeaderView.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("eeeeee", "createView");
        view = inflater.inflate(R.layout.fragment_home, container, false);
        head_view = inflater.inflate(R.layout.new_home_header, container, false);
        return view;
    }

    /**
     * Looks up views and sets listeners; getData's callbacks write to the views found here, so
     * these lookups have to be in place before initView sends its requests. None of the init
     * helpers called below sends a request.
     */
    @Override
    public void initData() {
        Log.e("eeeeee", "initData");
        ly = (LinearLayout) view.findViewById(R.id.title_ly);

        // From KitKat on the title bar is padded down by the status bar height, so its content
        // starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }

        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // ORs the light-status-bar flag into the current flags instead of replacing them, so other
        // system UI flags already set are kept.
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);

        mq = new MQuery(view);
        aq = new MQuery(head_view);

        mq.id(R.id.message_icon).clicked(this);
        mq.id(R.id.search_ly).clicked(this);
        mq.id(R.id.jiaocheng_long_iv).clicked(this);
        mq.id(R.id.jiaocheng_icon_iv).clicked(this);
        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        // mutate() gives this background its own drawable state, so the zero alpha does not reach
        // other views that share the same drawable resource.
        ly.getBackground().mutate().setAlpha(0);


        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        mq.id(R.id.scan_img).clicked(this);
        mq.id(R.id.change_item).clicked(this);

        list = new ArrayList<FreeGoods>();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        hScrollView = (HorizontalScrollView) view.findViewById(R.id.h_scrollview);


        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        //init PullToRefresh
        initPullToRefresh();

        group = (RadioGroup) view.findViewById(R.id.hot_radio);
        // Restyles every button when one is checked: the checked one gets white text and the
        // selected background, the others black text and the clear background. The checked
        // button's tag is its category id, which starts a fresh page-1 load and becomes add_id for
        // later pages.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radio_size; i++) {
                    if ((group.getChildAt(i) instanceof RadioButton)) {
                        RadioButton re = (RadioButton) group.getChildAt(i);
                        if (re.getId() == checkedId) {
                            re.setTextSize(14);
                            re.setTextColor(Color.WHITE);
                            re.setBackgroundResource(R.drawable.bg_tab_round_select_firstpage);
                            isCheck = true;
                            getHighReturn((String) re.getTag(), skipUIIdentifierType);
                            add_id = (String) re.getTag();
                        } else {
                            re.setTextSize(14);
                            re.setTextColor(Color.BLACK);
                            re.setBackgroundResource(R.drawable.bg_tab_round_touming);
                        }
                    }
                }
            }
        });


        //导航栏
        initNavBarView();

        //轮播图
        initBannerView();

        //弹窗
        initPopHomeGoods();


        //搜索框
        initSearchView();

        //商城频道入口
        initShopChannalView();

        //限时抢购
        initLimitTimeView();

        //市场价格
        initTcaPriceView();

        //最新消息
        initNewsView();

        //糖果说
        initCandySayView();
    }

    //导航栏
    private void initNavBarView() {
        // The floating nav bar starts fully transparent and is faded in by the scroll listener;
        // apiMain writes the same total to both the nav bar view and the copy inside the header.
        navbar_layout      = (RelativeLayout) view.findViewById(R.id.o_nav_bar_id);
        navbar_tca         = (TextView)        view.findViewById(R.id.o_nav_tca_sum_id);
        navbar_layout.setAlpha(0.0f);
        navbar_tca_1       = (TextView)        head_view.findViewById(R.id.o_tca_sum_id);
    }

    private void initBannerView() {
        mzBannerView        = (MZBannerView)     head_view.findViewById(R.id.o_mzBanner);
        // The index i points into banners, which apiBanner replaces together with the pages. A
        // banner whose title equals the article-section title opens TGCandySayActivity; any other
        // opens its url in WebActivity.
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                HomeGrid lbean = banners.get(i);
                Intent intent = new Intent();
                if(lbean.getTitle().equals("糖果说")) {
                    intent.setClass(getActivity(), TGCandySayActivity.class);
                } else {
                    intent.putExtra("url", lbean.getUrl());
                    intent.setClass(getActivity(), WebActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    //搜索框
    private void initSearchView() {
        // The search box in the header is only a button: tapping it opens SearchGoodsActivity,
        // where the actual input happens.
        RelativeLayout searchLayout = (RelativeLayout) head_view.findViewById(R.id.o_search_content_id);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchGoodsActivity.class);
                startActivity(intent);
            }
        });
    }

    //商城频道入口
    private void initShopChannalView() {
        // The three channel icons go to onClick, which maps them to entries 0, 1 and 2 of
        // radioList.
        tb_iv = (ImageView) head_view.findViewById(R.id.tb_iv);
        pdd_iv = (ImageView) head_view.findViewById(R.id.pdd_iv);
        jd_iv = (ImageView) head_view.findViewById(R.id.jd_iv);
        tb_iv.setOnClickListener(this);
        pdd_iv.setOnClickListener(this);
        jd_iv.setOnClickListener(this);
    }

    //限时抢购
    private void initLimitTimeView() {
        // The four flash-sale slots are held as two parallel arrays, image i pairing with price
        // text i, which apiFastPrudct fills; tapping anywhere on the block opens the full
        // flash-sale list.
        limit_layout = (LinearLayout) head_view.findViewById(R.id.o_limit_layout_id);
        limit_current_title = (TextView) head_view.findViewById(R.id.o_limit_title);


        limit_time_hour = (TextView) head_view.findViewById(R.id.o_hour_id);
        limit_time_min = (TextView) head_view.findViewById(R.id.o_min_id);
        limit_time_sec = (TextView) head_view.findViewById(R.id.o_sec_id);

        limit_images = new ImageView[]{(ImageView) head_view.findViewById(R.id.o_limit_id_1),
                (ImageView) head_view.findViewById(R.id.o_limit_id_2),
                (ImageView) head_view.findViewById(R.id.o_limit_id_3),
                (ImageView) head_view.findViewById(R.id.o_limit_id_4)};

        limit_titles = new TextView[]{(TextView) head_view.findViewById(R.id.o_limit_value_id_1),
                (TextView) head_view.findViewById(R.id.o_limit_value_id_2),
                (TextView) head_view.findViewById(R.id.o_limit_value_id_3),
                (TextView) head_view.findViewById(R.id.o_limit_value_id_4)};

        limit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(getActivity(), TGFastBuyActivity.class));
            }
        });
    }

    private TextView tca_price_banner_tv;
    private View tca_chart;

    //市场价格
    private void initTcaPriceView() {
        tca_price_banner_tv = (TextView) head_view.findViewById(R.id.o_tca_price_banner_tv);
        tca_chart = head_view.findViewById(R.id.o_tca_price_chart_id);
    }

    private TextView news_title;

    //最新消息
    private void initNewsView() {
        // The label gets a 1-pixel outline with 4-pixel corners from viewCorner. A tapped marquee
        // line opens its message's title and text, the position indexing marqueeList; the size
        // check covers taps before any messages arrive.
        news_title = (TextView) head_view.findViewById(R.id.o_news_title_id);
        news_title.setBackground(viewCorner(0xFFFF675B, 4.0f, 1));

        marqueeView = (MarqueeView) head_view.findViewById(R.id.o_marquee);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                if (marqueeList.size() > 0) {
                    SystemMsg msg = marqueeList.get(position);
                    Intent intent = new Intent(getActivity(), SysMsgDetailActivity.class);
                    intent.putExtra("title", msg.getTitle());
                    intent.putExtra("detail", msg.getMsg());
                    startActivity(intent);
                }
            }
        });
    }

    //糖果说
    private void initCandySayView() {
        // Three article tiles (left, right-top, right-bottom) call pushSayDetail with indexes 0, 1
        // and 2, matching the order of sayBeanList filled by apiSayData.
        say_left_layout = (RelativeLayout) head_view.findViewById(R.id.o_left);

        say_title_1 = (TextView) head_view.findViewById(R.id.o_left_title_id);
        say_image_1 = (ImageView) head_view.findViewById(R.id.o_left_image_id);

        say_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushSayDetail(0);
            }
        });

        say_right_top_layout = (RelativeLayout) head_view.findViewById(R.id.o_right_top_id);

        say_title_2 = (TextView) head_view.findViewById(R.id.o_right_top_title_id);
        say_image_2 = (ImageView) head_view.findViewById(R.id.o_right_top_image_id);

        say_right_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushSayDetail(1);
            }
        });

        say_right_bottom_layout = (RelativeLayout) head_view.findViewById(R.id.o_right_bottom_id);
        say_title_3 = (TextView) head_view.findViewById(R.id.o_right_bottom_title_id);
        say_image_3 = (ImageView) head_view.findViewById(R.id.o_right_bottom_image_id);

        say_right_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushSayDetail(2);
            }
        });
    }

    /**
     * Opens the detail screen of the article at this index; an index past the loaded list, when no
     * reply has come yet or fewer than three articles came back, does nothing.
     */
    private void pushSayDetail(int type) {
        if (type >= sayBeanList.size()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ID", sayBeanList.get(type).getId());
        intent.setClass(getActivity(), TGCandySayDetailActivity.class);
        getActivity().startActivity(intent);
    }

    private void apiSayData() {
        final HashMap<String, String> pramas = new HashMap<>();

        // Posts with an empty parameter map. A reply that does not parse gives a null json and
        // nothing changes; otherwise sayBeanList is replaced and up to three tiles get a title and
        // image, the first using the article banner and the other two the plain image. Tiles past
        // the list length keep their old content.
        mq.request().setParams2(pramas).byPost(Urls.CandySay.say_home_url, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                JSONObject json = JSONObject.parseObject(object);
                if (json != null) {
                    //提取公共数据
                    JSONArray jsonArray = json.getJSONArray("data");

                    sayBeanList = JSON.parseArray(jsonArray.toJSONString(), TGCandySayBean.class);
                    if (sayBeanList.size() > 0) {
                        say_title_1.setText(sayBeanList.get(0).getShorttitle());
                        Glide.with(NewHomeFragment.this).load(sayBeanList.get(0).getArticle_banner()).asBitmap().into(say_image_1);
                    }
                    if (sayBeanList.size() > 1) {
                        say_title_2.setText(sayBeanList.get(1).getShorttitle());
                        Glide.with(NewHomeFragment.this).load(sayBeanList.get(1).getImage()).asBitmap().into(say_image_2);
                    }

                    if (sayBeanList.size() > 2) {
                        say_title_3.setText(sayBeanList.get(2).getShorttitle());
                        Glide.with(NewHomeFragment.this).load(sayBeanList.get(2).getImage()).asBitmap().into(say_image_3);
                    }
                }
            }
        });
    }


    //设置圆角
    private GradientDrawable viewCorner(int colorString, float radius, int boundWidth) {
        // Builds an outline-only rounded rectangle: a stroke boundWidth pixels wide in the given
        // ARGB color, no fill color, corner radius in pixels.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(boundWidth, colorString);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(radius);
        return gd;
    }

    private void pushDataCenterActivity() {
        // Opens the data center with a scene transition from Lollipop on; below Lollipop no
        // activity is started.
        Intent intent = new Intent(getActivity(), TGDataCenterActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(getActivity()).toBundle());

        }
    }

    @Override
    public void initView() {
        // On first run getData is sent before the adapter exists; the adapter built here only
        // shows the header over an empty list until the "high" reply replaces it. On later calls
        // the existing adapter is reattached. Last, the installed versionCode is sent to the
        // update check.
        getData();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter = new HomeGoodsRecyAdapter(getActivity(), list);
            adapter.setHeaderView(head_view);
            adapter.isShowFooter(false);
            recyclerView.setAdapter(adapter);
        }


        // The listener fires after every layout pass, so layoutTop follows the header when banners
        // or other late content change its height.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });


        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version = packInfo.versionCode;
        this.version("" + version);
    }


    /**
     * Asks for the channel list (type 2); its "radioground" reply picks the channel and starts the
     * category chain.
     */
    private void getGoodSort() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        mq.request().setFlag("radioground").setParams2(map).byPost(Urls.GETGOODSTYPE, this);
    }

    private void getMainData() {
        Map<String, String> map = new HashMap<>();
        mq.request().setFlag("getMainData").setParams2(map).byPost(Urls.FIRST_PAGE_DATA, this);
    }

    /**
     * 获取用户等级返利
     */
    String userLevel = "0";
    /**
     * Rate handed to the goods adapter; keeps "0.9" until a "getUserlevelTrade" reply carries
     * ait_rate.
     */
    String ait_rate = "0.9";
    /**
     * Bonus per user level, keyed by level string; replaced only by a reply whose result array has
     * entries.
     */
    HashMap<String, String> levelRewardMap = new HashMap<>();
    /**
     * Fetches the rate and per-level bonus table with header parameters. On success 1 it rebuilds
     * levelRewardMap from result (level to additional) when result has entries, reads the user
     * level from preferences ("0" if missing or empty), and hands level, rate and that level's
     * bonus (null when the level is absent) to the adapter. A missing or unreadable reply ends in
     * a caught, logged exception.
     */
    private void getUserlevelTrade() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("getUserlevelTrade").setParamsNewCH(map).setHeadparams().byGet(Urls.getUserlevelTrade, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("getUserlevelTrade", "getUserlevelTrade obj=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    if (json.getInteger("success") == 1) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        String rate = jsonObject.getString("ait_rate");
                        //加成数据
                        JSONArray result = jsonObject.getJSONArray("result");
                        if(result != null && result.size() > 0) {
                            HashMap<String, String> rewards = new HashMap<>();
                            for(int i = 0; i < result.size(); i++) {
                                JSONObject jsonObject1 = result.getJSONObject(i);
                                rewards.put(jsonObject1.getString("level"), jsonObject1.getString("additional"));
                            }
                            levelRewardMap = rewards;
                        }
                        if (rate != null) {
                            ait_rate = rate;
                        }
                        userLevel = SPUtils.getPrefString(getContext(), "userLevel", "0");
                        if(TextUtils.isEmpty(userLevel)) {
                            userLevel = "0";
                        }
                        if(adapter != null) {
                            adapter.setUserLevel(userLevel);
                        }
                        adapter.setRate(ait_rate);
                        adapter.setAddRate(levelRewardMap.get(userLevel));
                        adapter.notifyDataSetChanged();
                    }

                    Log.e("abcbshowSellBuyData", "showSellBuyData obj=" + object);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("abcbac", "ee=" + e1.toString());
                }

            }
        });
    }

    /**
     * Reads newTradeMoney from a status-1 reply, formats it with DataUtils.getDoubleNum and shows
     * it as the header price line; any other status leaves the line as it was, and errors are
     * caught and logged.
     */
    private void showSellBuyData() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        mq.okRequest().setFlag("showSellBuyData").setParamsNewCH(map).byGetNotAnd(UrlConstantCH.showSellBuyData, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("abcbshowSellBuyData", "showSellBuyData obj=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    if(json.getInteger("status") == 1) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        String price = jsonObject.getString("newTradeMoney");
                        String priceStr = DataUtils.getDoubleNum(price);
                        tca_price_banner_tv.setText("1TCA≈" + priceStr + "RMB");
                    }
                    Log.e("abcbshowSellBuyData", "showSellBuyData obj=" + object);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("abcbac", "ee=" + e1.toString());
                }

            }
        });
    }


    private void initPopHomeGoods() {
    }

    /**
     * A pull refreshes everything through getData and marks the fragment as refreshed. type_pop is
     * set after getData returns, but the replies are delivered later on the main thread, so the
     * "pophome" branch already sees "1".
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
                type_pop = "1";
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh only starts when the list cannot scroll further up.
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
                // Example: pulled to 310 pixels (past 300) with isHadPush false, the data center
                // opens once; dropping back below 10 pixels re-arms it for the next pull.
                if(ptrIndicator.getLastPosY() > offsetYToDataCenter && !isHadPush) {
                    isHadPush = true;
                    pushDataCenterActivity();
                }
                if(ptrIndicator.getLastPosY() < 10) {
                    isHadPush = false;
                }
            }
        });
    }


    /**
     * Estimates how far the list has scrolled from the first visible child, taking every row above
     * it to be that child's height. Example: first visible position 2, child height 300, top -120
     * gives 120 + 2 × 300 = 720. With no children it returns 0.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * Fires every home request at once with no order among them; each reply updates its own part
     * of the screen. Runs from initView and from each pull-to-refresh, and through apiFastPrudct
     * it also restarts the countdown timer.
     */
    private void getData() {
        getMainData();
        Log.e("newnewnewnew", "getData");
        apiBanner();
        getGoodSort();
        getPopHomeGoods();
        getTcaPrice();
        showSellBuyData();
        helpInfo();
        apiSayData();
        apiFastPrudct();
        apiMain();
        apiMessage();
    }

    /**
     * Shows yesterday's total from the data-center reply in both the nav bar and the header copy;
     * a reply that does not parse leaves both unchanged.
     */
    private void apiMain() {
        final HashMap<String, String> pramas = new HashMap<>();

        mq.okRequest().setParamsNewCH(pramas).byGetNotAnd(UrlConstant.getDataCenter, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                JSONObject json = JSONObject.parseObject(object);
                if (json != null) {
                    //提取公共数据
                    TGDataCenterTCABean bean = JSON.parseObject(json.getString("data"), TGDataCenterTCABean.class);
                    if(bean != null) {
                        double ltca = Double.valueOf(bean.getTcaYesterDay());
                        // Zero is shown as "0" rather than "0.00". Example: 1234.5 shows
                        // "1,234.50".
                        if(ltca == 0) {
                            navbar_tca.setText("0");
                            navbar_tca_1.setText("0");
                        } else {
                            DecimalFormat df = new DecimalFormat("#,##0.00");
                            navbar_tca.setText(df.format(ltca));
                            navbar_tca_1.setText(df.format(ltca));
                        }


                    }
                }
            }
        });
    }

    /**
     * Finds the current sale slot from Constant.timesBase (hours after local midnight, checked in
     * order), sets the slot title, endTime and type, then fetches the slot's goods and restarts
     * the one-second timer. Slot i runs until slot i + 1 starts; the last slot runs until midnight
     * and is also chosen when no earlier slot matched.
     */
    private void apiFastPrudct() {
        long currentTime = System.currentTimeMillis() / 1000;
        long todayZeroTime = getTimesmorning();
        // Example, if timesBase were {0, 10, 15}: at 12:00 entry 0 fails (12 is not below 10),
        // entry 1 matches (10 ≤ 12 < 15), endTime becomes 3 × 3600 = 10800 seconds and type 1 + 6
        // = 7.
        for (int i = 0; i< Constant.timesBase.length; i++) {
            long l = todayZeroTime + Constant.timesBase[i]*3600;
            if(i == Constant.timesBase.length -1) {
                limit_current_title.setText(String.valueOf(Constant.timesBase[i])+"点场");
                limit_current_title.setVisibility(View.VISIBLE);
                endTime = todayZeroTime + 24 * 3600 - currentTime;
                type = i + 6;
            } else {
                if(currentTime >= todayZeroTime + Constant.timesBase[i]*3600 && currentTime < todayZeroTime + Constant.timesBase[i+1]*3600) {
                    limit_current_title.setText(String.valueOf(Constant.timesBase[i])+"点场");
                    limit_current_title.setVisibility(View.VISIBLE);
                    endTime = todayZeroTime + Constant.timesBase[i+1]*3600 - currentTime;
                    type = i + 6;
                    break;
                } else {
                    limit_current_title.setVisibility(View.GONE);
                }
            }
        }


        final HashMap<String, String> pramas = new HashMap<>();
        pramas.put("hour_type", String.valueOf(type));
        pramas.put("min_id", "1");

        String url = "https://v2.api.haodanku.com/fastbuy/apikey/YOUR_APIKEY/hour_type/" + String.valueOf(type)+"/min_id/" + 1;

        mq.request().byGet(url, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                // A failed request leaves the sale block as it was.
                if (!success) {
                    return;
                }
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");

                List<TGCandyFastBuyBean> list = JSON.parseArray(jsarr.toJSONString(), TGCandyFastBuyBean.class);
                // An empty reply hides the whole flash-sale block; a later non-empty reply shows
                // it again.
                if(list == null || list.size() == 0) {
                    limit_layout.setVisibility(View.GONE);
                } else {
                    limit_layout.setVisibility(View.VISIBLE);

                    // All four slots are cleared first, so slots beyond a shorter list do not keep
                    // an image or price from an earlier slot.
                    for (int j = 0; j < 4; j++) {
                        ImageView imageView = limit_images[j];
                        TextView price      = limit_titles[j];

                        imageView.setImageResource(0);
                        price.setText("");
                    }

                    // Fills slots in reply order; extra items past the fourth are ignored.
                    for(int i = 0; i < limit_images.length; i++) {
                        if(i < list.size()) {
                            ImageView imageView = limit_images[i];
                            TextView price = limit_titles[i];
                            TGCandyFastBuyBean bean = list.get(i);
                            Glide.with(NewHomeFragment.this.getContext()).load(bean.getItempic()).asBitmap().into(imageView);
                            price.setText("¥ " + bean.getItemendprice());
                        }
                    }
                }
            }
        });

        //定时刷新
        if(timer != null) {
            timer.cancel();
        }
        // Cancelling the old Timer first leaves only one ticking. The TimerTask runs on the
        // timer's own thread, so it only posts message 1 to handlerTimer, which changes the views
        // on the Handler's thread; ticks start after one second and repeat every second at a fixed
        // rate.
        timer = new Timer();
        timer.scheduleAtFixedRate( new TimerTask( ){
            public void run( ){
                NewHomeFragment.this.handlerTimer.sendEmptyMessage(1);
            }
        }, 1000, 1000);
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment.
     * Each tick counts endTime down and shows hours, minutes and seconds; at zero or below it
     * looks up the next slot instead. Example: 3725 becomes 3724, shown as 01, 02, 04.
     */
    private Handler handlerTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (endTime <= 0) {
                apiFastPrudct();
            } else {
                endTime--;
                limit_time_hour.setText(String.format("%02d", endTime/3600));
                limit_time_min.setText(String.format("%02d", endTime%3600 / 60));
                limit_time_sec.setText(String.format("%02d", endTime%60));
            }
        }
    };

    /**
     * Local midnight of today in seconds since the epoch: a Calendar in the default zone with
     * hour, minute, second and millisecond cleared.
     */
    private long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis()/1000;
    }


    /**
     * Reads result.date as a number into jiangchiNum and restarts a 3-second count ticking every
     * 100 ms, which animates the header figure toward it. A reply without result changes nothing;
     * a missing reply or a non-numeric value is caught and printed.
     */
    private void getRewardPool() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(getContext()));
        mq.okRequest().setParamsNewCH(map).setFlag("getRewardPool").byGet(UrlConstant.getRewardPool, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("getRewardPool", "OkhttpUtils--=" + object);
                    JSONObject resultobj = JSONObject.parseObject(object).getJSONObject("result");
                    if(resultobj != null) {
                        jiangchiNum = new Double(resultobj.getString("date")).doubleValue();
                        if(timeJc != null) {
                            timeJc.cancel();
                        }
                        timeJc = new TimeCountJiangchi(3000,100);//构造CountDownTimer对象
                        timeJc.start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
    }


    /**
     * Latest reward-pool figure; TimeCountJiangchi animates toward it and stores it once finished.
     */
    double jiangchiNum = 0.0;

    /**
     * Puts thousands separators into the integer part, inserting right to left so earlier
     * positions stay valid. Example: "1234567.89" has 7 integer digits; commas go in at index 4,
     * then 1, giving "1,234,567.89". Three or fewer integer digits come back unchanged.
     */
    String getNumToString(String num) {
        Log.e("getNumToString", "num=" + num);
        try {
            StringBuffer sb = new StringBuffer(num);

            int numlenth = 0;
            if(num.contains(".")) {
                numlenth = num.indexOf(".");
            } else {
                numlenth = num.length();
            }

            if(numlenth > 3) {
                for(int i = numlenth -3; i > 0; i = i - 3) {
                    sb.insert(i, ",");
                }
                num = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return num;
    }


    /**
     * Requests the unit price under flag getTcaPrice; the reply is saved as the "tca_price"
     * preference and given to the current adapter, and each adapter built for a "high" reply reads
     * that preference.
     */
    private void getTcaPrice() {
        SPUtils.getPrefString(getContext(), "user_id", "");
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParamsnew(map).setFlag("getTcaPrice").byGet(UrlConstant.gettcaPrice, this);
    }

    /**
     * Replaces banners and the banner pages from the reply data and starts auto-play; the click
     * listener indexes the same list, so both stay in step. A reply that does not parse leaves the
     * banner as it was.
     */
    private void apiBanner() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams3(map).byPost(Urls.banner, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                JSONObject json = JSONObject.parseObject(object);
                if (json != null) {
                    //提取公共数据
                    banners = JSON.parseArray(json.getJSONArray("data").toString(), HomeGrid.class);
                    mzBannerView.setPages(banners, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });
                    mzBannerView.start();
                }
            }
        });
    }

    /**
     * Sends the type-2 message request with the user token; on success marqueeList is replaced and
     * its titles, in the same order, restart the marquee, which keeps click positions aligned.
     */
    private void apiMessage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).byPost(Urls.message, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                // A failed request leaves the news line as it was.
                if (!success) {
                    return;
                }
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");

                marqueeList = JSON.parseArray(jsarr.toString(), SystemMsg.class);

                List<String> words = new ArrayList<>();

                for (SystemMsg obj : marqueeList) {
                    words.add(obj.title);
                }
                marqueeView.startWithList(words);
            }
        });
    }



    /**
     * Asks for the category buttons of the given channel; the reply is handled under flag title2.
     */
    private void getTitle(String SkipUIIdentifier) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "shouye");
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("title2").byPost(Urls.NEW_HOME_CLASSIFY, this);
        } else {
            mq.request().setParams3(map).setFlag("title2").byPost(Urls.NEW_HOME_CLASSIFY, this);
        }
    }

    private void getHomePic() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams3(map).setFlag("home_pic").byPost(Urls.HOMEPIC, this);
    }

    private void getHomeTuWen(){
        HashMap<String,String> map = new HashMap<>();
        mq.request().setParams3(map).setFlag("home_tuwen").byPost(Urls.HOMEGETTUWEN,this);
    }

    /**
     * Fetches the promoted goods item; the "pophome" branch stores it and may show it in a popup.
     */
    private void getPopHomeGoods() {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParams3(map).setFlag("pophome").byPost(Urls.POPHOMEGOODS, this);
    }

    /**
     * Starts a category from page 1 with ten items per page for the given category id and channel;
     * the "high" reply replaces the whole list and adapter.
     */
    private void getHighReturn(String id, String type) {
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("is_index", "1");
        map.put("p", "" + page);
        map.put("num", "10");
        map.put("SkipUIIdentifier", type);
        map.put("cid", id);
        map.put("token", Token.getToken(getActivity()));
        if (!is_refresh) {
            mq.request().setParams3(map).setFlag("high").byPost(Urls.NEWGOODS, this);
        } else {
            mq.request().setParams3(map).setFlag("high").byPost(Urls.NEWGOODS, this);
        }
    }

    /**
     * Raises page before sending, so the request is for the next page; the "add" branch appends
     * the rows, and a failed or unreadable reply lowers page again. Unlike the first page it also
     * sends sort 1 and is_new_app 1.
     */
    private void addHighReturn(String id, String type) {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort", "1");
        map.put("is_index", "1");
        map.put("p", "" + page);
        map.put("num", "10");
        map.put("cid", id);
        map.put("SkipUIIdentifier", type);
        map.put("token", Token.getToken(getActivity()));
        map.put("is_new_app","1");
        mq.request().setParams3(map).setFlag("add").byPost(Urls.NEWGOODS, this);
    }

    /**
     * Requests the help page address; the reply sets urlJiaocheng only when status.code is 0.
     */
    private void helpInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("info", "tcandy");
        mq.request().setFlag("helpInfo").setParamsnew(map).byGet(UrlConstant.helpInfo, this);
    }

    @Override
    public void onClick(View v) {
        // Each channel icon needs its entry in radioList (0, 1 or 2); until the channel list has
        // that many entries the tap does nothing. The chosen identifier becomes
        // skipUIIdentifierType, so later category and goods requests from this fragment use that
        // channel, and is passed with a fixed display name to the goods list screen.
        switch (v.getId()) {
            case R.id.tb_iv:
                if (radioList == null || radioList.size() <= 0) break;
                isCheck = true;
                skipUIIdentifierType = radioList.get(0).getSkipUIIdentifier();
                Intent intent = new Intent();
                intent.putExtra("SkipUIIdentifier", skipUIIdentifierType);
                intent.putExtra("name", "淘宝");
                intent.setClass(getActivity(), TGGoodsListActivity.class);
                startActivity(intent);
                break;
            case R.id.jd_iv:
                if (radioList == null || radioList.size() <= 1) break;
                isCheck = true;
                skipUIIdentifierType = radioList.get(1).getSkipUIIdentifier();
                Intent intent1 = new Intent();
                intent1.putExtra("SkipUIIdentifier", skipUIIdentifierType);
                intent1.putExtra("name", "京东");
                intent1.setClass(getActivity(), TGGoodsListActivity.class);
                startActivity(intent1);
                break;
            case R.id.pdd_iv:
                if (radioList == null || radioList.size() <= 2) break;
                isCheck = true;
                skipUIIdentifierType = radioList.get(2).getSkipUIIdentifier();
                Intent intent2 = new Intent();
                intent2.putExtra("SkipUIIdentifier", skipUIIdentifierType);
                intent2.putExtra("name", "拼多多");
                intent2.setClass(getActivity(), TGGoodsListActivity.class);
                startActivity(intent2);

                break;
            case R.id.jiaocheng_long_iv:
            case R.id.jiaocheng_icon_iv:
                // Both tutorial icons open the help page from the "helpInfo" reply.
                ActivityJump.toWebActivity(getActivity(), urlJiaocheng);
                break;
            default:
                break;
        }
    }


    /**
     * 打开站内网页
     *
     * @param url
     */
    public void openBaichuan(String url) {

        // Opens a goods detail page through AlibcTrade in native mode with the affiliate ids from
        // Pid and no result callback.
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        WebView webView = new WebView(getActivity());//new一个WebView实例
        webView.setVisibility(View.GONE);
        webView.loadUrl(url);//将要打开的页面地址传入
        Map<String, String> exParams = new HashMap<>();

        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.pid = Pid.pid;
        alibcTaokeParams.subPid = Pid.pid;
        alibcTaokeParams.adzoneid = Pid.adzoneid;
        alibcTaokeParams.extraParams = new HashMap<String, String>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Pid.taokeappkey);

        AlibcTrade.show(getActivity(), new AlibcDetailPage(url), alibcShowParams, alibcTaokeParams, exParams, null);
    }


    public void openAliHomeWeb(String url) {
        // Same affiliate setup as openBaichuan, but opens a general page, sets the client type and
        // two extra parameters, and reports results to DemoTradeCallback.
        AlibcShowParams alibcShowParams = new AlibcShowParams(OpenType.Native, false);
        alibcShowParams.setClientType("taobao_scheme");
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.pid = Pid.pid;
        alibcTaokeParams.subPid = Pid.pid;
        alibcTaokeParams.adzoneid = Pid.adzoneid;
        alibcTaokeParams.extraParams = new HashMap<String, String>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Pid.taokeappkey);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        exParams.put("alibaba", "阿里巴巴");
        AlibcTrade.show(getActivity(), new AlibcPage(url), alibcShowParams,
                alibcTaokeParams, exParams, new DemoTradeCallback());
    }

    /**
     * Result handler for openAliHomeWeb: payment results and SDK errors are only logged, and cart
     * additions are ignored.
     */
    class DemoTradeCallback implements AlibcTradeCallback {
        @Override
        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                //加购成功，不处理
            } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                //支付结果
                L.i("" + alibcTradeResult.payResult.paySuccessOrders + alibcTradeResult.payResult.payFailedOrders);
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            L.i("电商SDK出错,错误码=" + errCode + " / 错误消息=" + errMsg);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // One reply handler for every request sent with this as listener; each branch tests the
        // flag, and each flag matches one branch. An exception anywhere ends the pull-to-refresh
        // animation once a refresh has happened and, for "add", undoes the page increase.
        JSONObject json;
        try {
            Log.e("abcbac", flag + "object=" + object);
            if (flag.equals("add")) {
                // Cleared before the reply is read, so that a failed or unreadable page never
                // blocks later load-more attempts.
                isAdd = false;
            }
            json = JSONObject.parseObject(object);
            if (json != null) {
                Log.e("onAccessCompleteabc", "object=" + object);
                //帮助手册
                if (flag.equals("helpInfo")) {
                    // Only status code 0 sets the address; any other code keeps the previous one,
                    // and a reply without status is caught and logged.
                    try {
                        JSONObject jsobj = json.getJSONObject("result");
                        JSONObject status = json.getJSONObject("status");
                        int code = status.getInteger("code");

                        if(code == 0) {
                            urlJiaocheng = jsobj.getString("url");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("abcbac", "ee=" + e.toString());
                    }

                }

                if(flag.equals("getTcaPrice")) {
                    Log.e("abcbac", "getTcaPrice=" + object);
                    try {
                        JSONObject jsobj = json.getJSONObject("data");
                        String price = jsobj.getString("TCAPrice");
                        // The literal text "null" is treated like an empty price. The raw price
                        // text is saved as the preference, and the parsed value goes to the
                        // current adapter, which then redraws.
                        if(!TextUtils.isEmpty(price) && !price.equals("null")) {

                            DecimalFormat df = new DecimalFormat("0.0000");
                            df.format(new Double(price));
                            Log.e("abcbac", "price **=" + price);
                            SPUtils.setPrefString(getContext(), "tca_price", price);

                            Double tcaprice = new Double(price);
                            if(adapter != null) {
                                adapter.setTcaPrice(tcaprice );
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("abcbac", "ee=" + e.toString());
                    }

                }

                if (flag.equals("title2")) {
                    Log.e("title2=", "object=" + object);
                    // Rebuilds the category bar: each button gets its category id as tag. The
                    // first is styled as selected by hand rather than checked, so the group
                    // listener does not fire; the first category's goods are requested directly
                    // and its id kept as add_id. An empty data array makes getJSONObject(0) throw,
                    // which the outer catch handles.
                    if (NetResult.isSuccess(getActivity(), success, object, error)) {
                        JSONArray jsarr = json.getJSONArray("data");
                        radio_size = jsarr.size();
                        group.removeAllViews();
                        high_list = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                        for (int i = 0; i < jsarr.size(); i++) {
                            JSONObject value = jsarr.getJSONObject(i);


                            tempButton = new RadioButton(getActivity());

                            tempButton.setButtonDrawable(android.R.color.transparent);
                            tempButton.setPadding(25, 0, 25, 0);
                            tempButton.setText(value.getString("category_name"));
                            tempButton.setTextSize(14);
                            tempButton.setTextColor(Color.BLACK);
                            tempButton.setBackgroundResource(R.drawable.bg_tab_round_touming);
                            if (i == 0) {
                                tempButton.setTextSize(14);
                                tempButton.setTextColor(Color.WHITE);
                                tempButton.setBackgroundResource(R.drawable.bg_tab_round_select_firstpage);
                            }
                            tempButton.setTag(value.getString("id"));
                            group.addView(tempButton);
                        }
                        JSONObject v = jsarr.getJSONObject(0);
                        getHighReturn(v.getString("id"), skipUIIdentifierType);
                        add_id = v.getString("id");
                    }
                }
                if (flag.equals("high")) {
                    Log.e("aabbcc", "--=" + object);
                    // The refresh animation ends whatever the reply holds.
                    mPtrFrame.refreshComplete();
                    if (NetResult.isSuccess(getActivity(), success, object, error)) {
                        JSONArray jsarr = json.getJSONArray("data");
                        List<FreeGoods> goods = JSON.parseArray(jsarr.toJSONString(), FreeGoods.class);
                        // list is cleared and refilled in place, so an adapter already holding it
                        // sees the new rows. A non-empty reply builds a fresh adapter with the
                        // header and the saved unit price (0.1 when none was saved), hides the
                        // footer when fewer than 10 rows came back, then fetches the per-level
                        // rates for it.
                        list.clear();
                        list.addAll(goods);
                        if (jsarr.size() == 0 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (jsarr.size() != 0) {
                            adapter = new HomeGoodsRecyAdapter(getActivity(), list);
                            adapter.setHeaderView(head_view);

                            String priceStr = SPUtils.getPrefString(getContext(), "tca_price", "0.1");
                            Double price = new Double(priceStr);
                            adapter.setTcaPrice(price );

                            recyclerView.setAdapter(adapter);
                            // Each time the header moves to a new adapter it is set to the full
                            // screen width with a wrapped height.
                            ViewGroup.LayoutParams lp = head_view.getLayoutParams();


                            lp.width = ScreenUtil.getScreenWidth(getActivity());//宽度设为屏幕宽
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            head_view.setLayoutParams(lp);

                            if (jsarr.size() < 10) {
                                adapter.isShowFooter(false);
                            }
                            getUserlevelTrade();
                        }
                        // Removing before adding keeps exactly one copy of the scroll listener
                        // however many replies arrive.
                        recyclerView.removeOnScrollListener(mOnScrollListener2);
                        recyclerView.addOnScrollListener(mOnScrollListener2);
                    }
                }
                if (flag.equals("add")) {
                    Log.e("aabbccaddd", "--=" + object);
                    // An empty page hides the footer and stops; a page under 10 rows also hides
                    // it. Once page reaches 10 the footer is hidden and the search screen opens
                    // instead of loading further pages.
                    if (NetResult.isSuccess(getActivity(), success, object, error)) {
                        JSONArray jsarr = json.getJSONArray("data");
                        if (jsarr.size() == 0) {
                            adapter.isShowFooter(false);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), FreeGoods.class));
                        if (jsarr.size() < 10) {
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                        if (page >= 10) {
                            adapter.isShowFooter(false);
                            Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                if (flag.equals("pophome")) {
                    // Copies the first promoted item into the popup fields. The popup shows only
                    // when the reply's success is "1", the image is not empty and no refresh has
                    // happened, and the item is then also saved to preferences. The three optional
                    // fields keep their earlier values when missing.
                    if (NetResult.isSuccess(getActivity(), success, object, error)) {
                        JSONArray jsarr1 = json.getJSONArray("data");
                        if (jsarr1.size() != 0) {
                            JSONObject object1 = jsarr1.getJSONObject(0);
                            pop_good_img = object1.getString("goods_img");
                            fnuo_url = object1.getString("fnuo_url");
                            fnuo_id = object1.getString("fnuo_id");
                            pop_goods_title = object1.getString("goods_title");
                            pop_goods_price = object1.getString("goods_price");
                            pop_goods_fanli = object1.getString("fcommission");
                            mGetGoodsType = object1.getString("getGoodsType");
                            is_hide = object1.getString("is_hide_fl");
                            if (object1.getString("ico") != null) {
                                ico = object1.getString("ico");
                            }
                            if (object1.getString("goods_ico_one") != null) {
                                ico_two = object1.getString("goods_ico_one");
                            }
                            if (object1.getString("app_fanli_off_str") != null) {
                                app_fanli_off_str = object1.getString("app_fanli_off_str");
                            }
                            if (json.getString("success").equals("1")) {
                                if (!object1.getString("goods_img").equals("")) {
                                    if (type_pop.equals("0")) {
                                        shouPopHomeGoods();
                                        SPUtils.setPrefString(getActivity(), "fnuo_id", object1.getString("fnuo_id"));
                                        SPUtils.setPrefString(getActivity(), "goods_title", object1.getString("goods_title"));
                                        SPUtils.setPrefString(getActivity(), "goods_img", object1.getString("goods_img"));
                                        SPUtils.setPrefString(getActivity(), "fnuo_url", object1.getString("fnuo_url"));
                                    }
                                }
                            }
                        }
                    }
                }
                if (flag.equals("update")) {
                    Log.e("abcbac", "update=" + object);
                    // When is_new is "1" and the server version differs from "my_version" (stored
                    // when the user postpones an update), it builds the change list for the
                    // dialogs, saves version and is_update for onResume, and fetches the download
                    // address.
                    JSONObject data = json.getJSONObject("data");
                    if (data.getString("is_new").equals("1")) {//判断是否需要更新
                        Logger.wtf(object);
                        mUpdateUrl = data.getString("apk");
                        if (!data.getString("version").equals(
                                SPUtils.getPrefString(getActivity(), "my_version", ""))) {
                            u_list = (ArrayList<Update>) JSON.parseArray(data.getJSONArray("con").toJSONString(), Update.class);
                            u_adapter = new UpdateAdapter(u_list, getActivity());
                            SPUtils.setPrefString(getActivity(), "latest_version", data.getString("version"));
                            SPUtils.setPrefString(getActivity(), "is_update", data.getString("is_update"));
                            downloadUrl(data.getString("version"));
                        }
                    }
                }
                if (flag.equals("radioground")) {
                    Log.e("abcbac", "radioground=" + object);

                    // Takes the last of the first three channels whose is_check is "1" as the
                    // current channel, keeping the earlier value when none is, then requests that
                    // channel's categories. Example: with is_check "0", "1", "1", entry 2 wins.
                    radioList = JSON.parseArray(json.getJSONArray("data").toJSONString(), HomeGrid.class);
                    for (int i = 0; i < 3; i++) {
                        if(i < radioList.size() && radioList.get(i).getIs_check().equals("1")) {
                            skipUIIdentifierType = radioList.get(i).getSkipUIIdentifier();
                        }
                    }
                    getTitle(skipUIIdentifierType);
                }



                if (flag.equals("classify")) {
                    Log.e("abcbac", "classify=" + object);
                    if (NetResult.isSuccess(getActivity(), success, object, error)) {
                        json.getJSONArray("data");
                    }

                }
            } else if (flag.equals("add")) {
                // A failed request loaded no page, so the next load-more asks for it again.
                page--;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (is_refresh) {
                mPtrFrame.refreshComplete();
            }
            if (flag.equals("add")) {
                page--;
            }
            Log.e("abcdefghijk", "Exception=" + e.toString());
        }
    }

    /**
     * Forwards the item's login flag, url, name, list image and list text to JumpMethod.jump with
     * the given view type and channel.
     */
    private void jumpMethod(String viewType, JSONObject object1, String skipUIIdentifier) {
        JumpMethod.jump(getActivity(), viewType, object1.getString("is_need_login"), skipUIIdentifier,
                object1.getString("url"), object1.getString("name"), object1.getString("goodslist_img"),
                object1.getString("goodslist_str"));
    }


    /**
     * 商品分类列表点击
     *
     * @param view
     */
    public void radioclick(View view) {

    }

    /**
     * Builds and shows the promoted-goods popup from the fields saved by the "pophome" branch,
     * centered over the activity's pop_like view. With goods_flstyle "1" the second icon and
     * rebate text show; else with app_fanli_onoff "0" the shop icon and off-text show when
     * present; else both show only when is_hide is "0", with a built-in icon if none came. is_hide
     * "1" hides all three at the end, whichever branch ran.
     */
    private void shouPopHomeGoods() {
        pop_home_goods = LayoutInflater.from(getActivity()).inflate(R.layout.pop_home_good, null);
        popupWindowUtils = new PopupWindowUtils(getActivity(), pop_home_goods);
        goods_img = (ImageView) pop_home_goods.findViewById(R.id.goods_img);
        goods_title = (TextView) pop_home_goods.findViewById(R.id.goods_title);
        goods_price = (TextView) pop_home_goods.findViewById(R.id.goods_price);
        goods_fanli = (TextView) pop_home_goods.findViewById(R.id.goods_fanli);
        ImageView iv_home_fan = (ImageView) pop_home_goods.findViewById(R.id.iv_home_fan);
        ImageView iv_discount_two = (ImageView) pop_home_goods.findViewById(R.id.iv_discount_two);
        ImageUtils.setImage(getActivity(), pop_good_img, goods_img);
        goods_title.setText(pop_goods_title);
        goods_price.setText("￥" + pop_goods_price);
        if (SPUtils.getPrefString(getActivity(), "goods_flstyle", "").equals("1")) {
            iv_discount_two.setVisibility(View.VISIBLE);
            ImageUtils.setImage(getActivity(), ico_two, iv_discount_two);
            goods_fanli.setVisibility(View.VISIBLE);
            goods_fanli.setText(pop_goods_fanli+AppNameUtis.getFanliName(getContext()));
            iv_home_fan.setVisibility(View.GONE);
        } else {
            if (SPUtils.getPrefString(getActivity(), "app_fanli_onoff", "").equals("0")) {
                if (ico != null) {
                    ImageUtils.setImage(getActivity(), ico, iv_home_fan);
                } else {
                    iv_home_fan.setVisibility(View.GONE);
                }
                if (app_fanli_off_str != null) {
                    goods_fanli.setText(app_fanli_off_str);
                } else {
                    goods_fanli.setVisibility(View.GONE);
                }
            } else {
                if (is_hide.equals("0")) {
                    if (ico != null) {
                        ImageUtils.setImage(getActivity(), ico, iv_home_fan);
                    } else {
                        iv_home_fan.setImageResource(R.drawable.home_fan);
                    }
                    iv_home_fan.setVisibility(View.VISIBLE);
                    goods_fanli.setText(pop_goods_fanli+AppNameUtis.getFanliName(getContext()));
                    goods_fanli.setVisibility(View.VISIBLE);
                } else {
                    goods_fanli.setVisibility(View.GONE);
                }
            }
        }

        if (is_hide.equals("1")) {
            iv_home_fan.setVisibility(View.GONE);
            goods_fanli.setVisibility(View.GONE);
            iv_discount_two.setVisibility(View.GONE);
        }
        ll_close = (LinearLayout) pop_home_goods.findViewById(R.id.ll_close);
        ll_goods = (LinearLayout) pop_home_goods.findViewById(R.id.ll_goods);
        // Tapping the item opens its detail page with the saved goods type, then closes the popup;
        // the close area only closes it.
        ll_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJump.toGoodsDetail(getActivity(), fnuo_id,mGetGoodsType);
                popupWindowUtils.dismiss();
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation((View) getActivity().findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the full category grid below the return title; choosing an entry loads it from page 1,
     * sets add_id and scrolls the category bar. screenHalf holds one third of the display width.
     */
    private void shouPop() {
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return,
                null);
        popWindow = new PopupWindow(pop_view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);
        Logger.wtf(high_list.size() + "");
        high_adapter = new HotBrandGridAdapter(high_list, getActivity());
        high_grid.setAdapter(high_adapter);

        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        int screenHalf = d.getWidth() / 3;


        high_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popWindow.dismiss();
                getHighReturn(high_list.get(position).getId(), skipUIIdentifierType);
                isCheck = true;
                for (int i = 0; i < radio_size; i++) {
                    RadioButton re = (RadioButton) group.getChildAt(i);
                    if (re.getTag().equals(high_list.get(position).getId())) {
                        re.setTextSize(14);
                        tempButton.setTextColor(Color.WHITE);
                        tempButton.setBackgroundResource(R.drawable.bg_tab_round_select_firstpage);

                        // Scrolls so the chosen button's left edge lands one third of the width
                        // from the screen's left. Example: left 800, scrollX 200, width 1080: 600
                        // − 360 = 240 pixels to the right.
                        int scrollX = hScrollView.getScrollX();
                        int left = re.getLeft();
                        int leftScreen = left - scrollX;
                        hScrollView.smoothScrollBy(leftScreen - screenHalf, 0);
                        add_id = (String) re.getTag();
                    } else {
                        re.setTextSize(14);
                        tempButton.setTextColor(Color.BLACK);
                        tempButton.setBackgroundResource(R.drawable.bg_tab_round_touming);
                    }
                }
            }
        });
        change_img = (ImageView) pop_view.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // A non-null background lets the popup close on outside touches on older platform
        // versions.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(returnLayout);
    }

    /**
     * Sends the installed version code; the reply comes back under flag update.
     */
    private void version(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        mq.request().setParams5(map).setFlag("update").byPost(Urls.version, this);
    }

    /**
     * Gets the current download address; with status 1 it shows the update dialog for the given
     * version. Errors, a missing reply included, are caught and printed.
     */
    private void downloadUrl(final String version) {
        HashMap<String, String> map = new HashMap<>();
        mq.request().setParamsnew(map).setFlag("downloadUrl").byGetNoAnd(UrlConstant.downloadUrl, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                Log.e("datadata", "downloadUrl object=" + object);

                JSONObject json;
                try {
                    json = JSONObject.parseObject(object);
                    if(json.getInteger("status") == 1) {
                        JSONObject jsobj = json.getJSONObject("data");
                        String url = jsobj.getString("url");
                        showUpdateDialog(version, url);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Popup form of the update prompt, 4/5 of the display wide, listing u_list under the new
     * version; canCancel "1" makes it non-focusable. The update button closes it and opens a fixed
     * download page with ACTION_VIEW.
     */
    private void showUpdatePop(String canCancel, String version) {
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_update_app, null);
        MQuery mQuery = new MQuery(popView);
        PopupWindowUtils popUpdate = new PopupWindowUtils(getActivity(), popView);
        RecyclerView rvUpdate = (RecyclerView) popView.findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(getContext()));
        popUpdate.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
        UpdatePopAdapter adapter = new UpdatePopAdapter(R.layout.item_update_pop, u_list);
        rvUpdate.setAdapter(adapter);
        mQuery.id(R.id.tv_new_version).text("最新版本：" + version);
        popView.findViewById(R.id.iv_update_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCancel.equals("0")) {
                }
            }
        });
        popView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        popView.findViewById(R.id.iv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpdate.dismiss();
                Uri uri = Uri.parse("https://fir.im/6m79");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        if (canCancel.equals("1")) {
            popUpdate.setFocusable(false);
        }
        popUpdate.showAtLocation((View) view.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * Dismisses any dialog still showing, then shows a non-cancelable dialog 4/5 of the display
     * wide listing u_list and the new version; only the update button, which opens url with
     * ACTION_VIEW, takes it away. The copied attributes are applied after show(), so the 4/5 width
     * replaces the size the window got when shown.
     */
    public void showUpdateDialog(String version, final String url) {
        if (mDialog_ != null) {
            if(mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
        }
        mDialog_ = new Dialog(getContext(), R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_update_app, null);
        MQuery mQuery = new MQuery(dialogView);
        RecyclerView rvUpdate = (RecyclerView) dialogView.findViewById(R.id.rv_update_content);
        rvUpdate.setLayoutManager(new LinearLayoutManager(getContext()));

        UpdatePopAdapter adapter = new UpdatePopAdapter(R.layout.item_update_pop, u_list);
        rvUpdate.setAdapter(adapter);

        mQuery.id(R.id.tv_new_version).text("最新版本：" + version);

        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);


        iv_update = (ImageView) dialogView.findViewById(R.id.iv_update);
        iv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                if(mDialog_ != null) {
                    if(mDialog_.isShowing()) {
                        mDialog_.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Popup prompt built on u_adapter. Postponing with the box checked stores the installed
     * version code plus 1 as "my_version", which the "update" branch compares with the server
     * version: installed 41 stores "42", and a server version "42" is then not offered. While open
     * the window is dimmed to alpha 0.7, restored on dismiss.
     */
    private void ShowUpdate(String url) {
        View updateView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_update, null);
        up_popPopupWindow = new PopupWindow(updateView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        up_popPopupWindow.setFocusable(true);
        LinearLayout update_ly = (LinearLayout) updateView
                .findViewById(R.id.update_ly);
        final CheckBox check = (CheckBox) updateView.findViewById(R.id.update_check);
        update_ly.setVisibility(View.VISIBLE);
        cancel = (Button) updateView.findViewById(R.id.cancel);
        ok = (Button) updateView.findViewById(R.id.btn_commit);
        u_title = (TextView) updateView.findViewById(R.id.pop_title);
        update_list = (ListView) updateView.findViewById(R.id.update_list);
        u_title.setText("发现新版本，是否立即更新？");
        TextPaint tp = u_title.getPaint();
        tp.setFakeBoldText(true);
        update_list.setAdapter(u_adapter);
        cancel.setText("以后再说");
        ok.setText("马上更新");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
                if (check.isChecked()) {
                    SPUtils.setPrefString(getActivity(), "my_version", (version + 1) + "");
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_popPopupWindow.dismiss();
            }
        });

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        up_popPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        up_popPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        up_popPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        up_popPopupWindow.showAtLocation((View) view.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdowns and dismisses both dialogs so none outlives the fragment.
        if (timer != null) {
            timer.cancel();
        }
        if (timeJc != null) {
            timeJc.cancel();
            timeJc = null;
        }
        if(mDialog_ != null) {
            if(mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
        if(mDialog_tb != null) {
            if(mDialog_tb.isShowing()) {
                mDialog_tb.dismiss();
            }
            mDialog_tb = null;
        }
    }


    /**
     * Page opened through openAliHomeWeb when the dialog image is tapped.
     */
    String taobaoUrl = "https://s.click.taobao.com/Zq19ALw";


    /**
     * Shows a non-cancelable promotional image dialog 4/5 of the display wide. Tapping the image
     * closes it, records the tap time under pop_taobao_click_time and opens taobaoUrl; the close
     * icon only dismisses it.
     */
    public void showTaobaoDialog() {
        mDialog_tb = new Dialog(getContext(), R.style.iphone_progress_dialog);
        mDialog_tb.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_taobao, null);
        new MQuery(dialogView);


        mDialog_tb.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_tb.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_tb.show();
        window.setAttributes(lp);
        mDialog_tb.setCancelable(false);



        ImageView taobao_iv = (ImageView) dialogView.findViewById(R.id.taobao_iv);
        taobao_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_tb.dismiss();
                SPUtils.setSettingLong(getContext(), "pop_taobao_click_time", System.currentTimeMillis());
                openAliHomeWeb(taobaoUrl);
            }
        });

        ImageView iv_close = (ImageView) dialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_tb.dismiss();
            }
        });
    }


    TimeCountJiangchi timeJc;

    /**
     * Animates the header reward figure toward jiangchiNum. Each tick shows jiangchiNum −
     * (jiangchiNum − last) × remaining ms / 5000, last being the value stored by the previous
     * finish (100 if none). Example: last 100, target 200: 3000 ms left shows 140, 1500 ms shows
     * 170; onFinish shows 200.00 and stores 200 as the next start.
     */
    class TimeCountJiangchi extends CountDownTimer {


        public TimeCountJiangchi(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }


        @Override
        public void onFinish() {//计时完毕时触发
            // Storing the target here makes it the starting value of the next animation.
            SPUtils.setPrefString(getContext(), "jiangchi_num", "" + jiangchiNum);
            Log.e("getNumToString", "onFinish " + jiangchiNum);
            String nummm = new DecimalFormat("0.00").format(new Double(jiangchiNum));
            aq.id(R.id.jiangchizi_tv).text(getNumToString(nummm));//显示
        }


        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            Log.e("getNumToString", "onTick " + jiangchiNum);
            Double last = 0.0;
            try {
                // Read on every tick; a stored value that does not parse leaves last at 0.
                final String lastTimeNum = SPUtils.getPrefString(getContext(), "jiangchi_num", "100");
                last = new Double(lastTimeNum);
            } catch (Exception e) {
                e.printStackTrace();
            }


            aq.id(R.id.jiangchizi_tv).text(getNumToString("" + new DecimalFormat("0.00").format(new Double(jiangchiNum - (jiangchiNum - last) * millisUntilFinished / 1000.0/5.0))));//显示

        }

    }


    /**
     * Each banner page inflates its own layout and loads its item's image with Glide; the view
     * found in createView is the one onBind fills.
     */
    public class BannerViewHolder implements MZViewHolder<HomeGrid> {
        private ShapedImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_home_banner, null);
            imageView = (ShapedImageView) itemView.findViewById(R.id.o_item);
            return itemView;
        }

        @Override
        public void onBind(Context context, int i, HomeGrid data) {
            // 数据绑定
            Glide.with(getActivity()).load(data.getImg()).asBitmap().into(imageView);
        }
    }


}
