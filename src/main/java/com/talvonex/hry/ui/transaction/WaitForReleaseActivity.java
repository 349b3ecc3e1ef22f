/*
 * Displays one trade order with its counterparty and payment details, and lets the user open a
 * confirmation popup once a countdown has run out. On creation it reads the order id and direction
 * from the launching Intent, then sends two requests: the payee's payment info goes to its own
 * listener in getPayImg, and the order info comes back through onAccessComplete, which is shared
 * with savelog and picks its branch by flag. A status-2 order starts a TimeCount that ends 30
 * minutes after the order's update_time, and its onFinish is the only thing that sets shensuFlag,
 * which the shensu_tv click needs to open the popup. Confirming that popup posts savelog, and a
 * reply with status 1 closes the screen.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

/**
 * Acts both as the click listener for its own views and as the OkhttpListener for every okRequest
 * reply, so a single onAccessComplete handles order and savelog replies and tells them apart by
 * flag string.
 */
public class WaitForReleaseActivity extends Activity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Countdown started by a status-2 order reply; it is kept here so that a refresh or onDestroy
     * can cancel it before another one starts.
     */
    private TimeCount time;
    /**
     * Set to true only in TimeCount.onFinish; until then a click on shensu_tv does nothing, so the
     * popup cannot open before the countdown ends.
     */
    boolean shensuFlag = false;
    /**
     * code_img is whichever of zfb_img or wxchat_img getPayImg picks by pay_type, and it is passed
     * to PaymentCodeActivity; it stays null if pay_type is neither 1 nor 2.
     */
    String code_img, zfb_img, wxchat_img;
    int type = 0;    //收款人支付类型--1：支付宝 2：微信
    String id = "";
    String nickname = "";
    /**
     * Starts as the Intent extra, is replaced by the order reply's sell_id or buy_id, and is sent
     * as merchid by savelog.
     */
    String buy_id = "";
    String sell_user_id = "";
    String trade_code = "";
    int from = 1; // 1：buy  2：sell

    /**
     * Last status read from an order reply: 3, -3, -2 and -1 forward to CompletionOfBuyActivity, 2
     * starts the countdown, and any other value only fills the views.
     */
    int status = 0;

    /*************** 弹窗 ********************/
    private PopupWindow popSign;
    /**
     * popSign and viewSign are rebuilt each time a popup opens, so they refer to the most recent
     * one; onDestroy dismisses it if it is still showing.
     */
    private View viewSign;
    /**
     * Checkbox state for the popup from showShenduPop; it is reset to false whenever either popup
     * is built, so a new popup starts unchecked.
     */
    boolean flagSelect = false;

    /**
     * Minimum gap in milliseconds between two accepted confirm clicks in either popup.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the 3000 ms gap is shared by both popups and by every instance of this activity
     * in the process; it starts at 0, so the first confirm click passes the check.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View view) {
        // Each copy row reads the text its TextView shows at that moment, so it copies whatever
        // the last reply wrote there, or the earlier text if no reply has arrived yet.
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.weixin_copy_rl:
                String weiixn_num = mq.id(R.id.weixin_tv).getText().trim();
                //获取剪贴板管理器
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", weiixn_num);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.dingdanhao_copy_rl:
                String order_no = mq.id(R.id.order_no_tv).getText().trim();
                //获取剪贴板管理器
                ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData2 = ClipData.newPlainText("Label", order_no);
                // 将ClipData内容放到系统剪贴板里。
                cm2.setPrimaryClip(mClipData2);
                Toast.makeText(this, "订单号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.cankaohao_copy_rl:
                String cankao_no = mq.id(R.id.cankao_no_tv).getText().trim();
                //获取剪贴板管理器
                ClipboardManager cm3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData3 = ClipData.newPlainText("Label", cankao_no);
                // 将ClipData内容放到系统剪贴板里。
                cm3.setPrimaryClip(mClipData3);
                Toast.makeText(this, "参考号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            // Re-requests the order in the same direction as on creation; the reply refreshes the
            // fields and, for status 2, replaces the running countdown.
            case R.id.refresh_tv:
                if (from == 1) {
                    buy_orderinfo();
                } else {
                    sell_orderinfo();
                }
                break;
            // Copies the account text that getPayImg or getUserAlipay wrote into copy_zhifubao_tv.
            case R.id.zhifubao_rl:
                String copy_zhifubao = mq.id(R.id.copy_zhifubao_tv).getText().trim();
                //获取剪贴板管理器
                ClipboardManager cm4 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData4 = ClipData.newPlainText("Label", copy_zhifubao);
                // 将ClipData内容放到系统剪贴板里。
                cm4.setPrimaryClip(mClipData4);
                Toast.makeText(this, "支付宝账号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            // Passes the QR image chosen in getPayImg, its pay type and the name shown in
            // zhifubao_name_tv, so before getPayImg has succeeded the url extra is null and type
            // is 0.
            case R.id.qrcode_rl:
                Intent intent_zfb = new Intent(this, PaymentCodeActivity.class);
                intent_zfb.putExtra("url", code_img); // 收款二维码
                intent_zfb.putExtra("type", type); // 1 支付宝 2 微信
                intent_zfb.putExtra("name", mq.id(R.id.zhifubao_name_tv).getText().trim()); // 姓名
                startActivity(intent_zfb);
                break;
            case R.id.shensu_tv:
                if (shensuFlag) {
                    showShenduPop();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes the window to the full screen width and to the height its content needs.
        setContentView(R.layout.activity_wait_for_release);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initData();
    }

    /**
     * Reads the launch extras, binds the click handlers, then sends two independent requests whose
     * replies may arrive in either order; each writes to its own set of views.
     */
    public void initData() {
        // A missing string extra comes back null and replaces the empty default; a missing from
        // falls back to 1, which selects buy_orderinfo.
        try {
            id = getIntent().getStringExtra("id");
            nickname = getIntent().getStringExtra("nickname");
            buy_id = getIntent().getStringExtra("buy_id");
            sell_user_id = getIntent().getStringExtra("sell_user_id");
            trade_code = getIntent().getStringExtra("trade_code");
            from = getIntent().getIntExtra("from", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        // Shows the Intent's trade_code at once; the order reply later writes its own trade_code
        // into cankao_no_tv, which is a different view.
        mq.id(R.id.cankao_tv).text(trade_code);
        mq.id(R.id.cancel_tv).clicked(this);
        mq.id(R.id.back_iv).clicked(this);
        mq.id(R.id.shensu_tv).clicked(this);
        mq.id(R.id.qrcode_rl).clicked(this);
        mq.id(R.id.weixin_copy_rl).clicked(this);
        mq.id(R.id.dingdanhao_copy_rl).clicked(this);
        mq.id(R.id.cankaohao_copy_rl).clicked(this);
        mq.id(R.id.zhifubao_rl).clicked(this);
        mq.id(R.id.refresh_tv).clicked(this);

        // Looks up the payee by sell_user_id from the Intent, not by any id from the order reply.
        getPayImg(sell_user_id);

        // A from of 1 selects buy_orderinfo and every other value selects sell_orderinfo; both
        // replies reach onAccessComplete.
        if (from == 1) {
            buy_orderinfo();
        } else {
            sell_orderinfo();
        }

    }

    /**
     * Asks for the payee's payment info by uid and handles the reply in its own listener, not in
     * onAccessComplete.
     */
    private void getPayImg(String user_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", user_id);

        mq.request().setParamsnew(map)
                .setFlag("getPayImg").showDialog(false).byPost(Urls.getPayInfo, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
                Log.e("sell_user_id", "getPayImg object--=" + object);
                JSONObject json = JSONObject.parseObject(object);
                // A failed request has no body, and counts as a status other than 1.
                int status = json == null ? 0 : json.getIntValue("status");

                // A reply without status 1 changes nothing, so the payee views keep their previous
                // text.
                if (status == 1) {
                    JSONObject data = json.getJSONObject("data");
                    if (data != null) {
                        String pay_type = data.getString("pay_type");
                        zfb_img = data.getString("pay_img");
                        wxchat_img = data.getString("wxchat_img");
                        String realname = data.getString("realname");
                        String alipay = data.getString("alipay");

                        // pay_type 1 picks pay_img and shows zfb_rl, while 2 picks wxchat_img and
                        // hides zfb_rl; an empty or other value leaves code_img, type and both
                        // visibilities as they were, but the name and account below are still
                        // written.
                        if (!TextUtils.isEmpty(pay_type)) {
                            if (pay_type.equals("1")) {
                                code_img = zfb_img;
                                type = 1;
                                mq.id(R.id.qrcode_rl).visibility(View.VISIBLE);

                                mq.id(R.id.zfb_rl).visibility(View.VISIBLE);
                            } else if (pay_type.equals("2")) {
                                code_img = wxchat_img;
                                type = 2;
                                mq.id(R.id.qrcode_rl).visibility(View.VISIBLE);

                                mq.id(R.id.zfb_rl).visibility(View.GONE);
                            }
                        }
                        mq.id(R.id.zhifubao_name_tv).text("" + realname);
                        mq.id(R.id.copy_zhifubao_tv).text("" + alipay);
                    } else {
                        mq.id(R.id.zhifubao_name_tv).text("收款人信息获取失败");
                        mq.id(R.id.copy_zhifubao_tv).text("收款人信息获取失败");
                    }
                }

            }
        });
    }

    /**
     * buy_orderinfo and sell_orderinfo send the same orderid parameter and differ only in endpoint
     * and flag, and the flag decides which branch of onAccessComplete fills the screen.
     */
    private void buy_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);

        mq.okRequest().setParamsNewCH(map).setFlag("buy_orderinfo").showDialog(false)
                .byGet(UrlConstantCH.buy_orderinfo, this);
    }

    private void sell_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", id);

        mq.okRequest().setParamsNewCH(map).setFlag("sell_orderinfo").showDialog(false)
                .byGet(UrlConstantCH.sell_orderinfo, this);
    }

    /**
     * Reads the name and account from the reply's result object into the same two views getPayImg
     * uses; a missing result or a parse error puts the failure text in both.
     */
    void getUserAlipay(String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setParamsnew(map).setFlag("get").byGet(UrlConstant.getUserAlipay, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
                try {
                    Log.e("getUserToken", "object= " + object);
                    JSONObject json = JSONObject.parseObject(object);
                    if (flag.equals("get")) {
                        Log.e("getUserToken", "getUserToken= " + object);
                        try {
                            JSONObject json_data = json.getJSONObject("result");
                            if (json_data != null) {
                                String alipay = json_data.getString("alipay");
                                String realname = json_data.getString("realname");
                                mq.id(R.id.zhifubao_name_tv).text("" + realname);
                                mq.id(R.id.copy_zhifubao_tv).text("" + alipay);
                            } else {
                                mq.id(R.id.zhifubao_name_tv).text("收款人信息获取失败");
                                mq.id(R.id.copy_zhifubao_tv).text("收款人信息获取失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("abcbac", "ee=" + e.toString());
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

    //保存申诉数据
    private void savelog(String type, String orderid, String status, String merchid, String comments) {
        Log.e("aappooll", "等待放行 type=" + type);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type); // 0：表示买单，1：表示卖单
        map.put("orderid", orderid);
        map.put("status", status);
        map.put("merchid", merchid);
        if (!TextUtils.isEmpty(comments)) {
            map.put("comments", comments);
        }

        mq.okRequest().setParamsNewCH(map).setFlag("savelog").showDialog(false)
                .byPost(UrlConstantCH.savelog, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException error, String flag) {
        Log.e("savelog", "object--=" + object);
        // A failed order request leaves the order fields empty, so the user is told.
        if (!isSuccess && flag.endsWith("_orderinfo")) {
            Toast.makeText(WaitForReleaseActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            // Sell direction: the data object fills the counterparty, amounts, codes and time, and
            // buy_id takes the reply's sell_id.
            if (flag.equals("sell_orderinfo")) {
                Log.e("addorder", "--=" + object);
                JSONObject jsonObj = json.getJSONObject("data");
                mq.id(R.id.nickname_tv).text(jsonObj.getString("sell_nickname"));
                mq.id(R.id.weixin_tv).text(jsonObj.getString("sell_wxchat"));
                // A missing or non-numeric sell_level leaves the default of 1; a number outside 1
                // to 5 leaves level_iv unchanged.
                int sell_level = 1;
                try {
                    sell_level = new Integer(jsonObj.getString("sell_level"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (sell_level) {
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
                buy_id = jsonObj.getString("sell_id");
                String trade_id = jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(trade_id);
                // getInteger returns a boxed value, so a missing status throws while unboxing; the
                // catch below logs it and status keeps its old value.
                status = jsonObj.getInteger("status");
                // For these four statuses the order goes to CompletionOfBuyActivity with type 1
                // and this screen closes; the return skips the countdown.
                if (status == 3 || status == -3 || status == -2 || status == -1) {
                    Intent intent = new Intent(this, CompletionOfBuyActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("from", from);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();

                    return;
                } else if (status == 2) {
                    // 交易剩余时间   update_time + 30分钟 - 当前时间
                    long timeLong = TimeUtils.getTimeLong(jsonObj.getString("update_time"));
                    long timeCurrent = System.currentTimeMillis();
                    // Remaining time is update_time plus 30 minutes minus now; for example, an
                    // update_time 12 min 30 s ago gives 1,800,000 - 750,000 = 1,050,000 ms, a
                    // 17.5-minute countdown. A deadline already passed gives zero or less, and
                    // CountDownTimer then calls onFinish straight after start.
                    long timeZi = timeLong + 30 * 60 * 1000 - timeCurrent;

                    // Cancels the old timer first, so a refresh never leaves two timers writing to
                    // the same views.
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    time = new TimeCount(timeZi, 1000);
                    time.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }

        try {
            JSONObject json = JSONObject.parseObject(object);
            // A reply with status 1 closes the screen, and any other status shows the reply's
            // message. When the savelog request itself fails, the body is null, so this block
            // throws and the catch shows the submission-failed text.
            if (flag.equals("savelog")) {
                Log.e("savelog", "--=" + object);
                int state = json.getInteger("status");
                if (state == 1) {
                    T.showMessage(this, "申诉成功");
                    this.finish();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(this, msg);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());

            T.showMessage(this, "信息提交失败");
        }

        try {
            JSONObject json = JSONObject.parseObject(object);
            // Mirrors the sell branch, except that buy_id takes the reply's buy_id and
            // CompletionOfBuyActivity gets type 0.
            if (flag.equals("buy_orderinfo")) {
                Log.e("addorder", "--=" + object);
                JSONObject jsonObj = json.getJSONObject("data");
                mq.id(R.id.nickname_tv).text(jsonObj.getString("sell_nickname"));
                mq.id(R.id.weixin_tv).text(jsonObj.getString("sell_wxchat"));
                int sell_level = 1;
                try {
                    sell_level = new Integer(jsonObj.getString("sell_level"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (sell_level) {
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
                buy_id = jsonObj.getString("buy_id");
                String trade_id = jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(trade_id);
                status = jsonObj.getInteger("status");
                if (status == 3 || status == -3 || status == -2 || status == -1) {
                    Intent intent = new Intent(this, CompletionOfBuyActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("from", from);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("type", "0");
                    startActivity(intent);
                    finish();

                    return;
                } else if (status == 2) {
                    // 交易剩余时间   update_time + 30分钟 - 当前时间
                    long timeLong = TimeUtils.getTimeLong(jsonObj.getString("update_time"));
                    long timeCurrent = System.currentTimeMillis();
                    long timeZi = timeLong + 30 * 60 * 1000 - timeCurrent;

                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    time = new TimeCount(timeZi, 1000);
                    time.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
    }

    /**
     * Builds a popup from the cancel layout whose confirm sends the same savelog request as
     * showShenduPop, but with no checkbox, because queren_rl is made invisible.
     */
    private void showCancelPop() {
        flagSelect = false;
        viewSign = LayoutInflater.from(this).inflate(R.layout.pop_cancel_trans_dialog, null);
        // The popup is focusable, and the empty background set below, together with
        // setOutsideTouchable, lets a touch outside it dismiss it.
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // Dims the activity window to 70% while the popup is up; the dismiss listener sets it back
        // to 1.
        setBackgroundAlpha(0.7f);

        //标题
        ((TextView) viewSign.findViewById(R.id.title_tv)).setText("确定申诉？");
        //提示内容
        ((TextView) viewSign.findViewById(R.id.phone_tt)).setText("错误的申诉会造成交易中断和审核，会给交易双方带来不便，确定要申诉吗？");

        ((RelativeLayout) viewSign.findViewById(R.id.queren_rl)).setVisibility(View.INVISIBLE);
        //确定按钮
        ((Button) viewSign.findViewById(R.id.btn_confirm)).setText("确定申诉");
        viewSign.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long curClickTime = System.currentTimeMillis();

                // For example, an accepted click at 10,000 ms rejects one at 11,500 (gap 1,500)
                // but accepts one at 13,000 (gap 3,000). Only accepted clicks move lastClickTime.
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    // 超过点击间隔后再将lastClickTime重置为当前点击时间
                    lastClickTime = curClickTime;

                    // Dismissing first fires the dismiss listener, which restores the alpha before
                    // the request goes out. A from of 1 sends type 0, any other value type 1, and
                    // both send status -2 with the current buy_id as merchid.
                    popSign.dismiss();
                    if (from == 1) {
                        savelog("0", id, "-2", buy_id, "");
                    } else {
                        savelog("1", id, "-2", buy_id, "");
                    }
                } else {
                    T.showMessage(WaitForReleaseActivity.this, "3秒内不能重复提交");
                }
            }
        });
        //点击取消
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSign.dismiss();
            }
        });
        //退出popupwindow 恢复正常
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    //申诉提醒弹窗
    private void showShenduPop() {
        flagSelect = false;
        viewSign = LayoutInflater.from(this).inflate(R.layout.pop_shensu_trans_dialog, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        setBackgroundAlpha(0.7f);

        //标题
        ((TextView) viewSign.findViewById(R.id.title_tv)).setText("确定申诉？");
        //提示内容
        ((TextView) viewSign.findViewById(R.id.phone_tt)).setText("请务必在给对方已真实打款，对方超过30分钟未放行的情况下进行申诉。\n否则将视为违规操作，封停账户及资产");
        //确认打款勾选文字
        ((TextView) viewSign.findViewById(R.id.queren_tv)).setText("我确认已打款给对方");

        RelativeLayout layout = (RelativeLayout) viewSign.findViewById(R.id.queren_rl);

        ImageView select_iv = (ImageView) viewSign.findViewById(R.id.select_iv);


        // Each tap flips flagSelect and swaps the tick image to match it.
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
                // An unticked tap returns before lastClickTime is read or set, so it does not
                // start the 3000 ms gap.
                if (!flagSelect) {
                    T.showMessage(WaitForReleaseActivity.this, "请先勾选我确认已打款给对方");
                    return;
                }
                long curClickTime = System.currentTimeMillis();

                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    // 超过点击间隔后再将lastClickTime重置为当前点击时间
                    lastClickTime = curClickTime;

                    popSign.dismiss();
                    if (from == 1) {
                        savelog("0", id, "-2", buy_id, "");
                    } else {
                        savelog("1", id, "-2", buy_id, "");
                    }
                } else {
                    T.showMessage(WaitForReleaseActivity.this, "3秒内不能重复提交");
                }
            }
        });
        //点击取消
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popSign.dismiss();
            }
        });
        //退出popupwindow 恢复正常
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * CountDownTimer that ticks once a second and writes the activity's views and shensuFlag,
     * which is why onDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        //计时完毕时触发
        @Override
        public void onFinish() {
            // From here on the shensu_tv click opens the popup, and shensu_tv drops the remaining
            // time and takes a new background.
            shensuFlag = true;
            mq.id(R.id.shensu_tv).text("申诉");
            mq.id(R.id.shensu_tv).background(R.drawable.btn_yellow_dialog);
            mq.id(R.id.yifukuan_tv).text("已付款");

        }

        //计时过程显示
        @Override
        public void onTick(long millisUntilFinished) {
            // Both labels show the remaining time as formatted by TimeUtils and are rewritten on
            // every 1000 ms tick.
            mq.id(R.id.limit_tv).text("剩" + TimeUtils.getLaterStandardDate(millisUntilFinished));
            mq.id(R.id.shensu_tv).text("申诉 剩" + TimeUtils.getLaterStandardDate(millisUntilFinished));
            mq.id(R.id.yifukuan_tv).text("已付款");
        }
    }

    @Override
    public void onDestroy() {
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (popSign != null) {
            if (popSign.isShowing()) {
                popSign.dismiss();
            }

            popSign = null;
        }
        super.onDestroy();
    }
}
