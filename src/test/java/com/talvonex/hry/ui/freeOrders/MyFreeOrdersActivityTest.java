package com.talvonex.hry.ui.freeOrders;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.CommentDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My free orders: four status tabs over a pager, and supplementing an order number. */
@RunWith(RobolectricTestRunner.class)
public class MyFreeOrdersActivityTest {
    private Replies replies;
    private MyFreeOrdersActivity activity;

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("getUserGratisList", "{\"data\":[{\"create_date\":\"2018-11-11\",\"status\":\"-1\",\"order_id\":\"123\",\"goods_info\":\"goods A\"},"
                        + "{\"create_date\":\"2018-11-12\",\"status\":\"2\",\"order_id\":\"124\"}]}")
                .put("getUserAlipay", "{\"result\":{\"alipay\":\"\",\"realname\":\"\"}}");
        activity = Robolectric.buildActivity(MyFreeOrdersActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.viewPager);
    }

    private RecyclerView list(int page) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler);
    }

    private boolean asked(String status) {
        for (RecordedRequest request : replies.requests) {
            if (status.equals(request.getRequestUrl().queryParameter("status"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fourTabsListOrdersByStatus() throws Exception {
        Replies.waitFor(() -> list(0).getAdapter().getItemCount() == 2 && asked("0,1"));
        View first = Screens.row(list(0), 0);
        assertEquals("补充单号", Screens.text(first, R.id.free_tv));
        assertEquals("领取时间：2018-11-11", Screens.text(first, R.id.goods_time_tv));
        assertEquals("goods A", Screens.text(first, R.id.tv_title));
        assertEquals("已结算", Screens.text(Screens.row(list(0), 1), R.id.free_tv));

        activity.findViewById(R.id.tab_ll_3).performClick();
        assertEquals(2, pager().getCurrentItem());
        assertEquals(0xfffc662f, ((TextView) activity.findViewById(R.id.tv_3)).getCurrentTextColor());
        Replies.waitFor(() -> asked("2"));
        activity.findViewById(R.id.tab_ll_4).performClick();
        Replies.waitFor(() -> asked("-2"));

        // a tab tapped again after a swipe away still moves the pager
        activity.findViewById(R.id.tab_ll_2).performClick();
        pager().setCurrentItem(0);
        activity.findViewById(R.id.tab_ll_2).performClick();
        assertEquals(1, pager().getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_2).getVisibility());

        activity.findViewById(R.id.ll_txing).performClick();
        assertEquals(UrlConstant.freeHelp, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void supplementingAnOrderNumber() throws Exception {
        Replies.waitFor(() -> list(0).getAdapter().getItemCount() == 2
                && ((FreeOrdersFragment) activity.getSupportFragmentManager().getFragments().get(0)).alipay != null);
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(0);
        Screens.row(list(0), 0).findViewById(R.id.free_tv).performClick();
        Replies.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("commentDialog").getView() != null);
        View dialog = fragment.getChildFragmentManager().findFragmentByTag("commentDialog").getView();
        EditText order = (EditText) dialog.findViewById(R.id.order_num_et);
        assertEquals("123", order.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.zfb_num_et).getVisibility());

        order.setText("  ");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());

        int lists = count("getUserGratisList");
        replies.put("updateUserOrder", "{\"status\":1,\"message\":\"ok\"}");
        order.setText("456");
        ((EditText) dialog.findViewById(R.id.name_et)).setText("Li");
        ((EditText) dialog.findViewById(R.id.zfb_num_et)).setText("li@pay.example");
        dialog.findViewById(R.id.btn_confirm).performClick();
        Replies.waitFor(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()) && count("getUserGratisList") > lists);
        assertEquals("456", replies.param("updateUserOrder", "orderid"));
        assertEquals("Li", replies.param("updateUserOrder", "name"));
        assertEquals("li@pay.example", replies.param("updateUserOrder", "alipay"));
    }

    private int count(String name) {
        int n = 0;
        for (RecordedRequest request : replies.requests) {
            n += name.equals(Replies.name(request)) ? 1 : 0;
        }
        return n;
    }
}
