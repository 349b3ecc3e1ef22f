package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The task centre (states, sign-in and its guard, each task's screen) and joining the community. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest extends MainServer {

    @Test
    public void tasksShowTheirStatesSignInOnceAndOpenTheirScreens() throws Exception {
        replies.put("taskCheck", "{\"status\":1,\"data\":{\"signCheck\":0,\"communityCheck\":0,\"subscriptionCheck\":0,"
                + "\"alipayCheck\":1,\"realNameCheck\":0,\"relegationTaskCheck\":0,\"wxPublic\":\"pub\",\"wxService\":\"svc\",\"wxId\":\"wx1\"}}")
                .put("signSugarByUserIdNew", "{\"data\":{\"sugar\":\"0.5\"}}");
        TaskCenterActivity activity = start(TaskCenterActivity.class);
        awaitText(activity, R.id.zhifubao_tv, "已完成");
        assertEquals("去完成", text(activity, R.id.qiandao_tv));

        activity.findViewById(R.id.sign_rl).performClick();
        activity.findViewById(R.id.sign_rl).performClick();
        assertEquals("3秒内不能重复提交", ShadowToast.getTextOfLatestToast());
        awaitText(activity, R.id.qiandao_tv, "已完成");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("签到成功", ((TextView) pop.getContentView().findViewById(R.id.tv_congratulation)).getText().toString());
        assertEquals("0.5", ((TextView) pop.getContentView().findViewById(R.id.tv_sign_integral)).getText().toString());
        assertEquals("7", replies.param("signSugarByUserIdNew", "userId"));
        activity.findViewById(R.id.sign_rl).performClick();
        assertEquals("该任务已完成！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.zhifubao_rl).performClick();
        assertEquals("该任务已完成！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.gongzhonghao_rl).performClick();
        Intent gzh = next(activity);
        assertEquals("gzh wx1 pub", gzh.getStringExtra("type") + " " + gzh.getStringExtra("wxId") + " " + gzh.getStringExtra("ma"));
        activity.findViewById(R.id.shequn_rl).performClick();
        Intent sq = next(activity);
        assertEquals("sq svc", sq.getStringExtra("type") + " " + sq.getStringExtra("ma"));
        activity.findViewById(R.id.baoji_rl).performClick();
        assertEquals(ShoppingActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void tasksKeepTheirRowsWhenTheStatesDoNotComeOrAreNotJson() throws Exception {
        for (String reply : new String[] {null, "<html>502 Bad Gateway</html>"}) {
            replies.put("taskCheck", reply);
            replies.requests.clear();
            TaskCenterActivity activity = start(TaskCenterActivity.class);
            Replies.waitFor(() -> replies.last("taskCheck") != null && activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
            assertEquals("去完成", text(activity, R.id.qiandao_tv));
        }
    }

    @Test
    public void officialAccountCodeIsChecked() throws Exception {
        replies.put("subscriptionIdentify", "{\"data\":{\"code\":1}}");
        JoinCommunityActivity activity = start(JoinCommunityActivity.class,
                new Intent().putExtra("type", "gzh").putExtra("wxId", "wx1").putExtra("ma", "pub"));
        assertEquals("关注公众号", text(activity, R.id.tv_title));
        assertEquals("wx1", text(activity, R.id.weixin_num_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.yanzhengma_ll).getVisibility());
        activity.findViewById(R.id.yz_rl).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ma_et, "8888");
        activity.findViewById(R.id.yz_rl).performClick();
        Replies.waitFor(() -> activity.isFinishing());
        assertEquals("公众号验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8888", replies.param("subscriptionIdentify", "code"));
    }

    @Test
    public void communityCodeIsSentWithTheCommunityId() throws Exception {
        replies.put("getCommunityCode", "{\"data\":{\"ID\":\"C42\"}}")
                .put("communityIdentify", "{\"data\":{\"code\":0,\"info\":\"社群码错误\"}}");
        JoinCommunityActivity activity = start(JoinCommunityActivity.class, new Intent().putExtra("type", "sq").putExtra("ma", "svc"));
        assertEquals("加入社群", text(activity, R.id.tv_title));
        awaitText(activity, R.id.address_tv, "C42");
        type(activity, R.id.ma_et, "1234");
        activity.findViewById(R.id.yz_rl).performClick();
        Replies.waitFor(() -> "社群码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("C42", replies.param("communityIdentify", "ID"));
    }
}
