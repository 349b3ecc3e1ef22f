package com.talvonex.hry.ui.main.me;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talvonex.hry.R;
import com.talvonex.hry.Replies;
import com.talvonex.hry.ui.ResetPassActivity;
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
import static org.robolectric.Shadows.shadowOf;

/** The login screen (account and SMS forms) and the four-step register screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterTest {
    private static final String USER = "{\"data\":{\"phone\":\"13800000000\",\"token\":\"tk\",\"nickname\":\"neo\",\"tid\":\"T1\",\"id\":\"7\",\"head_img\":\"\"}}";
    private Replies replies;
    private Activity activity;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        replies = new Replies().start()
                .put("login", USER).put("phone_login", USER)
                .put("basesetting", "{\"data\":{\"extendreg\":\"0\",\"mem_set_str4\":\"find\"}}")
                .put("sendSMS", "{\"status\":{\"code\":0,\"info\":\"验证码已发送\"}}")
                .put("checkPhone", "{\"status\":1,\"data\":{\"code\":2}}")
                .put("checkCode", "{\"status\":{\"code\":0,\"info\":\"验证成功\"}}")
                .put("register", "{\"success\":\"1\",\"msg\":\"注册成功\"}")
                .put("regesterRewardByUserId", "{\"status\":{\"code\":0}}");
    }

    @After
    public void tearDown() throws Exception {
        replies.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void accountLoginSavesTheUser() throws Exception {
        activity = Robolectric.buildActivity(AcountLoginActivity.class).setup().get();
        click(R.id.forget_pass);
        assertEquals(ResetPassActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        type(R.id.et_username, "neo");
        type(R.id.et_password, "secret");
        click(R.id.btn_login);
        Replies.waitFor(() -> activity.isFinishing() && replies.last("basesetting") != null);
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", replies.param("login", "pwd"));
        assertEquals("tk", SPUtils.getPrefString(app, "token", ""));
        assertEquals("7", SPUtils.getPrefString(app, "user_id", ""));
        assertEquals("neo", SPUtils.getPrefString(app, "nickname", ""));
        assertEquals("T1", SPUtils.getPrefString(app, "tid", ""));
        Replies.waitFor(() -> SPUtils.getPrefString(app, "find_order", "").equals("find"));
    }

    @Test
    public void phoneLoginWithSmsCodeAndCountdown() throws Exception {
        activity = Robolectric.buildActivity(AcountLoginActivity.class).setup().get();
        click(R.id.tv_phone_login);
        assertEquals("快速登录", text(R.id.tv_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_get_verify_code).getVisibility());
        type(R.id.et_username, "12345");
        click(R.id.btn_get_verify_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(R.id.et_username, "13800000000");
        click(R.id.btn_get_verify_code);
        Replies.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Button code = (Button) activity.findViewById(R.id.btn_get_verify_code);
        assertFalse(code.isEnabled());
        assertEquals("13800000000", replies.param("sendSMS", "phone"));

        type(R.id.et_password, "1234");
        click(R.id.btn_phone_login);
        Replies.waitFor(activity::isFinishing);
        assertEquals("1234", replies.param("phone_login", "captch"));
        assertEquals("tk", SPUtils.getPrefString(app, "token", ""));

        click(R.id.tv_username_login);
        assertEquals("账号登录", text(R.id.tv_title));
    }

    @Test
    public void registerInFourSteps() throws Exception {
        activity = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
        type(R.id.et_yaoqingma, "T9");
        click(R.id.btn_yaoqingma);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step_shoujihao_ll).getVisibility());
        type(R.id.et_username, "13800000000");
        click(R.id.btn_phone);
        assertEquals("勾选阅读并同意《示例APP用户协议》", ShadowToast.getTextOfLatestToast());
        click(R.id.select_iv);
        click(R.id.btn_phone);
        Replies.waitFor(() -> activity.findViewById(R.id.step_yanzhengma_ll).getVisibility() == View.VISIBLE);

        type(R.id.et_inputPickupNum, "123456");
        assertEquals("6", text(R.id.tv_inputPickupNum6));
        click(R.id.btn_yanzhengma);
        Replies.waitFor(() -> activity.findViewById(R.id.step_mima_ll).getVisibility() == View.VISIBLE);
        assertEquals("123456", replies.param("checkCode", "code"));

        type(R.id.et_pwd, "secret");
        type(R.id.et_re_pwd, "secret");
        click(R.id.btn_pwd);
        Replies.waitFor(activity::isFinishing);
        assertEquals("T9", replies.param("register", "tid"));
        assertEquals("5ebe2294ecd0e0f08eab7690d2a6ee69", replies.param("register", "pwd"));
        assertEquals("13800000000", replies.param("regesterRewardByUserId", "phone"));
    }
}
