package com.talvonex.hry.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletListsTest extends WalletServer {

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private void awaitRows(final Activity activity, final int count) throws Exception {
        await(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == count);
    }

    @Test
    public void transfersKeepTheirSignAndOpenTheirDetail() throws Exception {
        replies.put("getTransferInfo", "{\"result\":{\"count\":\"2\",\"data\":["
                + "{\"forward\":\"IN\",\"money\":\"2.5\",\"coinType\":\"TCA\",\"status\":\"3\",\"txID\":\"0xab\",\"startTime\":\"1500000000000\"},"
                + "{\"forward\":\"OUT\",\"money\":\"1\",\"coinType\":\"TCA\"}]}}");
        TransactionActivity activity = start(TransactionActivity.class);

        awaitRows(activity, 2);
        assertEquals("转入", row(list(activity), 0, R.id.title_tv));
        assertEquals("+2.5000 TCA", row(list(activity), 0, R.id.tca_num_tv));
        assertEquals("-1.0000 TCA", row(list(activity), 1, R.id.tca_num_tv));

        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = next(activity);
        assertEquals("0xab", intent.getStringExtra("txID"));
        RechargeDetailActivity detail = start(RechargeDetailActivity.class, intent);
        assertEquals("充币记录", text(detail.findViewById(R.id.tv_title)));
        assertEquals("+2.5", text(detail.findViewById(R.id.tca_num_tv)));
        assertEquals("已完成", text(detail.findViewById(R.id.content_1_tv)));
        RechargeDetailActivity failed = start(RechargeDetailActivity.class, new Intent(intent).putExtra("status", "4"));
        assertEquals("交易失败", text(failed.findViewById(R.id.content_1_tv)));
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void otherRewardsLoadTheNextPageAtTheEnd() throws Exception {
        replies.put("getOtherRewardByUserId?page=0", "{\"data\":{\"data\":" + Replies.rows(20, "{\"info\":\"奖励#\",\"signReward\":\"1\"}") + "}}");
        replies.put("getOtherRewardByUserId?page=1", "{\"data\":{\"data\":[{\"signReward\":\"2\",\"rewardType\":\"3\"}]}}");
        OtherRewardActivity activity = start(OtherRewardActivity.class);

        awaitRows(activity, 21);
        assertEquals("+1.0000TCA", row(list(activity), 0, R.id.tca_num_tv));
        scrollToEnd(list(activity));
        await(() -> list(activity).getAdapter().getItemCount() == 21 && count("page=1") == 1
                && "其他".equals(row(list(activity), 20, R.id.title_tv)));
        assertEquals("-2.0000TCA", row(list(activity), 20, R.id.tca_num_tv));
    }

    @Test
    public void aTransferPageThatFailedIsAskedForAgain() throws Exception {
        replies.put("getTransferInfo?page=0", "{\"result\":{\"data\":" + Replies.rows(10, "{\"forward\":\"IN\",\"money\":\"1\",\"coinType\":\"TCA\"}") + "}}");
        TransactionActivity activity = start(TransactionActivity.class);

        awaitRows(activity, 11);
        scrollToEnd(list(activity));
        await(() -> count("page=1&") == 1);
        replies.put("getTransferInfo?page=1", "{\"result\":{\"data\":[{\"forward\":\"OUT\",\"money\":\"2\",\"coinType\":\"TCA\"}]}}");
        await(() -> {
            list(activity).scrollToPosition(0);
            scrollToEnd(list(activity));
            return count("page=1&") == 2;
        });
        await(() -> list(activity).getAdapter().getItemCount() == 11 && "-2.0000 TCA".equals(row(list(activity), 10, R.id.tca_num_tv)));
        assertEquals(0, count("page=2"));
    }

    @Test
    public void myMiningProfitsLoadTheNextPagesAtTheEnd() throws Exception {
        replies.put("getMyShoppingCommissionInfo?userId", "{\"result\":{\"data\":" + Replies.rows(10, "{\"goodsInfo\":\"杯子#\"}") + "}}");
        replies.put("getMyShoppingCommissionInfo?page=1", "{\"result\":{\"data\":" + Replies.rows(10, "{\"goodsInfo\":\"碗#\"}") + "}}");
        replies.put("getMyShoppingCommissionInfo?page=2", "{\"result\":{\"data\":[{\"goodsInfo\":\"盘子\"}]}}");
        MyProfitOfMiningActivity activity = start(MyProfitOfMiningActivity.class);

        awaitRows(activity, 11);
        scrollToEnd(list(activity));
        await(() -> list(activity).getAdapter().getItemCount() == 21 && "碗0".equals(row(list(activity), 10, R.id.goods_name_tv)));
        scrollToEnd(list(activity));
        await(() -> list(activity).getAdapter().getItemCount() == 21 && "盘子".equals(row(list(activity), 20, R.id.goods_name_tv)));
    }

    @Test
    public void shoppingRewardsPageOnWithTheFirstPagesFilter() throws Exception {
        replies.put("getShoppingRewardInfos?page=0", "{\"data\":{\"data\":" + Replies.rows(10, "{\"rewardTCA\":\"1.5\",\"orderId\":\"o#\"}") + "}}");
        replies.put("getShoppingRewardInfos?page=1", "{\"data\":{\"data\":[{\"rewardTCA\":\"3\",\"shareUserId\":\"9\"}]}}");
        ShoppingRewardActivity activity = start(ShoppingRewardActivity.class);

        awaitRows(activity, 11);
        assertEquals("自购挖矿", row(list(activity), 0, R.id.title_type_tv));
        scrollToEnd(list(activity));
        await(() -> list(activity).getAdapter().getItemCount() == 11 && count("page=1") == 1
                && "分享挖矿".equals(row(list(activity), 10, R.id.title_type_tv)));
        assertFalse(request("page=1").getPath().contains("rewardStatus"));
    }

    @Test
    public void upgradeRecordsNameTheMemberAndOpenTheirDetail() throws Exception {
        replies.put("getUpgradeInfo", "{\"data\":{\"data\":[{\"forward\":\"IN\",\"fromNickname\":\"小王\",\"money\":\"30\",\"traceId\":\"2\"},"
                + "{\"forward\":\"OUT\",\"money\":\"40\"}]}}");
        UpgradeRewardActivity activity = start(UpgradeRewardActivity.class);

        awaitRows(activity, 2);
        assertEquals("队员【小王】升级", row(list(activity), 0, R.id.title_tv));
        assertEquals("+30", row(list(activity), 0, R.id.tca_num_tv));
        assertEquals("-40", row(list(activity), 1, R.id.tca_num_tv));
        list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cont_lay).performClick();
        assertEquals("2", next(activity).getStringExtra("traceId"));
    }

    @Test
    public void frozenInviteRewardsShowTheirTitleTipAndTotal() throws Exception {
        replies.put("getRewardByUserId", "{\"result\":{\"summary\":\"8\",\"data\":[{\"info\":\"邀请\",\"signReward\":\"8\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignOrInviteRewardActivity.class)
                .putExtra("rewardType", 1).putExtra("rewardStatus", 1);
        SignOrInviteRewardActivity activity = start(SignOrInviteRewardActivity.class, intent);

        awaitRows(activity, 1);
        assertEquals("冻结钱包-邀请奖励", text(activity.findViewById(R.id.tv_title)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_tv).getVisibility());
        assertEquals("+8.0000TCA", row(list(activity), 0, R.id.tca_num_tv));
        assertTrue(request("getRewardByUserId").getPath().contains("rewardStatus=1"));
    }

    @Test
    public void rewardListsShowTheirRows() throws Exception {
        replies.put("getHoldingRewardInfo", "{\"result\":{\"summary\":\"3\",\"data\":[{\"rewardMoney\":\"3\"}]}}");
        replies.put("getLockRecordInfo", "{\"result\":{\"summary\":\"4\",\"data\":[{\"rewardNumber\":\"4\"}]}}");
        replies.put("getServiceChargeByUser", "{\"data\":{\"data\":[{\"info\":\"分红\",\"reward\":\"5\"}]}}");
        replies.put("getShoppingRewardInfos", "{\"data\":{\"data\":[{\"rewardTCA\":\"6\",\"orderId\":\"o1\"}]}}");
        Activity holding = start(HoldingRewardActivity.class);
        Activity lock = start(LockPositionRewardActivity.class);
        Activity platform = start(PlatformRewardActivity.class);
        Activity share = start(ShoppingOrShareRewardActivity.class);

        awaitRows(holding, 1);
        assertEquals("3.0000TCA", row(list(holding), 0, R.id.tca_num_tv));
        assertEquals("3.0000", text(holding.findViewById(R.id.in_num_tv)));
        awaitRows(lock, 1);
        assertEquals("锁仓奖励", row(list(lock), 0, R.id.title_tv));
        awaitRows(platform, 1);
        assertEquals("分红", row(list(platform), 0, R.id.title_tv));
        awaitRows(share, 1);
        assertEquals("6.0000TCA", row(list(share), 0, R.id.tca_num_tv));
        list(share).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cont_lay).performClick();
        assertEquals("o1", next(share).getStringExtra("orderId"));
    }

    @Test
    public void miningProfitsMaskPhoneNumbers() throws Exception {
        String reply = "{\"result\":{\"data\":[{\"goodsInfo\":\"杯子\",\"nickname\":\"13812345678\",\"commission\":\"1.2\"}]}}";
        replies.put("getShoppingCommissionInfo", reply);
        replies.put("getMyShoppingCommissionInfo", reply);
        Activity platform = start(ProfitOfMiningActivity.class);
        Activity mine = start(MyProfitOfMiningActivity.class);

        awaitRows(platform, 1);
        assertEquals("138****5678", row(list(platform), 0, R.id.user_name_tv));
        assertEquals("1.2元", row(list(platform), 0, R.id.profit_tv));
        awaitRows(mine, 1);
        assertEquals("杯子", row(list(mine), 0, R.id.goods_name_tv));
    }

    @Test
    public void frozenShoppingRewardsShowTheirTotalAndKind() throws Exception {
        replies.put("getShoppingRewardInfo?", "{\"result\":{\"summary\":\"12.5\",\"data\":[{\"team\":\"team\",\"goodsInfo\":\"鞋\",\"rewardTCA\":\"2\"}]}}");
        FrozenWalletsActivity activity = start(FrozenWalletsActivity.class);

        awaitRows(activity, 2);
        RecyclerView.ViewHolder header = list(activity).findViewHolderForAdapterPosition(0);
        assertEquals("12.5000", text(header.itemView.findViewById(R.id.rest_num_tv)));
        assertEquals("≈6.25元", text(header.itemView.findViewById(R.id.rmb_num_tv)));
        assertEquals("[团队]", row(list(activity), 1, R.id.frozen_type_tv));
        assertEquals("2.0000", row(list(activity), 1, R.id.tca_num_tv));
        assertEquals(0, activity.findViewById(R.id.title_ly).getBackground().getAlpha());
    }

    @Test
    public void lockPositionsOpenTheirRewardDetail() throws Exception {
        replies.put("getLockRewardInfo", "{\"result\":{\"summary\":\"2000\",\"data\":[{\"id\":\"5\",\"lock_days\":\"14\",\"money\":\"2000\","
                + "\"status\":\"2\",\"rewardSummary\":\"3\"}]}}");
        replies.put("getLockRecordByLockIdAndUserId", "{\"result\":{\"incomeSummary\":\"3.5\",\"lockInfo\":{\"money\":\"2000\","
                + "\"lockDays\":\"14\",\"status\":\"2\"},\"data\":[{\"rewardNumber\":\"3.5\"}]}}");
        LockPositionWalletActivity activity = start(LockPositionWalletActivity.class);

        awaitRows(activity, 2);
        assertEquals("锁仓结束", row(list(activity), 1, R.id.time_tv));
        assertEquals(0, activity.findViewById(R.id.title_ly).getBackground().getAlpha());
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = next(activity);
        assertEquals("5", intent.getStringExtra("lockId"));

        LockPositionRewardDetailActivity detail = start(LockPositionRewardDetailActivity.class, intent);
        awaitRows(detail, 2);
        assertTrue(request("getLockRecordByLockIdAndUserId").getPath().contains("lockId=5"));
        View header = list(detail).findViewHolderForAdapterPosition(0).itemView;
        await(() -> text(header.findViewById(R.id.reward_title_tv)).endsWith("3.5000"));
        assertEquals("锁仓时间：14天", text(header.findViewById(R.id.time_tv)));
        assertEquals("状态：锁仓结束", text(header.findViewById(R.id.status_tv)));
    }
}
