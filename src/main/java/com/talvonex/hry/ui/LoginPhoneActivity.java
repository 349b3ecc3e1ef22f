package com.talvonex.hry.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.main.me.NewRegisterActivity;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeCountButton;

import java.util.HashMap;

/**
 * An account that logged in without a phone (extras "token", "loginType") confirms a phone by SMS
 * code; once the code checks out, the login is kept with that phone.
 */
public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private TimeCountButton time;
    private String phone;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_phone);
    }

    @Override
    public void initData() {
        mq.id(R.id.tv_title).text("绑定手机号");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_get_verify_code).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
        time = new TimeCountButton(60000, 1000);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        phone = mq.id(R.id.et_username).getText().trim();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_get_verify_code:
                if (!NewRegisterActivity.isMobileNO(phone)) {
                    T.showMessage(this, "请输入正确的手机号");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("phone", phone);
                mq.request().setParamsnew(map).setFlag("sendSMS").byPostNew(UrlConstant.sendSMS, this);
                time.setbutton((Button) findViewById(R.id.btn_get_verify_code));
                time.start();
                break;
            case R.id.btn_commit:
                String code = mq.id(R.id.et_password).getText().trim();
                if (TextUtils.isEmpty(code)) {
                    T.showMessage(this, "请输入验证码");
                    return;
                }
                HashMap<String, String> codeMap = new HashMap<>();
                codeMap.put("code", code);
                codeMap.put("phone", phone);
                mq.request().setParamsnew(codeMap).setFlag("checkCode").byPostNew(UrlConstant.checkCode, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            JSONObject status = JSONObject.parseObject(object).getJSONObject("status");
            T.showMessage(this, status.getString("info"));
            if (flag.equals("checkCode") && status.getInteger("code") == 0) {
                SPUtils.setPrefString(this, "token", getIntent().getStringExtra("token"));
                SPUtils.setPrefString(this, "user_phone", phone);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showMessage(this, "请求失败，请重试");
        }
    }
}
