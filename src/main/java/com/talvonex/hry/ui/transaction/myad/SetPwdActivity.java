/*
 * Sets the user's fund password, but only once an SMS code has been confirmed. The phone number
 * always comes from the stored "user_phone" preference, not from anything typed. The verify button
 * checks that number, starts a 60-second countdown on itself and posts it to sendSMS. The update
 * button posts the typed code and the stored phone to checkCode. Only a reply with status.code 0
 * leads to savepwd(), which sends the password only when both fields are non-empty and equal. That
 * request goes through okRequest with this activity as listener, so its reply arrives in
 * onAccessComplete under the flag "savepwd". There it either ends the screen or shows the server
 * message.
 */
package com.talvonex.hry.ui.transaction.myad;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeCountButton;

import java.io.IOException;
import java.util.HashMap;

public class SetPwdActivity extends FragBaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {


    /**
     * Query helper built in initData. Every view lookup and network request here goes through it.
     */
    private MQuery mq;
    Context context;
    private EditText pwd_tv;
    private EditText re_pwd_tv;
    private EditText msg_tip_tv;
    /**
     * Countdown for the verify button, 60000 ms long with a tick every 1000 ms, so a code can be
     * requested again after one minute.
     */
    private TimeCountButton time;
    Button yanzheng_btn;
    String mPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id for the back, update and verify buttons.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_btn:

                // The code is read from the msg_tip_tv field when tapped. The password fields are
                // not read until the server accepts the code, so a wrong code stops everything
                // before savepwd().
                checkCode(mq.id(R.id.msg_tip_tv).getText().toString(), SPUtils.getPrefString(this, "user_phone", ""));
                break;
            case R.id.yanzheng_btn:
                mPhoneNum = SPUtils.getPrefString(this, "user_phone", "");
                // An unbound or malformed number shows a toast and starts neither the countdown
                // nor the request.
                if (isMobileNO(mPhoneNum)) {
                    // The countdown needs the button handed to it before start() so that it has a
                    // view to update.
                    time.setbutton(yanzheng_btn);
                    time.start();

                    sendSMS(mPhoneNum);
                } else {
                    Toast.makeText(this, "未绑定正确手机号！", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }


    /**
     * Reads and trims both password fields. For example, "abc1 " and "abc1" both trim to "abc1",
     * match, and are sent. An empty field or a mismatch returns without a request or any message.
     */
    void savepwd() {


        String pwd = pwd_tv.getText().toString().trim();
        String re_pwd = re_pwd_tv.getText().toString().trim();

        if (!TextUtils.isEmpty(pwd)) {


            if (!TextUtils.isEmpty(re_pwd)) {

                if (pwd.equals(re_pwd)) {

                    savepwd(pwd);
                }
            }
        }


    }


    private void sendSMS(String phone) {
        // The phone number is the only parameter sent.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);

        mq.request().setParamsnew(map).setFlag("sendSMS").byPostNew(UrlConstant.sendSMS,
                new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean b, String s, VolleyError volleyError, String flag) {

                        try {
                            // Replies for other flags are ignored.
                            if (flag.equals("sendSMS")) {

                                JSONObject json = JSONObject.parseObject(s);
                                JSONObject status = json.getJSONObject("status");

                                // Reads the nested "status" object. A code of 0 shows the server's
                                // info text, and any other code is silent. A malformed reply
                                // throws inside the try and is only printed.
                                int code = status.getInteger("code");
                                String info = status.getString("info");

                                if (code == 0) {

                                    Toast.makeText(SetPwdActivity.this, info, Toast.LENGTH_SHORT).show();

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

    }


    private void checkCode(String code, String phone) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("phone", phone);

        // Builds the request with setParams4, where sendSMS uses setParamsnew. The two requests
        // are prepared by different builder methods.
        mq.request().setParams4(map).setFlag("checkCode").byPostNew(UrlConstant.checkCode,
                new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean b, String s, VolleyError volleyError, String flag) {

                        // A failed, malformed or empty reply lands in the catch and saves nothing.
                        try {
                            // The reply is parsed before the flag check, so unparsable text fails
                            // even for other flags.
                            JSONObject json = JSONObject.parseObject(s);

                            if (flag.equals("checkCode")) {

                                JSONObject status = json.getJSONObject("status");

                                int code = status.getInteger("code");
                                String info = status.getString("info");


                                // Code 0 means the SMS code was accepted and moves on to the local
                                // password check. Any other code shows the server's info.
                                if (code == 0) {

                                    savepwd();


                                } else {


                                    Toast.makeText(SetPwdActivity.this, info, Toast.LENGTH_SHORT).show();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pwd);
    }

    /**
     * Accepts exactly 11 digits: a leading 1, a second digit from 1 to 9, then nine more. For
     * example, "12345678901" passes, while "10345678901" and any null or empty string fail.
     * matches() tests the whole string, so extra characters fail as well.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][123456789]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    @Override
    public void initData() {
        context = this;
        mq = new MQuery(this);
        mq.id(R.id.tv_title).text("资金密码");
        mq.id(R.id.back).clicked(this);


        mq.id(R.id.update_btn).clicked(this);
        // Displays the stored number that the SMS and code checks will use.
        mq.id(R.id.phone_tv).text(SPUtils.getPrefString(context, "user_phone", ""));
        yanzheng_btn = (Button) findViewById(R.id.yanzheng_btn);
        mq.id(R.id.yanzheng_btn).clicked(this);

        pwd_tv = (EditText) findViewById(R.id.pwd_tv);
        re_pwd_tv = (EditText) findViewById(R.id.re_pwd_tv);
        msg_tip_tv = (EditText) findViewById(R.id.msg_tip_tv);
        time = new TimeCountButton(60000L, 1000L);
    }

    @Override
    public void initView() {

    }


    /**
     * Sends only the "password" key, with the progress dialog turned off.
     */
    private void savepwd(String pwd) {


        HashMap<String, String> map = new HashMap<>();
        map.put("password", pwd);

        mq.okRequest().setParamsNewCH(map).setFlag("savepwd").showDialog(false).byPost(UrlConstantCH.savepwd, this);
    }

    /**
     * @param success true/false
     * @param object  请求结果
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {

        Log.e("savepwd", "object--=" + object);


        try {
            // Unlike the SMS replies, "status" here is a top-level integer, and 1 means success. A
            // missing status fails while unboxing, and a parse error ends up in the catch. Both
            // cases show "信息提交失败", while a reply for another flag does nothing.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("savepwd")) {
                Log.e("savepwd", "--=" + object);
                if (json.getInteger("status") == 1) {

                    T.showMessage(this, "提交成功！");
                    // finish() is called only on success, so after a failure the user stays on the
                    // screen to retry.
                    finish();


                } else {

                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }

        } catch (Exception error) {

            error.printStackTrace();

            Log.e("aabbcclist", "ee--=" + error.toString());

            T.showMessage(this, "信息提交失败");
        }

        // Runs whatever the first block did, even after finish(). It hands the raw result and any
        // IOException to NetResult.isSuccess3, and any exception from this is only printed.
        try {
            JSONObject json = JSONObject.parseObject(object);
            NetResult.isSuccess3(this, success, object, e);
        } catch (Exception error) {
            error.printStackTrace();
        }


    }


}
