/*
 * Lets the user sell TCA into another user's open order, in a full-width screen sized to its
 * content. initData reads the order's price, remaining number and counterpart ids from the intent,
 * then starts getWalletInfo. That call loads the available balance and chains to
 * getUserIssueServiceCharge, which loads the fee rate and sets the input hint. Until both replies
 * arrive, available and issue_service_charge stay "0". TextWatcher1 recomputes the CNY amount on
 * each edit; the sell button checks the limits, asks for the fund password, and verifies it
 * through checkpwd. On success, uploadData posts the order and onAccessComplete opens
 * WaitToBePaidActivity. A sale must be at least 100 TCA and at most the smaller of the order's
 * remaining number and available / (1 + fee).
 */
package com.talvonex.hry.ui.transaction.sell;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SellTcaActivity extends Activity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Wallet balance as text, set by getWalletInfo. While it is still "0", every limit computes to
     * 0, so any typed quantity is cleared.
     */
    String available = "0";
    /**
     * Order id read from the "sell_id" extra and sent as "sellid" by sell_addorder.
     */
    String buy_id = "";
    String price = "";
    /**
     * Remaining quantity of the order in TCA, from the intent; it is one bound of the sell limit.
     */
    String number = "";
    /**
     * Read from the "sell_uid" extra and sent as "buyuid".
     */
    String sell_uid = "";
    String nickname = "";
    /**
     * Counterpart user id from the intent; after a successful order it is passed to sendPaySMS and
     * to WaitToBePaidActivity.
     */
    String userId = "";
    String head_img = "";
    /**
     * Fee rate as text from getUserIssueServiceCharge; the usable balance is available / (1 +
     * rate), so 1100 available at rate 0.1 allows 1000 TCA.
     */
    String issue_service_charge = "0";
    Button cancel_btn;
    Button xiadan_btn;
    Dialog mDialog_;
    TextView cny_num_tv;
    EditText tca_num_et;
    /**
     * Scratch value reused with different units. It holds CNY (price times usable balance) in the
     * sell button and in TextWatcher1, but TCA (usable balance only) in the sell-all button and in
     * getUserIssueServiceCharge.
     */
    double value_my;
    private TextWatcher1 watcher1 = new TextWatcher1();
    private MQuery mq;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                finish();
                break;
            // Checks the typed quantity against a CNY limit before asking for the password.
            // Example: available 1100, fee 0.1, price 2, number 800 gives value_my = 2*1100/1.1 =
            // 2000 and value_order = 1600, so max = 1600. Typing 900 gives abc 1800 > 1600 and
            // clears the field; 500 passes; 50 fails the 100 minimum.
            case R.id.xiadan_btn:
                if (!TextUtils.isEmpty(tca_num_et.getText().toString())) {
                    try {
                    double abc = new Double(tca_num_et.getText().toString()) * new Double(price);
                    double abcm = new Double(tca_num_et.getText().toString());
                    value_my = new Double(price) * new Double(available) / (1 + new Double(issue_service_charge));
                    double value_tca = new Double(available) / (1 + new Double(issue_service_charge));
                    double value_order = new Double(number) * new Double(price);
                    double value_order_tca = new Double(number);
                    double max = value_order < value_my ? value_order : value_my;
                    // The upper limit is checked before the minimum, so an over-limit entry is
                    // cleared rather than reported as too small.
                    if (abc > max) {
                        tca_num_et.setText("");
                        T.showMessage(SellTcaActivity.this, "出售数量不能高于挂单余量且加上手续费不能高于自己剩余tca数量");
                    } else {
                        if (abcm < 100) {
                            T.showMessage(SellTcaActivity.this, "出售数量不能低于100TCA");
                        } else {
                            showXXDialog();
                        }
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    T.showMessage(SellTcaActivity.this, "请输入数量");
                }
                break;
            // Fills the field with the largest sellable TCA amount, min(number, available / (1 +
            // fee)). With the numbers above that is min(800, 1000) = 800. max and max_tca come out
            // equal; only max_tca is used for the 100 check.
            case R.id.buy_all_tv:
                try {
                value_my = new Double(available) / (1 + new Double(issue_service_charge));
                double value_order = new Double(number);
                double max = value_order < value_my ? value_order : value_my;
                double value_tca = new Double(available) / (1 + new Double(issue_service_charge));
                double num = new Double(number);
                double max_tca = num < value_tca ? num : value_tca;
                if (max_tca < 100) {
                    T.showMessage(SellTcaActivity.this, "出售数量不能低于100TCA");
                } else {
                    // Setting the text fires TextWatcher1, which recomputes the CNY amount.
                    tca_num_et.setText(DataUtils.getDoubleNum("" + new Double(max + "")));
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the fee explanation with its TRANSACTION text set.
            case R.id.jiaoyifei_tv:
                Intent intent = new Intent(this, ChargeFeeActivity.class);
                intent.putExtra("from", ChargeFeeActivity.TRANSACTION);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds the full-width password dialog. Confirming with a non-empty password starts checkpwd
     * and dismisses the dialog at once, so the reply arrives after it is gone. If the password is
     * rejected, the sell button must be pressed again.
     */
    public void showXXDialog() {
        if (this == null || this == null) {
            return;
        }
        mDialog_ = new Dialog(this, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.pop_bottom_mima_dialog, null);
        mDialog_.setContentView(dialogView);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = this.getWindowManager().getDefaultDisplay().getWidth();//设置宽度充满屏幕
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog_.show();
        // The window attributes are applied after show(), as a copy of the current ones with only
        // width and height changed.
        window.setAttributes(lp);

        // The back key does not close it; only cancel_tv or a confirm with a non-empty password
        // does.
        mDialog_.setCancelable(false);

        final EditText querenma_et = (EditText) dialogView
                .findViewById(R.id.querenma_et);
        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);

        // Captured so the anonymous listener can pass this activity to T.showMessage for the
        // empty-password case.
        final Activity activity;
        activity = this;
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = querenma_et.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd)) {
                    checkpwd(pwd);
                    mDialog_.dismiss();
                } else {
                    T.showMessage(activity, "请输入资金密码");
                }

            }
        });
        TextView cancel = (TextView) dialogView.findViewById(R.id.cancel_tv);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog_.dismiss();
            }
        });
    }

    /**
     * Posts the password to UrlConstantCH.checkpwd with its own listener. Status 1 continues to
     * uploadData; any other status passes the server's message to T.showMessage. A reply that
     * fails to parse or lacks a status ends in the retry message.
     */
    private void checkpwd(String password) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("password", password);
        mq.okRequest().setParamsNewCH(map).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {

            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    if (flag.equals("checkpwd")) {
                        Log.e("addorder", "--=" + object);
                        int status = json.getInteger("status");
                        if (status == 1) {
                            uploadData();
                        } else {
                            String msg = json.getString("message");
                            T.showMessage(SellTcaActivity.this, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("aabbcclist", "ee--=" + e.toString());
                    T.showMessage(SellTcaActivity.this, "请求失败，请重试");
                }
            }
        });

    }

    /**
     * First step of the load chain. It reads the stored user_id, requests the wallet info, saves
     * data.available and only then calls getUserIssueServiceCharge, so the fee is always fetched
     * after the balance. If data is absent, the chain stops and available stays "0".
     */
    private void getWalletInfo() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).showDialog(false).byGet(UrlConstant.getWalletInfos, new NetAccess.NetAccessListener() {

            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                try {
                    Log.e("abcabc", "object" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    if (flag.equals("getWalletInfo")) {
                        try {
                            JSONObject jsobj = json.getJSONObject("data");
                            available = jsobj.getString("available");
                            getUserIssueServiceCharge();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("abcbac", "ee=" + e.toString());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 内容布局
        setContentView(R.layout.activity_sell_tca);
        // 整体弹框的大小：（宽度大小, 高度大小）
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // All setup, including the network chain, starts here.
        initData();
    }

    /**
     * Reads the order extras, wires the click targets and the watcher, and loads the counterpart
     * avatar into user_img, falling back to default_head on a load error. It then starts
     * getWalletInfo.
     */
    public void initData() {
        try {
            sell_uid = getIntent().getStringExtra("sell_uid");
            buy_id = getIntent().getStringExtra("sell_id");
            price = getIntent().getStringExtra("price");
            number = getIntent().getStringExtra("number");
            userId = getIntent().getStringExtra("userId");
            nickname = getIntent().getStringExtra("nickname");
            head_img = getIntent().getStringExtra("head_img");

        } catch (Exception e) {
            e.printStackTrace();
        }

        mq = new MQuery(this);
        mq.id(R.id.jiaoyifei_tv).clicked(this);
        mq.id(R.id.cny_num_tt_tv).text(DataUtils.getDoubleNum(price) + " CNY/TCA");
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);
        xiadan_btn = (Button) findViewById(R.id.xiadan_btn);
        xiadan_btn.setOnClickListener(this);
        findViewById(R.id.buy_all_tv).setOnClickListener(this);
        cny_num_tv = (TextView) findViewById(R.id.cny_num_tv);
        tca_num_et = (EditText) findViewById(R.id.tca_num_et);
        // From here on, every edit of the quantity runs TextWatcher1.
        tca_num_et.addTextChangedListener(watcher1);
        ImageView user_img = (ImageView) findViewById(R.id.user_img);
        try {
            Glide.with(SellTcaActivity.this).load(head_img).dontAnimate().error(R.drawable.default_head).into(user_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWalletInfo();
    }

    /**
     * Second load step, called only from getWalletInfo's reply. It sends an empty parameter map
     * and stores issue_service_charge. It then shows the fee underlined via Html.fromHtml after
     * DateUtil.percentZhuanhua, and when the balance is usable it sets the hint to the TCA limit.
     */
    private void getUserIssueServiceCharge() {
        HashMap<String, String> map = new HashMap<String, String>();
        mq.okRequest().setParamsNewCH(map).setFlag("getUserIssueServiceCharge").showDialog(false).byGetNotAnd(UrlConstantCH.getUserIssueServiceCharge, new OkhttpUtils.OkhttpListener() {

            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("sellDelorder", "getUserIssueServiceCharge--=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    issue_service_charge = json.getString("issue_service_charge");
                    mq.id(R.id.jiaoyifei_tv).text(Html.fromHtml("<u>" + DateUtil.percentZhuanhua(issue_service_charge) + "</u>"));
                    // The literal text "null" is treated like an empty balance, so no hint is set
                    // and the screen stays open.
                    if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                        value_my = new Double(available) / (1 + new Double(issue_service_charge));
                        double value_tca = new Double(available) / (1 + new Double(issue_service_charge));
                        double value_order_tca = new Double(number);
                        double value_order = new Double(number);
                        double max = value_order < value_my ? value_order : value_my;
                        tca_num_et.setHint("最多可卖" + DataUtils.getDoubleNum("" + new Double(max + "")));
                        double max_tca = value_order_tca < value_tca ? value_order_tca : value_tca;
                        // If even the largest possible sale is under 100 TCA, no valid sale exists
                        // and the screen closes. Example: available 99 with fee 0 gives max_tca
                        // 99, so finish() runs.
                        if (max_tca < 100) {
                            T.showMessage(SellTcaActivity.this, "出售数量不能低于100TCA");
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the order with this activity as listener, so onAccessComplete gets the reply under
     * flag sell_addorder. The selluid argument is sent as "buyuid" and buyid as "sellid". id is
     * added only when non-empty; uploadData passes "".
     */
    private void sell_addorder(String selluid, String buyid, String number, String price, String money, String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("buyuid", selluid);
        map.put("sellid", buyid);
        map.put("number", number);
        map.put("price", price);
        map.put("money", money);
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }

        mq.okRequest().setParamsNewCH(map).setFlag("sell_addorder").showDialog(false).byPost(UrlConstantCH.sell_addorder, this);

    }

    /**
     * Handles replies to requests posted with this activity as listener. Each block checks its own
     * flag, so at most one of them acts on a reply.
     */
    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        Log.e("sell_addorder", "object--=" + object);
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sell_addorder")) {
                Log.e("sell_addorder", "--=" + object);
                int status = json.getInteger("status");
                // On status 1 a non-empty orderid is still needed to go on. The counterpart is
                // then notified via sendPaySMS, WaitToBePaidActivity opens with the id, userId,
                // nickname and from "main", and this screen closes.
                if (status == 1) {
                    String id = json.getJSONObject("data").getString("orderid");
                    if (!TextUtils.isEmpty(id)) {
                        sendPaySMS(userId);
                        Intent intent = new Intent(SellTcaActivity.this, WaitToBePaidActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("userId", userId);
                        intent.putExtra("from", "main");
                        intent.putExtra("nickname", nickname);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    String msg = json.getString("message");
                    T.showMessage(SellTcaActivity.this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
            // Only the sell_addorder flag gets the retry message when parsing fails.
            if ("sell_addorder".equals(flag)) {
                T.showMessage(SellTcaActivity.this, "请求失败，请重试");
            }
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            // A checkpwd-flagged reply follows the same rule as checkpwd's own listener: status 1
            // leads to uploadData, otherwise the server message is passed on.
            if (flag.equals("checkpwd")) {
                Log.e("addorder", "--=" + object);
                int status = json.getInteger("status");
                if (status == 1) {
                    uploadData();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(SellTcaActivity.this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
    }

    /**
     * Sends the typed TCA quantity together with the CNY amount exactly as TextWatcher1 last wrote
     * it into cny_num_tv, plus the order's price.
     */
    void uploadData() {
        String num = tca_num_et.getText().toString().trim();
        String money = cny_num_tv.getText().toString().trim();
        if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(money)) {
            sell_addorder(sell_uid, buy_id, num, price, money, "");
        } else {
            T.showMessage(SellTcaActivity.this, "请输入数量");
        }
    }

    /**
     * Posts userId to UrlConstant.sendGoSMS; the reply is only logged.
     */
    void sendGoSMS(final String userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        mq.request().setFlag("sendGoSMS").setParamsnew(map).byPostNew(UrlConstant.sendGoSMS, new NetAccess.NetAccessListener() {

            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                try {
                    Log.e("sendGoSMS", "sendGoSMS=" + object + "---" + userId);
                } catch (Exception e) {
                    Log.e("sendGoSMS", "sendGoSMS=" + object + "---" + e.toString());
                }
            }
        });
    }

    /**
     * Posts the counterpart userId to UrlConstant.sendPaySMS and only logs the reply, so its
     * outcome never changes the navigation that follows.
     */
    void sendPaySMS(final String userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        Log.e("sendPaySMS", "object=" + "---" + userId);
        mq.request().setFlag("sendPaySMS").setParamsnew(map).byPostNew(UrlConstant.sendPaySMS, new NetAccess.NetAccessListener() {

            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                try {
                    Log.e("sendPaySMS", "sendPaySMS=" + object + "---" + userId);
                } catch (Exception e) {
                    Log.e("sendPaySMS", "sendPaySMS=" + object + "---" + e.toString());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a still-showing password dialog so it does not outlive the activity, then drops
        // the reference.
        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }

    /**
     * Keeps cny_num_tv equal to quantity times price and enforces the CNY limit on every edit.
     */
    private class TextWatcher1 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("aaaa", "CharSequence==" + s);
            Log.e("aaaa", "start==" + start);
            Log.e("aaaa", "before==" + before);
            Log.e("aaaa", "count==" + count);

            String cny = "";
            if (s.length() > 0) {
                try {
                    double abc = new Double(tca_num_et.getText().toString()) * new Double(price);
                    value_my = new Double(price) * new Double(available) / (1 + new Double(issue_service_charge));
                    double value_order = new Double(number) * new Double(price);
                    double max = value_order < value_my ? value_order : value_my;
                    // When over the limit, the field is cleared. That setText re-enters
                    // onTextChanged with empty text, which writes "0", and the return skips the
                    // cursor move. Example: price 2 and limit 1600, typing 801 gives 1602 and
                    // clears the field.
                    if (abc > max) {
                        tca_num_et.setText("");
                        T.showMessage(SellTcaActivity.this, "出售数量不能高于挂单余量且加上手续费不能高于自己剩余tca数量");
                        return;
                    } else {
                        cny = abc + "";
                        cny_num_tv.setText(DataUtils.getDoubleNum(cny));
                    }
                } catch (Exception e) {
                    // Unparseable text such as a lone "." is only logged and leaves the last CNY
                    // value shown.
                    e.printStackTrace();
                }
            } else {
                cny_num_tv.setText("0");
            }
            // Moves the cursor to the end of the text after each edit that passes the limit check.
            tca_num_et.setSelection(tca_num_et.getText().length());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the colour changes: opaque when a quantity is entered, translucent otherwise.
            // The button stays clickable either way.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                xiadan_btn.setBackgroundColor(0xFFFC662F);
            } else {
                xiadan_btn.setBackgroundColor(0x88FC662F);
            }
        }

    }


}
