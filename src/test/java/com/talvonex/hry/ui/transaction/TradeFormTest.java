package com.talvonex.hry.ui.transaction;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.transaction.sell.SellTcaActivity;
import com.talvonex.hry.ui.transaction.sell.WaitToBePaidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying from a sell listing and selling into a want-to-buy listing. */
@RunWith(RobolectricTestRunner.class)
public class TradeFormTest extends TransactionTestBase {

    private static Intent listing(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("nickname", "Lee");
        intent.putExtra("sell_uid", "7");
        intent.putExtra("buy_id", "b7");
        intent.putExtra("sell_id", "s7");
        intent.putExtra("userId", "7");
        intent.putExtra("min_limit", "100");
        intent.putExtra("max_limit", "5000");
        intent.putExtra("price", "2");
        intent.putExtra("number", "500");
        return intent;
    }

    @Test
    public void buyingChecksTheQuantityAndPlacesTheOrder() throws Exception {
        BuyTcaActivity activity = Robolectric.buildActivity(BuyTcaActivity.class, listing(BuyTcaActivity.class)).setup().get();
        assertEquals("限额：100-5000CNY", ((TextView) activity.findViewById(R.id.limit_tv)).getText().toString());
        EditText quantity = (EditText) activity.findViewById(R.id.tca_num_et);
        activity.findViewById(R.id.xiadan_btn).performClick();
        waitForToast("请输入数量");
        quantity.setText("600");
        waitForToast("不能高于挂单余额");
        assertEquals("", quantity.getText().toString());
        quantity.setText(".");
        activity.findViewById(R.id.xiadan_btn).performClick();
        waitForToast("请输入数量");
        quantity.setText("150");
        assertEquals("300", ((TextView) activity.findViewById(R.id.cny_num_tv)).getText().toString());

        reply("index/buy/addorder", "{\"status\":1,\"data\":{\"orderid\":\"88\"}}");
        activity.findViewById(R.id.xiadan_btn).performClick();
        Intent next = waitForStarted(activity, OrderToPayActivity.class);
        assertEquals("88", next.getStringExtra("id"));
        String body = body("index/buy/addorder");
        assertTrue(body, body.contains("buyid=b7") && body.contains("number=150") && body.contains("money=300"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sellingKeepsTheFeeInTheBalanceAndAsksTheFundPassword() throws Exception {
        reply("getWalletInfos", "{\"data\":{\"available\":\"330\"}}");
        reply("getUserIssueServiceCharge", "{\"issue_service_charge\":\"0.1\"}");
        SellTcaActivity activity = Robolectric.buildActivity(SellTcaActivity.class, listing(SellTcaActivity.class)).setup().get();
        final EditText quantity = (EditText) activity.findViewById(R.id.tca_num_et);
        waitFor("the most one may sell", () -> "最多可卖300".equals(String.valueOf(quantity.getHint())));

        quantity.setText("350");
        waitForToast("出售数量不能高于挂单余量且加上手续费不能高于自己剩余tca数量");
        assertEquals("", quantity.getText().toString());
        quantity.setText(".");
        activity.findViewById(R.id.xiadan_btn).performClick();
        activity.findViewById(R.id.buy_all_tv).performClick();
        assertEquals("300", quantity.getText().toString());
        activity.findViewById(R.id.xiadan_btn).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        password.findViewById(R.id.btn_confirm).performClick();
        waitForToast("请输入资金密码");

        reply("index/user/checkpwd", "{\"status\":1}");
        reply("index/sell/addorder", "{\"status\":1,\"data\":{\"orderid\":\"89\"}}");
        ((EditText) password.findViewById(R.id.querenma_et)).setText("123456");
        password.findViewById(R.id.btn_confirm).performClick();
        Intent next = waitForStarted(activity, WaitToBePaidActivity.class);
        assertEquals("89", next.getStringExtra("id"));
        String body = body("index/sell/addorder");
        assertTrue(body, body.contains("sellid=s7") && body.contains("number=300") && body.contains("money=600"));
    }
}
