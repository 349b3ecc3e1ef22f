package com.talvonex.hry.ui.transaction;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvonex.hry.R;
import com.talvonex.hry.ui.transaction.myad.SetPwdActivity;
import com.talvonex.hry.ui.transaction.sell.ChargeFeeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trading settings: fund password, payment codes, real-name check and the fee notes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TransactionTestBase {

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theFundPasswordIsSetWithAnSmsCode() throws Exception {
        reply("sms/sendSMS", "{\"status\":{\"code\":0,\"info\":\"验证码已发送\"}}");
        reply("sms/checkCode", "busy");
        reply("user/savepwd", "{\"status\":1}");
        SetPwdActivity activity = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        activity.findViewById(R.id.yanzheng_btn).performClick();
        waitForToast("未绑定正确手机号！");
        pref("user_phone", "13800000000");
        activity.findViewById(R.id.yanzheng_btn).performClick();
        waitForToast("验证码已发送");
        assertTrue(body("sms/sendSMS").contains("phone=13800000000"));
        assertTrue(!((Button) activity.findViewById(R.id.yanzheng_btn)).isEnabled());

        type(activity, R.id.msg_tip_tv, "1234");
        type(activity, R.id.pwd_tv, "135790");
        type(activity, R.id.re_pwd_tv, "135790");
        activity.findViewById(R.id.update_btn).performClick();
        waitForRequest("sms/checkCode");
        reply("sms/checkCode", "{\"status\":{\"code\":0,\"info\":\"ok\"}}");
        activity.findViewById(R.id.update_btn).performClick();
        waitForToast("提交成功！");
        assertEquals(1, sent("user/savepwd").size());
        assertTrue(body("user/savepwd").contains("password=135790"));
        assertTrue(activity.isFinishing());
    }

    private File qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps an add button and answers the album with the picture. */
    private void pick(AddPaymentCodeActivity activity, int button, File picture) {
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aRecognisedCollectionCodeIsUploadedAndBecomesThePayType() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        reply("ctrl=info", "{\"data\":{\"wxchat_img\":\"\",\"zfb_img\":\"\",\"pay_type\":\"0\"}}");
        reply("ctrl=uploadImg", "{\"success\":1}");
        reply("ctrl=setPayType", "{\"success\":1,\"msg\":\"设置成功\"}");
        AddPaymentCodeActivity activity = Robolectric.buildActivity(AddPaymentCodeActivity.class).setup().get();
        waitFor("user info", () -> "0".equals(pref("pay_type")));
        activity.findViewById(R.id.select_zfb_ll).performClick();
        waitForToast("请先添加支付宝收款码图片");

        File wechat = qrImage("wxp://f2f0abc123");
        pick(activity, R.id.add_zfb_iv, wechat);
        waitForToast("上传图片不正确，请上传正确的收款码");
        reply("ctrl=info", "{}");
        pick(activity, R.id.add_wx_iv, wechat);
        waitForToast("设置成功");
        waitFor("user info again", () -> sent("ctrl=info").size() == 2);
        String upload = body("ctrl=uploadImg");
        assertTrue(upload, upload.contains("type=2") && upload.contains("img="));
        assertTrue(body("ctrl=setPayType").contains("pay_type=2"));
        assertEquals("2", pref("pay_type"));
    }

    @Test
    public void theRealNameCheckRefusesMissingOrWrongEntries() throws Exception {
        pref("user_phone", "13800000000");
        reply("identityCheck3New", "{\"status\":{\"code\":1,\"info\":\"认证成功\"}}");
        ActivityController<IdentityAuthenticationActivity> closed = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup();
        closed.get().findViewById(R.id.update_btn).performClick();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        IdentityAuthenticationActivity activity = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        activity.findViewById(R.id.update_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        type(activity, R.id.name_tv, "Lee");
        type(activity, R.id.id_num_tv, "11010519491231002X");
        activity.findViewById(R.id.update_btn).performClick();
        waitForToast("姓名验证错误");
        type(activity, R.id.name_tv, "李明");
        type(activity, R.id.id_num_tv, "110105194912310021");
        activity.findViewById(R.id.update_btn).performClick();
        waitForToast("身份证验证错误");
        type(activity, R.id.id_num_tv, "11010519491231002X");
        activity.findViewById(R.id.update_btn).performClick();
        waitForToast("认证成功");
        String body = body("identityCheck3New");
        assertTrue(body, body.contains("idCard=11010519491231002x") && body.contains("phone=13800000000"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFeeNotesFollowTheirCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeFeeActivity.class).putExtra("from", "candyBaby");
        ChargeFeeActivity activity = Robolectric.buildActivity(ChargeFeeActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.title_tangbao_dianduiidan_0), ((TextView) activity.findViewById(R.id.tt_0_tv)).getText().toString());
        assertEquals(activity.getString(R.string.shouxufei_dianduiidan_2_3), ((TextView) activity.findViewById(R.id.cont_23_tv)).getText().toString());
    }
}
