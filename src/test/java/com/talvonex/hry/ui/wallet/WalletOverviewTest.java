package com.talvonex.hry.ui.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.ui.wallet.rmb.AvailableRmbActivity;
import com.talvonex.hry.ui.wallet.rmb.MyRmbWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletOverviewTest extends WalletServer {
    private static final String WALLET_INFO = "{\"result\":{\"summary\":\"1000\",\"available\":\"600\",\"pending\":\"300\","
            + "\"lock\":\"100\",\"income\":\"50\",\"expend\":\"20\",\"shoppingRewardAvailablesummary\":\"1.5\","
            + "\"lockRewardRecordSummary\":\"2\",\"holdingRewardSummary\":\"3\",\"inviteAvailableSummary\":\"4\","
            + "\"signAvailableSummary\":\"5\",\"shoppingRewardPendingsummary\":\"6\",\"invitePendingSummary\":\"7\"}}";

    @Test
    public void theTcaWalletShowsItsBalancesAndOpensEachRow() throws Exception {
        replies.put("getWalletInfos", "{\"data\":{\"Exchange\":\"-3.5\",\"reward\":\"1.25\",\"other\":\"2\",\"upgrade\":\"10\","
                + "\"teamShoppingReward\":\"4\",\"available\":\"250\",\"shoppingReward\":\"5.123456\"}}");
        replies.put("ctrl=missAllReward", "{\"data\":{\"all_miss_tca\":\"12.5\"}}");
        AvailableActivity activity = start(AvailableActivity.class);

        awaitText(activity, R.id.rmb_num_tv, "约价值￥125");
        assertEquals("250TCA", text(activity.findViewById(R.id.rest_num_tv)));
        assertEquals("5.1235", text(activity.findViewById(R.id.shopping_reward_num_tv)));
        assertEquals(0xFF4198FE, ((TextView) activity.findViewById(R.id.trans_exchange_num_tv)).getCurrentTextColor());
        assertEquals(0xFFFC5A20, ((TextView) activity.findViewById(R.id.team_upgrade_num_tv)).getCurrentTextColor());
        awaitText(activity, R.id.cuoguo_num_tv, "12.5");
        assertTrue(request("getWalletInfos").getPath().contains("userId=7"));

        int[] rows = {R.id.detail_rl, R.id.chongtibi_rl, R.id.shopping_reward_rl, R.id.lock_reward_rl, R.id.hold_reward_rl,
                R.id.invite_reward_rl, R.id.sign_reward_rl, R.id.cuoguo_rl, R.id.pingtai_reward_rl};
        Class<?>[] screens = {TransactionActivity.class, TransactionActivity.class, ShoppingOrShareRewardActivity.class,
                TeamShoppingRewardActivity.class, TransAndExchangeActivity.class, UpgradeRewardActivity.class,
                OtherRewardActivity.class, MissTcasActivity.class, PlatformRewardActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
        activity.findViewById(R.id.chongbi_btn).performClick();
        assertEquals("主网正在切换中，暂时无法充币/提币", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
    }

    @Test
    public void myWalletShowsTotalAndPartsAndTogglesItsNote() throws Exception {
        replies.put("/wallet/getWalletInfo?", WALLET_INFO.replace("\"lock\":\"100\"", "\"lock\":\"null\""));
        MyWalletActivity activity = start(MyWalletActivity.class);

        awaitText(activity, R.id.rest_num_tv, "1000.0000");
        assertEquals("≈500.00元", text(activity.findViewById(R.id.rmb_num_tv)));
        assertEquals("600.0000", text(activity.findViewById(R.id.restnum_tv)));
        assertEquals("0.00", text(activity.findViewById(R.id.suocangrestnum_tv)));
        activity.findViewById(R.id.more_iv).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.dscription_tv).getVisibility());
        activity.findViewById(R.id.suocang_rl).performClick();
        assertEquals(LockPositionWalletActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void allProfitsShowEachRewardAndPassTheInviteFilter() throws Exception {
        replies.put("/wallet/getWalletInfo?", WALLET_INFO);
        AllProfitActivity activity = start(AllProfitActivity.class);

        awaitText(activity, R.id.in_num_tv, "+600.0000");
        assertEquals("+1.5000", text(activity.findViewById(R.id.shopping_reward_num_tv)));
        assertEquals("+5.0000", text(activity.findViewById(R.id.sign_num_tv)));
        activity.findViewById(R.id.invite_reward_rl).performClick();
        Intent intent = next(activity);
        assertEquals(SignOrInviteRewardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("rewardType", 0));
        assertEquals(2, intent.getIntExtra("rewardStatus", 0));
        activity.findViewById(R.id.suocang_btn).performClick();
        assertEquals(LockPositionActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void theFrozenWalletShowsPendingRewards() throws Exception {
        replies.put("/wallet/getWalletInfo?", WALLET_INFO);
        FrozenWalletActivity activity = start(FrozenWalletActivity.class);

        awaitText(activity, R.id.rest_num_tv, "300.0000");
        assertEquals("≈150.00元", text(activity.findViewById(R.id.rmb_num_tv)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_tv).getVisibility());
        activity.findViewById(R.id.invite_reward_rl).performClick();
        assertEquals(1, next(activity).getIntExtra("rewardStatus", 0));
    }

    @Test
    public void theYuanWalletsConvertAtTheTcaPrice() throws Exception {
        replies.put("/wallet/getWalletInfo?", WALLET_INFO);
        MyRmbWalletActivity wallet = start(MyRmbWalletActivity.class);
        AvailableRmbActivity available = start(AvailableRmbActivity.class);

        awaitText(wallet, R.id.rest_num_tv, "500.00");
        assertEquals("300.00元", text(wallet.findViewById(R.id.restnum_tv)));
        await(() -> "310.00".equals(text(available.findViewById(R.id.in_num_tv)).trim()));
        assertEquals("300.00", text(available.findViewById(R.id.rest_num_tv)).trim());
    }
}
