/*
 * Lets the user submit an order number to recover an order from one of three shops. The three tab
 * labels switch which guide panel and highlight are shown, clear the order field, and set type to
 * "1", "jd" or "pdd". The find button then sends the token, the order number and that type through
 * getData. initData shows the first panel, matching type's starting value "1". The reply to
 * getData goes to its own listener rather than to the class's onAccessComplete.
 */
package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;

import java.io.IOException;
import java.util.HashMap;

/**
 * 找回订单
 */
public class GetBackOrderActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    Activity activity;
    private MQuery mq;
    private TextView taobao_tv;
    private TextView jingdong_tv;
    private TextView pinduoduo_tv;
    private ImageView bg_0_iv;
    private ImageView bg_1_iv;
    private ImageView bg_2_iv;

    /**
     * Shop code sent as parameter t. It starts at "1", matching the first panel shown by initData,
     * and only onClick changes it.
     */
    String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only passes on to the base class; createActivity and initData set up the layout and
        // views.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Each tab case also clears the order field, so a number typed for one shop is not
            // sent with another shop's type.
            case R.id.taobao_tv:
                mq.id(R.id.taobao_jc_ll).visibility(View.VISIBLE);
                mq.id(R.id.jd_jc_ll).visibility(View.GONE);
                mq.id(R.id.pdd_jc_ll).visibility(View.GONE);
                bg_0_iv.setVisibility(View.VISIBLE);
                bg_0_iv.setVisibility(View.VISIBLE);
                bg_1_iv.setVisibility(View.GONE);
                bg_2_iv.setVisibility(View.GONE);
                taobao_tv.setTextColor(0xFFFF675A);
                jingdong_tv.setTextColor(0xFF666666);
                pinduoduo_tv.setTextColor(0xFF666666);
                mq.id(R.id.order_num_et).text("");
                type = "1";
                mq.id(R.id.tips_tv).text("------------去淘宝复制订单编号------------");
                break;
            case R.id.jingdong_tv:
                mq.id(R.id.taobao_jc_ll).visibility(View.GONE);
                mq.id(R.id.jd_jc_ll).visibility(View.VISIBLE);
                mq.id(R.id.pdd_jc_ll).visibility(View.GONE);
                bg_0_iv.setVisibility(View.GONE);
                bg_1_iv.setVisibility(View.VISIBLE);
                bg_2_iv.setVisibility(View.GONE);
                taobao_tv.setTextColor(0xFF666666);
                jingdong_tv.setTextColor(0xFFFF675A);
                pinduoduo_tv.setTextColor(0xFF666666);
                mq.id(R.id.order_num_et).text("");
                type = "jd";
                mq.id(R.id.tips_tv).text("------------去京东复制订单编号------------");
                break;
            case R.id.pinduoduo_tv:
                mq.id(R.id.taobao_jc_ll).visibility(View.GONE);
                mq.id(R.id.jd_jc_ll).visibility(View.GONE);
                mq.id(R.id.pdd_jc_ll).visibility(View.VISIBLE);
                bg_0_iv.setVisibility(View.GONE);
                bg_1_iv.setVisibility(View.GONE);
                bg_2_iv.setVisibility(View.VISIBLE);
                taobao_tv.setTextColor(0xFF666666);
                jingdong_tv.setTextColor(0xFF666666);
                pinduoduo_tv.setTextColor(0xFFFF675A);
                mq.id(R.id.order_num_et).text("");
                type = "pdd";
                mq.id(R.id.tips_tv).text("------------去拼多多复制订单编号------------");
                break;
            case R.id.find_btn:
                // Only emptiness is checked here; otherwise the text goes to the server as
                // entered.
                String order_num = mq.id(R.id.order_num_et).getText();
                if (TextUtils.isEmpty(order_num)) {
                    T.showMessage(activity,"请输入正确的订单号！");
                } else {
                    getData(order_num);
                }
                break;
        }
    }

    private void getData(String oid) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The token comes from Token.getNewToken and is sent among the request parameters together
        // with the order number and the shop code.
        map.put("token", Token.getNewToken());
        map.put("oid", oid);
        map.put("t", type);
        mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(Urls.FINDORDER, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                Log.e("getData", "object=" + object);
                // NetResult.isSuccess decides whether the reply counts; only then is the server's
                // msg field shown to the user.
                if (NetResult.isSuccess(activity, success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);

                    T.showMessage(activity, json.getString("msg"));
                }

            }
        });
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_back_order);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void initData() {
        activity = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.find_btn).clicked(this);
        mq.id(R.id.tv_title).text("找回订单");

        // The tab labels and their images are kept as fields because onClick changes them
        // directly, while the panels are reached by id through mq.
        taobao_tv = (TextView) findViewById(R.id.taobao_tv);
        jingdong_tv = (TextView) findViewById(R.id.jingdong_tv);
        pinduoduo_tv = (TextView) findViewById(R.id.pinduoduo_tv);

        taobao_tv.setOnClickListener(this);
        jingdong_tv.setOnClickListener(this);
        pinduoduo_tv.setOnClickListener(this);

        bg_0_iv = (ImageView) findViewById(R.id.bg_0_iv);
        bg_1_iv = (ImageView) findViewById(R.id.bg_1_iv);
        bg_2_iv = (ImageView) findViewById(R.id.bg_2_iv);

        mq.id(R.id.taobao_jc_ll).visibility(View.VISIBLE);
        mq.id(R.id.jd_jc_ll).visibility(View.GONE);
        mq.id(R.id.pdd_jc_ll).visibility(View.GONE);

    }

    @Override
    public void initView() {

    }

    /**
     * Required by OkhttpUtils.OkhttpListener; getData passes its own NetAccess listener and does
     * not route through this method.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

    }
}
