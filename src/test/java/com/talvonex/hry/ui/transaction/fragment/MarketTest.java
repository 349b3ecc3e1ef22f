package com.talvonex.hry.ui.transaction.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.ui.transaction.BuyTcaActivity;
import com.talvonex.hry.ui.transaction.InOrOutActivity;
import com.talvonex.hry.ui.transaction.TransactionTestBase;
import com.talvonex.hry.ui.transaction.sell.SellTcaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market of InOrOutActivity: the want-to-buy list (OutFragment) and the sell list (InFragment). */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends TransactionTestBase {
    private static final String SUMMARY = "{\"status\":1,\"data\":{\"newTradeMoney\":\"1.5\",\"minTradeMoney\":\"1.2\","
            + "\"maxTradeMoney\":\"1.8\",\"gainTrade\":\"+2%\"}}";
    private InOrOutActivity activity;

    private static String row(String userId, int infoType, String price, String number, String min) {
        return "{\"user_id\":\"" + userId + "\",\"nickname\":\"Lee\",\"price\":\"" + price + "\",\"number\":\"" + number
                + "\",\"min_limit\":\"" + min + "\",\"max_limit\":\"5000\",\"sell_id\":\"s" + userId + "\",\"buy_id\":\"b"
                + userId + "\",\"info_type\":" + infoType + ",\"level\":2,\"allcount\":3,\"transactionRate\":\"90%\"}";
    }

    private void open() throws Exception {
        open(row("7", 0, "1.5", "200", "100") + "," + row("1", 0, "1.5", "200", "100") + ","
                + row("8", 1, "1", "50", "100") + "," + row("9", 1, "1", "200", "100"), 4);
    }

    private void open(String sellRows, int count) throws Exception {
        reply("showSellBuyData", SUMMARY);
        reply("gettcaPrice", "{\"data\":{\"TCAPrice\":\"1.5\"}}");
        reply("index/sell/list", "{\"data\":{\"list\":[" + sellRows + "]}}");
        reply("index/buy/list", "{\"data\":{\"list\":[" + row("9", 0, "1", "300", "100") + "]}}");
        activity = Robolectric.buildActivity(InOrOutActivity.class).setup().visible().get();
        waitFor("both lists", () -> rows(out()) == count && rows(in()) == 1);
    }

    private Fragment page(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private OutFragment out() {
        return (OutFragment) page(OutFragment.class);
    }

    private InFragment in() {
        return (InFragment) page(InFragment.class);
    }

    private static int rows(Fragment fragment) {
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recycler);
        return recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    private void tapRow(Fragment fragment, int position) {
        RecyclerView recycler = (RecyclerView) fragment.getView().findViewById(R.id.recycler);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void bothMarketsShowTheirListsAndTheSummary() throws Exception {
        open();
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        waitFor("summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "￥1.5000".equals(((TextView) out().getView().findViewById(R.id.tca_pricee_num_tv)).getText().toString());
            }
        });
        assertEquals("￥1.2", ((TextView) out().getView().findViewById(R.id.zuidijia_num_tv)).getText().toString());
        assertEquals("我要求购", ((TextView) out().getView().findViewById(R.id.yes_btn)).getText().toString());
        assertEquals("我要出售", ((TextView) in().getView().findViewById(R.id.yes_btn)).getText().toString());
        assertTrue(sent("index/sell/list").get(0).getPath().contains("type=1"));
    }

    @Test
    public void aRowOpensTheBuyOrSellScreenOnlyAfterItsChecks() throws Exception {
        open();
        pref("pay_type", "0");
        tapRow(out(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先设置付款码，确保买家付款正确", ((TextView) dialog.findViewById(R.id.queren_msg_tv)).getText().toString());
        dialog.dismiss();

        pref("pay_type", "2");
        tapRow(out(), 1);
        waitForToast("不能买卖自己发布的！");
        tapRow(out(), 2);
        waitForToast("该卖家TCA低于最低限额！");

        tapRow(out(), 0);
        Intent sell = waitForStarted(activity, SellTcaActivity.class);
        assertEquals("s7", sell.getStringExtra("sell_id"));
        tapRow(out(), 3);
        Intent buy = waitForStarted(activity, BuyTcaActivity.class);
        assertEquals("b9", buy.getStringExtra("buy_id"));
        tapRow(in(), 0);
        assertEquals("300", waitForStarted(activity, BuyTcaActivity.class).getStringExtra("number"));
    }

    @Test
    public void theEndOfAFullPageLoadsTheNext() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append(row("" + (20 + i), 1, "1", "200", "100"));
        }
        open(page.toString(), 11);
        RecyclerView recycler = (RecyclerView) out().getView().findViewById(R.id.recycler);
        recycler.smoothScrollToPosition(10);
        waitFor("second page", () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return rows(out()) >= 20;
        });
        assertTrue(sent("page=2").size() == 1);
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgain() throws Exception {
        String tenRows = Replies.rows(10, row("2#", 1, "1", "200", "100"));
        reply("page=2", "<html>502 Bad Gateway</html>");
        open(tenRows.substring(1, tenRows.length() - 1), 11);
        RecyclerView recycler = (RecyclerView) out().getView().findViewById(R.id.recycler);
        recycler.smoothScrollToPosition(10);
        waitForRequest("page=2");
        reply("page=2", "{\"data\":{\"list\":" + tenRows + "}}");
        waitFor("second page on a later try", () -> {
            recycler.scrollToPosition(0);
            recycler.smoothScrollToPosition(10);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return rows(out()) >= 20;
        });
        assertEquals(2, sent("page=2").size());
        assertTrue(sent("page=3").isEmpty());
    }

    @Test
    public void theSortPopupReloadsByTheChosenOrder() throws Exception {
        open();
        out().getView().findViewById(R.id.paixu_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("单价从高到低", ((TextView) popup.getContentView().findViewById(R.id.select_2_tv)).getText().toString());
        popup.getContentView().findViewById(R.id.line_3_rl).performClick();
        waitFor("sorted reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent("type=3").size() == 1;
            }
        });
    }
}
