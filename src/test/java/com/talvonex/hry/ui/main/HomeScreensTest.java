package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.adapter.LotteryAdapter;
import com.talvonex.hry.adapter.TGFastBuyAdapter;
import com.talvonex.hry.fragment.NewHomeFragmentTest;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.main.searchOrType.SearchGoodsListActivity;
import com.talvonex.hry.view.tagviewUtil.TagView;
import com.talvonex.hry.widget.SlidingTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the home tab opens, each started with the intent its caller sends. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private static final String GOODS = "{\"success\":\"1\",\"data\":[{\"fnuo_id\":\"g1\",\"goods_title\":\"one\",\"goods_img\":\"\","
            + "\"goods_price\":\"10\",\"commission\":\"2\",\"shop_id\":\"1\",\"pdd\":\"0\",\"jd\":\"0\",\"getGoodsType\":\"tb\",\"is_qiangguang\":\"0\"}]}";
    private Replies replies;

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("getUserlevelTrade", "{\"success\":1,\"data\":{\"ait_rate\":\"0.5\",\"result\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void candySayListFiltersAndOpensAnArticle() throws Exception {
        replies.put("tcandy", "busy");
        open(TGCandySayActivity.class, new Intent());
        Replies.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        replies.put("tcandy", "{\"data\":{\"topdata\":[{\"id\":\"t1\",\"shorttitle\":\"top\"}],\"newdata\":[{\"id\":\"w1\",\"shorttitle\":\"week\"}],"
                + "\"talent_Category\":{\"1\":\"美妆\",\"2\":\"美食\"},\"clickdata\":[{\"id\":\"c1\",\"talentcat\":\"1\",\"itemnum\":\"3\",\"shorttitle\":\"row one\"},"
                + "{\"id\":\"c2\",\"talentcat\":\"2\",\"itemnum\":\"1\",\"shorttitle\":\"row two\"}]}}");
        TGCandySayActivity list = open(TGCandySayActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.o_list_view_id);
        Replies.waitFor(() -> rows.getAdapter().getCount() == 3 && ((ViewGroup) ((ViewGroup) list.findViewById(R.id.o_silder_layout)).getChildAt(0)).getChildCount() == 3);
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) list.findViewById(R.id.o_silder_layout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 0);
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals("c2", article.getStringExtra("ID"));

        replies.put("detail", "{\"data\":{\"name\":\"article\",\"talent_name\":\"tal\",\"checktime\":\"0\",\"readtimes\":\"99\","
                + "\"article\":\"&lt;p&gt;hello&lt;/p&gt;&lt;div class=&quot;single-content&quot;&gt;&lt;span class=&quot;phone-title&quot;&gt;good&lt;/span&gt;"
                + "&lt;span class=&quot;price&quot;&gt;9.9&lt;/span&gt;&lt;/div&gt;&lt;p&gt;bye&lt;/p&gt;\",\"items\":[{\"itemid\":\"i1\",\"itemshorttitle\":\"good\",\"itemendprice\":\"9.9\",\"couponmoney\":\"5\"}]}}");
        TGCandySayDetailActivity detail = open(TGCandySayDetailActivity.class, article);
        RecyclerView blocks = (RecyclerView) detail.findViewById(R.id.o_recycler_view);
        // the text after the last goods block is a block of its own
        Replies.waitFor(() -> blocks.getAdapter().getItemCount() == 4);
        assertEquals("c2", replies.param("detail", "id"));
        assertEquals("99", text(detail, R.id.o_see));
        detail.findViewById(R.id.o_shop_list_btn_layout).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.o_shop_listView_layout).getVisibility());
        assertEquals(1, ((ListView) detail.findViewById(R.id.o_shop_list)).getAdapter().getCount());
    }

    @Test
    public void dataCenterShowsTheFigures() throws Exception {
        replies.put("getDataCenter", "{\"data\":{\"TcaYesterDay\":\"12.345\",\"sugarAvailable\":\"500\",\"suagrRate\":\"0.0523\","
                + "\"serviceCharge\":\"120.6\",\"serviceMoney\":\"12.3\",\"gloableReward\":\"2\",\"gloableMoney\":\"1\"}}");
        TGDataCenterActivity center = open(TGDataCenterActivity.class, new Intent());
        ListView rows = (ListView) center.findViewById(R.id.o_list_view_id);
        Replies.waitFor(() -> rowValue(rows, 2).equals("5.23%"));
        assertEquals("500", rowValue(rows, 1));
        assertEquals("121糖宝≈¥12.30", rowValue(rows, 3));
    }

    /** The value of list row position (position 0 is the banner header). */
    private static String rowValue(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.o_item_count_id)).getText().toString();
    }

    @Test
    public void fastBuyOpensOnTheRunningSlot() throws Exception {
        replies.put("1", "{\"min_id\":\"2\",\"data\":[{\"itemid\":\"f1\",\"itemshorttitle\":\"fast\",\"itemendprice\":\"9.9\"}]}");
        TGFastBuyActivity fastBuy = open(TGFastBuyActivity.class, new Intent());
        ViewPager pager = (ViewPager) fastBuy.findViewById(R.id.view_pager);
        int slot = pager.getCurrentItem();
        assertTrue(slot >= 5 && slot < 10);
        Replies.waitFor(() -> ((TGFastBuyAdapter) pager.getAdapter()).getItem(slot).getView()
                .findViewById(R.id.o_empty_id).getVisibility() == View.GONE);
        assertTrue(replies.requests.toString().contains("/hour_type/" + (slot + 1) + "/min_id/1"));
    }

    @Test
    public void goodsListByShop() throws Exception {
        replies.put("home_classify", "{\"data\":[{\"id\":\"21\",\"category_name\":\"家居\"},{\"id\":\"22\",\"category_name\":\"数码\"}]}")
                .put("newgoods", GOODS);
        TGGoodsListActivity shop = open(TGGoodsListActivity.class, new Intent().putExtra("SkipUIIdentifier", "buy_jingdong").putExtra("name", "京东"));
        assertEquals("京东", text(shop, R.id.tv_title));
        RecyclerView goods = (RecyclerView) shop.findViewById(R.id.swipe_target);
        Replies.waitFor(() -> goods.getAdapter().getItemCount() == 2);
        assertEquals("ksrk", replies.param("home_classify", "type"));
        assertEquals("buy_jingdong", replies.param("newgoods", "SkipUIIdentifier"));
        ViewGroup tabs = (ViewGroup) ((SlidingTabLayout) shop.findViewById(R.id.o_silder_layout)).getChildAt(0);
        Replies.waitFor(() -> tabs.getChildCount() == 2);
        tabs.getChildAt(1).performClick();
        Replies.waitFor(() -> "22".equals(replies.param("newgoods", "cid")));

        // a pull at the top of the list refreshes it
        Replies.waitFor(() -> goods.getAdapter().getItemCount() == 2);
        okhttp3.mockwebserver.RecordedRequest shown = replies.last("newgoods");
        View pull = shop.findViewById(R.id.o_swipeToLoadLayout);
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        Replies.waitFor(() -> replies.last("newgoods") != shown);
        assertEquals("22", replies.param("newgoods", "cid"));
    }

    @Test
    public void anArticleGoodWithoutACouponShowsItsPrice() throws Exception {
        replies.put("detail", "{\"data\":{\"name\":\"article\",\"checktime\":\"0\",\"readtimes\":\"5\",\"article\":\"&lt;p&gt;hello&lt;/p&gt;\","
                + "\"items\":[{\"itemid\":\"i1\",\"itemshorttitle\":\"good\",\"itemendprice\":\"9.9\"}]}}");
        TGCandySayDetailActivity detail = open(TGCandySayDetailActivity.class, new Intent().putExtra("ID", "c3"));
        Replies.waitFor(() -> "5".equals(text(detail, R.id.o_see)));
        detail.findViewById(R.id.o_shop_list_btn_layout).performClick();
        ListView shops = (ListView) detail.findViewById(R.id.o_shop_list);
        View row = shops.getAdapter().getView(0, null, shops);
        assertEquals("天猫价：¥9.90", ((TextView) row.findViewById(R.id.o_old_price)).getText().toString());
    }

    @Test
    public void shopAndFastBuyStayOpenWhenTheirRepliesFail() throws Exception {
        replies.put("home_classify", "{\"data\":[]}");
        TGGoodsListActivity shop = open(TGGoodsListActivity.class, new Intent().putExtra("SkipUIIdentifier", "buy_jingdong").putExtra("name", "京东"));
        Replies.waitFor(() -> replies.last("home_classify") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(replies.last("newgoods"));

        TGFastBuyActivity fastBuy = open(TGFastBuyActivity.class, new Intent());
        ViewPager pager = (ViewPager) fastBuy.findViewById(R.id.view_pager);
        Replies.waitFor(() -> replies.requests.toString().contains("/fastbuy/") && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, ((TGFastBuyAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView()
                .findViewById(R.id.o_empty_id).getVisibility());
    }

    @Test
    public void articleAndShopStayOpenWhenTheirRepliesAreNotJson() throws Exception {
        replies.put("detail", "<html>502 Bad Gateway</html>").put("home_classify", "<html>502 Bad Gateway</html>");
        TGCandySayDetailActivity detail = open(TGCandySayDetailActivity.class, new Intent().putExtra("ID", "c3"));
        Replies.waitFor(() -> replies.last("detail") != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(View.GONE, detail.findViewById(R.id.o_recycler_view).getVisibility());

        TGGoodsListActivity shop = open(TGGoodsListActivity.class, new Intent().putExtra("SkipUIIdentifier", "buy_jingdong").putExtra("name", "京东"));
        Replies.waitFor(() -> replies.last("home_classify") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(replies.last("newgoods"));
        assertEquals("京东", text(shop, R.id.tv_title));
    }

    @Test
    public void shopListAsksAgainForAPageThatDidNotCome() throws Exception {
        replies.put("home_classify", "{\"data\":[{\"id\":\"21\",\"category_name\":\"家居\"}]}").put("newgoods", GOODS);
        TGGoodsListActivity shop = open(TGGoodsListActivity.class, new Intent().putExtra("SkipUIIdentifier", "buy_jingdong").putExtra("name", "京东"));
        RecyclerView goods = (RecyclerView) shop.findViewById(R.id.swipe_target);
        Replies.waitFor(() -> goods.getAdapter().getItemCount() == 2);
        ViewGroup pull = (ViewGroup) shop.findViewById(R.id.o_swipeToLoadLayout);
        replies.put("newgoods", null);
        pullUp(pull);
        // the loading line (the layout's last child) goes once the failed page is answered
        Replies.waitFor(() -> "2".equals(replies.param("newgoods", "p")) && pull.getChildAt(pull.getChildCount() - 1).getVisibility() == View.GONE);
        replies.put("newgoods", GOODS);
        pullUp(pull);
        Replies.waitFor(() -> goods.getAdapter().getItemCount() == 3);
        assertEquals("2", replies.param("newgoods", "p"));
    }

    /** Drags up from near the bottom of the view, as a finger asking for more at the list's end. */
    private static void pullUp(View pull) {
        long now = SystemClock.uptimeMillis();
        int bottom = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        for (int y = 30; y <= 300; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, bottom - y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 100, bottom - 300, 0));
    }

    @Test
    public void searchKeepsItsHistoryAndShowsResults() throws Exception {
        replies.put("hotKeyword", "{\"success\":1,\"data\":{\"result\":[\"dress\",\"phone\"]}}").put("newgoods", NewHomeFragmentTest.goods(1, 10));
        SearchGoodsActivity search = open(SearchGoodsActivity.class, new Intent());
        TagView hot = (TagView) search.findViewById(R.id.detail_page_tagview);
        Replies.waitFor(() -> hot.getChildCount() == 2);
        EditText keyword = (EditText) search.findViewById(R.id.keywords_et);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());

        keyword.setText("shoes");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGoodsListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("shoes", results.getStringExtra("keyword"));
        assertEquals("buy_taobao", results.getStringExtra("type"));
        hot.getChildAt(1).performClick();
        assertEquals("phone", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));

        SearchGoodsActivity again = open(SearchGoodsActivity.class, new Intent());
        TagView history = (TagView) again.findViewById(R.id.tagview_hist);
        Replies.waitFor(() -> history.getChildCount() == 2);
        assertEquals("phone", ((TextView) history.getChildAt(0)).getText().toString());
        again.findViewById(R.id.delete_iv).performClick();
        Replies.waitFor(() -> history.getChildCount() == 0);

        SearchGoodsListActivity list = open(SearchGoodsListActivity.class, results);
        RecyclerView goods = (RecyclerView) list.findViewById(R.id.recycler);
        Replies.waitFor(() -> ((LotteryAdapter) goods.getAdapter()).getData().size() == 10);
        assertEquals("shoes", replies.param("newgoods", "keyword"));
        assertEquals("shoes", text(list, R.id.serach_tv_keyword));
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("url").contains("fnuo_id=g1"));

        // a sort after a load-more starts again at page 1
        goods.scrollToPosition(10);
        Replies.waitFor(() -> "2".equals(replies.param("newgoods", "p")) && ((LotteryAdapter) goods.getAdapter()).getData().size() == 20);
        replies.put("newgoods", NewHomeFragmentTest.goods(1, 5));
        ((ViewGroup) list.findViewById(R.id.ll_sort)).getChildAt(0).performClick();
        Replies.waitFor(() -> "goods_price_desc".equals(replies.param("newgoods", "sort")));
        assertEquals("1", replies.param("newgoods", "p"));
    }
}
