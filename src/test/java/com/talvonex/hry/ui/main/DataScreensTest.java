package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data centre's breakdown and yesterday's list, the beginners' pages and the questions. */
@RunWith(RobolectricTestRunner.class)
public class DataScreensTest extends MainServer {

    /** Whether a text view under the view shows exactly this text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object bridge(WebView web) {
        return shadowOf(web).getJavascriptInterface("Tcandy");
    }

    @Test
    public void tcaBreakdownShowsTheFivePartsOfTheDataItIsGiven() throws Exception {
        String data = "{\"shopping\":\"1.234\",\"ico\":\"2\",\"developFund\":\"3\",\"market\":\"4\",\"team\":\"5.5\"}";
        TGDataCenterTCAAcitivity activity = start(TGDataCenterTCAAcitivity.class, new Intent().putExtra("data", data));
        ListView list = (ListView) activity.findViewById(R.id.o_list_view_id);
        assertEquals(5, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(shows(first, "购物挖矿产出（TCA）") && shows(first, "1.23"));
        assertTrue(shows(list.getAdapter().getView(4, null, list), "5.50"));
    }

    @Test
    public void yesterdaysCoinsListPagesOnWhileFull() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"goodsInfo\":\"g").append(i).append("\",\"commission\":\"1\",\"rewardtca\":\"0.5\","
                    + "\"nickname\":\"13812345678\",\"order_type\":\"jd\"}");
        }
        replies.put("getShoppingCommissionInfo", "{\"result\":{\"data\":[" + rows + "]}}");
        TGDataCenterYestodayTCA activity = start(TGDataCenterYestodayTCA.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.o_recycler_view);
        Replies.waitFor(() -> shows(list, "g0"));
        assertTrue(shows(list, "138****5678") && shows(list, "0.5000 TCA") && shows(list, "¥ 1"));
        replies.put("getShoppingCommissionInfo", "{\"result\":{\"data\":[{\"goodsInfo\":\"last\",\"order_type\":\"pdd\"}]}}");
        list.smoothScrollToPosition(11);
        Replies.waitFor(() -> "1".equals(replies.param("getShoppingCommissionInfo", "page")));
        list.scrollToPosition(11);
        Replies.waitFor(() -> shows(list, "last"));
    }

    @Test
    public void beginnersPageOpensItsLinkedPagesThroughTheBridge() throws Exception {
        TGNewerSeeActivity activity = start(TGNewerSeeActivity.class);
        assertEquals("新手必看", text(activity, R.id.tv_title));
        WebView web = (WebView) activity.findViewById(R.id.o_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/tcandy/newerSee/newerPreview.html"));
        bridge(web).getClass().getMethod("openDetail", String.class, String.class).invoke(bridge(web), "第一步", "step1.html");
        Intent detail = next(activity);
        TGNewerSeeActivity step = start(TGNewerSeeActivity.class, detail);
        assertEquals("第一步", text(step, R.id.tv_title));
        assertTrue(shadowOf((WebView) step.findViewById(R.id.o_web)).getLastLoadedUrl().endsWith("/tcandy/newerSee/step1.html"));
    }

    @Test
    public void questionsOpenTheirAnswers() throws Exception {
        TGProblemActivity activity = start(TGProblemActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.o_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/tcandy/question/normal_problem.html"));
        bridge(web).getClass().getMethod("openAnswer", String.class, String.class).invoke(bridge(web), "怎么提现？", "在糖宝页点提现。");
        TGProblemDetail detail = start(TGProblemDetail.class, next(activity));
        assertEquals("怎么提现？", text(detail, R.id.tv_title));
        assertEquals("在糖宝页点提现。", text(detail, R.id.o_content));
    }
}
