package com.talvonex.hry.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.ui.agent.ApplicationAgentActivity;
import com.talvonex.hry.ui.main.UpgradeHostoryListActivity;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.partner.ApplicationPartnerActivity;
import com.talvonex.hry.ui.partner.PartnerCenterActivity;
import com.talvonex.hry.ui.setting.BindAlipayActivity;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the "me" tab and the login screen open: titles, messages, Alipay binding, phone binding. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    private Replies replies;

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("message", "{\"data\":[{\"title\":\"维护通知\",\"msg\":\"今晚维护\"}]}")
                .put("bindAlipay", "{\"status\":{\"code\":0,\"info\":\"绑定成功\"}}")
                .put("sendSMS", "{\"status\":{\"code\":0,\"info\":\"验证码已发送\"}}")
                .put("checkCode", "{\"status\":{\"code\":0,\"info\":\"验证成功\"}}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void screensWithOnlyANameShowItAndGoBack() {
        Class<?>[] screens = {PersonalMsgActivity.class, MyFavoriteActivity.class, SettingActivity.class, HisBabyActivity.class,
                AccountAssociationActivity.class, ResetPassActivity.class,
                WithdrawActivity.class, ApplicationAgentActivity.class, ApplicationPartnerActivity.class,
                PartnerCenterActivity.class};
        String[] titles = {"个人信息", "我的收藏", "设置", "零用宝宝", "账号绑定", "找回密码", "提现",
                "申请节点", "申请合伙人", "合伙人中心"};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<Activity>) screens[i], new Intent());
            assertEquals(titles[i], text(activity, R.id.tv_title));
            activity.findViewById(R.id.back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void systemMessagesListTheirKind() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", "tk");
        SystemMsgActivity activity = open(SystemMsgActivity.class,
                new Intent().putExtra("id", "2").putExtra("type", "2").putExtra("title", "系统通知"));
        assertEquals("系统通知", text(activity, R.id.tv_title));
        ListView list = (ListView) activity.findViewById(R.id.msg_list);
        Replies.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("维护通知\n今晚维护", list.getAdapter().getItem(0));
        assertEquals("2", replies.param("message", "type"));
        assertEquals("tk", replies.param("message", "token"));
    }

    @Test
    public void bindAlipaySavesTheAccount() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_id", "7");
        BindAlipayActivity activity = open(BindAlipayActivity.class,
                new Intent().putExtra("title", "绑定支付宝").putExtra("phone", "13800000000"));
        assertEquals("13800000000", text(activity, R.id.phone_tv));
        ((EditText) activity.findViewById(R.id.alipay_et)).setText("a@b.example");
        activity.findViewById(R.id.btn_commit).performClick();
        Replies.waitFor(activity::isFinishing);
        assertEquals("a@b.example", replies.param("bindAlipay", "alipay"));
        assertEquals("7", replies.param("bindAlipay", "userId"));
    }

    @Test
    public void phoneBindingKeepsTheLoginOnceTheCodeChecksOut() throws Exception {
        LoginPhoneActivity activity = open(LoginPhoneActivity.class,
                new Intent().putExtra("token", "tk2").putExtra("loginType", "quickLogin"));
        ((EditText) activity.findViewById(R.id.et_username)).setText("13800000000");
        activity.findViewById(R.id.btn_get_verify_code).performClick();
        ((EditText) activity.findViewById(R.id.et_password)).setText("1234");
        activity.findViewById(R.id.btn_commit).performClick();
        Replies.waitFor(activity::isFinishing);
        assertEquals("1234", replies.param("checkCode", "code"));
        assertEquals("tk2", SPUtils.getPrefString(activity, "token", ""));
        assertEquals("13800000000", SPUtils.getPrefString(activity, "user_phone", ""));
    }

    @Test
    public void upgradeRecordsShowEachRowAndPageOnWhileFull() throws Exception {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "user_id", "7");
        replies.put("userLevelList", "{\"data\":{\"result\":[{\"new_level\":\"2\",\"status\":\"0\",\"status_message\":\"审核中\",\"time\":\"12-01\"},"
                + "{\"new_level\":\"1\",\"status\":\"1\",\"status_message\":\"已通过\",\"time\":\"11-01\"}]}}");
        UpgradeLevelActivity upgrade = open(UpgradeLevelActivity.class, new Intent());
        upgrade.findViewById(R.id.right).performClick();
        UpgradeHostoryListActivity records = open(UpgradeHostoryListActivity.class, shadowOf(upgrade).getNextStartedActivity());
        assertEquals("升级记录", text(records, R.id.tv_title));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler);
        Replies.waitFor(() -> list.getChildCount() == 2);
        assertEquals("7", replies.param("userLevelList", "userId"));
        String[][] rows = {{"升级LV2", "审核中", "12-01"}, {"升级LV1", "已通过", "11-01"}};
        int[] backs = {R.drawable.bg_tab_round_select_red, R.drawable.bg_tab_round_select_gray};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.status_tv)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.time_tv)).getText().toString());
            assertEquals(backs[i], shadowOf(row.findViewById(R.id.status_tv).getBackground()).getCreatedFromResId());
        }
        replies.put("userLevelList", "{\"data\":{\"result\":" + Replies.rows(10, "{\"new_level\":\"3\",\"status\":\"1\"}") + "}}");
        UpgradeHostoryListActivity paged = open(UpgradeHostoryListActivity.class, new Intent());
        RecyclerView pagedList = (RecyclerView) paged.findViewById(R.id.recycler);
        Replies.waitFor(() -> pagedList.getAdapter().getItemCount() == 11);
        assertEquals("0", replies.param("userLevelList", "page"));
        pagedList.smoothScrollToPosition(10);
        Replies.waitFor(() -> "1".equals(replies.param("userLevelList", "page")));
    }
}
