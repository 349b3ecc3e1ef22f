/*
 * Shows a dialog-sized screen for buying TCA from a single sell listing, whose fields arrive as
 * Intent extras. initData fills the labels, wires the clicks and the quantity watcher, and starts
 * a 60-second timer that closes the screen when it runs out. As the user types a quantity, the
 * watcher sets the CNY total to price times quantity and clears any input above the listing
 * balance. The order button checks the quantity again and posts an "addorder" request; its reply
 * reaches onAccessComplete, which opens OrderToPayActivity with the returned order id and closes
 * this screen.
 */
package com.talvonex.hry.ui.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

public class BuyTcaActivity extends Activity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Every extra is kept as a string and parsed with new Double at each use, so a null or
     * non-numeric price or number makes that parse throw; number is the listing's remaining
     * balance.
     */
    String buy_id = "", max_limit = "", min_limit = "", price = "", number = "", sell_uid = "", nickname = "", head_img = "";
    Button cancel_btn, xiadan_btn;
    TextView cny_num_tv;
    EditText tca_num_et;
    private MQuery mq;
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_tca);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the screen width but is
        // only as tall as its content.
        this.getWindow().setLayout(-1, -2);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the buttons or calling finish after
        // the activity is gone.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_all_tv:
                DecimalFormat df = new DecimalFormat("0.0000");
                df.setRoundingMode(RoundingMode.DOWN);

                // Setting the text fires the watcher, which fills in the CNY total for the full
                // balance.
                tca_num_et.setText("" + number);
                break;
            case R.id.cancel_btn:
                finish();
                break;
            case R.id.xiadan_btn:
                String num = tca_num_et.getText().toString().trim();
                // The money sent is the total as displayed, already formatted by
                // DataUtils.getDoubleNum, not a fresh product.
                String money = cny_num_tv.getText().toString().trim();
                if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(money)) {
                    double value;
                    try {
                        // Input such as "." passes the emptiness check but fails here.
                        value = new Double(num);
                    } catch (NumberFormatException e) {
                        T.showMessage(this, "请输入数量");
                        return;
                    }
                    // Only a strictly larger amount is refused: with number "12.5", 12.5 goes
                    // through and 13 is rejected.
                    double numd_gd = new Double(number);
                    if (value > numd_gd) {
                        T.showMessage(this, "不能高于挂单余额！");
                        return;
                    }
                    // The empty last argument makes buyTca leave out the id parameter.
                    buyTca(sell_uid, buy_id, num, price,
                            money, "");
                } else {
                    T.showMessage(this, "请输入数量");
                }
                break;
            default:
                break;
        }
    }

    public void initData() {
        try {
            nickname = getIntent().getStringExtra("nickname");
            sell_uid = getIntent().getStringExtra("sell_uid");
            buy_id = getIntent().getStringExtra("buy_id");
            max_limit = getIntent().getStringExtra("max_limit");
            min_limit = getIntent().getStringExtra("min_limit");
            price = getIntent().getStringExtra("price");
            number = getIntent().getStringExtra("number");
            head_img = getIntent().getStringExtra("head_img");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mq = new MQuery(this);
        mq.id(R.id.cny_num_tt_tv).text(DataUtils.getDoubleNum(price) + " CNY/TCA");
        mq.id(R.id.limit_tv).text("限额：" + DataUtils.getDoubleNum(min_limit) + "-" + DataUtils.getDoubleNum(max_limit) + "CNY");
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);
        xiadan_btn = (Button) findViewById(R.id.xiadan_btn);
        xiadan_btn.setOnClickListener(this);
        findViewById(R.id.buy_all_tv).setOnClickListener(this);
        cny_num_tv = (TextView) findViewById(R.id.cny_num_tv);
        tca_num_et = (EditText) findViewById(R.id.tca_num_et);
        tca_num_et.setHint("最多可买" + DataUtils.getDoubleNum(number));

        tca_num_et.addTextChangedListener(watcher1);
        // The timer runs for 60000 ms and ticks every 1000 ms.
        time = new TimeCount(1000 * 60, 1000);//60秒,间隔1秒
        time.start();
        ImageView user_img = (ImageView) findViewById(R.id.user_img);
        try {
            Glide.with(this).load(head_img).dontAnimate().error(R.drawable.default_head).into(user_img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buyTca(String selluid, String buyid, String number, String price, String money, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("selluid", selluid);
        map.put("buyid", buyid);
        map.put("number", number);
        map.put("price", price);
        map.put("money", money);
        // An id key is sent only when a non-empty id is given.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        // The "addorder" flag comes back as onAccessComplete's flag, which is how the reply is
        // recognised.
        mq.okRequest().setParamsNewCH(map).setFlag("addorder").showDialog(false).byPost(UrlConstantCH.addorder, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        Log.e("addorder", "object--=" + object);
        // A null body or a missing field throws, and the user is asked to retry.
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("addorder")) {
                Log.e("addorder", "--=" + object);
                if (json.getInteger("status") == 1) {
                    String id = json.getJSONObject("data").getString("orderid");
                    // If the server reports success but gives no order id, nothing happens and the
                    // screen stays open.
                    if (!TextUtils.isEmpty(id)) {
                        Intent intent = new Intent(this, OrderToPayActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("from", "main");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // For any status other than 1, the server's own message is shown.
                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
            T.showMessage(this, "请求失败，请重试");
        }

    }

    /**
     * Drives the auto-cancel: each tick shows the seconds left on the cancel button, and the end
     * closes the activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onFinish() {
            BuyTcaActivity.this.finish();
            Log.e("CountDownTimer", "ee--=onFinish");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds rounded down, so 45300 ms appears as
            // 45.
            cancel_btn.setText((millisUntilFinished / 1000) + "秒取消");
            Log.e("CountDownTimer", "ee--=onTick" + (millisUntilFinished / 1000) + "秒取消");
        }
    }

    //金额计算
    private TextWatcher1 watcher1 = new TextWatcher1();

    private class TextWatcher1 implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.e("aaaa", "CharSequence==" + s);
            Log.e("aaaa", "start==" + start);
            Log.e("aaaa", "before==" + before);
            Log.e("aaaa", "count==" + count);
            if (s.length() > 0) {
                try {
                    // The value is read from the EditText, not from s, but both hold the same
                    // text.
                    double abc = new Double(tca_num_et.getText().toString());
                    double value = new Double(number);
                    // With price "6.5" and a quantity of "2", the total is 13.0 before it is
                    // formatted for display.
                    double abc_cny = new Double(price) * new Double(abc);
                    if (abc > value) {
                        // Clearing the field calls onTextChanged again with empty text, which
                        // takes the else branch and also shows "0".
                        tca_num_et.setText("");
                        cny_num_tv.setText("0");
                        T.showMessage(BuyTcaActivity.this, "不能高于挂单余额");
                        return;
                    }

                    String cny = abc_cny + "";
                    cny_num_tv.setText(DataUtils.getDoubleNum(cny));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("aaaa", "CharSequence=e=" + e.toString());
                }
            } else {
                cny_num_tv.setText("0");
            }
            //将光标设置到输入框最后
            tca_num_et.setSelection(tca_num_et.getText().length());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString().trim())) {
                // An empty field gives the order button a semi-transparent 0x88 alpha, and any
                // text makes it opaque; the button stays clickable either way, and onClick does
                // its own emptiness check.
                xiadan_btn.setBackgroundColor(0x88FC662F);
            } else {
                xiadan_btn.setBackgroundColor(0xFFFC662F);
            }
        }
    }
}
