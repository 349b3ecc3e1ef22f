package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.ui.main.candyBaby.TaskForExchangeCandyActivity;
import com.talvonex.hry.ui.main.candyBaby.TcaToCandyMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** TCA to candy (both quotas) and the two-way exchange screen: counts, fee, limits, password, exchange. */
@RunWith(RobolectricTestRunner.class)
public class CandyExchangeTest extends MainServer {

    @Before
    public void replies() {
        replies.put("getWalletInfos", "{\"data\":{\"available\":\"1000\",\"sugarPrice\":\"0.02\",\"sugar\":\"30\"}}")
                .put("getWalletInfo", "{\"result\":{\"available\":\"100\",\"sugarPrice\":\"0.02\",\"sugar\":\"30\"}}")
                .put("getChargeInfo", "{\"status\":1,\"data\":{\"left\":\"500\",\"leftSugar\":\"800\",\"SugarExchangeLeft\":\"40\","
                        + "\"SugarCharge\":\"0.1\",\"TCAPrice\":\"0.1\",\"available\":\"1000\"}}")
                .put("user", "{\"data\":{\"trade_pwd\":\"x\"}}")
                .put("checkpwd", "{\"status\":1}")
                .put("TCAExchangeSugar", "{\"status\":{\"code\":0,\"info\":\"ok\"}}")
                .put("SugarExchangeTCA", "{\"status\":{\"code\":0,\"info\":\"ok\"}}");
    }

    private void confirmWithPassword() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.pwd_et)).setText("123456");
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void tcaToCandyShowsFeeAndLimitsAndExchanges() throws Exception {
        TcaToCandyActivity activity = start(TcaToCandyActivity.class);
        awaitText(activity, R.id.keduihuan_tv, "500");
        assertEquals("800", text(activity, R.id.candy_num_tv));

        activity.findViewById(R.id.exchange_btn).performClick();
        assertEquals("请输入糖宝数", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.exchange_num_tv, "600");
        assertEquals("不能大于自己的糖宝兑换额度", ShadowToast.getTextOfLatestToast());
        assertEquals("60", text(activity, R.id.exchange_num_tv));
        type(activity, R.id.exchange_num_tv, "100");
        assertEquals("20.0000", text(activity, R.id.tca_num_tv));
        assertEquals("2.0000", text(activity, R.id.charge_num_tv));
        assertEquals("22.0000", text(activity, R.id.all_num_tv));

        activity.findViewById(R.id.exchange_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("-22.0000", text(dialog, R.id.left_exchange_num_tv));
        assertEquals("+100", text(dialog, R.id.right_exchange_num_tv));
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入资金密码！", ShadowToast.getTextOfLatestToast());
        confirmWithPassword();
        Replies.waitFor(() -> activity.isFinishing());
        assertEquals("兑换成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", replies.param("checkpwd", "password"));
        assertEquals("POST", replies.last("checkpwd").getMethod());
        assertEquals("0", replies.param("TCAExchangeSugar", "types"));
        assertEquals("100", replies.param("TCAExchangeSugar", "sugarNum"));
        assertEquals("22.0000", replies.param("TCAExchangeSugar", "tcaNum"));
    }

    @Test
    public void anExchangeThatAnswersAfterTheScreenClosedStillSaysItSucceeded() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        replies.hold("TCAExchangeSugar", answer);
        ActivityController<TcaToCandyActivity> screen = Robolectric.buildActivity(TcaToCandyActivity.class).setup();
        TcaToCandyActivity activity = screen.get();
        awaitText(activity, R.id.keduihuan_tv, "500");
        type(activity, R.id.exchange_num_tv, "100");
        activity.findViewById(R.id.exchange_btn).performClick();
        confirmWithPassword();
        Replies.waitFor(() -> replies.last("TCAExchangeSugar") != null);
        screen.pause().stop().destroy();
        answer.countDown();
        Replies.waitFor(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void taskQuotaOpensTheExchangeThatPostsTypeOne() throws Exception {
        TaskForExchangeCandyActivity quota = start(TaskForExchangeCandyActivity.class);
        awaitText(quota, R.id.candy_num_tv, "40");
        quota.findViewById(R.id.exchange_ll).performClick();
        assertEquals(TcaToCandyMoreActivity.class.getName(), next(quota).getComponent().getClassName());

        TcaToCandyMoreActivity activity = start(TcaToCandyMoreActivity.class);
        Replies.waitFor(() -> text(activity, R.id.avalable_num_msg_tv).length() > 0);
        type(activity, R.id.exchange_num_tv, "50");
        assertEquals("不能大于做任务获得的糖宝可兑换额度", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.exchange_num_tv, "10");
        activity.findViewById(R.id.exchange_btn).performClick();
        confirmWithPassword();
        Replies.waitFor(() -> activity.isFinishing());
        assertEquals("1", replies.param("TCAExchangeSugar", "types"));
        assertEquals("10", replies.param("TCAExchangeSugar", "sugarNum"));
    }

    @Test
    public void twoWayExchangeSwitchesToCandyToTca() throws Exception {
        CandyExchangeActivity activity = start(CandyExchangeActivity.class);
        awaitText(activity, R.id.keduihuan_tv, "500");
        assertEquals("手续费10%", text(activity, R.id.exchange_charge_tv));
        activity.findViewById(R.id.candy_tca_ll).performClick();
        assertEquals("确认兑换TCA", text(activity, R.id.exchange_btn));
        type(activity, R.id.exchange_num_tv, "10");
        assertEquals("2.0000", text(activity, R.id.tca_num_tv));
        activity.findViewById(R.id.exchange_btn).performClick();
        confirmWithPassword();
        Replies.waitFor(() -> activity.isFinishing());
        assertEquals("10", replies.param("SugarExchangeTCA", "sugarNum"));
        activity.findViewById(R.id.right).performClick();
        assertTrue(next(activity).getComponent().getClassName().endsWith("ExchangeListActivity"));
    }

    @Test
    public void aFailedUserInfoIsNotTakenForAMissingPassword() throws Exception {
        replies.put("user", null);
        TcaToCandyActivity tcaToCandy = start(TcaToCandyActivity.class);
        awaitText(tcaToCandy, R.id.keduihuan_tv, "500");
        type(tcaToCandy, R.id.exchange_num_tv, "100");
        confirmAndFailUserInfo(tcaToCandy);

        TcaToCandyMoreActivity more = start(TcaToCandyMoreActivity.class);
        Replies.waitFor(() -> text(more, R.id.avalable_num_msg_tv).length() > 0);
        type(more, R.id.exchange_num_tv, "10");
        confirmAndFailUserInfo(more);

        CandyExchangeActivity twoWay = start(CandyExchangeActivity.class);
        awaitText(twoWay, R.id.keduihuan_tv, "500");
        type(twoWay, R.id.exchange_num_tv, "10");
        confirmAndFailUserInfo(twoWay);
    }

    @Test
    public void exchangeScreensStayOpenWhenTheWalletReplyIsNotJson() throws Exception {
        replies.put("getWalletInfos", "<html>502 Bad Gateway</html>").put("getWalletInfo", "<html>502 Bad Gateway</html>");
        TcaToCandyActivity tcaToCandy = start(TcaToCandyActivity.class);
        Replies.waitFor(() -> replies.last("getWalletInfos") != null);
        TcaToCandyMoreActivity more = start(TcaToCandyMoreActivity.class);
        Replies.waitFor(() -> replies.requests.stream().filter(r -> "getWalletInfos".equals(Replies.name(r))).count() == 2);
        CandyExchangeActivity twoWay = start(CandyExchangeActivity.class);
        Replies.waitFor(() -> replies.last("getWalletInfo") != null && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(replies.last("getChargeInfo"));
        assertTrue(!tcaToCandy.isFinishing() && !more.isFinishing() && !twoWay.isFinishing());
    }

    private void confirmAndFailUserInfo(Activity activity) throws InterruptedException {
        ShadowToast.reset();
        activity.findViewById(R.id.exchange_btn).performClick();
        confirmWithPassword();
        Replies.waitFor(() -> "获取用户信息失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(activity));
        assertNull(replies.last("checkpwd"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
