/*
 * Shows one trade order, loaded from the server by its id, and lets the user act on it through the
 * shensu_tv and fangxing_tv buttons, each behind a confirmation popup. Setup reads the intent
 * extras, wires the clicks, and requests either sell_orderinfo or buy_orderinfo depending on from.
 * Every server reply comes back through onAccessComplete, which branches on the request flag. The
 * order's update_time plus 30 minutes sets a deadline: while it runs, a paid order (status 2) gets
 * a countdown and an enabled fangxing button. Once the deadline passes, both buttons are enabled
 * and an order still at status 1 is logged with status -1. The fields id, from, sell_id, status
 * and the two usable flags are shared by the load handlers, the timer and the popups, so the
 * buttons do nothing until a load completes.
 */
package com.talvonex.hry.ui.transaction.sell;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.transaction.CompletionOfBuyActivity;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * Acts as the click listener for every view wired in initData and as the network callback for
 * every request it sends, so taps and replies arrive through onClick and onAccessComplete.
 */
public class WaitToBePaidActivity extends Activity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    /**
     * These flags gate the shensu and fangxing buttons. Both start false and become true only
     * through an order load or, for shensu, the countdown ending, so taps before the first reply
     * are ignored.
     */
    boolean shensuUsable = false;
    boolean fangxingUsable = false;
    /**
     * Order id from the intent, sent as orderid in the load and log requests.
     */
    String id = "";
    String nickname = "";
    /**
     * Sent as merchid. Each load replaces the intent value, with buy_id on the buy path and
     * sell_id on the sell path.
     */
    String sell_id = "";
    String userId = "";
    /**
     * A value of 1 selects sell_orderinfo and type 1 in the log requests. Any other value selects
     * buy_orderinfo and type 0. It defaults to 1 when the extra is absent.
     */
    int from = 1;
    /**
     * Order status from the last load. The countdown's onFinish reads this field rather than a
     * fresh reply.
     */
    int status = 0;
    /**
     * At most one countdown is kept. Each load cancels the previous one before starting another,
     * and onDestroy cancels it.
     */
    private TimeCount time;
    String pwd = "";
    /**
     * Holds whichever popup was opened last, since both popup builders assign it. onDestroy
     * dismisses it.
     */
    private PopupWindow popSign;
    private View viewSign;
    /**
     * This field is static, so the 3-second confirm debounce is shared by both popups and by every
     * instance of this activity in the process.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Tick state of the checkbox in the open popup. It is reset to false whenever a popup opens,
     * so the user must tick it again each time.
     */
    boolean flagSelect = false;
    boolean flag_fx = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_to_be_paid);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width but is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shensu_tv://申诉
                // The shensu and fangxing taps are ignored until an order load or the countdown
                // marks them usable.
                if (shensuUsable) {
                    showCancelPop();
                }
                break;
            case R.id.fangxing_tv://放行
                if (fangxingUsable) {
                    showFangxingPop();
                }
                break;
            case R.id.close_iv://关闭
                finish();
                break;
            case R.id.jiaoyifei_tv://交易费
                // ChargeFeeActivity receives from as the string "transaction", not as the int this
                // activity uses.
                Intent intent = new Intent(this, ChargeFeeActivity.class);
                intent.putExtra("from", "transaction");
                startActivity(intent);
                break;
            case R.id.weixin_copy_rl: //复制微信号
                // The three copy cases copy whatever the view currently shows, which is order data
                // only after a load has filled it.
                String weiixn_num = mq.id(R.id.weixin_tv).getText().trim();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", weiixn_num);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(this, "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.dingdanhao_copy_rl: //复制订单号
                String order_no = mq.id(R.id.order_no_tv).getText().trim();
                ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData1 = ClipData.newPlainText("Label", order_no);
                cm1.setPrimaryClip(mClipData1);
                Toast.makeText(this, "订单号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.cankaohao_copy_rl://复制参考号
                String cankao_no = mq.id(R.id.cankao_no_tv).getText().trim();
                ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData2 = ClipData.newPlainText("Label", cankao_no);
                cm2.setPrimaryClip(mClipData2);
                Toast.makeText(this, "参考号已复制到剪切板！", Toast.LENGTH_LONG).show();
                break;
            case R.id.refresh_tv://刷新
                // Refresh repeats the request initData made. Its reply rewrites every order field
                // and restarts the countdown for a paid order.
                if (from == 1) {
                    sell_orderinfo();
                } else {
                    buy_orderinfo();
                }
                break;
        }
    }

    public void initData() {
        try {
            // A missing string extra overwrites the empty-string default with null. The try only
            // catches exceptions thrown while reading the extras.
            id = getIntent().getStringExtra("id");
            nickname = getIntent().getStringExtra("nickname");
            from = getIntent().getIntExtra("from", 1);
            sell_id = getIntent().getStringExtra("sell_id");
            userId = getIntent().getStringExtra("userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MQuery must exist before any click wiring or request, because both go through it.
        mq = new MQuery(this);
        mq.id(R.id.shensu_tv).clicked(this);
        mq.id(R.id.fangxing_tv).clicked(this);
        mq.id(R.id.zfb_rl).clicked(this);
        mq.id(R.id.close_iv).clicked(this);
        mq.id(R.id.jiaoyifei_tv).clicked(this);
        mq.id(R.id.weixin_copy_rl).clicked(this);
        mq.id(R.id.dingdanhao_copy_rl).clicked(this);
        mq.id(R.id.cankaohao_copy_rl).clicked(this);
        mq.id(R.id.refresh_tv).clicked(this);
        // The first load is fired here, and the buttons stay inert until its reply arrives.
        if (from == 1) {
            sell_orderinfo();
        } else {
            buy_orderinfo();
        }
    }

    private void buy_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        // Buy-side load. Its reply is handled under the flag buy_orderinfo.
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("buy_orderinfo").showDialog(false).byGet(UrlConstantCH.buy_orderinfo, this);
    }

    //申诉
    private void savelog_shensu(String orderid, String merchid, String comments) {
        HashMap<String, String> map = new HashMap<>();
        // type mirrors from: 1 on the sell path and 0 otherwise. status is fixed at -2 for this
        // request.
        if (from == 1) {
            Log.e("aappooll", "去浮夸放行 type=1");
            map.put("type", "1");
        } else {
            Log.e("aappooll", "去浮夸放行 type=0");
            map.put("type", "0");
        }
        map.put("orderid", orderid);
        map.put("status", "-2");
        map.put("merchid", merchid);
        // comments is sent only when non-empty, so null and "" both leave the key out.
        if (!TextUtils.isEmpty(comments)) {
            map.put("comments", comments);
        }
        mq.okRequest().setParamsNewCH(map).setFlag("savelog_shensu").showDialog(false).byPost(UrlConstantCH.savelog, this);
    }

    //放行
    private void savelog_fangxing(String orderid, String merchid, String comments) {
        HashMap<String, String> map = new HashMap<>();
        if (from == 1) {
            map.put("type", "1");
        } else {
            map.put("type", "0");
        }
        map.put("orderid", orderid);
        // This is the same request as savelog_shensu except for status 3. Its reply is routed by
        // the flag savelog_fangxing to the completion screen.
        map.put("status", "3");
        map.put("merchid", merchid);
        if (!TextUtils.isEmpty(comments)) {
            map.put("comments", comments);
        }
        mq.okRequest().setParamsNewCH(map).setFlag("savelog_fangxing").showDialog(false).byPost(UrlConstantCH.savelog, this);
    }

    private void sell_orderinfo() {
        HashMap<String, String> map = new HashMap<>();
        // Sell-side load. Its reply is handled under the flag sell_orderinfo.
        map.put("orderid", id);
        mq.okRequest().setParamsNewCH(map).setFlag("sell_orderinfo").showDialog(false).byGet(UrlConstantCH.sell_orderinfo, this);
    }

    private void checkpwd(String password) {
        HashMap<String, String> map = new HashMap<>();
        // On a reply with status 1, onAccessComplete continues straight on to savelog_fangxing.
        map.put("password", password);
        mq.okRequest().setParamsNewCH(map).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, this);
    }

    @Override
    public void onAccessComplete(boolean result, String object, IOException e, String flag) {
        Log.e("savelog", "object--=" + object);
        // A failed order request leaves the order fields empty, so the user is told.
        if (!result && flag.endsWith("_orderinfo")) {
            Toast.makeText(WaitToBePaidActivity.this, "网络请求失败，请稍后重试！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Each flag has its own try block that re-parses object. An exception in one branch is
            // logged and the later branches still run, and only the branch whose flag matches
            // acts.
            JSONObject obj = JSONObject.parseObject(object);
            if (flag.equals("savelog")) {
                Log.e("savelog", "--=" + object);
                int status = obj.getInteger("status");
                // A savelog reply with status 1 closes the activity. This is the reply to the
                // automatic -1 entry sent by a load or by the countdown.
                if (status == 1) {
                    T.showMessage(this, "已取消");
                    finish();
                } else {
                    String message = obj.getString("message");
                    T.showMessage(this, message);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e2.toString());
        }
        //buyer    2已付款
        try {
            JSONObject obj = JSONObject.parseObject(object);
            if (flag.equals("buy_orderinfo")) {
                Log.e("buy_orderinfo", "--=" + object);
                JSONObject jsonObj = obj.getJSONObject("data");
                mq.id(R.id.nickname_tv).text(jsonObj.getString("buy_nickname"));
                mq.id(R.id.weixin_tv).text(jsonObj.getString("buy_wxchat"));

                // level stays 1 if buy_level is missing or not an integer. Values outside 1 to 5
                // leave level_iv with its current image.
                int level = 1;
                try {
                    level = new Integer(jsonObj.getString("buy_level"));
                } catch (Exception e2) {
                    e2.printStackTrace();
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
                    default:
                        break;
                }
                // The amounts are shown as the server returns them, with only the ￥ sign or the
                // TCA suffix added.
                mq.id(R.id.cny_num_tv).text("￥" + jsonObj.getString("money"));
                mq.id(R.id.price_tv).text("￥" + jsonObj.getString("price"));
                mq.id(R.id.num_tv).text(jsonObj.getString("number") + "TCA");
                mq.id(R.id.cankao_no_tv).text(jsonObj.getString("trade_code"));
                mq.id(R.id.order_time_tv).text(jsonObj.getString("create_time"));
                String orderNo = jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(orderNo);
                status = jsonObj.getInteger("status");
                // On the buy path merchid comes from buy_id, while the sell branch takes it from
                // sell_id.
                sell_id = jsonObj.getString("buy_id");
                //判断时间
                long order_time = TimeUtils.getTimeLong(jsonObj.getString("update_time"));
                long now = System.currentTimeMillis();
                // The deadline is 30 minutes (1800000 ms) after update_time, read as epoch
                // milliseconds, minus now. For example, update_time 10:00:00 and now 10:12:00 give
                // 1800000 - 720000 = 1080000 ms, an 18-minute countdown.
                long restTime = 1800000 + order_time - now;
                // Before the deadline, only a paid order (status 2) changes anything. Other
                // statuses leave the buttons and labels as they were.
                if (restTime > 0) {
                    if (status == 2) {//（已付款）
                        fangxingUsable = true;
                        mq.id(R.id.fangxing_tv).background(R.drawable.btn_red_dialog);
                        mq.id(R.id.cny_num_tt_tv).text("买家已付款，请尽快放行");
                        mq.id(R.id.status_tv).text("请放行");
                        // Cancelling first stops a refresh from leaving two timers writing to the
                        // same views.
                        if (time != null) {
                            time.cancel();
                            time = null;
                        }
                        time = new TimeCount(restTime, 1000);
                        time.start();
                    }
                } else {
                    if (status == 2) {//（已付款）
                        mq.id(R.id.cny_num_tt_tv).text("买家已付款，请尽快放行");
                        mq.id(R.id.status_tv).text("请放行");
                    }
                    // Past the deadline, both buttons are enabled whatever the status. An order
                    // still at status 1 is also logged with status -1, and a successful reply to
                    // that log closes the screen.
                    fangxingUsable = true;
                    mq.id(R.id.limit_tv).text("已超时");
                    mq.id(R.id.shensu_tv).text("申诉");
                    mq.id(R.id.fangxing_tv).text("放行");
                    mq.id(R.id.fangxing_tv).background(R.drawable.btn_red_dialog);
                    mq.id(R.id.shensu_tv).background(R.drawable.btn_yellow_dialog);
                    shensuUsable = true;
                    if (status == 1) {
                        if (from == 1) {
                            savelog("1", id, "-1", sell_id, "");
                        } else {
                            savelog("0", id, "-1", sell_id, "");
                        }
                    }
                }
                // service_charge is formatted by DateUtil.percentZhuanhua and underlined via HTML
                // on jiaoyifei_tv, the view whose tap opens ChargeFeeActivity.
                mq.id(R.id.jiaoyifei_tv).text(Html.fromHtml("<u>" + DateUtil.percentZhuanhua(jsonObj.getString("service_charge")) + "</u>"));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e2.toString());
        }
        //验证支付密码
        try {
            JSONObject obj = JSONObject.parseObject(object);
            if (flag.equals("checkpwd")) {
                Log.e("addorder", "--=" + object);
                int status = obj.getInteger("status");
                if (status == 1) {
                    // The release request uses the id and sell_id held from the last load.
                    savelog_fangxing(id, sell_id, "");
                } else {
                    String message = obj.getString("message");
                    T.showMessage(this, message);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e2.toString());
        }
        try {
            JSONObject obj = JSONObject.parseObject(object);
            if (flag.equals("savelog_shensu")) {
                Log.e("savelog", "--=" + object);
                int status = obj.getInteger("status");
                // A successful shensu closes the screen. On failure, the server's message field is
                // shown instead.
                if (status == 1) {
                    T.showMessage(this, "已申诉");
                    finish();
                } else {
                    String message = obj.getString("message");
                    T.showMessage(this, message);
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e3.toString());
            T.showMessage(this, "信息提交失败");
        }
        try {
            JSONObject obj = JSONObject.parseObject(object);
            if (flag.equals("savelog_fangxing")) {
                Log.e("savelog", "--=" + object);
                int status = obj.getInteger("status");
                // On success, the completion screen gets the same id, from and nickname plus a
                // string type matching from. This activity then finishes so that back does not
                // return to it.
                if (status == 1) {
                    T.showMessage(this, "已放行");
                    Intent intent = new Intent(this, CompletionOfBuyActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("from", from);
                    intent.putExtra("nickname", nickname);
                    if (from == 1) {
                        intent.putExtra("type", "1");//1表示卖出
                    } else {
                        intent.putExtra("type", "0");//0表示买入
                    }
                    startActivity(intent);
                    finish();
                } else {
                    String message = obj.getString("message");
                    T.showMessage(this, message);
                }
            }
        } catch (Exception e4) {
            e4.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e4.toString());
            T.showMessage(this, "信息提交失败");
        }
        try {
            JSONObject obj = JSONObject.parseObject(object);
            // Mirrors the buy_orderinfo branch. The differences are that status_tv reads "已付款" and
            // merchid comes from the sell_id key.
            if (flag.equals("sell_orderinfo")) {
                Log.e("addorder", "--=" + object);
                JSONObject jsonObj = obj.getJSONObject("data");
                mq.id(R.id.nickname_tv).text(jsonObj.getString("buy_nickname"));
                mq.id(R.id.weixin_tv).text(jsonObj.getString("buy_wxchat"));

                int level = 1;
                try {
                    level = new Integer(jsonObj.getString("buy_level"));
                } catch (Exception e2) {
                    e2.printStackTrace();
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
                    default:
                        break;
                }
                mq.id(R.id.cny_num_tv).text("￥" + jsonObj.getString("money"));
                mq.id(R.id.price_tv).text("￥" + jsonObj.getString("price"));
                mq.id(R.id.num_tv).text(jsonObj.getString("number") + "TCA");
                mq.id(R.id.cankao_no_tv).text(jsonObj.getString("trade_code"));
                mq.id(R.id.order_time_tv).text(jsonObj.getString("create_time"));
                String orderNo = jsonObj.getString("trade_id");
                mq.id(R.id.order_no_tv).text(orderNo);
                status = jsonObj.getInteger("status");
                sell_id = jsonObj.getString("sell_id");
                //判断时间
                long order_time = TimeUtils.getTimeLong(jsonObj.getString("update_time"));
                long now = System.currentTimeMillis();
                // Same 30-minute deadline as in the buy branch, so the same example applies.
                long restTime = 1800000 + order_time - now;
                if (restTime > 0) {
                    if (status == 2) {//（已付款）
                        fangxingUsable = true;
                        mq.id(R.id.fangxing_tv).background(R.drawable.btn_red_dialog);
                        mq.id(R.id.cny_num_tt_tv).text("买家已付款，请尽快放行");
                        mq.id(R.id.status_tv).text("已付款");
                        if (time != null) {
                            time.cancel();
                            time = null;
                        }
                        time = new TimeCount(restTime, 1000);
                        time.start();
                    }
                } else {
                    if (status == 2) {//（已付款）
                        mq.id(R.id.cny_num_tt_tv).text("买家已付款，请尽快放行");
                        mq.id(R.id.status_tv).text("已付款");
                    }
                    // No timer is needed here, so both buttons become usable at once and stay
                    // usable until the activity closes.
                    shensuUsable = true;
                    mq.id(R.id.limit_tv).text("已超时");
                    mq.id(R.id.shensu_tv).text("申诉");
                    mq.id(R.id.fangxing_tv).text("放行");
                    fangxingUsable = true;
                    mq.id(R.id.fangxing_tv).background(R.drawable.btn_red_dialog);
                    mq.id(R.id.shensu_tv).background(R.drawable.btn_yellow_dialog);
                    if (status == 1) {
                        if (from == 1) {
                            savelog("1", id, "-1", sell_id, "");
                        } else {
                            savelog("0", id, "-1", sell_id, "");
                        }
                    }
                }
                mq.id(R.id.jiaoyifei_tv).text(Html.fromHtml("<u>" + DateUtil.percentZhuanhua(jsonObj.getString("service_charge")) + "</u>"));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e2.toString());
        }

    }

    /**
     * As an inner class it reads and writes the activity's fields and views directly. Only the
     * instance held in time is kept.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // As on loading, only an order still unpaid (status 1) is logged as cancelled.
            if (status == 1) {
                if (from == 1) {
                    savelog("1", id, "-1", sell_id, "");
                } else {
                    savelog("0", id, "-1", sell_id, "");
                }
            }
            // When time runs out, shensu becomes usable and its label drops the remaining time.
            // fangxing was already enabled when the timer started.
            shensuUsable = true;
            mq.id(R.id.shensu_tv).text("申诉");
            mq.id(R.id.shensu_tv).background(R.drawable.btn_yellow_dialog);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Runs once per countDownInterval (1000 ms as created here), so both labels show the
            // time left to the second.
            mq.id(R.id.limit_tv).text("剩" + TimeUtils.getLaterStandardDate(millisUntilFinished));
            mq.id(R.id.shensu_tv).text("申诉 剩" + TimeUtils.getLaterStandardDate(millisUntilFinished));
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from writing views, or sending a savelog, after the
        // activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (popSign != null) {
            // A popup still showing when the activity is destroyed would leak its window.
            if (popSign.isShowing()) {
                popSign.dismiss();
            }
            popSign = null;
        }
        super.onDestroy();
    }

    /**
     * Generic log request, used for the automatic status -1 entry. Its reply arrives under the
     * flag savelog, which finishes the activity on status 1.
     */
    private void savelog(String type, String orderid, String status, String merchid, String comments) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("orderid", orderid);
        map.put("status", status);
        map.put("merchid", merchid);
        if (!TextUtils.isEmpty(comments)) {
            map.put("comments", comments);
        }
        mq.okRequest().setParamsNewCH(map).setFlag("savelog").byPost(UrlConstantCH.savelog, this);
    }

    /**
     * 申诉确认弹窗
     **/
    private void showCancelPop() {
        // Each call builds a fresh layout and popup and replaces the previous popSign reference.
        flagSelect = false;
        viewSign = LayoutInflater.from(WaitToBePaidActivity.this).inflate(R.layout.pop_shensu_trans_dialog, null);
        // The last argument makes the popup focusable, so it takes touch and key input ahead of
        // the activity.
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        // An empty background drawable is set so that the outside-touch setting can dismiss the
        // popup.
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dims the whole window. The dismiss listener restores full opacity however the popup
        // closes.
        setBackgroundAlpha(0.7f);
        TextView title_tv = viewSign.findViewById(R.id.title_tv);
        TextView phone_tt = viewSign.findViewById(R.id.phone_tt);
        RelativeLayout queren_rl = viewSign.findViewById(R.id.queren_rl);
        TextView queren_tv = viewSign.findViewById(R.id.queren_tv);
        queren_tv.setText("我确认已登陆收款账户，并核对未收到该款项");
        ImageView select_iv = viewSign.findViewById(R.id.select_iv);
        viewSign.findViewById(R.id.queren_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the tick, and confirm refuses to proceed until it is set.
                flagSelect = !flagSelect;
                if (flagSelect) {
                    select_iv.setImageResource(R.mipmap.pitchon);
                } else {
                    select_iv.setImageResource(R.drawable.bg_round_unselect);
                }
            }
        });
        /** 设置确认点击 **/
        viewSign.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagSelect) {
                    T.showMessage(WaitToBePaidActivity.this, "我确认已登陆收款账户，并核对未收到该款项！");
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // A confirm within 3000 ms of the last accepted one is refused. With lastClickTime
                // at 10000, a tap at 11500 gives 1500 and is refused, while one at 13000 gives
                // 3000 and passes. The first tap passes because lastClickTime starts at 0.
                if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // The popup closes before the request goes out, and lastClickTime is updated
                    // only for accepted taps.
                    popSign.dismiss();
                    savelog_shensu(id, sell_id, "");
                } else {
                    T.showMessage(WaitToBePaidActivity.this, "3秒内不能重复提交");
                }
            }
        });
        /** 设置取消点击 **/
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // Shown centred over the decor view, so it sits above the activity's whole layout.
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 放行确认弹窗
     **/
    private void showFangxingPop() {
        // Uses the same layout as showCancelPop but overrides the title and both texts, and its
        // confirm sends savelog_fangxing.
        flagSelect = false;
        viewSign = LayoutInflater.from(WaitToBePaidActivity.this).inflate(R.layout.pop_shensu_trans_dialog, null);
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        setBackgroundAlpha(0.7f);
        TextView title_tv = viewSign.findViewById(R.id.title_tv);
        title_tv.setText("确认放行？");
        TextView phone_tt = viewSign.findViewById(R.id.phone_tt);
        phone_tt.setText("请务必登录 网上银行或第三方支付账户，确认收到该笔款项");
        TextView queren_tv = viewSign.findViewById(R.id.queren_tv);
        queren_tv.setText("我确认已登录收款账户，并核对收款无误");
        ImageView select_iv = viewSign.findViewById(R.id.select_iv);
        viewSign.findViewById(R.id.queren_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagSelect = !flagSelect;
                if (flagSelect) {
                    select_iv.setImageResource(R.mipmap.pitchon);
                } else {
                    select_iv.setImageResource(R.drawable.bg_round_unselect);
                }
            }
        });
        /** 设置确认点击 **/
        viewSign.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!flagSelect) {
                    T.showMessage(WaitToBePaidActivity.this, "我确认已登录收款账户，并核对收款无误！");
                } else {
                    long currentTime = System.currentTimeMillis();
                    // Shares lastClickTime with the shensu popup, so a confirm here within 3
                    // seconds of an accepted shensu confirm is also refused.
                    if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        popSign.dismiss();
                        savelog_fangxing(id, sell_id, "");
                    } else {
                        T.showMessage(WaitToBePaidActivity.this, "3秒内不能重复提交");
                    }
                }
            }
        });
        /** 设置取消点击 **/
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the activity window's own alpha. The popup is a separate window, so it keeps full
        // opacity while the screen behind it dims.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
