package com.talvonex.hry.ui.transaction;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.transaction.sell.WaitToBePaidActivity;
import com.talvonex.hry.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order after it is placed: paying, waiting for release, releasing, and its final state. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends TransactionTestBase {

    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static String order(int status, String time) {
        return "{\"data\":{\"sell_nickname\":\"Lee\",\"buy_nickname\":\"Wu\",\"sell_level\":\"2\",\"money\":\"300\",\"price\":\"2\","
                + "\"number\":\"150\",\"trade_code\":\"T1\",\"trade_id\":\"88\",\"buy_id\":\"b7\",\"sell_id\":\"s7\",\"user_id\":\"1\","
                + "\"sell_user_id\":\"7\",\"status\":" + status + ",\"create_time\":\"" + time + "\",\"update_time\":\"" + time
                + "\",\"service_charge\":\"0.1\"}}";
    }

    private static Intent order(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "88").putExtra("nickname", "Lee")
                .putExtra("buy_id", "b7").putExtra("sell_user_id", "7").putExtra("trade_code", "T1");
    }

    /** Ticks the popup's confirmation, after one refused try without it when a refusal is given. */
    private void confirm(Class<?> screen, String refusal) throws Exception {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (refusal != null) {
            popup.findViewById(R.id.btn_confirm).performClick();
            waitForToast(refusal);
        }
        popup.findViewById(R.id.queren_rl).performClick();
        // the 3-second guard against repeated confirmations outlives a screen, so also a test
        ReflectionHelpers.setStaticField(screen, "lastClickTime", 0L);
        popup.findViewById(R.id.btn_confirm).performClick();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void payingNeedsTheTickAndThenWaitsForRelease() throws Exception {
        reply("buy/orderinfo", order(1, minutesAgo(5)));
        reply("getPayInfo", "{\"status\":1,\"data\":{\"pay_type\":\"1\",\"realname\":\"Lee\",\"alipay\":\"lee@pay\"}}");
        final OrderToPayActivity activity = Robolectric.buildActivity(OrderToPayActivity.class, order(OrderToPayActivity.class)).setup().get();
        waitFor("payee", () -> "lee@pay".equals(text(activity, R.id.copy_zhifubao_tv)));
        assertEquals("￥300", text(activity, R.id.cny_num_tv));
        assertTrue(text(activity, R.id.to_pay_tv), text(activity, R.id.to_pay_tv).startsWith("付款 剩"));
        activity.findViewById(R.id.qrcode_rl).performClick();
        PaymentCodeActivity code = Robolectric.buildActivity(PaymentCodeActivity.class,
                waitForStarted(activity, PaymentCodeActivity.class)).setup().get();
        assertEquals("收款人：Lee", text(code, R.id.name_tv));
        assertEquals("支付宝收款码", text(code, R.id.tv_title));

        reply("order/savelog", "{\"status\":1}");
        activity.findViewById(R.id.to_pay_tv).performClick();
        confirm(OrderToPayActivity.class, "我确认已给对方收款账户打款！");
        Intent next = waitForStarted(activity, WaitForReleaseActivity.class);
        assertEquals("T1", next.getStringExtra("trade_code"));
        String body = body("order/savelog");
        assertTrue(body, body.contains("status=2") && body.contains("type=0") && body.contains("merchid=b7"));
        waitForRequest("sendGoSMS");
    }

    @Test
    public void theBuyerCancelsAnUnpaidOrderAndAnExpiredOneIsCancelledAtOnce() throws Exception {
        reply("buy/orderinfo", order(1, minutesAgo(5)));
        reply("order/savelog", "{\"status\":1}");
        OrderToPayActivity activity = Robolectric.buildActivity(OrderToPayActivity.class, order(OrderToPayActivity.class)).setup().get();
        waitForRequest("getPayInfo");
        activity.findViewById(R.id.cancel_tv).performClick();
        confirm(OrderToPayActivity.class, "点击确认还没有付款给对方");
        waitForRequest("order/savelog");
        assertTrue(body("order/savelog").contains("status=-1"));
        waitFor("closed", activity::isFinishing);

        requests.clear();
        reply("buy/orderinfo", order(1, minutesAgo(40)));
        OrderToPayActivity late = Robolectric.buildActivity(OrderToPayActivity.class, order(OrderToPayActivity.class)).setup().get();
        waitForRequest("order/savelog");
        assertEquals("已超时", text(late, R.id.to_pay_tv));
        assertTrue(body("order/savelog").contains("status=-1"));
    }

    @Test
    public void afterTheReleaseWindowTheBuyerAppealsAndAFinishedOrderShowsItsResult() throws Exception {
        reply("buy/orderinfo", order(2, minutesAgo(40)));
        reply("order/savelog", "{\"status\":1}");
        WaitForReleaseActivity activity = Robolectric.buildActivity(WaitForReleaseActivity.class, order(WaitForReleaseActivity.class)).setup().get();
        // the layout already reads 申诉: the order's number tells that its reply has been handled
        waitFor("appeal allowed", () -> "88".equals(text(activity, R.id.order_no_tv)) && "申诉".equals(text(activity, R.id.shensu_tv)));
        activity.findViewById(R.id.shensu_tv).performClick();
        confirm(WaitForReleaseActivity.class, "请先勾选我确认已打款给对方");
        waitForToast("申诉成功");
        assertTrue(body("order/savelog").contains("status=-2"));

        reply("buy/orderinfo", order(3, minutesAgo(40)));
        WaitForReleaseActivity done = Robolectric.buildActivity(WaitForReleaseActivity.class, order(WaitForReleaseActivity.class)).setup().get();
        Intent next = waitForStarted(done, CompletionOfBuyActivity.class);
        assertEquals("0", next.getStringExtra("type"));
        CompletionOfBuyActivity result = Robolectric.buildActivity(CompletionOfBuyActivity.class, next).setup().get();
        waitFor("final state", () -> "已完成".equals(text(result, R.id.title_tv)));
        assertEquals(View.VISIBLE, result.findViewById(R.id.see_tcas_tv).getVisibility());
        assertEquals("卖家", text(result, R.id.name_tt_tv));

        // an order under appeal links to customer service's QQ
        SPUtils.setPrefString(result, "service_url", "http://wpa.qq.com/msgrd?v=3&uin=80012345&site=qq&menu=yes");
        reply("buy/orderinfo", order(-2, minutesAgo(40)));
        CompletionOfBuyActivity appealed = Robolectric.buildActivity(CompletionOfBuyActivity.class, next).setup().get();
        waitFor("appeal state", () -> "申诉中".equals(text(appealed, R.id.title_tv)));
        appealed.findViewById(R.id.qq_tv).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=80012345", shadowOf(appealed).getNextStartedActivity().getDataString());
    }

    @Test
    public void theSellerReleasesAPaidOrderWhichTheEndOfTheWindowDoesNotCancel() throws Exception {
        reply("sell/orderinfo", order(2, minutesAgo(5)));
        WaitToBePaidActivity activity = Robolectric.buildActivity(WaitToBePaidActivity.class, order(WaitToBePaidActivity.class)).setup().get();
        waitFor("release asked", () -> "买家已付款，请尽快放行".equals(text(activity, R.id.cny_num_tt_tv)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(26));
        assertEquals("申诉", text(activity, R.id.shensu_tv));

        reply("order/savelog", "{\"status\":1}");
        activity.findViewById(R.id.fangxing_tv).performClick();
        confirm(WaitToBePaidActivity.class, "我确认已登录收款账户，并核对收款无误！");
        Intent next = waitForStarted(activity, CompletionOfBuyActivity.class);
        assertEquals("1", next.getStringExtra("type"));
        String body = body("order/savelog");
        assertTrue(body, body.contains("status=3") && body.contains("type=1"));
        assertEquals(1, sent("order/savelog").size());
    }
}
