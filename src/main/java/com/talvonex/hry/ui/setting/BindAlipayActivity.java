package com.talvonex.hry.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.util.HashMap;

/**
 * Binds an Alipay account to the user (extras "title" and the bound "phone"), saved through
 * UrlConstant.bindAlipay; a reply with status code 0 closes the screen.
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_alipay);
    }

    @Override
    public void initData() {
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.phone_tv).text(getIntent().getStringExtra("phone"));
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_commit).clicked(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_commit:
                String alipay = mq.id(R.id.alipay_et).getText().trim();
                if (TextUtils.isEmpty(alipay)) {
                    T.showMessage(this, "请输入支付宝账号");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", SPUtils.getPrefString(this, "user_id", ""));
                map.put("phone", getIntent().getStringExtra("phone"));
                map.put("alipay", alipay);
                mq.request().setParamsnew(map).setFlag("bindAlipay").byPostNew(UrlConstant.bindAlipay, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            JSONObject status = JSONObject.parseObject(object).getJSONObject("status");
            T.showMessage(this, status.getString("info"));
            if (status.getInteger("code") == 0) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showMessage(this, "绑定失败，请稍后重试");
        }
    }
}
