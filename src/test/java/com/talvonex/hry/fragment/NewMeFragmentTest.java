package com.talvonex.hry.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.hry.NewMainActivity;
import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.distrube.PosterActivity;
import com.talvonex.hry.ui.AccountAssociationActivity;
import com.talvonex.hry.ui.HisBabyActivity;
import com.talvonex.hry.ui.ModifyAlipayActivity;
import com.talvonex.hry.ui.MyFavoriteActivity;
import com.talvonex.hry.ui.PersonalMsgActivity;
import com.talvonex.hry.ui.SettingActivity;
import com.talvonex.hry.ui.SystemMsgActivity;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.WithdrawActivity;
import com.talvonex.hry.ui.agent.ApplicationAgentActivity;
import com.talvonex.hry.ui.main.MyOrdersActivity;
import com.talvonex.hry.ui.main.TGNewerSeeActivity;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;
import com.talvonex.hry.ui.main.team.MyTeamActivity;
import com.talvonex.hry.ui.partner.ApplicationPartnerActivity;
import com.talvonex.hry.ui.partner.PartnerCenterActivity;
import com.talvonex.hry.ui.setting.BindAlipayActivity;
import com.talvonex.hry.ui.transaction.IdentityAuthenticationActivity;
import com.talvonex.hry.ui.transaction.InOrOutActivity;
import com.talvonex.hry.ui.transaction.myad.MyAdsActivity;
import com.talvonex.hry.ui.transaction.myad.SetPwdActivity;
import com.talvonex.hry.ui.wallet.AvailableActivity;
import com.talvonex.hry.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab of NewMainActivity, logged in and out, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class NewMeFragmentTest {
    private static final String INFO = "{\"success\":\"1\",\"data\":{\"nickname\":\"neo\",\"commission\":\"1.2\",\"jifenbao\":\"3\","
            + "\"chulinum\":\"4\",\"ljfl\":\"5\",\"is_qiandao\":\"1\",\"head_img\":\"\",\"tid\":\"T100\",\"phone\":\"%s\","
            + "\"gywm\":\"http://about.example/\",\"zfb_au\":\"%s\",\"id\":\"7\",\"is_hhr\":\"\",\"hhr_checks\":\"1\"}}";
    private Replies replies;
    private ActivityController<NewMainActivity> controller;
    private NewMainActivity activity;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("info", String.format(INFO, "13800000000", "1"))
                .put("getPurchasePower", "{\"result\":{\"purchasePower\":\"35\"}}")
                .put("getReturnTCA", "{\"result\":{\"userLevel\":\"1\"}}")
                .put("getMyLikeCountAndMyFootMarkCount", "{\"result\":{\"myLikeCount\":\"3\",\"myFootMarkCount\":\"4\"}}")
                .put("getWalletInfo", "{\"result\":{\"summary\":\"12.5\",\"available\":\"2\"}}")
                .put("save", "{\"status\":1}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private void openMe(String token) throws InterruptedException {
        SPUtils.setPrefString(app, "token", token);
        SPUtils.setPrefString(app, "user_id", token.isEmpty() ? "" : "7");
        controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.tab_me).performClick();
        Replies.waitFor(() -> activity.findViewById(R.id.user_name_tv) != null);
    }

    private void reopenMe() throws InterruptedException {
        activity.findViewById(R.id.tab_mining).performClick();
        activity.findViewById(R.id.tab_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a row whose answer comes from the server, and waits for the screen it opens. */
    private Intent clickAndWait(int id) throws InterruptedException {
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(id).performClick();
        Replies.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loggedInShowsUserWalletAndUploadsBalance() throws Exception {
        // The upload needs the nickname that an earlier visit stored; the info reply may land after the wallet's.
        SPUtils.setPrefString(app, "nickname", "neo");
        openMe("tk");
        Replies.waitFor(() -> text(R.id.user_name_tv).equals("neo") && text(R.id.rmb_price_tv).equals("≈1.25元")
                && replies.last("save") != null && text(R.id.purchasing_power).equals("35P")
                && text(R.id.grade_tv).equals("高级节点") && text(R.id.like_num_tv).equals("3"));
        assertEquals("已签到", text(R.id.tv_sign_state));
        assertEquals("T100", text(R.id.yaoqingma_tv));
        assertEquals("35P", text(R.id.purchasing_power));
        assertEquals("高级节点", text(R.id.grade_tv));
        assertEquals("3", text(R.id.like_num_tv));
        assertEquals("4", text(R.id.foot_num_tv));
        assertEquals("12.5000", text(R.id.tca_price_tv));
        assertEquals("2", replies.param("save", "number"));
        assertEquals("7", replies.param("save", "userid"));
        assertEquals("tk", replies.param("info", "token"));
    }

    @Test
    public void loggedOutZeroesAmountsOpensLoginAndReturnsToMain() throws Exception {
        openMe("");
        assertOpens(NewMainActivity.class, shadowOf(activity).getNextStartedActivity());
        assertOpens(AcountLoginActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertEquals("0", text(R.id.tca_price_tv));
        assertEquals("请登录", text(R.id.please_login_tv));
        assertOpens(AcountLoginActivity.class, click(R.id.ll_wallet));
        assertOpens(AcountLoginActivity.class, click(R.id.save_ll));
        assertOpens(AcountLoginActivity.class, click(R.id.my_wallet_rl));
        assertNull(replies.last("info"));
    }

    @Test
    public void signInShowsRewardAndRefusesARepeatWithinThreeSeconds() throws Exception {
        replies.put("signByUserId", "{\"result\":{\"signReward\":\"5\"}}");
        openMe("tk");
        click(R.id.ll_sign);
        Replies.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertEquals("签到成功，奖励5TCA！", ((TextView) pop.getContentView().findViewById(R.id.tv_sign_integral)).getText().toString());
        click(R.id.ll_sign);
        assertEquals("3秒内不能重复提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawGoesByTheSavedState() throws Exception {
        replies.put("info", String.format(INFO, "", ""));
        openMe("tk");
        Replies.waitFor(() -> text(R.id.user_name_tv).equals("neo"));
        click(R.id.ll_wallet);
        assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());

        replies.put("info", String.format(INFO, "13800000000", ""));
        reopenMe();
        Replies.waitFor(() -> SPUtils.getPrefString(app, "user_phone", "").equals("13800000000"));
        Intent bind = click(R.id.tv_withdraw);
        assertOpens(BindAlipayActivity.class, bind);
        assertEquals("13800000000", bind.getStringExtra("phone"));

        replies.put("info", String.format(INFO, "13800000000", "1"));
        reopenMe();
        Replies.waitFor(() -> NewMeFragment.zfb_au.equals("1"));
        Intent withdraw = click(R.id.ll_wallet);
        assertOpens(WithdrawActivity.class, withdraw);
        assertEquals("0", withdraw.getStringExtra("type"));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        openMe("tk");
        Replies.waitFor(() -> NewMeFragment.gywm != null && SPUtils.getPrefString(app, "hhr_checks", "").equals("1"));
        Intent orders = click(R.id.ll_order);
        assertOpens(MyOrdersActivity.class, orders);
        assertEquals("0", orders.getStringExtra("p"));
        assertOpens(MyOrdersActivity.class, click(R.id.ll_order_coming_account));
        assertOpens(AvailableActivity.class, click(R.id.my_wallet_rl));
        Intent messages = click(R.id.message);
        assertOpens(SystemMsgActivity.class, messages);
        assertEquals("2", messages.getStringExtra("type"));
        assertOpens(PersonalMsgActivity.class, click(R.id.user_img));
        assertOpens(SettingActivity.class, click(R.id.settting));
        assertOpens(MyFavoriteActivity.class, click(R.id.save_ll));
        assertOpens(MyTeamActivity.class, click(R.id.tuandui_ll));
        assertOpens(PosterActivity.class, click(R.id.invite_rl));
        assertOpens(TGNewerSeeActivity.class, click(R.id.newuser_rl));
        assertOpens(ApplicationAgentActivity.class, click(R.id.jiedian_rl));
        assertOpens(HisBabyActivity.class, click(R.id.zuji_ll));
        assertOpens(AccountAssociationActivity.class, click(R.id.link_rl));
        assertEquals("http://help.example/?mod=wap&act=help&ctrl=usehelp", click(R.id.questions_rl).getStringExtra("url"));
        assertEquals("http://about.example/", click(R.id.about_rl).getStringExtra("url"));
        // partner entry by the saved review state
        assertOpens(PartnerCenterActivity.class, click(R.id.ll_partner));
        SPUtils.setPrefString(app, "hhr_checks", "2");
        assertOpens(ApplicationPartnerActivity.class, click(R.id.ll_partner));
        SPUtils.setPrefString(app, "hhr_checks", "0");
        assertNull(click(R.id.ll_partner));
        assertEquals("您的申请正在审核中!", ShadowToast.getTextOfLatestToast());
        // the partner links wait for their list instead of failing
        assertNull(click(R.id.ll_income_report));
    }

    @Test
    public void myAdsChecksPublishRightThenIdentity() throws Exception {
        replies.put("user", "{\"data\":{\"status\":0}}").put("identityCheckStatus", "{\"status\":{\"code\":1}}");
        openMe("tk");
        assertOpens(MyAdsActivity.class, clickAndWait(R.id.myads_rl));

        replies.put("identityCheckStatus", "{\"status\":{\"code\":0}}");
        click(R.id.myads_rl);
        Replies.waitFor(() -> ((TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_title))
                .getText().toString().equals("还未完成实名认证，点击确认前往？"));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_commit).performClick();
        assertOpens(IdentityAuthenticationActivity.class, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tcaTransferChecksPasswordAlipayAndIdentity() throws Exception {
        replies.put("user", "{\"data\":{\"trade_pwd\":\"\"}}");
        openMe("tk");
        Replies.waitFor(() -> SPUtils.getPrefString(app, "user_phone", "").equals("13800000000"));
        assertOpens(SetPwdActivity.class, clickAndWait(R.id.tca_trans_rl));
        assertEquals("请设置资金密码！", ShadowToast.getTextOfLatestToast());

        replies.put("user", "{\"data\":{\"trade_pwd\":\"x\"}}").put("getUserAlipay", "{\"result\":{\"alipay\":\"\"}}")
                .put("bindAlipay", "{\"status\":{\"code\":0,\"info\":\"绑定成功\"}}");
        Intent bind = clickAndWait(R.id.tca_trans_rl);
        assertEquals("请绑定支付宝！", ShadowToast.getTextOfLatestToast());
        ModifyAlipayActivity form = Robolectric.buildActivity(ModifyAlipayActivity.class, bind).setup().get();
        assertEquals("修改支付宝", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) form.findViewById(R.id.alipay_et)).setText("a@b.example");
        form.findViewById(R.id.btn_commit).performClick();
        Replies.waitFor(form::isFinishing);
        assertEquals("13800000000", replies.param("bindAlipay", "phone"));

        replies.put("getUserAlipay", "{\"result\":{\"alipay\":\"a@b.example\"}}").put("identityCheckStatus", "{\"status\":{\"code\":1}}");
        assertOpens(InOrOutActivity.class, clickAndWait(R.id.tca_trans_rl));
    }

    @Test
    public void aFailedCheckAfterAPassedOneStopsTheStep() throws Exception {
        replies.put("user", "{\"data\":{\"trade_pwd\":\"x\",\"status\":0}}").put("getUserAlipay", "{\"result\":{\"alipay\":\"a@b.example\"}}")
                .put("identityCheckStatus", "{\"status\":{\"code\":1}}");
        openMe("tk");
        assertOpens(InOrOutActivity.class, clickAndWait(R.id.tca_trans_rl));
        assertOpens(MyAdsActivity.class, clickAndWait(R.id.myads_rl));

        // each check's request fails the next time (no reply put: 404)
        replies.put("getUserAlipay", null);
        assertOpens(ModifyAlipayActivity.class, clickAndWait(R.id.tca_trans_rl));
        replies.put("user", null);
        click(R.id.tca_trans_rl);
        Replies.waitFor(() -> "获取用户信息失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.myads_rl);
        Replies.waitFor(() -> ((TextView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pop_title))
                .getText().toString().equals("示例OTC：您暂未获得发布权限，请点击确认申请"));
    }

    @Test
    public void aFailedUserInfoRequestKeepsTheUserLoggedIn() throws Exception {
        replies.put("info", null);
        openMe("tk");
        Replies.waitFor(() -> replies.last("info") != null && noDialogShows());
        assertEquals("tk", SPUtils.getPrefString(app, "token", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logined).getVisibility());
    }

    @Test
    public void checksAnsweringAfterTheUserLeftShowNothing() throws Exception {
        replies.put("user", "{\"data\":{\"trade_pwd\":\"x\",\"status\":0}}");
        openMe("tk");
        activity.findViewById(R.id.tca_trans_rl).performClick();
        activity.findViewById(R.id.myads_rl).performClick();
        controller.pause().stop().destroy();
        Replies.waitFor(NewMeFragmentTest::noDialogShows);
        assertNull(replies.last("getUserAlipay"));
        assertNull(replies.last("identityCheckStatus"));
    }

    /** True once every request's loading dialog has closed, that is, once every reply is handled. */
    private static boolean noDialogShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }
}
