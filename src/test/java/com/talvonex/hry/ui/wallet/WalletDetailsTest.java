package com.talvonex.hry.ui.wallet;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.talvonex.hry.R;
import com.talvonex.hry.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletDetailsTest extends WalletServer {

    /** The shown row of a fragment's list, made by its adapter as the list shows it. */
    private static View listRow(View list, int position) {
        ListView listView = (ListView) list;
        return listView.getAdapter().getView(position, null, listView);
    }

    /** Waits until the shown list fragment holds the rows (its footer counted). */
    private void awaitListRows(final android.app.Activity activity, final int rows) throws Exception {
        await(() -> {
            ListView list = (ListView) activity.findViewById(R.id.order_list);
            return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
        });
    }

    private static String detailValue(android.app.Activity activity, int row) {
        return WalletServer.row((RecyclerView) activity.findViewById(R.id.rv_update_content), row, R.id.value_tv);
    }

    @Test
    public void tradesFilterByTypeAndOpenTheirDetail() throws Exception {
        replies.put("getTransfer?", "{\"data\":{\"data\":[{\"tradeType\":1,\"forward\":\"IN\",\"money\":\"10\",\"fromAddress\":\"42\","
                + "\"orderMoney\":\"5\",\"txID\":\"t1\",\"startTime\":\"1500000000000\",\"updateTime\":\"1500003600000\"},"
                + "{\"tradeType\":0,\"forward\":\"OUT\",\"money\":\"3\"}]}}");
        replies.put("getUserInfoByID", "{\"status\":1,\"data\":{\"nickname\":\"卖家甲\"}}");
        TransAndExchangeActivity activity = start(TransAndExchangeActivity.class);
        awaitListRows(activity, 2);
        View list = activity.findViewById(R.id.order_list);
        assertEquals("点对点购买", text(listRow(list, 0).findViewById(R.id.title_type_tv)));
        assertEquals("-3", text(listRow(list, 1).findViewById(R.id.tca_num_tv)));

        activity.findViewById(R.id.top_type_ll).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        WalletServer.row((RecyclerView) popup.findViewById(R.id.rv_update_content), 2, R.id.name_tv);
        ((RecyclerView) popup.findViewById(R.id.rv_update_content)).findViewHolderForAdapterPosition(2)
                .itemView.findViewById(R.id.content_lay).performClick();
        assertTrue(request("type=2").getPath().contains("getTransfer"));

        listRow(list, 0).performClick();
        Intent intent = next(activity);
        assertEquals(1, intent.getIntExtra("tradeType", 0));
        TransTcasDetailsActivity detail = start(TransTcasDetailsActivity.class, intent);
        assertEquals("点对点购买", text(detail.findViewById(R.id.tv_title)));
        assertTrue(request("getUserInfoByID").getPath().contains("userId=42"));
        await(() -> "卖家甲".equals(detailValue(detail, 3)));
        assertEquals("￥5", detailValue(detail, 1));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1500003600000L)), detailValue(detail, 6));
    }

    @Test
    public void tradeListsShowOneListAfterTheScreenIsRecreated() throws Exception {
        for (Class<? extends FragmentActivity> screen : Arrays.asList(TeamShoppingRewardActivity.class, TransAndExchangeActivity.class)) {
            FragmentActivity activity = Robolectric.buildActivity(screen).setup().recreate().get();
            int lists = 0;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                lists += fragment.getId() == R.id.tb ? 1 : 0;
            }
            assertEquals(screen.getName(), 1, lists);
        }
    }

    @Test
    public void teamMiningSharesOpenTheirDetailWithTheLayerRates() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "userLevel", "2");
        replies.put("getTeamShoppingRewardInfos", "{\"data\":{\"data\":[{\"layer\":\"1\",\"rewardTCA\":\"2.5\",\"orderId\":\"o9\","
                + "\"orderType\":\"jd\",\"nickname\":\"阿明\"}]}}");
        replies.put("getShoppingRate", "{\"status\":1,\"data\":{\"v1\":\"0.1\",\"v2\":\"0.05\",\"v3\":\"0.03\",\"v4\":\"0.02\",\"v5\":\"0.01\"}}");
        TeamShoppingRewardActivity activity = start(TeamShoppingRewardActivity.class);
        awaitListRows(activity, 1);
        View row = listRow(activity.findViewById(R.id.order_list), 0);
        assertEquals("一层队员挖矿分成", text(row.findViewById(R.id.title_tv)));
        assertEquals("+2.5", text(row.findViewById(R.id.tca_num_tv)));

        row.performClick();
        TeamShoppingRewardDetailsActivity detail = start(TeamShoppingRewardDetailsActivity.class, next(activity));
        assertEquals("京东购物", detailValue(detail, 0));
        assertEquals("1层团队：阿明", detailValue(detail, 2));
        awaitText(detail, R.id.fencheng_percent_num_tv, "10%");
        assertEquals("升到V3可享受三层团队挖矿分成", text(detail.findViewById(R.id.cuoguo_msg_tv)));
        assertEquals("3%", text(detail.findViewById(R.id.more_percent_tv)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_01_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lay_02_ll).getVisibility());
    }

    @Test
    public void missedTcaShowsItsTotalsItsListAndTheDetail() throws Exception {
        replies.put("ctrl=missUserInfo", "{\"data\":{\"all_upgrade_miss_tca\":\"3\",\"all_order_miss_tca\":\"4.5\","
                + "\"list\":[{\"type\":\"队员升级\",\"nickname\":\"小李\",\"new_level\":\"2\",\"miss_tca\":\"3\"}]}}");
        MissTcasActivity activity = start(MissTcasActivity.class);
        awaitText(activity, R.id.tv_title, "7.5");
        assertEquals("4.5", text(activity.findViewById(R.id.shopping_reward_tv)));

        activity.findViewById(R.id.upgrade_rl).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager).getVisibility());
        awaitListRows(activity, 1);
        View row = listRow(activity.findViewById(R.id.order_list), 0);
        assertEquals("+3", text(row.findViewById(R.id.tca_num_tv)));
        row.performClick();
        Intent intent = next(activity);
        assertEquals(1, intent.getIntExtra("from", 0));
        MissTcasDetailsActivity detail = start(MissTcasDetailsActivity.class, intent);
        assertEquals("队员升级", text(detail.findViewById(R.id.tv_title)));
        assertEquals("+3", text(detail.findViewById(R.id.tca_num_tv)));
    }

    @Test
    public void aMembersUpgradeShowsWhoAndWhatIsLeftToTheNextLevel() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "userLevel", "1");
        replies.put("getUserInfoByID", "{\"status\":1,\"data\":{\"nickname\":\"小张\",\"wxchat\":\"wx7\"}}");
        replies.put("getLowLevelCount", "{\"status\":1,\"data\":{\"flag\":true,\"needTCA\":\"50\",\"inviteNumber\":3}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamUpgradeTcasDetailsActivity.class)
                .putExtra("forward", "IN").putExtra("money", "30").putExtra("traceId", "2")
                .putExtra("fromAddress", "88").putExtra("status", "3").putExtra("startTime", "1500000000000");
        TeamUpgradeTcasDetailsActivity detail = start(TeamUpgradeTcasDetailsActivity.class, intent);

        assertEquals("队员升级详情", text(detail.findViewById(R.id.tv_title)));
        assertEquals("已批准", detailValue(detail, 4));
        await(() -> "小张".equals(detailValue(detail, 1)));
        assertEquals("wx7", detailValue(detail, 2));
        awaitText(detail, R.id.more_tca_tv, "150.0");
        assertEquals("V3", text(detail.findViewById(R.id.upgrade_level_tv)));
        assertTrue(request("getLowLevelCount").getPath().contains("upgradeUserID=88"));
    }

    @Test
    public void aShoppingRewardShowsWhatTheNextLevelWouldAdd() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "userLevel", "1");
        replies.put("getShoppingRate", "{\"status\":1,\"data\":{\"self\":\"0.5\",\"selfNext\":\"1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingOrShareRewardDetailsActivity.class)
                .putExtra("rewardTCA", "3").putExtra("orderId", "o5");
        ShoppingOrShareRewardDetailsActivity detail = start(ShoppingOrShareRewardDetailsActivity.class, intent);

        assertEquals("+3", text(detail.findViewById(R.id.tca_num_tv)));
        await(() -> !text(detail.findViewById(R.id.duo_tca_tv)).isEmpty());
        assertEquals("1.5", text(detail.findViewById(R.id.team_shopping_tca_num_tv)));
        assertEquals("1", text(detail.findViewById(R.id.duo_tca_tv)));
    }
}
