package com.talvonex.hry.ui.main;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order centre: own and team pagers by platform and state, countdown and progress; retrieving an order. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends MainServer {

    private static View page(MyOrdersActivity activity, int pagerId) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static View row(View page, int position) {
        ListView list = (ListView) page.findViewById(R.id.order_list);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean asked(String... params) {
        for (RecordedRequest request : replies.requests) {
            String body = request.getBody().clone().readUtf8();
            boolean all = true;
            for (String param : params) {
                all &= ("&" + body + "&").contains("&" + param + "&");
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownOrdersPageByStateAndPlatformWithCountdownAndProgress() throws Exception {
        long payDate = System.currentTimeMillis() / 1000 - 12 * 86400;
        replies.put("myShoppingOrder", "{\"data\":{\"result\":[{\"ordersn\":\"A1\",\"goods_title\":\"tea\",\"money\":\"12.5\","
                + "\"actual_income_tca\":\"3\",\"status\":\"1\",\"settlement_status\":\"1\",\"level\":\"0\",\"createDate\":\"0\",\"payDate\":\"" + payDate + "\"},"
                + "{\"ordersn\":\"B2\",\"status\":\"2\",\"settlement_status\":\"2\",\"createDate\":\"86400\",\"payDate\":\"86400\"}]}}");
        MyOrdersActivity activity = start(MyOrdersActivity.class);
        Replies.waitFor(() -> text(row(page(activity, R.id.viewPager), 0), R.id.date_num_tv).length() > 0);
        View first = row(page(activity, R.id.viewPager), 0);
        assertEquals("订单号：A1", text(first, R.id.order_number));
        assertEquals("￥12.50", text(first, R.id.price_tv));
        assertEquals("正在挖矿", text(first, R.id.status_tv));
        assertEquals("2", text(first, R.id.date_num_tv));
        assertEquals(92, ((ProgressBar) first.findViewById(R.id.progressBarLarge)).getProgress());
        View second = row(page(activity, R.id.viewPager), 1);
        assertEquals("挖矿成功", text(second, R.id.status_tv));
        assertTrue(text(second, R.id.time).startsWith("1970-01-0"));
        assertTrue(asked("type=2", "order_type=0", "status="));

        activity.findViewById(R.id.tab_ll_2).performClick();
        Replies.waitFor(() -> asked("type=2", "order_type=0", "status=1"));
        activity.findViewById(R.id.tca_candy_ll).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.line_2_rl).performClick();
        assertEquals(7, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        Replies.waitFor(() -> asked("order_type=1", "status=1"));

        activity.findViewById(R.id.candy_tca_ll).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPager_td).getVisibility());
        Replies.waitFor(() -> asked("type=1", "order_type=0"));
        activity.findViewById(R.id.right).performClick();
        assertEquals(GetBackOrderActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void teamOrdersShowMemberAndEmptyPageInvites() throws Exception {
        replies.put("myShoppingOrder", "{\"data\":{\"result\":[{\"ordersn\":\"T1\",\"orderType\":\"jd\",\"nickname\":\"bob\","
                + "\"boos_level\":\"2\",\"award_tca\":\"1.5\",\"settlement_status\":\"0\",\"status\":\"0\",\"level\":\"3\",\"createDate\":\"0\"}]}}");
        MyOrdersActivity activity = start(MyOrdersActivity.class);
        activity.findViewById(R.id.candy_tca_ll).performClick();
        Replies.waitFor(() -> asked("type=1"));
        Replies.waitFor(() -> ((ListView) page(activity, R.id.viewPager_td).findViewById(R.id.order_list)).getAdapter().getCount() == 1);
        View row = row(page(activity, R.id.viewPager_td), 0);
        assertEquals("bob", text(row, R.id.name_tv));
        assertEquals("2层会员", text(row, R.id.grade_tv));
        assertEquals("京东购物订单", text(row, R.id.type_tt_tv));
        assertEquals("未开始挖矿", text(row, R.id.status_tv));

        replies.put("myShoppingOrder", "{\"data\":{\"result\":[]}}");
        MyOrdersActivity empty = start(MyOrdersActivity.class);
        empty.findViewById(R.id.candy_tca_ll).performClick();
        Replies.waitFor(() -> page(empty, R.id.viewPager_td).findViewById(R.id.emty_order).getVisibility() == View.VISIBLE);
        View page = page(empty, R.id.viewPager_td);
        assertEquals("马上去邀请", text(page, R.id.go));
        page.findViewById(R.id.go).performClick();
        assertEquals(com.talvonex.hry.distrube.PosterActivity.class.getName(), next(empty).getComponent().getClassName());
    }

    @Test
    public void teamOrdersCountDownPastAnUnpaidOrderAndPageOnAfterARefreshOrAFailedPage() throws Exception {
        long payDate = System.currentTimeMillis() / 1000 - 12 * 86400;
        replies.put("myShoppingOrder", "{\"data\":{\"result\":[{\"ordersn\":\"U1\",\"status\":\"0\",\"settlement_status\":\"0\",\"level\":\"0\",\"createDate\":\"0\"},"
                + "{\"ordersn\":\"P2\",\"status\":\"1\",\"settlement_status\":\"1\",\"level\":\"0\",\"createDate\":\"0\",\"payDate\":\"" + payDate + "\"}]}}");
        MyOrdersActivity activity = start(MyOrdersActivity.class);
        activity.findViewById(R.id.candy_tca_ll).performClick();
        Replies.waitFor(() -> text(row(page(activity, R.id.viewPager_td), 1), R.id.date_num_tv).length() > 0);
        assertEquals("2", text(row(page(activity, R.id.viewPager_td), 1), R.id.date_num_tv));
        ListView list = (ListView) page(activity, R.id.viewPager_td).findViewById(R.id.order_list);
        assertEquals(0, list.getFooterViewsCount());

        replies.put("myShoppingOrder", "{\"data\":{\"result\":" + Replies.rows(10, "{\"ordersn\":\"R#\",\"status\":\"2\",\"settlement_status\":\"2\",\"createDate\":\"0\"}") + "}}");
        ((PtrFrameLayout) page(activity, R.id.viewPager_td).findViewById(R.id.rotate_header_grid_view_frame)).autoRefresh(true);
        Replies.waitFor(() -> text(row(page(activity, R.id.viewPager_td), 0), R.id.order_number).equals("订单号：R0"));
        assertEquals(1, list.getFooterViewsCount());

        replies.put("myShoppingOrder", "busy");
        list.smoothScrollToPosition(list.getCount() - 1);
        Replies.waitFor(() -> asked("type=1", "page=2"));
        replies.put("myShoppingOrder", "{\"data\":{\"result\":" + Replies.rows(10, "{\"ordersn\":\"S#\",\"status\":\"2\",\"settlement_status\":\"2\",\"createDate\":\"0\"}") + "}}");
        list.smoothScrollToPosition(0);
        Replies.waitFor(() -> list.getFirstVisiblePosition() == 0);
        list.smoothScrollToPosition(list.getCount() - 1);
        Replies.waitFor(() -> list.getAdapter().getCount() == 21);
        assertFalse(asked("type=1", "page=3"));
        assertEquals("订单号：S0", text(row(page(activity, R.id.viewPager_td), 10), R.id.order_number));
    }

    @Test
    public void anOrderIsRetrievedByNumberPerPlatform() throws Exception {
        replies.put("findorder", "{\"success\":\"1\",\"msg\":\"找回成功\"}");
        GetBackOrderActivity activity = start(GetBackOrderActivity.class);
        activity.findViewById(R.id.jingdong_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.jd_jc_ll).getVisibility());
        activity.findViewById(R.id.find_btn).performClick();
        assertEquals("请输入正确的订单号！", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.order_num_et, "889900");
        activity.findViewById(R.id.find_btn).performClick();
        Replies.waitFor(() -> "找回成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("jd", replies.param("findorder", "t"));
        assertEquals("889900", replies.param("findorder", "oid"));
    }
}
