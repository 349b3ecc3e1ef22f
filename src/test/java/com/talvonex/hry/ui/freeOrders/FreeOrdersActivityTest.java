package com.talvonex.hry.ui.freeOrders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The free-order goods: list by tab with paging and refresh, the count figures, claiming a good. */
@RunWith(RobolectricTestRunner.class)
public class FreeOrdersActivityTest {
    private Replies replies;
    private FreeOrdersActivity activity;

    static String goods(int from, int count, String needs) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            rows.append(i == from ? "" : ",").append("{\"fnuo_id\":\"g").append(i).append("\",\"goods_title\":\"goods ").append(i)
                    .append("\",\"goods_price\":\"9.9\",\"goods_cost_price\":\"19.9\",\"yhq\":\"0\",\"getGoodsType\":\"1\",\"needs_number\":\"")
                    .append(needs).append("\"}");
        }
        return "{\"data\":[" + rows + "]}";
    }

    private void open(int type) throws Exception {
        replies.put("getUserInviteInfo", "{\"data\":{\"usernum\":\"4\",\"number\":\"2\",\"type\":" + type + "}}");
        activity = Robolectric.buildActivity(FreeOrdersActivity.class).setup().get();
        Replies.waitFor(() -> list().getAdapter().getItemCount() == 22 && activity.type == type);
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private View row(int position) {
        return Screens.row(list(), position);
    }

    private String text(View view, int id) {
        return Screens.text(view, id);
    }

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start().put("getExemptionGoods", goods(1, 20, "0")).put("getGratisCount", "{\"data\":{\"count\":\"123\"}}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    @Test
    public void goodsListPagesAndShowsTheCount() throws Exception {
        open(0);
        View header = activity.findViewById(R.id.scroll_layout);
        Replies.waitFor(() -> text(header, R.id.num_1_tv).equals("3"));
        assertEquals("1", text(header, R.id.num_3_tv));
        assertEquals(View.GONE, header.findViewById(R.id.num_4_tv).getVisibility());
        assertEquals("goods 1", text(row(1), R.id.tv_title));
        assertEquals("天猫价：￥19.9", text(row(1), R.id.origin_price));
        assertEquals("0", replies.param("getExemptionGoods", "is_number"));

        replies.put("getExemptionGoods", goods(21, 5, "0"));
        Screens.scrollToEnd(list());
        Replies.waitFor(() -> list().getAdapter().getItemCount() == 26);
        assertEquals("2", replies.param("getExemptionGoods", "p"));
    }

    @Test
    public void tabTwoAndPullToRefreshReload() throws Exception {
        open(0);
        replies.put("getExemptionGoods", goods(1, 3, "0")).put("getGratisCount", "{\"data\":{\"count\":\"\"}}");
        activity.findViewById(R.id.tab_2_rl).performClick();
        Replies.waitFor(() -> list().getAdapter().getItemCount() == 4);
        assertEquals("1", replies.param("getExemptionGoods", "is_number"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_2_v).getVisibility());

        Screens.pull((PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame));
        View header = activity.findViewById(R.id.scroll_layout);
        // an empty count shows two zeros
        Replies.waitFor(() -> text(header, R.id.num_2_tv).equals("0") && text(header, R.id.num_1_tv).equals("0"));
        assertEquals("1", replies.param("getExemptionGoods", "p"));
    }

    @Test
    public void claimingAFreeGoodChecksTheUser() throws Exception {
        replies.put("getExemptionGoods", goods(1, 20, "5"));
        open(1);
        View first = row(1);
        assertEquals("还需要邀请3人", text(first, R.id.free_tv));
        first.findViewById(R.id.free_tv).performClick();
        assertEquals("您不是新用户！", ShadowToast.getTextOfLatestToast());

        replies.put("getUserInviteInfo", "{\"data\":{\"usernum\":\"4\",\"number\":\"2\",\"type\":2}}");
        Screens.pull((PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame));
        Replies.waitFor(() -> {
            row(1).findViewById(R.id.tv_title).performClick();
            return "您不符合条件！".equals(ShadowToast.getTextOfLatestToast());
        });

        replies.put("getUserInviteInfo", "{\"data\":{\"usernum\":\"4\",\"number\":\"2\",\"type\":0}}");
        Screens.pull((PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame));
        Replies.waitFor(() -> {
            row(1).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("fnuo_id"));
        assertEquals("5", detail.getStringExtra("needsNum"));
        FreeGoodsDetailActivity page = Robolectric.buildActivity(FreeGoodsDetailActivity.class, detail).setup().get();
        assertEquals("免单详情（需邀请5人）", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // a refresh whose goods do not come keeps the rows' count of invitations
        String needs = text(row(1), R.id.free_tv);
        Object shown = list().getAdapter();
        replies.put("getExemptionGoods", "busy");
        Screens.pull((PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame));
        Replies.waitFor(() -> list().getAdapter() != shown);
        assertEquals(needs, text(row(1), R.id.free_tv));
    }

    @Test
    public void headerButtonsOpenTheirScreens() throws Exception {
        open(0);
        activity.findViewById(R.id.right).performClick();
        assertEquals(MyFreeOrdersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.invite_btn).performClick();
        assertEquals(MyInviteListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.guize_ll).performClick();
        Intent rule = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rule.getComponent().getClassName());
        assertEquals(UrlConstant.freeOrderRule, rule.getStringExtra("url"));
    }
}
