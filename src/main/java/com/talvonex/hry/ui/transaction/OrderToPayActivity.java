/*
 * Shows one pending peer-to-peer trade order for payment, counts down its payment window, and lets
 * the user confirm payment or cancel the order. onCreate runs initData, which reads the intent
 * extras, binds click handlers through MQuery and sends one GET for the order, to the buy or the
 * sell endpoint depending on from. The reply arrives in onAccessComplete, which fills the views
 * and stores the order ids. It then fetches the payee's payment details through getPayImg and
 * starts a TimeCount that ends 30 minutes after the order's creation time. The confirm and cancel
 * popups post savelog or savelog_cancel, whose replies come back to the same onAccessComplete and
 * are routed by flag string. The popups share popSign, viewSign and flagSelect, and the static
 * lastClickTime throttles their submit buttons.
 */
package com.talvonex.hry.ui.transaction;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OkhttpListener so that one onAccessComplete receives every reply sent through
 * mq.okRequest(), told apart by flag. Requests sent through mq.request() use their own inline
 * Volley listeners instead.
 */
public class OrderToPayActivity extends Activity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    int type = 0;//0--未获取到、1--支付宝、2--微信
    /**
     * Checkbox state of whichever popup is open. Each show method resets it to false, and the
     * confirm buttons of the payment and cancel popups refuse to continue while it is false.
     */
    boolean flagSelect = false;
    /**
     * id is sent as orderid and buy_id as merchid in every log request. sell_user_id is the payee
     * whose details are fetched, and it also gates the pay button. All start empty, but initData
     * can replace them with null when an extra is absent, and the order reply overwrites buy_id
     * and sell_user_id.
     */
    String id = "", nickname = "", buy_id = "", trade_code = "", user_id = "",
            sell_user_id = "", cny_num = "";
    private MQuery mq;
    private PopupWindow popSign;
    private View viewSign;
    /**
     * At most one countdown is kept here. Each order reply replaces it, and onDestroy cancels it.
     */
    private TimeCount time;
    /**
     * Chooses the order endpoint, and the type value passed to the log requests: 1 sends "0", any
     * other value sends "1". It becomes 1 when the intent has no such extra.
     */
    int from = 1;//去购买  0去卖币
    int status = 0;

    /**
     * Set by getPayImg; code_img copies one of them depending on pay_type, and stays null if
     * pay_type is neither "1" nor "2".
     */
    String zfb_img;
    String wxchat_img;
    String code_img;



    /**
     * Milliseconds that must pass between accepted submit taps.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the throttle is shared by every popup's confirm button and by every instance of
     * this activity in the process. Example: taps at 10,000 and 11,500 ms differ by 1,500, which
     * is under 3,000, so the second is refused; a tap at 13,000 differs by 3,000 and is accepted.
     */
    private static long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_to_pay);
        Window dialogWindow = this.getWindow();
        // The window fills the screen width and takes only the height its content needs.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Must come after setContentView, because MQuery binds to the views the layout has just
        // created.
        initData();
    }

    @Override
    public void onClick(View view) {
        // Each copy case reads the TextView's current text. Before the order reply arrives it
        // therefore copies whatever text the layout starts with.
        switch (view.getId()) {
            case R.id.weixin_copy_rl:
                String weiixn_num = mq.id(R.id.weixin_tv).getText().trim();
                ClipboardManager cmWeixin = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipWeixin = ClipData.newPlainText("Label", weiixn_num);
                cmWeixin.setPrimaryClip(clipWeixin);
                Toast.makeText(OrderToPayActivity.this, "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.dingdanhao_copy_rl:
                String order_no = mq.id(R.id.order_no_tv).getText().trim();
                ClipboardManager cmOrder = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipOrder = ClipData.newPlainText("Label", order_no);
                cmOrder.setPrimaryClip(clipOrder);
                Toast.makeText(OrderToPayActivity.this, "订单号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.cankaohao_copy_rl:
                String cankao_no = mq.id(R.id.cankao_no_tv).getText().trim();
                ClipboardManager cmCankao = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipCankao = ClipData.newPlainText("Label", cankao_no);
                cmCankao.setPrimaryClip(clipCankao);
                Toast.makeText(OrderToPayActivity.this, "参考号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.to_pay_tv:
                // sell_user_id is filled only by a successful order reply. Until then a tap shows
                // a message instead of opening the confirmation popup.
                if (TextUtils.isEmpty(sell_user_id)) {
                    T.showMessage(OrderToPayActivity.this, "未取到收款人信息");
                    return;
                }
                showFukuanQuerenPop();
                break;
            case R.id.cancel_tv:
                showCancelPop();
                break;
            case R.id.close_iv:
                finish();
                break;
            case R.id.zhifubao_rl:
                String copy_zhifubao = mq.id(R.id.copy_zhifubao_tv).getText().trim();
                ClipboardManager cmZhifubao = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipZhifubao = ClipData.newPlainText("Label", copy_zhifubao);
                cmZhifubao.setPrimaryClip(clipZhifubao);
                Toast.makeText(OrderToPayActivity.this, "支付宝账号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.qrcode_rl:
                // code_img is null and type is 0 until getPayImg has succeeded with pay_type "1"
                // or "2".
                Intent intent_zfb = new Intent(this, PaymentCodeActivity.class);
                intent_zfb.putExtra("url", code_img);
                intent_zfb.putExtra("type", type);
                intent_zfb.putExtra("name", mq.id(R.id.zhifubao_name_tv).getText().trim());
                startActivity(intent_zfb);
                break;
        }
    }

    private void getPayImg(String sell_user_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", sell_user_id);
        // Goes through Volley with its own listener, so this reply never reaches the activity's
        // onAccessComplete.
        mq.request().setParamsnew(map).setFlag("getPayImg").showDialog(false).byPost(Urls.getPayInfo, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean b, String s, VolleyError volleyError, String s1) {
                Log.e("sell_user_id", "getPayImg object--=" + s);
                JSONObject json = JSONObject.parseObject(s);
                // A failed request has no body, and counts as a status other than 1.
                int status = json == null ? 0 : json.getIntValue("status");
                // Only status 1 updates anything; any other status leaves the payee views and type
                // unchanged.
                if (status == 1) {//成功
                    JSONObject json_data = json.getJSONObject("data");
                    if (json_data != null) {
                        String pay_type = json_data.getString("pay_type");
                        zfb_img = json_data.getString("pay_img");
                        wxchat_img = json_data.getString("wxchat_img");
                        String realname = json_data.getString("realname");
                        String zhifubao = json_data.getString("alipay");

                        // pay_type "1" shows both the QR entry and the zfb row; "2" shows the QR
                        // entry but hides that row. Any other value, or an empty one, leaves type,
                        // code_img and visibility as they were.
                        if (!TextUtils.isEmpty(pay_type)) {
                            if (pay_type.equals("1")) {//支付宝
                                code_img = zfb_img;
                                type = 1;
                                mq.id(R.id.qrcode_rl).visibility(View.VISIBLE);
                                mq.id(R.id.zfb_rl).visibility(View.VISIBLE);
                            } else if (pay_type.equals("2")) {//微信
                                code_img = wxchat_img;
                                type = 2;
                                mq.id(R.id.qrcode_rl).visibility(View.VISIBLE);
                                mq.id(R.id.zfb_rl).visibility(View.GONE);
                            }
                        }
                        // Name and account text are set whenever data is present, whatever
                        // pay_type holds.
                        mq.id(R.id.zhifubao_name_tv).text("" + realname);
                        mq.id(R.id.copy_zhifubao_tv).text("" + zhifubao);
                    }else {
                        mq.id(R.id.zhifubao_name_tv).text("收款人信息获取失败");
                        mq.id(R.id.copy_zhifubao_tv).text("收款人信息获取失败");
                    }
                }
            }
        });
    }

    private void showFukuanQuerenPop() {
        // Reset so that the confirm button refuses until the box is ticked again in this popup.
        flagSelect = false;
        viewSign = LayoutInflater.from(this).inflate(R.layout.pop_shensu_trans_dialog, null);
        // Focusable (the last argument), so the popup takes input. Outside touches together with a
        // non-null background drawable let a tap outside the popup dismiss it.
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dims the activity window. The dismiss listener below restores it, so every dismissal
        // path undoes the dimming, including a tap outside and TimeCount.onFinish.
        setBackgroundAlpha(0.7f);
        TextView title_tv = viewSign.findViewById(R.id.title_tv);
        title_tv.setText("确认付款？");
        TextView phone_tt = viewSign.findViewById(R.id.phone_tt);
        phone_tt.setText("请务必真实给收款账户打款后再确认付款，否则将视为违规操作封停账户及资产。");
        TextView queren_tv = viewSign.findViewById(R.id.queren_tv);
        queren_tv.setText("我确认已给对方收款账户打款");
        ImageView select_iv = viewSign.findViewById(R.id.select_iv);
        viewSign.findViewById(R.id.queren_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the shared flag and swaps the tick image to match.
                flagSelect = !flagSelect;
                if (flagSelect) {
                    select_iv.setImageResource(R.mipmap.pitchon);
                } else {
                    select_iv.setImageResource(R.drawable.bg_round_unselect);
                }
            }
        });

        viewSign.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Order of checks: ticked box, then the 3-second throttle, and only then dismiss
                // and send requests.
                if (!flagSelect) {
                    T.showMessage(OrderToPayActivity.this, "我确认已给对方收款账户打款！");
                    return;
                }
                long curClickTime = System.currentTimeMillis();
                if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    popSign.dismiss();
                    // from 1 sends type "0", otherwise "1"; both send status "2" with buy_id as
                    // merchid.
                    if (from == 1) {
                        savelog("0", id, "2", buy_id, "");
                    } else {
                        savelog("1", id, "2", buy_id, "");
                    }
                    // Fires alongside savelog, and its reply is only logged. Moving to the next
                    // screen depends solely on the savelog reply handled in onAccessComplete.
                    sendGoSMS(sell_user_id);
                    return;
                } else {
                    T.showMessage(OrderToPayActivity.this, "3秒内不能重复提交");
                }
            }
        });
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // Shown centred over the activity's decor view.
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void initData() {
        // getStringExtra returns null for a missing extra, so these fields can hold null rather
        // than the empty-string defaults.
        try {
            id = getIntent().getStringExtra("id");
            nickname = getIntent().getStringExtra("nickname");
            from = getIntent().getIntExtra("from", 1);
            buy_id = getIntent().getStringExtra("buy_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mq is created here, and every click handler and request uses it, so initData must run
        // before either.
        mq = new MQuery(this);
        mq.id(R.id.close_iv).clicked(this);
        mq.id(R.id.cancel_tv).clicked(this);
        mq.id(R.id.to_pay_tv).clicked(this);
        mq.id(R.id.qrcode_rl).clicked(this);
        mq.id(R.id.weixin_copy_rl).clicked(this);
        mq.id(R.id.dingdanhao_copy_rl).clicked(this);
        mq.id(R.id.cankaohao_copy_rl).clicked(this);
        mq.id(R.id.zhifubao_rl).clicked(this);
        // Only a placeholder until the order reply sets sell_nickname here.
        mq.id(R.id.nickname_tv).text(nickname);

        // Exactly one order request is sent per creation, and which one depends on from.
        if (from == 1) {
            buy_orderinfo();
        } else {
            sell_orderinfo();
        }

    }


    /**
     * Sent with flag "savelog", so the reply lands in onAccessComplete's savelog branch. comments
     * is added only when non-empty.
     */
    private void savelog(String type, String orderid, String status, String merchid, String comments) {
        Log.e("aappooll", "去浮夸 type=" + type);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("orderid", orderid);
        map.put("status", status);
        map.put("merchid", merchid);
        if (!TextUtils.isEmpty(comments)) {
            map.put("comments", comments);
        }
        mq.okRequest().setParamsNewCH(map).setFlag("savelog")
                .showDialog(false).byPost(UrlConstantCH.savelog, this);
    }

    /**
     * Volley POST to the payee's user id. The reply is only logged, so its result never affects
     * the screen.
     */
    void sendGoSMS(String userId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        Log.e("sendGoSMS", "object=---" + userId);
        mq.request().setFlag("sendGoSMS").setParamsnew(map).byPostNew(UrlConstant.sendGoSMS, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean b, String object, VolleyError volleyError, String s1) {
                try {
                    Log.e("sendGoSMS", "object=" + object + "---" + userId);
                } catch (Exception e2) {
                    Log.e("sendGoSMS", "sendGoSMS=" + object + "---" + e2.toString());
                }
            }
        });

    }

    /**
     * Same parameters as savelog but flag "savelog_cancel", handled by the last branch of
     * onAccessComplete. Unlike savelog, showDialog is not called on this request.
     */
    private void savelog_cancel(String type, String orderid, String status, String merchid, String comments) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("orderid", orderid);
        map.put("status", status);
        map.put("merchid", merchid);
        if (!TextUtils.isEmpty(comments)) {
            map.put("comments", comments);
        }
        mq.okRequest().setParamsNewCH(map).setFlag("savelog_cancel").byPost(UrlConstantCH.savelog, this);
    }

    /**
     * The reply is handled by the buy_orderinfo branch of onAccessComplete.
     */
    private void buy_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("buy_orderinfo").showDialog(false).byGet(UrlConstantCH.buy_orderinfo, this);
    }

    /**
     * The reply is handled by the sell_orderinfo branch, which reads the seller-side fields.
     */
    private void sell_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("sell_orderinfo").showDialog(false).byGet(UrlConstantCH.sell_orderinfo, this);
    }

    @Override
    public void onAccessComplete(boolean b, String s, IOException e, String flag) {
        Log.e("sell_user_id", "object--=" + s);
        // A failed order request leaves the order fields empty, so the user is told.
        if (!b && flag.endsWith("_orderinfo")) {
            Toast.makeText(OrderToPayActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject json = JSONObject.parseObject(s);
            if (flag.equals("savelog")) {
                Log.e("savelog", "--=" + s);
                // getInteger returns an Integer. If status is missing, unboxing throws and the
                // catch below shows a generic failure message.
                int status = json.getInteger("status");
                if (status == 1) {//成功
                    // Passes the order's ids, code and from, so the next screen continues with the
                    // same order; this activity then finishes.
                    Intent intent = new Intent(OrderToPayActivity.this, WaitForReleaseActivity.class);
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
                    T.showMessage(OrderToPayActivity.this, msg);
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            Log.e("aabbcclist", "ee--=" + ee.toString());
            T.showMessage(OrderToPayActivity.this, "信息提交失败");
        }

        try {
            JSONObject json = JSONObject.parseObject(s);
            if (flag.equals("sell_orderinfo")) {
                Log.e("sell_orderinfo", "--=" + s);
                // If data is absent, the first call on jsonObj throws, and the block's catch
                // leaves the remaining views and fields untouched.
                JSONObject jsonObj = json.getJSONObject("data");

                mq.id(R.id.nickname_tv).text(jsonObj.getString("sell_nickname"));
                mq.id(R.id.weixin_tv).text(jsonObj.getString("sell_wxchat"));
                // Starts at 1, so an unparsable sell_level keeps the first image. Values outside 1
                // to 5 match no case and leave level_iv as it was.
                int level = 1;
                try {
                    level = new Integer(jsonObj.getString("sell_level"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                switch (level) {
                    case 1:
                        mq.id(R.id.level_iv).image(R.mipmap.xby);
                        break;
                    case 2:
                        mq.id(R.id.level_iv).image(R.mipmap.xhj);
                        break;
                    case 3:
                        mq.id(R.id.level_iv).image(R.mipmap.xbj);
                        break;
                    case 4:
                        mq.id(R.id.level_iv).image(R.mipmap.xzs);
                        break;
                    case 5:
                        mq.id(R.id.level_iv).image(R.mipmap.xwz);
                        break;
                }
                // money and price get a yuan-sign prefix, and number gets the unit suffix.
                mq.id(R.id.cny_num_tv).text("￥" + jsonObj.getString("money"));
                mq.id(R.id.price_tv).text("￥" + jsonObj.getString("price"));
                mq.id(R.id.num_tv).text(jsonObj.getString("number") + "TCA");
                mq.id(R.id.cankao_no_tv).text(jsonObj.getString("trade_code"));
                mq.id(R.id.order_time_tv).text(jsonObj.getString("create_time"));
                String orderNo = jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(orderNo);
                try {
                    // Sell side: buy_id comes from sell_id, and the payee comes from user_id.
                    // These fields feed the later confirm and cancel requests.
                    buy_id = jsonObj.getString("sell_id");
                    trade_code = jsonObj.getString("trade_code");
                    sell_user_id = jsonObj.getString("user_id");
                    cny_num = jsonObj.getString("money");
                    if (!TextUtils.isEmpty(sell_user_id)) {
                        getPayImg(sell_user_id);
                    } else {
                        mq.id(R.id.zhifubao_name_tv).text("--收款人信息获取失败");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // A missing status throws on unboxing, which skips the countdown and the timeout
                // handling below.
                status = jsonObj.getInteger("status");
                long order_time = TimeUtils.getTimeLong(jsonObj.getString("create_time"));
                long now = System.currentTimeMillis();
                // The window is 30 minutes after create_time, compared as milliseconds with
                // currentTimeMillis. 30 * 60 * 1000 = 1,800,000 fits in an int and is widened when
                // added to the long. Example: an order created 10 minutes ago gives 1,800,000 −
                // 600,000 = 1,200,000 ms, so the timer runs 20 minutes; one created 31 minutes ago
                // gives a negative value.
                long restTime = 30 * 60 * 1000 + order_time - now;

                if (restTime > 0) {
                    // Cancels any earlier timer, so two timers never update the labels or call
                    // finish.
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    time = new TimeCount(restTime, 1000);// 构造CountDownTimer对象
                    time.start();
                } else {
                    // Already expired: both labels show the timeout and a cancel log is sent at
                    // once. A successful reply then finishes the activity.
                    mq.id(R.id.limit_tv).text("已超时");
                    mq.id(R.id.to_pay_tv).text("已超时");
                    if (from == 1) {
                        savelog_cancel("0", id, "-1", buy_id, "");
                    } else {
                        savelog_cancel("1", id, "-1", buy_id, "");
                    }
                }

            }
        } catch (Exception ee) {
            ee.printStackTrace();
            Log.e("aabbcclist", "ee--=" + ee.toString());
        }


        try {
            JSONObject json = JSONObject.parseObject(s);
            // Mirrors the sell branch, except that ids are read from buy-side keys.
            if (flag.equals("buy_orderinfo")) {
                Log.e("addorder", "--=" + s);
                JSONObject jsonObj = json.getJSONObject("data");

                mq.id(R.id.nickname_tv).text(jsonObj.getString("sell_nickname"));
                mq.id(R.id.weixin_tv).text(jsonObj.getString("sell_wxchat"));
                int level = 1;
                try {
                    level = new Integer(jsonObj.getString("sell_level"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                switch (level) {
                    case 1:
                        mq.id(R.id.level_iv).image(R.mipmap.xby);
                        break;
                    case 2:
                        mq.id(R.id.level_iv).image(R.mipmap.xhj);
                        break;
                    case 3:
                        mq.id(R.id.level_iv).image(R.mipmap.xbj);
                        break;
                    case 4:
                        mq.id(R.id.level_iv).image(R.mipmap.xzs);
                        break;
                    case 5:
                        mq.id(R.id.level_iv).image(R.mipmap.xwz);
                        break;
                }
                mq.id(R.id.cny_num_tv).text("￥" + jsonObj.getString("money"));
                mq.id(R.id.price_tv).text("￥" + jsonObj.getString("price"));
                mq.id(R.id.num_tv).text(jsonObj.getString("number") + "TCA");
                mq.id(R.id.cankao_no_tv).text(jsonObj.getString("trade_code"));
                mq.id(R.id.order_time_tv).text(jsonObj.getString("create_time"));
                String orderNo = jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(orderNo);
                try {
                    // Buy side: buy_id comes from buy_id, user_id is kept, and the payee comes
                    // from sell_user_id.
                    buy_id = jsonObj.getString("buy_id");
                    trade_code = jsonObj.getString("trade_code");
                    user_id = jsonObj.getString("user_id");
                    sell_user_id = jsonObj.getString("sell_user_id");
                    cny_num = jsonObj.getString("money");
                    if (!TextUtils.isEmpty(sell_user_id)) {
                        getPayImg(sell_user_id);
                    } else {
                        mq.id(R.id.zhifubao_name_tv).text("--收款人信息获取失败");
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                status = jsonObj.getInteger("status");
                long order_time = TimeUtils.getTimeLong(jsonObj.getString("create_time"));
                long now = System.currentTimeMillis();
                // Same 30-minute window as the sell branch; see the worked example there.
                long restTime = 30 * 60 * 1000 + order_time - now;

                if (restTime > 0) {
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    time = new TimeCount(restTime, 1000);// 构造CountDownTimer对象
                    time.start();
                } else {
                    mq.id(R.id.limit_tv).text("已超时");
                    mq.id(R.id.to_pay_tv).text("已超时");
                    if (from == 1) {
                        savelog_cancel("0", id, "-1", buy_id, "");
                    } else {
                        savelog_cancel("1", id, "-1", buy_id, "");
                    }
                }

            }
        } catch (Exception ee) {
            ee.printStackTrace();
            Log.e("aabbcclist", "ee--=" + ee.toString());
        }

        // Runs for every reply, whatever its flag.
        Log.e("savelog", "object--=" + s);
        try {
            JSONObject json = JSONObject.parseObject(s);
            // Handles replies to cancel requests from either cancel popup or from an expired
            // order. Status 1 shows a message and finishes the activity.
            if (flag.equals("savelog_cancel")) {
                Log.e("savelog_cancel", "--=" + s);
                int status = json.getInteger("status");
                if (status == 1) {//成功
                    T.showMessage(OrderToPayActivity.this, "已取消");
                    finish();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(OrderToPayActivity.this, msg);
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            Log.e("aabbcclist", "ee--=" + ee.toString());
        }


    }

    private void showCancelPop() {
        flagSelect = false;
        // Uses the cancel layout without setting any texts, but keeps the same checkbox and
        // throttle rules as the payment popup.
        viewSign = LayoutInflater.from(this).inflate(R.layout.pop_cancel_trans_dialog, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        setBackgroundAlpha(0.7f);
        ImageView select_iv = viewSign.findViewById(R.id.select_iv);
        viewSign.findViewById(R.id.queren_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagSelect = !flagSelect;
                if (flagSelect) {
                    select_iv.setImageResource(R.mipmap.pitchon);
                } else {
                    select_iv.setImageResource(R.drawable.bg_round_unselect);
                }
            }
        });

        viewSign.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!flagSelect) {
                    T.showMessage(OrderToPayActivity.this, "点击确认还没有付款给对方");
                    return;
                }
                long curClickTime = System.currentTimeMillis();
                if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    popSign.dismiss();
                    // Status "-1" with the same from-to-type mapping as the payment popup.
                    if (from == 1) {
                        savelog_cancel("0", id, "-1", buy_id, "");
                    } else {
                        savelog_cancel("1", id, "-1", buy_id, "");
                    }
                    return;
                } else {
                    T.showMessage(OrderToPayActivity.this, "3秒内不能重复提交");
                }
            }
        });
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showQuxiaoPop() {
        flagSelect = false;
        // Reuses the payment popup's layout, with its title and texts replaced for cancelling.
        viewSign = LayoutInflater.from(this).inflate(R.layout.pop_shensu_trans_dialog, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        setBackgroundAlpha(0.7f);
        TextView title_tv = viewSign.findViewById(R.id.title_tv);
        title_tv.setText("确认取消？");
        TextView phone_tt = viewSign.findViewById(R.id.phone_tt);
        phone_tt.setText("如果您已经向卖家付款，请千万不要取消交易。取消规则：买方当日累计3笔取消，将会限制当天的买入能力。");
        TextView queren_tv = viewSign.findViewById(R.id.queren_tv);
        queren_tv.setText("我确认要取消");
        ImageView select_iv = viewSign.findViewById(R.id.select_iv);
        // Shows the ticked image while flagSelect is false; the first tap on the row sets the flag
        // true and keeps the image ticked.
        select_iv.setImageResource(R.mipmap.pitchon);
        viewSign.findViewById(R.id.queren_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flagSelect = !flagSelect;
                if (flagSelect) {
                    select_iv.setImageResource(R.mipmap.pitchon);
                } else {
                    select_iv.setImageResource(R.drawable.bg_round_unselect);
                }
            }
        });

        viewSign.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other two popups, this confirm handler checks only the throttle, not
                // flagSelect.
                long curClickTime = System.currentTimeMillis();
                if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    popSign.dismiss();
                    if (from == 1) {
                        savelog_cancel("0", id, "-1", buy_id, "");
                    } else {
                        savelog_cancel("1", id, "-1", buy_id, "");
                    }
                } else {
                    T.showMessage(OrderToPayActivity.this, "3秒内不能重复提交");
                }
            }
        });
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * Changes the alpha of the whole activity window: 0.7 while a popup is open and 1.0 once it is
     * dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 获取收款方的支付宝信息
     */
    void getUserAlipay(String args) {
        // Volley GET that reads the payee from "result" rather than "data". The s1 comparison
        // checks that the reply carries the "get" flag set above.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", args);
        mq.request().setParamsnew(map).setFlag("get").byGet(UrlConstant.getUserAlipay, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean b, String object, VolleyError volleyError, String s1) {
                try {
                    Log.e("getUserToken", "object= " + object);

                    JSONObject json = JSONObject.parseObject(object);
                    if (s1.equals("get")) {
                        Log.e("getUserToken", "getUserToken= " + object);
                        try {
                            // A null result or any exception while reading it sets both payee
                            // views to the failure text. Errors outside this block, such as a null
                            // s1, reach the outer catch.
                            JSONObject json_data = json.getJSONObject("result");
                            if (json_data != null) {
                                String zhifubao = json_data.getString("alipay");
                                String zhifubao_name = json_data.getString("realname");
                                mq.id(R.id.zhifubao_name_tv).text("" + zhifubao_name);
                                mq.id(R.id.copy_zhifubao_tv).text("" + zhifubao);
                            }else {
                                mq.id(R.id.zhifubao_name_tv).text("收款人信息获取失败");
                                mq.id(R.id.copy_zhifubao_tv).text("收款人信息获取失败");
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            Log.e("abcbac", "ee=" + ee.toString());
                            mq.id(R.id.zhifubao_name_tv).text("收款人信息获取失败");
                            mq.id(R.id.copy_zhifubao_tv).text("收款人信息获取失败");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Inner, not static, so its callbacks can reach the activity's mq, popSign and finish. The
         * 1000 ms interval gives one onTick per second.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // On expiry the label changes, any open popup is dismissed (its listener restores the
            // window alpha), and the activity finishes. No cancel log is sent on this path.
            mq.id(R.id.to_pay_tv).text(("付款 超时"));
            if (popSign != null && popSign.isShowing()) {
                popSign.dismiss();
            }
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Both labels show the remaining milliseconds as formatted by TimeUtils, refreshed on
            // each tick.
            mq.id(R.id.limit_tv).text(("剩" + TimeUtils.getLaterStandardDate(millisUntilFinished)));
            mq.id(R.id.to_pay_tv).text(("付款 剩" + TimeUtils.getLaterStandardDate(millisUntilFinished)));
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views or calling finish after the
        // activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
        super.onDestroy();
    }
}
