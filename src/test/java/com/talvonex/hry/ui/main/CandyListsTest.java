package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.ui.main.candyBaby.TaskForExchangeCandyActivity;
import com.talvonex.hry.ui.main.candyBaby.TaskRewardExchangeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Candy records: exchanges, profits, quota log, withdrawals (with the withdraw form itself). */
@RunWith(RobolectricTestRunner.class)
public class CandyListsTest extends MainServer {

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private static String row(Activity activity, int position, int id) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangeRecordsShowEachDirectionOrNothing() throws Exception {
        replies.put("getExchangeRecord", "{\"result\":{\"data\":{\"exchangeRecord\":["
                + "{\"exchangeType\":\"0\",\"exchangeFlag\":\"0\",\"sugarNum\":\"100\"},{\"exchangeType\":\"1\",\"sugarNum\":\"5\"}]}}}");
        ExchangeListActivity activity = start(ExchangeListActivity.class);
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 2 && row(activity, 1, R.id.num_tv).length() > 0);
        assertEquals("TCA兑换糖宝", row(activity, 0, R.id.title_tv));
        assertEquals("+100", row(activity, 0, R.id.num_tv));
        assertEquals("糖宝兑换TCA", row(activity, 1, R.id.title_tv));
        assertEquals("-5", row(activity, 1, R.id.num_tv));
        assertEquals("tk", replies.last("getExchangeRecord").getHeader("token"));

        replies.put("getExchangeRecord", "{\"result\":{\"data\":{\"exchangeRecord\":[]}}}");
        ExchangeListActivity empty = start(ExchangeListActivity.class);
        Replies.waitFor(() -> empty.findViewById(R.id.nodata_ll).getVisibility() == View.VISIBLE);
        assertEquals("没有兑换记录", text(empty, R.id.nodata_tv));
    }

    @Test
    public void candyProfitsShowTheServersRows() throws Exception {
        replies.put("getShoppingRewardInfo", "{\"result\":{\"count\":\"1\",\"summary\":\"1.5\",\"data\":["
                + "{\"goodsInfo\":\"tea\",\"orderDate\":\"2024-05-01\",\"rewardtca\":\"0.25\"}]}}");
        CandyProfitListActivity activity = start(CandyProfitListActivity.class);
        awaitText(activity, R.id.in_num_tv, "1.5000");
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 1 && row(activity, 0, R.id.num_tv).length() > 0);
        assertEquals("2024-05-01收益", row(activity, 0, R.id.title_tv));
        assertEquals("+￥0.25", row(activity, 0, R.id.num_tv));
        assertEquals("2", replies.param("getShoppingRewardInfo", "rewardStatus"));
    }

    /** A full first page of ten rows, scrolled to its end, asks for page 1 and adds its three rows. */
    private void loadsTheNextPage(Class<? extends Activity> screen, String name, String body, String row) throws InterruptedException {
        replies.put(name, String.format(body, Replies.rows(10, row)));
        Activity activity = start(screen);
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 11);
        replies.put(name, String.format(body, Replies.rows(3, row)));
        list(activity).smoothScrollToPosition(10);
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 13);
        assertEquals("1", replies.param(name, "page"));
    }

    @Test
    public void candyProfitsAndTheQuotaLogLoadTheirNextPages() throws Exception {
        loadsTheNextPage(CandyProfitListActivity.class, "getShoppingRewardInfo", "{\"result\":{\"summary\":\"1.5\",\"data\":%s}}",
                "{\"goodsInfo\":\"tea\",\"orderDate\":\"2024-05-0#\",\"rewardtca\":\"0.25\"}");
        assertEquals("2", replies.param("getShoppingRewardInfo", "rewardStatus"));
        loadsTheNextPage(TaskRewardExchangeListActivity.class, "getSugarExchangeLog", "{\"data\":{\"exchangeRecord\":%s}}",
                "{\"type\":\"5\",\"status\":\"1\",\"number\":\"#\"}");
    }

    @Test
    public void taskQuotaLogListsItsRows() throws Exception {
        replies.put("getChargeInfo", "{\"status\":1,\"data\":{\"left\":\"3\",\"SugarExchangeLeft\":\"4\"}}")
                .put("getSugarExchangeLog", "{\"data\":{\"exchangeRecord\":[{\"type\":\"5\",\"status\":\"1\",\"number\":\"8\"}]}}");
        TaskForExchangeCandyActivity quota = start(TaskForExchangeCandyActivity.class);
        quota.findViewById(R.id.right).performClick();
        assertEquals(TaskRewardExchangeListActivity.class.getName(), next(quota).getComponent().getClassName());
        TaskRewardExchangeListActivity activity = start(TaskRewardExchangeListActivity.class);
        Replies.waitFor(() -> row(activity, 0, R.id.num_tv).length() > 0);
        assertEquals("兑换糖宝", row(activity, 0, R.id.title_tv));
        assertEquals("-8", row(activity, 0, R.id.num_tv));
    }

    @Test
    public void withdrawChecksTheAmountAndPostsIt() throws Exception {
        replies.put("getSugarInfo", "{\"result\":{\"data\":{\"MySugarValue\":\"50\",\"sugarPrice\":\"0.5\",\"sugar\":\"100\"}}}")
                .put("cashOut", "{\"status\":{\"code\":0,\"info\":\"提现申请成功\"}}");
        CandyPutForwardActivity activity = start(CandyPutForwardActivity.class);
        awaitText(activity, R.id.available_rmb_tv, "剩余100糖宝，约价值￥50");
        type(activity, R.id.input_num_et, "0.5");
        activity.findViewById(R.id.exchange_btn).performClick();
        assertEquals("最低可提现总金额1元", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.input_num_et, "80");
        assertEquals("不能大于自己的可提现总金额", ShadowToast.getTextOfLatestToast());
        assertEquals("50", text(activity, R.id.input_num_et));
        type(activity, R.id.input_num_et, "10");
        assertEquals("20.00", text(activity, R.id.candy_num_tv));
        activity.findViewById(R.id.exchange_btn).performClick();
        Replies.waitFor(() -> activity.findViewById(R.id.finish_rl).getVisibility() == View.VISIBLE);
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("20.00", replies.param("cashOut", "sugarNum"));
        assertEquals("10", replies.param("cashOut", "money"));
        activity.findViewById(R.id.right).performClick();
        assertEquals(PutForwardListActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void withdrawStaysOpenWhenTheRepliesAreNotJson() throws Exception {
        replies.put("getSugarInfo", "{\"result\":{\"data\":{\"MySugarValue\":\"50\",\"sugarPrice\":\"0.5\",\"sugar\":\"100\"}}}");
        CandyPutForwardActivity activity = start(CandyPutForwardActivity.class);
        awaitText(activity, R.id.available_rmb_tv, "剩余100糖宝，约价值￥50");
        replies.put("getSugarInfo", "<html>502 Bad Gateway</html>").put("cashOut", "<html>502 Bad Gateway</html>");
        CandyPutForwardActivity noBalance = start(CandyPutForwardActivity.class);
        Replies.waitFor(() -> replies.requests.stream().filter(r -> "getSugarInfo".equals(Replies.name(r))).count() == 2);
        type(activity, R.id.input_num_et, "10");
        activity.findViewById(R.id.exchange_btn).performClick();
        Replies.waitFor(() -> "提现失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.finish_rl).getVisibility());
        assertEquals("", text(noBalance, R.id.available_rmb_tv));
    }

    @Test
    public void withdrawalRecordsLoadTheNextPageAtTheEnd() throws Exception {
        String row = "{\"cash\":\"#\",\"sugarNum\":\"2\",\"cashStatus\":\"0\"}";
        replies.put("cashRecord", "{\"result\":{\"data\":{\"cashRecord\":" + Replies.rows(10, row) + "}}}");
        PutForwardListActivity activity = start(PutForwardListActivity.class);
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 11);
        assertEquals("审核中", row(activity, 0, R.id.status_tv).trim());
        replies.put("cashRecord", "{\"result\":{\"data\":{\"cashRecord\":" + Replies.rows(3, row) + "}}}");
        list(activity).smoothScrollToPosition(10);
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 13);
        assertEquals("1", replies.param("cashRecord", "page"));
        list(activity).scrollToPosition(12);
        Replies.waitFor(() -> row(activity, 12, R.id.title_tv).equals("提现￥2"));
    }
}
