package com.talvonex.hry.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvonex.hry.NewMainActivity;
import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.adapter.HomeGoodsRecyAdapter;
import com.talvonex.hry.ui.SysMsgDetailActivity;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.main.SearchGoodsActivity;
import com.talvonex.hry.ui.main.TGCandySayActivity;
import com.talvonex.hry.ui.main.TGCandySayDetailActivity;
import com.talvonex.hry.ui.main.TGDataCenterActivity;
import com.talvonex.hry.ui.main.TGFastBuyActivity;
import com.talvonex.hry.ui.main.TGGoodsListActivity;
import com.talvonex.hry.utils.SPUtils;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab of NewMainActivity: what it loads and where its taps lead. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {
    private Replies replies;
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity activity;
    private View home;

    public static String goods(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append("{\"fnuo_id\":\"g").append(i).append("\",\"goods_title\":\"goods ").append(i)
                    .append("\",\"goods_img\":\"\",\"goods_price\":\"10\",\"commission\":\"2\",\"shop_id\":\"1\",\"pdd\":\"0\",\"jd\":\"0\",\"getGoodsType\":\"tb\",\"is_qiangguang\":\"0\"}");
        }
        return "{\"success\":\"1\",\"data\":[" + rows + "]}";
    }

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("banner", "{\"data\":[{\"title\":\"糖果说\",\"img\":\"\"},{\"title\":\"活动\",\"img\":\"\",\"url\":\"http://page.example/a\"}]}")
                .put("getgoodstype", "{\"data\":[{\"name\":\"淘宝\",\"SkipUIIdentifier\":\"buy_taobao\",\"is_check\":\"1\"},"
                        + "{\"name\":\"京东\",\"SkipUIIdentifier\":\"buy_jingdong\",\"is_check\":\"0\"},{\"name\":\"拼多多\",\"SkipUIIdentifier\":\"buy_pinduoduo\",\"is_check\":\"0\"}]}")
                .put("home_classify", "{\"data\":[{\"id\":\"11\",\"category_name\":\"精选\"},{\"id\":\"12\",\"category_name\":\"女装\"}]}")
                .put("newgoods", goods(0, 10))
                .put("getUserlevelTrade", "{\"success\":1,\"data\":{\"ait_rate\":\"0.5\",\"result\":[{\"level\":\"0\",\"additional\":\"0.1\"}]}}")
                .put("gettcaPrice", "{\"data\":{\"TCAPrice\":\"0.25\"}}")
                .put("showSellBuyData", "{\"status\":1,\"data\":{\"newTradeMoney\":\"0.3\"}}")
                .put("getDataCenter", "{\"data\":{\"TcaYesterDay\":\"1234.5\"}}")
                .put("helpInfo", "{\"status\":{\"code\":0},\"result\":{\"url\":\"http://help.example/t\"}}")
                .put("home", "{\"data\":[{\"id\":\"s1\",\"shorttitle\":\"say one\"},{\"id\":\"s2\",\"shorttitle\":\"say two\"},{\"id\":\"s3\",\"shorttitle\":\"say three\"}]}")
                .put("1", "{\"min_id\":\"2\",\"data\":[{\"itemid\":\"f1\",\"itempic\":\"\",\"itemendprice\":\"9.9\"}]}")
                .put("message", "{\"data\":[{\"title\":\"notice one\",\"msg\":\"detail one\"},{\"title\":\"notice two\",\"msg\":\"detail two\"}]}")
                .put("pophomegoods", "{\"success\":\"1\",\"data\":[{\"goods_img\":\"pop.png\",\"fnuo_id\":\"p1\",\"goods_title\":\"pop goods\",\"goods_price\":\"5\",\"fcommission\":\"1\",\"getGoodsType\":\"tb\",\"is_hide_fl\":\"0\"}]}")
                .put("version", "{\"data\":{\"is_new\":\"1\",\"version\":\"30\",\"is_update\":\"0\",\"con\":[{\"cons\":\"faster\"}]}}")
                .put("downloadUrl", "{\"status\":1,\"data\":{\"url\":\"http://download.example/app.apk\"}}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private void openHome() throws Exception {
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        activity = controller.get();
        NewHomeFragment fragment = (NewHomeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        home = fragment.getView();
        Replies.waitFor(() -> goodsList().getAdapter().getItemCount() == 12 && marquee().getChildCount() == 2
                && text(R.id.o_nav_tca_sum_id).equals("1,234.50") && fragment.mDialog_ != null && fragment.urlJiaocheng != null
                && ((ViewGroup) ((ViewGroup) home.findViewById(R.id.o_mzBanner)).getChildAt(0)).getChildCount() == 2
                && text(R.id.o_right_bottom_title_id).equals("say three") && text(R.id.o_limit_value_id_1).equals("¥ 9.9")
                && text(R.id.o_tca_price_banner_tv).equals("1TCA≈0.3RMB") && SPUtils.getPrefString(activity, "tca_price", "").equals("0.25")
                && SPUtils.getPrefString(activity, "goods_title", "").equals("pop goods"));
    }

    private RecyclerView goodsList() {
        return (RecyclerView) home.findViewById(R.id.recycler);
    }

    private ViewGroup marquee() {
        return (ViewGroup) home.findViewById(R.id.o_marquee);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeLoadsEveryBlock() throws Exception {
        openHome();
        ViewPager banner = (ViewPager) ((MZBannerView) home.findViewById(R.id.o_mzBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((RadioGroup) home.findViewById(R.id.hot_radio)).getChildCount());
        assertEquals("11", replies.param("newgoods", "cid"));
        assertEquals("buy_taobao", replies.param("newgoods", "SkipUIIdentifier"));
        assertEquals("0.25", SPUtils.getPrefString(activity, "tca_price", ""));
        assertEquals("1TCA≈0.3RMB", text(R.id.o_tca_price_banner_tv));
        assertEquals("1,234.50", text(R.id.o_tca_sum_id));
        assertEquals("say three", text(R.id.o_right_bottom_title_id));
        assertEquals("¥ 9.9", text(R.id.o_limit_value_id_1));
        assertEquals("", text(R.id.o_limit_value_id_2));
        String second = text(R.id.o_sec_id);
        Replies.waitFor(() -> !text(R.id.o_sec_id).equals(second));
        Replies.waitFor(() -> "0.5".equals(((HomeGoodsRecyAdapter) goodsList().getAdapter()).getRate()));
        assertEquals("0.1", ((HomeGoodsRecyAdapter) goodsList().getAdapter()).getAddRate());
        boolean popup = false;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            TextView title = window.findViewById(R.id.goods_title);
            popup |= title != null && title.getText().toString().equals("pop goods");
        }
        assertTrue(popup);
        assertEquals("最新版本：30", ((TextView) updateDialog().findViewById(R.id.tv_new_version)).getText().toString());

        // the countdown stops with the screen
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        String stopped = text(R.id.o_sec_id);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, text(R.id.o_sec_id));
    }

    @Test
    public void noNewerVersionShowsNoUpdateDialog() throws Exception {
        replies.put("version", "{\"data\":{\"is_new\":\"0\"}}");
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        Replies.waitFor(() -> replies.last("version") != null && goodsList().getAdapter().getItemCount() == 12);
        assertEquals("20", replies.param("version", "version"));
        assertNull(replies.last("downloadUrl"));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(dialog.findViewById(R.id.tv_new_version) == null);
        }
    }

    @Test
    public void headerShowsBeforeTheGoods() throws Exception {
        replies.put("newgoods", "");
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        Replies.waitFor(() -> marquee().getChildCount() == 2);
        assertTrue(home.findViewById(R.id.o_marquee).isAttachedToWindow());
    }
    @Test
    public void tapsOpenTheirScreens() throws Exception {
        openHome();
        updateDialog().dismiss();
        ViewPager banner = (ViewPager) ((MZBannerView) home.findViewById(R.id.o_mzBanner)).getChildAt(0);
        String opened = "";
        for (int i = 0; i < 2; i++) {
            banner.getChildAt(i).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            opened += page.getComponent().getShortClassName() + page.getStringExtra("url") + ";";
        }
        assertTrue(opened, opened.contains(".ui.main.TGCandySayActivitynull;"));
        assertTrue(opened.contains(".ui.WebActivityhttp://page.example/a;"));

        Intent say = tap(R.id.o_right_top_id);
        assertEquals(TGCandySayDetailActivity.class.getName(), say.getComponent().getClassName());
        assertEquals("s2", say.getStringExtra("ID"));
        assertEquals(TGFastBuyActivity.class.getName(), tap(R.id.o_limit_layout_id).getComponent().getClassName());
        assertEquals(SearchGoodsActivity.class.getName(), tap(R.id.o_search_content_id).getComponent().getClassName());
        marquee().getChildAt(1).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(SysMsgDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("notice two", news.getStringExtra("title"));
        assertEquals("detail two", news.getStringExtra("detail"));
        Intent shop = tap(R.id.jd_iv);
        assertEquals(TGGoodsListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("buy_jingdong", shop.getStringExtra("SkipUIIdentifier"));
        assertEquals("京东", shop.getStringExtra("name"));

        goodsList().scrollToPosition(3);
        Replies.waitFor(() -> goodsList().findViewHolderForAdapterPosition(3) != null);
        goodsList().findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ll).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("fnuo_id=g2"));
    }

    @Test
    public void categoryLoadMoreAndRefresh() throws Exception {
        openHome();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.hot_radio);
        replies.put("newgoods", goods(100, 10));
        tabs.getChildAt(1).performClick();
        Replies.waitFor(() -> "12".equals(replies.param("newgoods", "cid")) && goodsList().getAdapter().getItemCount() == 12);

        // page 10 ends the list and opens the goods search
        for (int p = 2; p <= 10; p++) {
            String page = String.valueOf(p);
            int rows = p * 10 + (p < 10 ? 2 : 1);
            replies.put("newgoods", goods(p * 100, 10));
            goodsList().smoothScrollToPosition(goodsList().getAdapter().getItemCount() - 1);
            Replies.waitFor(() -> page.equals(replies.param("newgoods", "p")) && goodsList().getAdapter().getItemCount() == rows);
        }
        assertEquals("12", replies.param("newgoods", "cid"));
        assertEquals(SearchGoodsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, home.findViewById(R.id.jiaocheng_long_iv).getVisibility());
        Intent tutorial = tap(R.id.jiaocheng_long_iv);
        assertEquals(WebActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("http://help.example/t", tutorial.getStringExtra("url"));

        int banners = count("banner");
        ((PtrFrameLayout) home.findViewById(R.id.rotate_header_grid_view_frame)).autoRefresh(true);
        Replies.waitFor(() -> count("banner") == banners + 1 && count("message") == 2);
    }

    @Test
    public void tilesBeyondShortListsOpenNothing() throws Exception {
        replies.put("home", "{\"data\":[{\"id\":\"s1\",\"shorttitle\":\"say one\"}]}")
                .put("getgoodstype", "{\"data\":[{\"name\":\"淘宝\",\"SkipUIIdentifier\":\"buy_taobao\",\"is_check\":\"1\"}]}");
        activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        Replies.waitFor(() -> text(R.id.o_left_title_id).equals("say one") && goodsList().getAdapter().getItemCount() == 12);
        shadowOf(activity).clearNextStartedActivities();
        assertNull(tap(R.id.o_right_top_id));
        assertNull(tap(R.id.o_right_bottom_id));
        assertNull(tap(R.id.jd_iv));
        assertNull(tap(R.id.pdd_iv));
        assertEquals("s1", tap(R.id.o_left).getStringExtra("ID"));
        assertEquals("buy_taobao", tap(R.id.tb_iv).getStringExtra("SkipUIIdentifier"));
    }

    @Test
    public void aCategoryWithoutGoodsShowsNoGoodsRow() throws Exception {
        openHome();
        replies.put("newgoods", "{\"success\":\"1\",\"data\":[]}");
        ((RadioGroup) home.findViewById(R.id.hot_radio)).getChildAt(1).performClick();
        Replies.waitFor(() -> "12".equals(replies.param("newgoods", "cid")) && goodsList().getAdapter().getItemCount() == 2);
        goodsList().scrollToPosition(1);
        Replies.waitFor(() -> goodsList().findViewHolderForAdapterPosition(1) instanceof HomeGoodsRecyAdapter.FooterViewHolder);
    }

    @Test
    public void pullingFarDownOpensTheDataCenter() throws Exception {
        openHome();
        View frame = home.findViewById(R.id.rotate_header_grid_view_frame);
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1200; y += 60) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertEquals(TGDataCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsKeepTheHomeScreen() throws Exception {
        openHome();
        RecyclerView.Adapter goods = goodsList().getAdapter();
        activity.findViewById(R.id.tab_mining).performClick();
        Replies.waitFor(() -> home.getVisibility() == View.GONE);
        activity.findViewById(R.id.tab_home).performClick();
        Replies.waitFor(() -> home.getVisibility() == View.VISIBLE);
        assertTrue(goods == goodsList().getAdapter());
    }

    private Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_new_version) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no update dialog");
    }

    private int count(String name) {
        int count = 0;
        for (okhttp3.mockwebserver.RecordedRequest request : replies.requests) {
            if (name.equals(Replies.name(request))) {
                count++;
            }
        }
        return count;
    }
}
