/*
 * Shows the payment step of an order: initData reads the order id, trade code, payee id and amount
 * from the launching Intent, fills the payee's Alipay name and account through a Volley request,
 * and loads the order details from the buy or the sell endpoint, chosen by `from`. The order's
 * creation time starts a TimeCount that counts down the rest of a 30-minute window, rewrites the
 * tip text on each tick and closes the screen when it ends. The pay button only acts after the tip
 * row has been toggled on; it then posts a savelog entry and an SMS request. Every OkHttp reply
 * comes back through onAccessComplete, which dispatches on the request flag, and a savelog status
 * of 1 moves on to WaitForReleaseActivity.
 */
package com.talvonex.hry.ui.transaction;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 挂卖待付款界面
 */
public class CompletionOfPayActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Countdown for the payment window; it is created only when an order-info reply leaves time
     * remaining, and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * Gate for the pay button, toggled by the tip row; it starts false, so the pay button does
     * nothing until the row is tapped once.
     */
    boolean isSelected = false;
    /**
     * These defaults hold only until initData, which overwrites them with getStringExtra, and that
     * returns null for an absent extra; later checks use TextUtils.isEmpty, which accepts both
     * null and "".
     */
    String id = "";
    String nickname = "";
    String buy_id = "";
    String trade_code = "";
    String sell_user_id = "";
    String money = "";
    int from = 1; // 1 为买单进入，其余为卖单进入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tip_rl:
                // The image and background are set for the new state before the flag flips, so the
                // checked icon and orange button always match isSelected after the tap.
                if (isSelected) {
                    mq.id(R.id.select_iv).image(R.drawable.bg_round_unselect);
                    findViewById(R.id.to_pay_tv).setBackgroundResource(R.drawable.bg_btn_cancel);
                } else {
                    mq.id(R.id.select_iv).image(R.mipmap.pitchon);
                    findViewById(R.id.to_pay_tv).setBackgroundResource(R.drawable.bg_orange_btn);
                }
                isSelected = !isSelected;
                break;
            case R.id.to_pay_tv:  //已付款

                if (isSelected) {
                    // The type is "0" when entered from a buy order and "1" otherwise; the status
                    // is "2", and buy_id is sent as merchid.
                    if (from == 1) {
                        savelog("0", id, "2", buy_id, "");
                    } else {
                        savelog("1", id, "2", buy_id, "");
                    }

                    // The SMS request goes out right after savelog without waiting for its reply,
                    // so it is sent whether or not savelog succeeds.
                    sendGoSMS(sell_user_id);

                }

                break;
            case R.id.name_copy_tv: {  //复制名称
                // The trimmed text is copied only when non-empty, so an unfilled field never
                // overwrites the clipboard; the two copy cases below follow the same pattern.
                String name = mq.id(R.id.name_tv).getText().trim();
                if (!TextUtils.isEmpty(name)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", name);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(this, "收款支付宝姓名已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.acount_copy_tv: {  //复制账号
                String acount = mq.id(R.id.acount_tv).getText().trim();
                if (!TextUtils.isEmpty(acount)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", acount);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(this, "收款支付宝账号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.canhao_no_copy_tv: {  //复制付款参考号
                String canhao_no = mq.id(R.id.canhao_no_tv).getText().trim();
                if (!TextUtils.isEmpty(canhao_no)) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", canhao_no);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(this, "付款参考号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_completion_of_pay);
    }

    @Override
    public void initData() {
        try {
            // A missing int extra falls back to 1, which is the buy-order path.
            id = getIntent().getStringExtra("id");
            nickname = getIntent().getStringExtra("nickname");
            buy_id = getIntent().getStringExtra("buy_id");
            trade_code = getIntent().getStringExtra("trade_code");
            sell_user_id = getIntent().getStringExtra("sell_user_id");
            from = getIntent().getIntExtra("from", 1);
            money = getIntent().getStringExtra("money");
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(R.id.tip_rl).setOnClickListener(this);
        findViewById(R.id.to_pay_tv).setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.name_copy_tv).setOnClickListener(this);
        findViewById(R.id.acount_copy_tv).setOnClickListener(this);
        findViewById(R.id.canhao_no_copy_tv).setOnClickListener(this);

        // mq is created here, so the click handlers that use it depend on initData having run
        // first.
        mq = new MQuery(this);
        mq.id(R.id.canhao_no_tv).text(trade_code);

        // The Intent amount is only a placeholder; a successful order-info reply overwrites both
        // amount views with the server's money.
        if (!TextUtils.isEmpty(money)) {
            mq.id(R.id.cny_num_tt_tv).text(money + " CNY");
            mq.id(R.id.rmb_tv).text(money + " CNY");
        } else {
            mq.id(R.id.cny_num_tt_tv).text("--- CNY");
        }

        // Without a payee id the Alipay lookup is skipped and the name view shows the failure
        // text.
        if (!TextUtils.isEmpty(sell_user_id)) {
            getUserAlipay(sell_user_id);
        } else {
            mq.id(R.id.name_tv).text("--收款人信息获取失败");
        }

        if (from == 1) {
            buy_orderinfo();
        } else {
            sell_orderinfo();
        }

    }


    /**
     * Sends a GET with the order id under the "buy_orderinfo" flag; onAccessComplete uses that
     * flag to pick the buy branch, and no progress dialog is shown.
     */
    private void buy_orderinfo() {   //订单信息接口
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("buy_orderinfo").showDialog(false)
                .byGet(UrlConstantCH.buy_orderinfo, this);
    }

    private void sell_orderinfo() {   //订单信息接口
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("sell_orderinfo").showDialog(false)
                .byGet(UrlConstantCH.sell_orderinfo, this);
    }


    @Override
    public void initView() {

    }

    /**
     * Fetches the payee's Alipay data with Volley under the flag "get"; on success the realname
     * and alipay fields of "result" fill the name and account views.
     */
    void getUserAlipay(final String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setParamsnew(map).setFlag("get")
                .byGet(UrlConstant.getUserAlipay, new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                        try {
                            Log.e("getUserToken", "object= " + object);
                            JSONObject json = JSONObject.parseObject(object);
                            if (flag.equals("get")) {
                                Log.e("getUserToken", "getUserToken= " + object);
                                try {
                                    JSONObject json_data = json.getJSONObject("result");
                                    // A missing result object, or any exception while reading it,
                                    // puts the failure text in the name view instead.
                                    if (json_data != null) {
                                        String alipay = json_data.getString("alipay");
                                        String realname = json_data.getString("realname");
                                        mq.id(R.id.name_tv).text("" + realname);
                                        mq.id(R.id.acount_tv).text("" + alipay);
                                    } else {
                                        mq.id(R.id.name_tv).text("收款人信息获取失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("abcbac", "ee=" + e.toString());
                                    mq.id(R.id.name_tv).text("收款人信息获取失败");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Builds the form for a status-log POST; comments is added only when non-empty, and the reply
     * is handled in onAccessComplete under the "savelog" flag.
     */
    private void savelog(String type, String orderid, String status, String merchid, String comments) {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);   //	0买单1挂单
        map.put("orderid", orderid);
        map.put("status", status);
        map.put("merchid", merchid);  //商家Id
        if (!TextUtils.isEmpty(comments)) {
            map.put("comments", comments);
        }

        mq.okRequest().setParamsNewCH(map).setFlag("savelog").showDialog(false)
                .byPost(UrlConstantCH.savelog, this);
    }

    /**
     * The callback only logs the reply, so success or failure has no effect on the screen.
     */
    void sendPaySMS(final String userId) { //短信发送
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setFlag("sendPaySMS").showDialog(false).setParamsnew(map)
                .byPostNew(UrlConstant.sendPaySMS, new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                        try {
                            Log.e("sendPaySMS", "object=" + object + "---" + userId);

                        } catch (Exception e) {
                            Log.e("sendPaySMS", "sendPaySMS=" + object + "---" + e.toString());
                        }

                    }
                });
    }

    /**
     * Like sendPaySMS, the reply is only logged, and the user sees no result of this request.
     */
    void sendGoSMS(final String userId) { //短信发送
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        Log.e("sendGoSMS", "object=" + "---" + userId);
        mq.request().setFlag("sendGoSMS").setParamsnew(map)
                .byPostNew(UrlConstant.sendGoSMS, new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                        try {
                            Log.e("sendGoSMS", "object=" + object + "---" + userId);

                        } catch (Exception e) {
                            Log.e("sendGoSMS", "sendGoSMS=" + object + "---" + e.toString());
                        }

                    }
                });
    }


    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        Log.e("savelog", "object--=" + object);
        // A failed order request leaves the order fields empty, so the user is told.
        if (!success && flag.endsWith("_orderinfo")) {
            Toast.makeText(CompletionOfPayActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buy_orderinfo")) {
                Log.e("buy_orderinfo", "--=" + object);
                JSONObject jsonObj = json.getJSONObject("data");
                mq.id(R.id.cny_num_tt_tv).text(jsonObj.getString("money") + " CNY");
                mq.id(R.id.rmb_tv).text(jsonObj.getString("money") + " CNY");
                long order_time = TimeUtils.getTimeLong(jsonObj.getString("create_time"));

                long now = System.currentTimeMillis();
                // The window is 1,800,000 ms, which is 30 minutes after creation; for example, an
                // order created 750,000 ms before now leaves restTime = 1,050,000 ms, which is
                // 17.5 minutes of countdown.
                long restTime = (1800000 + order_time) - now;
                if (restTime > 0) {
                    time = new TimeCount(restTime, 1000);
                    time.start();
                } else {
                    // On the buy side, expiry clears the amount and writes the timeout into the
                    // tip line; the sell branch below writes it to limit_tv and keeps the amount.
                    mq.id(R.id.tip_msg_tv).text("已超时");
                    mq.id(R.id.rmb_tv).text("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }

        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sell_orderinfo")) {
                Log.e("addorder", "--=" + object);

                JSONObject jsonObj = json.getJSONObject("data");
                long order_time = TimeUtils.getTimeLong(jsonObj.getString("create_time"));
                mq.id(R.id.cny_num_tt_tv).text(jsonObj.getString("money") + " CNY");
                mq.id(R.id.rmb_tv).text(jsonObj.getString("money") + " CNY");
                long now = System.currentTimeMillis();
                long restTime = (1800000 + order_time) - now;
                if (restTime > 0) {
                    time = new TimeCount(restTime, 1000);
                    time.start();
                } else {
                    mq.id(R.id.limit_tv).text("已超时");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }

        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("savelog")) {
                Log.e("savelog", "--=" + object);
                // Status 1 passes the same identifiers and `from` on to the waiting screen and
                // finishes this one, so Back does not return to it; any other status shows the
                // server's message.
                if (json.getInteger("status") == 1) {
                    Intent intent = new Intent(this, WaitForReleaseActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("buy_id", buy_id);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("trade_code", trade_code);
                    intent.putExtra("from", from);
                    intent.putExtra("sell_user_id", sell_user_id);
                    startActivity(intent);
                    finish();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(CompletionOfPayActivity.this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
            // Any exception while reading a savelog reply, including a failed request, shows the
            // submission-failed message.
            T.showMessage(CompletionOfPayActivity.this, "信息提交失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further onTick view updates and the onFinish call to finish after
        // the activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Counts down at 1000 ms steps; each tick shows the remaining time formatted by TimeUtils in
     * the tip line, and finishing closes the screen.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mq.id(R.id.tip_msg_tv).text("请在" + TimeUtils.getLaterStandardDate(millisUntilFinished) + "内向以上收款方式支付");

        }

    }

}
