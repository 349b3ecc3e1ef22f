package com.talvonex.hry.ui.main.team;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team screen, reached from the "me" tab's team row, and a member's next level. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {
    private Replies replies;
    private MyTeamActivity activity;

    private static String members(int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < count; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"name\":\"m").append(i).append("\",\"token\":\"tok").append(i)
                    .append("\",\"wxchat\":\"wx").append(i).append("\",\"level\":\"2\",\"teamCountPeople\":\"3\",\"teamTcaPeople\":\"1.5\"}");
        }
        return "{\"data\":{\"result\":[" + rows + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "mytoken");
        replies = new Replies().start()
                .put("selConfigInfo", "{\"userConfig\":{\"userLevel\":\"2\"}}")
                .put("getCountTeam", "{\"data\":{\"teamCountPeople\":\"25\",\"teamTcaPeople\":\"120.5\",\"directPush\":\"8\"}}")
                .put("getTeamList", members(10));
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    /** The "me" tab's team row (NewMeFragment tuandui_ll) starts the screen with this plain intent. */
    private void openFromMeTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class);
        activity = Robolectric.buildActivity(MyTeamActivity.class, intent).setup().get();
    }

    private String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private RecyclerView list(android.app.Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.recycler);
    }

    @Test
    public void teamCountMembersPagingAndSearch() throws Exception {
        openFromMeTab();
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 11 && text(activity, R.id.direct_team_member_tv).equals("8"));
        assertEquals("25", text(activity, R.id.all_team_member_tv));
        assertEquals("120.5", text(activity, R.id.all_contribute_tca_tv));
        assertEquals("1", replies.param("getTeamList", "number"));
        assertEquals("mytoken", replies.last("getTeamList").getHeader("token"));

        // the last row in view loads page 2; a short page ends the paging
        replies.put("getTeamList", members(3));
        list(activity).smoothScrollToPosition(10);
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 13);
        assertEquals("2", replies.param("getTeamList", "page"));

        EditText input = (EditText) activity.findViewById(R.id.input_et);
        input.setText(" 1234 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Replies.waitFor(() -> "1234".equals(replies.param("getTeamList", "keywords")) && list(activity).getAdapter().getItemCount() == 3);
        assertEquals("1", replies.param("getTeamList", "page"));

        // the level filter drops down under its label; a row closes it again
        activity.findViewById(R.id.shaixuan_tv).performClick();
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(levels.isShowing());
        levels.getContentView().findViewById(R.id.line_2_rl).performClick();
        assertFalse(levels.isShowing());
    }

    @Test
    public void memberTapOpensTheNextLevelWithTheMembersToken() throws Exception {
        openFromMeTab();
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 11 && activity.level == 2);
        replies.put("getTeamList", members(2))
                .put("getCountTeam", "{\"data\":{\"teamTcaPeople\":\"7.25\",\"directPush\":\"2\"}}");
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("tok1", intent.getStringExtra("token"));

        MyNextLevelTeamMemberActivity next = Robolectric.buildActivity(MyNextLevelTeamMemberActivity.class, intent).setup().get();
        Replies.waitFor(() -> list(next).getAdapter().getItemCount() == 2 && text(next, R.id.direct_team_member_tv).equals("2"));
        assertEquals("一层队员：m1", text(next, R.id.tv_title));
        assertEquals("微信：wx1", text(next, R.id.wx_tv));
        assertEquals("7.25", text(next, R.id.all_contribute_tca_tv));
        assertEquals("2", replies.param("getTeamList", "number"));
        assertEquals("tok1", replies.last("getTeamList").getHeader("token"));
        assertEquals("tok1", replies.last("getCountTeam").getHeader("token"));
    }

    @Test
    public void levelZeroTapSaysWhyNothingOpens() throws Exception {
        replies.put("selConfigInfo", "{\"userConfig\":{\"userLevel\":\"0\"}}");
        openFromMeTab();
        Replies.waitFor(() -> list(activity).getAdapter().getItemCount() == 11);
        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("会员等级需高于等于白银剁手才可以查看二级会员", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void perfectInformationOpensAsTheManifestDeclaresIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        PerfectInformationActivity screen = Robolectric.buildActivity(PerfectInformationActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("完善资料", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
