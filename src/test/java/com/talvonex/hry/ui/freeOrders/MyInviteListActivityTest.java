package com.talvonex.hry.ui.freeOrders;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.network.UrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My invitations: the figures and invited users, pull-to-refresh, the invite popup and the help page. */
@RunWith(RobolectricTestRunner.class)
public class MyInviteListActivityTest {
    private Replies replies;

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("getUserInviteInfo", "{\"data\":{\"usernum\":\"5\",\"userordernum\":\"2\",\"uinfo\":["
                        + "{\"nickname\":\"ann\",\"flag\":\"0\",\"headimg\":\"\"},{\"nickname\":\"bob\",\"flag\":\"1\",\"headimg\":\"x/default.png\"}]}}")
                .put("haibao", "{\"data\":[{\"image\":\"http://img.example/p.png\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    @Test
    public void invitedUsersRefreshAndInvitePopup() throws Exception {
        MyInviteListActivity activity = Robolectric.buildActivity(MyInviteListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        Replies.waitFor(() -> list.getAdapter().getItemCount() == 2 && activity.share_img != null);
        assertEquals("5", Screens.text(activity.getWindow().getDecorView(), R.id.all_num_tv));
        assertEquals("2", Screens.text(activity.getWindow().getDecorView(), R.id.shengxiao_tv));
        View ann = Screens.row(list, 0);
        assertEquals("ann", Screens.text(ann, R.id.title_tv));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.zhezhao_tv).getVisibility());
        assertEquals(View.GONE, Screens.row(list, 1).findViewById(R.id.zhezhao_tv).getVisibility());

        PtrFrameLayout frame = (PtrFrameLayout) activity.findViewById(R.id.rotate_header_grid_view_frame);
        Screens.pull(frame);
        assertTrue(frame.isRefreshing());
        Replies.waitFor(() -> !frame.isRefreshing());

        activity.findViewById(R.id.invite_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.wx_friends_ll).performClick();
        assertFalse(popup.isShowing());

        activity.findViewById(R.id.ll_txing).performClick();
        assertEquals(UrlConstant.freeHelp, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aPosterReplyWithoutPostersLeavesTheInviteButtonIdle() throws Exception {
        replies.put("haibao", "{\"status\":0}");
        MyInviteListActivity activity = Robolectric.buildActivity(MyInviteListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler);
        Replies.waitFor(() -> list.getAdapter().getItemCount() == 2 && replies.last("haibao") != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.invite_btn).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
