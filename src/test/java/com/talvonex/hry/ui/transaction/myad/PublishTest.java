package com.talvonex.hry.ui.transaction.myad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.transaction.TransactionTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an ad (AddAdsActivity, AddV5SellAdsActivity) and withdrawing one (DeleteAdsActivity). */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends TransactionTestBase {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void fill(Activity activity, String quantity) {
        type(activity, R.id.cont_0_et, "2.5");
        type(activity, R.id.cont_1_et, quantity);
        type(activity, R.id.cont_2_et, "100");
        type(activity, R.id.cont_3_et, "900");
        type(activity, R.id.cont_4_et, "8:00");
        type(activity, R.id.cont_5_et, "22:00");
        type(activity, R.id.cont_jys_et, "5");
    }

    /** Confirms the summary dialog and gives the fund password, first once without it. */
    private void confirmWithPassword() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.btn_confirm).performClick();
        waitForToast("请输入资金密码");
        ((EditText) password.findViewById(R.id.querenma_et)).setText("123456");
        password.findViewById(R.id.btn_confirm).performClick();
    }

    /** Waits until the loading dialog of the last Volley request (the balance) is gone. */
    private void waitForBalance() throws Exception {
        waitFor("balance", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent screen(Class<?> type, int index) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("index", index);
    }

    @Test
    public void aWantToBuyAdIsSavedWithTheTypedValues() throws Exception {
        reply("getBuyPrice", "{\"data\":{\"price1\":\"1.1\",\"price2\":\"1.2\",\"price3\":\"1.3\",\"price4\":\"1.4\"}}");
        reply("getWalletInfos", "{\"data\":{\"available\":\"1000\"}}");
        reply("getUserIssueServiceCharge", "{\"issue_service_charge\":\"0.1\"}");
        AddAdsActivity activity = Robolectric.buildActivity(AddAdsActivity.class, screen(AddAdsActivity.class, 0)).setup().get();
        waitFor("presets", () -> "1.2元".equals(((TextView) activity.findViewById(R.id.price_1_tv)).getText().toString()));
        waitForBalance();
        activity.findViewById(R.id.price_1_tv).performClick();
        assertEquals("1.2", ((TextView) activity.findViewById(R.id.cont_0_et)).getText().toString());
        activity.findViewById(R.id.yes_btn).performClick();
        waitForToast("请输入数量");

        fill(activity, "200");
        assertEquals("6.0", ((TextView) activity.findViewById(R.id.cont_yajin_et)).getText().toString());
        reply("index/user/checkpwd", "{\"status\":1}");
        reply("index/sell/save", "{\"status\":1,\"data\":{\"id\":\"31\"}}");
        activity.findViewById(R.id.yes_btn).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("交易所价格小于我的价格5%", ((TextView) summary.findViewById(R.id.chedan_rate_tv)).getText().toString());
        confirmWithPassword();
        waitForToast("操作成功！");
        String body = body("index/sell/save");
        assertTrue(body, body.contains("price=2.5") && body.contains("min=100") && body.contains("max=900")
                && body.contains("starttime=8%3A00") && body.contains("endtime=22%3A00") && body.contains("trade_rate=5"));
    }

    @Test
    public void aSellAdNeedsTheBalanceForItsFeeAndTheDeposit() throws Exception {
        reply("getWalletInfos", "{\"data\":{\"available\":\"105\"}}");
        reply("getUserIssueServiceCharge", "{\"issue_service_charge\":\"0.1\"}");
        AddAdsActivity activity = Robolectric.buildActivity(AddAdsActivity.class, screen(AddAdsActivity.class, 1)).setup().get();
        waitForRequest("getUserIssueServiceCharge");
        waitFor("fee shown", () -> ((TextView) activity.findViewById(R.id.cont_sxf_tv)).getText().length() > 0);
        waitForBalance();
        fill(activity, "100");
        activity.findViewById(R.id.yes_btn).performClick();
        waitForToast("出售数量加手续费不能大于可用TCA数量");
        type(activity, R.id.cont_1_et, "5000");
        waitForToast("挂单所需押金高于所剩TCA!");
    }

    @Test
    public void aLevelFiveSellAdIsSavedWithTheTypedValues() throws Exception {
        reply("getWalletInfos", "{\"data\":{\"available\":\"1000\"}}");
        reply("getUserIssueServiceCharge", "{\"issue_service_charge\":\"0.1\"}");
        reply("index/user/checkpwd", "{\"status\":1}");
        reply("index/buy/save", "{\"status\":1,\"data\":{\"id\":\"32\"}}");
        AddV5SellAdsActivity activity = Robolectric.buildActivity(AddV5SellAdsActivity.class, screen(AddV5SellAdsActivity.class, 1)).setup().get();
        waitFor("fee shown", () -> ((TextView) activity.findViewById(R.id.cont_sxf_tv)).getText().length() > 0);
        activity.findViewById(R.id.yes_btn).performClick();
        waitForToast("请输入单价");
        fill(activity, "200");
        activity.findViewById(R.id.yes_btn).performClick();
        confirmWithPassword();
        waitForToast("操作成功！");
        String body = body("index/buy/save");
        assertTrue(body, body.contains("price=2.5") && body.contains("number=200") && body.contains("min=100") && body.contains("trade_rate=5"));
    }

    @Test
    public void anAdIsWithdrawnThroughItsOwnSide() throws Exception {
        reply("index/sell/del", "{\"status\":1}");
        Intent intent = screen(DeleteAdsActivity.class, 0).putExtra("id", "11").putExtra("price", "2").putExtra("number", "500");
        DeleteAdsActivity activity = Robolectric.buildActivity(DeleteAdsActivity.class, intent).setup().get();
        assertEquals("500", ((TextView) activity.findViewById(R.id.cont_1_et)).getText().toString());
        activity.findViewById(R.id.delete_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除该求购订单吗？", ((TextView) dialog.findViewById(R.id.queren_msg_tv)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitForToast("操作成功！");
        assertTrue(body("index/sell/del").contains("id=11"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingAnAdOpensItsFormAndSavesItAnew() throws Exception {
        reply("getWalletInfos", "{\"data\":{\"available\":\"1000\"}}");
        Intent intent = screen(DeleteAdsActivity.class, 0).putExtra("id", "11").putExtra("price", "2").putExtra("number", "500")
                .putExtra("min_limit", "100").putExtra("max_limit", "900");
        DeleteAdsActivity ad = Robolectric.buildActivity(DeleteAdsActivity.class, intent).setup().get();
        ad.findViewById(R.id.yes_tv).performClick();
        assertTrue(ad.isFinishing());
        Intent form = shadowOf(ad).getNextStartedActivity();
        assertEquals(AddAdsActivity.class.getName(), form.getComponent().getClassName());
        AddAdsActivity activity = Robolectric.buildActivity(AddAdsActivity.class, form).setup().get();
        assertEquals("500", ((TextView) activity.findViewById(R.id.cont_1_et)).getText().toString());

        waitForBalance();
        reply("index/user/checkpwd", "{\"status\":1}");
        reply("index/sell/del", "{\"status\":1}");
        reply("index/sell/save", "{\"status\":0,\"message\":\"超出限额\"}");
        activity.findViewById(R.id.yes_tv).performClick();
        activity.findViewById(R.id.yes_btn).performClick();
        confirmWithPassword();
        waitForToast("超出限额");
        reply("index/sell/save", "{\"status\":1,\"data\":{\"id\":\"12\"}}");
        activity.findViewById(R.id.yes_btn).performClick();
        confirmWithPassword();
        waitForToast("操作成功！");
        assertEquals(1, sent("index/sell/del").size());
        assertTrue(body("index/sell/del").contains("id=11"));
        assertTrue(body("index/sell/save").contains("number=500"));
    }
}
