package com.talvonex.hry.ui.transaction.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.transaction.CompletionOfBuyActivity;
import com.talvonex.hry.ui.transaction.OrderToPayActivity;
import com.talvonex.hry.ui.transaction.TransactionTestBase;
import com.talvonex.hry.ui.transaction.TransctionsActivity;
import com.talvonex.hry.ui.transaction.myad.DeleteAdsActivity;
import com.talvonex.hry.ui.transaction.myad.MyAdsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trading records: my orders and my ads under MyAdsActivity, and the orders by status. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends TransactionTestBase {
    private MyAdsActivity activity;

    private static String order(String id, String status, int minutesAgo) {
        long created = System.currentTimeMillis() / 1000 - minutesAgo * 60L;
        return "{\"trade_id\":\"" + id + "\",\"type\":\"0\",\"trade_type\":1,\"status\":\"" + status + "\",\"create_time\":\""
                + created + "\",\"merch_id\":\"b7\",\"merch_uid\":\"7\",\"merch_uname\":\"Lee\",\"money\":\"300\","
                + "\"number\":\"150\",\"price\":\"2\",\"trade_code\":\"T" + id + "\"}";
    }

    private static String ad(String id, int tradeType) {
        return "{\"id\":\"" + id + "\",\"trade_type\":" + tradeType + ",\"price\":\"2\",\"number\":\"500\",\"min_limit\":\"100\","
                + "\"max_limit\":\"900\",\"start_time\":\"8:00\",\"end_time\":\"22:00\",\"status\":\"1\",\"create_time\":\"1500000000\"}";
    }

    private Fragment page(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment) {
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 6000);
        return recycler;
    }

    private static int rows(Fragment fragment) {
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recycler);
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    private void open() throws Exception {
        reply("MyTradeOrder", "{\"result\":[" + order("1", "1", 5) + "," + order("2", "1", 40) + "," + order("3", "3", 60) + "]}");
        reply("MyTradeissue", "{\"result\":[" + ad("11", 2) + "," + ad("12", 1) + "]}");
        activity = Robolectric.buildActivity(MyAdsActivity.class).setup().visible().get();
        waitFor("orders and ads", () -> rows(page(OrdersFragment.class)) == 3 && rows(page(AdsFragment.class)) == 2);
    }

    private void tap(Fragment fragment, int position, int view) {
        View row = list(fragment).findViewHolderForAdapterPosition(position).itemView;
        (view == 0 ? row : row.findViewById(view)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOrderRowOpensTheScreenOfItsStatusAndAnOldUnpaidOneIsCancelled() throws Exception {
        open();
        tap(page(OrdersFragment.class), 0, 0);
        assertEquals("1", waitForStarted(activity, OrderToPayActivity.class).getStringExtra("id"));
        reply("order/savelog", "{\"status\":1}");
        tap(page(OrdersFragment.class), 1, 0);
        assertEquals("2", waitForStarted(activity, CompletionOfBuyActivity.class).getStringExtra("id"));
        waitForRequest("order/savelog");
        assertTrue(body("order/savelog").contains("status=-1"));
        tap(page(OrdersFragment.class), 2, 0);
        assertEquals("3", waitForStarted(activity, CompletionOfBuyActivity.class).getStringExtra("id"));
    }

    @Test
    public void anAdIsDeletedThroughTheEndpointOfItsSideAndARowOpensIt() throws Exception {
        open();
        reply("index/sell/del", "{\"status\":1}");
        reply("index/buy/del", "{\"status\":1}");
        tap(page(AdsFragment.class), 0, R.id.delete_iv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_commit).performClick();
        waitForToast("操作成功！");
        assertTrue(body("index/sell/del").contains("id=11"));
        tap(page(AdsFragment.class), 1, R.id.delete_iv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_commit).performClick();
        waitForRequest("index/buy/del");
        assertTrue(body("index/buy/del").contains("id=12"));

        tap(page(AdsFragment.class), 0, 0);
        assertEquals(0, waitForStarted(activity, DeleteAdsActivity.class).getIntExtra("index", -1));
    }

    @Test
    public void theOrderTabsFilterByStatusAndFollowThePager() throws Exception {
        reply("MyTradeOrder", "{\"result\":[]}");
        TransctionsActivity orders = Robolectric.buildActivity(TransctionsActivity.class).setup().visible().get();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewPager);
        orders.findViewById(R.id.tab_ll_4).performClick();
        assertEquals(3, pager.getCurrentItem());
        waitForRequest("status=-2");
        pager.setCurrentItem(1);
        orders.findViewById(R.id.tab_ll_4).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, orders.findViewById(R.id.line_4).getVisibility());
    }
}
