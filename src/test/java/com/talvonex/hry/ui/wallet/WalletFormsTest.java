package com.talvonex.hry.ui.wallet;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvonex.hry.R;
import com.talvonex.hry.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletFormsTest extends WalletServer {
    /** The screens refuse a second submission within three seconds of the first. */
    private static final long SUBMIT_INTERVAL = 3100;

    @Test
    public void lockingRefusesLessThan1000AndSendsAmountAndPeriod() throws Exception {
        replies.put("getWalletInfo", "{\"result\":{\"summary\":\"5000\",\"available\":\"5000\"}}");
        replies.put("lockRewardInfo", "{\"status\":{\"message\":\"success\"}}");
        LockPositionActivity activity = start(LockPositionActivity.class);
        awaitText(activity, R.id.rest_num_tv, "5000.0000");
        EditText amount = (EditText) activity.findViewById(R.id.lock_num_tv);

        amount.setText("500");
        activity.findViewById(R.id.suocang_btn).performClick();
        assertEquals("锁仓量不能低于1000", ShadowToast.getTextOfLatestToast());
        Thread.sleep(SUBMIT_INTERVAL);
        amount.setText("");
        activity.findViewById(R.id.suocang_btn).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("锁仓量不能低于1000", ShadowToast.getTextOfLatestToast());
        Thread.sleep(SUBMIT_INTERVAL);
        amount.setText("1500");
        RecyclerView periods = (RecyclerView) activity.findViewById(R.id.recycler);
        periods.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.suocang_btn).performClick();

        String body = request("lockRewardInfo").getBody().readUtf8();
        assertTrue(body, body.contains("money=1500") && body.contains("days=14") && body.contains("userId=7"));
        await(activity::isFinishing);
        assertEquals("锁仓成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWithdrawalAsksPasswordAndSmsCodeThenSendsTheTransfer() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_phone", "13812345678");
        replies.put("getWalletInfos", "{\"data\":{\"available\":\"500\"}}");
        replies.put("ctrl=selConfigInfo", "{\"userConfig\":{\"userLevel\":\"2\"}}");
        replies.put("checkpwd", "{\"status\":1}");
        replies.put("sendSMS", "{\"status\":{\"code\":0,\"info\":\"验证码已发送\"}}");
        replies.put("checkCode", "{\"status\":{\"code\":0,\"info\":\"验证通过\"}}");
        replies.put("wallet/transfer", "{\"status\":{\"message\":\"success\"}}");
        PutForwardActivity activity = start(PutForwardActivity.class);
        awaitText(activity, R.id.content_0_tv, "500.0000");
        await(() -> activity.level == 2 && "提币".equals(text(activity.findViewById(R.id.queren_btn))));

        activity.findViewById(R.id.queren_btn).performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(SUBMIT_INTERVAL);
        ((EditText) activity.findViewById(R.id.content_0_et)).setText("0xfeed");
        ((EditText) activity.findViewById(R.id.content_2_et)).setText("200");
        assertEquals("8.0000", text(activity.findViewById(R.id.gass_num_tv)));
        activity.findViewById(R.id.queren_btn).performClick();

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("192.0", text(confirm.findViewById(R.id.daozhang_num_tv)));
        ((EditText) confirm.findViewById(R.id.querenma_et)).setText("123456");
        confirm.findViewById(R.id.btn_confirm).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View sms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sms.findViewById(R.id.yanzhengma_btn).performClick();
        assertTrue(request("sendSMS").getBody().readUtf8().contains("phone=13812345678"));
        ((EditText) sms.findViewById(R.id.yanzheng_et)).setText("6688");
        Thread.sleep(SUBMIT_INTERVAL);
        sms.findViewById(R.id.btn_sign_confirm).performClick();

        String body = request("wallet/transfer").getBody().readUtf8();
        assertTrue(body, body.contains("to=0xfeed") && body.contains("code=6688") && body.contains("gas=8.0000")
                && body.contains("value=192.0"));
        await(activity::isFinishing);
    }

    @Test
    public void theDepositScreenAsksForItsAddressAgainOnRefresh() throws Exception {
        replies.put("getWalletAddrByUserID", "{\"result\":{\"address\":\"\"}}");
        RechargeActivity activity = start(RechargeActivity.class);
        await(() -> count("getWalletAddrByUserID") == 1 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.refresh_btn).getVisibility());

        replies.put("getWalletAddrByUserID", "{\"result\":{\"address\":\"0xabc\"}}");
        activity.findViewById(R.id.refresh_btn).performClick();
        awaitText(activity, R.id.address_tv, "0xabc");
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_btn).getVisibility());
        BitmapDrawable code = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.erweima_iv)).getDrawable();
        assertNotNull(code.getBitmap());
        activity.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("0xabc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
