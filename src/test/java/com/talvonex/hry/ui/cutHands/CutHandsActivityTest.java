package com.talvonex.hry.ui.cutHands;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.ui.freeOrders.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cut-hands activity page: its figures, ranking tabs and paging, refresh, explanations, share. */
@RunWith(RobolectricTestRunner.class)
public class CutHandsActivityTest {
    private Replies replies;
    private CutHandsActivity activity;

    static String rank(int from, int count, int total) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append("{\"nickname\":\"user").append(i).append("\",\"contribution\":\"").append(100 - i).append("\"}");
        }
        return "{\"result\":{\"count\":" + total + ",\"data\":[" + rows + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("getActivityLuckyRule", "{\"result\":{\"luckyRule\":\"<b>lucky</b> rule\"}}")
                .put("getActivityRank", rank(1, 10, 15))
                .put("getMyActivityRank", "{\"result\":{\"date\":{\"rownum\":\"3.0\",\"contribution\":\"12.5\",\"nickname\":\"me\"}}}")
                .put("getRewardPool", "{\"result\":{\"date\":\"1234.5\"}}")
                .put("getActivityRecord", "{\"result\":{\"data\":[{\"nickname\":\"abcdefghijkl\",\"reward\":\"1.5\",\"activityType\":\"1\"}]}}")
                .put("IsActivityLucky", "{\"status\":{\"code\":0}}")
                .put("activityInfo", "{\"result\":{\"activityEndTime\":\"" + (System.currentTimeMillis() / 1000 + 90061) + "\"}}")
                .put("haibao", "{\"data\":[{\"image\":\"http://img.example/p.png\"}]}")
                .put("getActivityData", "{\"result\":{\"shoppingNum\":4,\"inviteNum\":3,\"shoppingReward\":0.25,\"inviteReward\":17.5}}");
        activity = Robolectric.buildActivity(CutHandsActivity.class).setup().get();
        Replies.waitFor(() -> list().getAdapter().getItemCount() == 12 && activity.share_img != null && replies.last("getActivityData") != null
                && !activity.luckyRule.isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private String text(int id) {
        return Screens.text(activity.getWindow().getDecorView(), id);
    }

    private int count(String name) {
        int n = 0;
        for (RecordedRequest request : replies.requests) {
            n += name.equals(Replies.name(request)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void pageShowsRankingFiguresAndRecords() throws Exception {
        Replies.waitFor(() -> text(R.id.name_tv).equals("me") && text(R.id.zige_tv).equals("“幸运之星”权限已开启")
                && text(R.id.dindan_tv).equals("4") && text(R.id.day_tv).equals("1") && activity.timeJc != null
                && ((ViewFlipper) activity.findViewById(R.id.marqueeView)).getChildCount() > 0);
        assertEquals("3", text(R.id.rank_tv));
        assertEquals("12.5000 TCA", text(R.id.tcanum_tv));
        assertEquals("3", text(R.id.renshu_tv));
        assertEquals("4", text(R.id.dindan_tv));
        assertEquals("user1", Screens.text(Screens.row(list(), 1), R.id.name_tv));
        assertEquals("99.0000 TCA", Screens.text(Screens.row(list(), 1), R.id.tcanum_tv));
        assertEquals("abcde**hijkl购物贡献1.50TCA",
                ((TextView) ((ViewFlipper) activity.findViewById(R.id.marqueeView)).getChildAt(0)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("1,234.50", text(R.id.jiangchizi_tv));
        assertEquals("1", text(R.id.day_tv));
        // invite bar at half of 35, order bar at half of 0.5: both half the background
        int width = activity.findViewById(R.id.backgraound_iv).getWidth();
        assertTrue(width > 0);
        assertEquals(width / 2, activity.findViewById(R.id.progress_iv).getLayoutParams().width, 1);
        assertEquals(width / 2, activity.findViewById(R.id.progress_2_iv).getLayoutParams().width, 1);
    }

    @Test
    public void rankingTabsAndLoadMore() throws Exception {
        replies.put("getActivityRank", rank(11, 5, 15));
        Screens.scrollToEnd(list());
        Replies.waitFor(() -> list().getAdapter().getItemCount() == 16);
        assertEquals("1", replies.param("getActivityRank", "page"));
        assertEquals(2, count("getActivityRank"));

        Screens.row(list(), 0);
        activity.findViewById(R.id.my_rank_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_rank_ll).getVisibility());
        assertEquals(1, list().getAdapter().getItemCount());
        activity.findViewById(R.id.all_rank1_tv).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.my_rank_ll).getVisibility());
        assertEquals(16, list().getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        replies.put("getMyActivityRank", "{\"result\":{}}");
        Screens.pull((PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame));
        Replies.waitFor(() -> text(R.id.name_tv).equals("暂无排名"));
        for (String name : new String[]{"getActivityLuckyRule", "getActivityRank", "getRewardPool", "getActivityRecord", "IsActivityLucky", "activityInfo"}) {
            Replies.waitFor(() -> count(name) >= 2);
            assertEquals(name, 2, count(name));
        }
        assertEquals(1, count("haibao"));
        assertEquals("-", text(R.id.rank_tv));
    }

    @Test
    public void explanationsRulesAndShare() throws Exception {
        activity.findViewById(R.id.help_1_rl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("邀请奖励说明", ((TextView) dialog.findViewById(R.id.tv_new_version)).getText().toString());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.zige_tv).performClick();
        assertEquals("lucky rule", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_dicription_tv)).getText().toString());

        activity.findViewById(R.id.guize_tv).performClick();
        assertEquals(RuleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.go_btn_iv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.qzone).performClick();
        assertFalse(popup.isShowing());
    }
}
