/*
 * Lets the user publish a buy ad (index 0) or a sell ad (index 1), or change an existing ad whose
 * id and values arrive as intent extras. initData fills the form and starts three independent
 * requests: preset prices, available balance and the user's service charge. Each reply updates a
 * shared field that later checks read. A tap on yes_btn runs the form checks, then
 * showQuerenDialog, then showMimaDialog, then checkpwd. After the password passes, a new ad is
 * saved at once; an existing ad is first deleted, and onAccessComplete sends the save from the
 * delete reply. mDialog_ always holds the newest dialog, so onDestroy can dismiss whatever is
 * still open.
 */
package com.talvonex.hry.ui.transaction.myad;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.transaction.sell.ChargeFeeActivity;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布求购或出售广告
 */
public class AddAdsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Quantity field. It is assigned in initData, and watcher1 recomputes the deposit from it on
     * every edit.
     */
    EditText cont_1_et;
    /**
     * Start and end time fields. A tap opens a time picker instead of taking typed text.
     */
    TextView cont_4_et, cont_5_et;
    int index;//0求购 1出售
    /**
     * Id of the ad being edited. Empty or null means a new ad is being created, so checkpwd saves
     * directly instead of deleting first. It is cleared once the old ad's delete succeeds.
     */
    String id = "";
    /**
     * These four values, with the two times below, come from the intent and are shown in the form
     * only when id is present.
     */
    String price;
    String number;
    String max_limit;
    String min_limit;
    String start_time;
    String end_time;
    /**
     * Available balance parsed by getWalletInfo. It stays 0.0 until that reply arrives, so the
     * sell check on yes_btn and the deposit check in TextWatcher1 compare against zero before
     * then.
     */
    double value_my;
    /**
     * Shared by the confirmation and password dialogs. Each dialog overwrites it, so only the last
     * one created can be dismissed through this field.
     */
    Dialog mDialog_;

    /**
     * Initial values for the price-gap percentage and the fee label. Both come from the intent and
     * may be null.
     */
    String rate;
    String jiaoyifei;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set in createActivity and the views are wired in initData, so this
        // override adds nothing beyond the superclass.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            // selectPrice() reads the selectPrice field, so the index must be stored before the
            // call, as each of these four cases does.
            case R.id.price_0_tv:
                selectPrice = 0;
                selectPrice();
                break;
            case R.id.price_1_tv:
                selectPrice = 1;
                selectPrice();
                break;
            case R.id.price_2_tv:
                selectPrice = 2;
                selectPrice();
                break;
            case R.id.price_3_tv:
                selectPrice = 3;
                selectPrice();
                break;
            case R.id.shouxufei_rl:
                //交易手续费
                Intent intent = new Intent(this,ChargeFeeActivity.class);
                // The "transaction" extra is passed to ChargeFeeActivity to tell it where it was
                // opened from.
                intent.putExtra("from", "transaction");
                startActivity(intent);
                break;
            case R.id.cont_4_et:
                //开始时间
                selectTime_0(cont_4_et);
                break;
            case R.id.cont_5_et:
                //结束时间
                selectTime_2(cont_5_et);
                break;
            case R.id.cancle_tv:
                finish();
                break;
            // Unlocks an existing ad for editing. It enables the same five inputs that create mode
            // enables in initData and shows yes_btn, which edit mode hides.
            case R.id.yes_tv:
                editeflag = true;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);


                mq.id(R.id.yes_btn).visibility(View.VISIBLE);
                break;
            case R.id.yes_btn:
                try {
                    // The price is the one typed, or the preset last tapped in the price row.
                    String price = mq.id(R.id.cont_0_et).getText().trim();
                    String num = mq.id(R.id.cont_1_et).getText().trim();
                    String yajin = mq.id(R.id.cont_yajin_et).getText().trim();
                    String min = mq.id(R.id.cont_2_et).getText().trim();
                    String max = mq.id(R.id.cont_3_et).getText().trim();
                    String start_time = mq.id(R.id.cont_4_et).getText().trim();
                    String end_time = mq.id(R.id.cont_5_et).getText().trim();
                    String chedan_percent = mq.id(R.id.cont_jys_et).getText().trim();

                    if (TextUtils.isEmpty(price)) {
                        T.showMessage(AddAdsActivity.this, "请输入单价");
                    } else if (TextUtils.isEmpty(num)) {
                        T.showMessage(AddAdsActivity.this, "请输入数量");
                    }else if (index==1 && value_my - new Double(num)*(1+new Double(issue_service_charge))<0){
                        T.showMessage(AddAdsActivity.this, "出售数量加手续费不能大于可用TCA数量");
                    }else if (new Double(price) == 0) {
                            T.showMessage(AddAdsActivity.this, "价格不能为0");
                        } else if (new Double(num) == 0) {
                            T.showMessage(AddAdsActivity.this, "数量不能为0");
                        }  else if (new Double(num) < 100) {
                            T.showMessage(AddAdsActivity.this, "数量不能低于100");
                        } else {
                        showQuerenDialog();//下单确认
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Copies the chosen preset's raw string into the price field. It first resets all four preset
     * labels to the unselected style, then gives only the chosen one the selected style, so
     * exactly one label is highlighted after any tap.
     */
    void selectPrice() {
        // pricees holds "0.0" until getBuyPrice replies, so a tap before then writes "0.0". The
        // zero-price check on submit then rejects it.
        mq.id(R.id.cont_0_et).text(pricees[selectPrice]);
        mq.id(R.id.price_0_tv).textColor(-39078).background(R.drawable.bg_btn_white_red);
        mq.id(R.id.price_1_tv).textColor(-39078).background(R.drawable.bg_btn_white_red);
        mq.id(R.id.price_2_tv).textColor(-39078).background(R.drawable.bg_btn_white_red);
        mq.id(R.id.price_3_tv).textColor(-39078).background(R.drawable.bg_btn_white_red);
        switch (selectPrice) {
            case 0:
                mq.id(R.id.price_0_tv).textColor(-1).background(R.drawable.bg_btn_red);
                break;
            case 1:
                mq.id(R.id.price_1_tv).textColor(-1).background(R.drawable.bg_btn_red);
                break;
            case 2:
                mq.id(R.id.price_2_tv).textColor(-1).background(R.drawable.bg_btn_red);
                break;
            case 3:
                mq.id(R.id.price_3_tv).textColor(-1).background(R.drawable.bg_btn_red);
                break;
            default:
                break;
        }
    }

    /**
     * Starts at 0, but no preset is highlighted until the first tap calls selectPrice().
     */
    int selectPrice = 0;//0，1,2，3
    /**
     * Created in initData. Every method that reads the form or sends a request uses it, so none of
     * them can run before initData.
     */
    private MQuery mq;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ads);
    }

    /**
     * Whether the five inputs are editable. It is true for a new ad, false for an existing ad
     * until yes_tv is tapped.
     */
    boolean editeflag = false;

    @Override
    public void initData() {

        try {
            // getStringExtra returns null for a missing extra. TextUtils.isEmpty treats null as
            // empty, so an intent without "id" opens the form in create mode.
            index = getIntent().getIntExtra("index", 0);
            id = getIntent().getStringExtra("id");
            price = getIntent().getStringExtra("price");
            number = getIntent().getStringExtra("number");
            max_limit = getIntent().getStringExtra("max_limit");
            min_limit = getIntent().getStringExtra("min_limit");
            start_time = getIntent().getStringExtra("start_time");
            end_time = getIntent().getStringExtra("end_time");

            rate = getIntent().getStringExtra("rate");
            jiaoyifei = getIntent().getStringExtra("jiaoyifei");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mq = new MQuery(this);
        // Buy mode: the labels say buy and the fee row is hidden, because the fee applies only to
        // sell ads.
        if (index == 0) {
            mq.id(R.id.tt_0_tv).text("求购单价");
            mq.id(R.id.tt_1_tv).text("求购数量");
            mq.id(R.id.tv_title).text("求购");
            mq.id(R.id.tt_jys_tv).text("交易所价格小于我的价格");
            mq.id(R.id.shouxufei_rl).visibility(View.GONE);

            // Without an id, the inputs are editable and yes_btn shows at once. With an id, they
            // stay read-only and yes_btn stays hidden until yes_tv is tapped.
            if (TextUtils.isEmpty(id)) {
                mq.id(R.id.yes_btn).text("我要求购");
                editeflag = true;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);

                mq.id(R.id.yes_btn).visibility(View.VISIBLE);
            } else {
                mq.id(R.id.yes_btn).text("确认修改");
                editeflag = false;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);
                mq.id(R.id.yes_btn).visibility(View.GONE);
            }
        } else {
            mq.id(R.id.shouxufei_rl).visibility(View.VISIBLE);
            mq.id(R.id.tv_title).text("出售");
            mq.id(R.id.tt_0_tv).text("出售单价");
            mq.id(R.id.tt_1_tv).text("出售数量");
            mq.id(R.id.tt_jys_tv).text("交易所价格大于我的价格");
            if (TextUtils.isEmpty(id)) {
                mq.id(R.id.yes_btn).text("我要出售");
                editeflag = true;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);

                mq.id(R.id.yes_btn).visibility(View.VISIBLE);
            } else {
                mq.id(R.id.yes_btn).text("确认修改");
                editeflag = false;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);
                mq.id(R.id.yes_btn).visibility(View.GONE);
            }
        }

        mq.id(R.id.back).clicked(this);

        mq.id(R.id.delete_tv).clicked(this);
        mq.id(R.id.cancle_tv).clicked(this);
        mq.id(R.id.yes_tv).clicked(this);
        mq.id(R.id.yes_btn).clicked(this);

        // Each preset shows "0.0" until getBuyPrice replaces the labels with the fetched prices
        // plus the "元" suffix.
        mq.id(R.id.price_0_tv).text(""+pricees[0]).clicked(this);
        mq.id(R.id.price_1_tv).text(""+pricees[1]).clicked(this);
        mq.id(R.id.price_2_tv).text(""+pricees[2]).clicked(this);
        mq.id(R.id.price_3_tv).text(""+pricees[3]).clicked(this);

        cont_4_et = (TextView) findViewById(R.id.cont_4_et);
        cont_5_et = (TextView) findViewById(R.id.cont_5_et);
        cont_4_et.setOnClickListener(this);
        cont_5_et.setOnClickListener(this);
        mq.id(R.id.shouxufei_rl).clicked(this);

        cont_1_et = (EditText) findViewById(R.id.cont_1_et);

        // Edit mode only. The stored amounts are reformatted by DataUtils.getDoubleNum before
        // filling the inputs, and the time strings are shown as received.
        if (!TextUtils.isEmpty(id)) {
            mq.id(R.id.cont_0_et).text(DataUtils.getDoubleNum(price));
            mq.id(R.id.cont_1_et).text(DataUtils.getDoubleNum(number));
            mq.id(R.id.cont_2_et).text(DataUtils.getDoubleNum(min_limit));
            mq.id(R.id.cont_3_et).text(DataUtils.getDoubleNum(max_limit));

            mq.id(R.id.cont_4_et).text(start_time);
            mq.id(R.id.cont_5_et).text(end_time);
        }
        // Watched only from here, so an ad's own quantity is not checked against a balance that
        // has not loaded yet.
        cont_1_et.addTextChangedListener(watcher1);
        // The intent fee is shown as an underlined percentage. The service charge reply from
        // getUserIssueServiceCharge later overwrites this label if it parses.
        if (!TextUtils.isEmpty(jiaoyifei))
            mq.id(R.id.cont_sxf_tv).text(Html.fromHtml("<u>"+DateUtil.percentZhuanhua(jiaoyifei)+"</u>"));
        if (!TextUtils.isEmpty(rate))
            mq.id(R.id.cont_jys_et).text(""+rate);

        try {
            // Splits the stored "HH:mm" times into the hour and minute fields. For example,
            // "09:30" gives houre_0 = 9 and minute_0 = 30. Strings with no colon leave the fields
            // at 0, and non-numeric parts throw into the catch.
            if (TextUtils.isEmpty(start_time) || TextUtils.isEmpty(end_time)) {

            } else {
                //00:00
                String[] splitStrs_0 = start_time.split(":");
                String[] splitStrs_1 = end_time.split(":");

                Log.e("aabbccdd", "splitStrs_0=" + splitStrs_0);
                Log.e("aabbccdd", "splitStrs_1=" + splitStrs_1);
                if (splitStrs_0 != null && splitStrs_0.length > 1 && splitStrs_1 != null && splitStrs_1.length > 1) {
                    houre_0 = new Integer(splitStrs_0[0]);
                    minute_0 = new Integer(splitStrs_0[1]);
                    Log.e("aabbccdd", "houre_0=" + houre_0);
                    Log.e("aabbccdd", "minute_0=" + minute_0);
                    houre_2 = new Integer(splitStrs_1[0]);
                    minute_2 = new Integer(splitStrs_1[1]);
                    Log.e("aabbccdd", "houre_2=" + houre_2);
                    Log.e("aabbccdd", "minute_2=" + minute_2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three requests run independently and may reply in any order. Any check that uses
        // their results before they arrive sees the defaults: "0.0" prices, a 0.0 balance and a
        // "0" charge.
        getBuyPrice();
        getWalletInfo();
        getUserIssueServiceCharge();
    }

    /**
     * Hour and minute of the start (_0) and end (_2) times. They are filled from the intent or by
     * the pickers, and the text fields show them as "H:mm".
     */
    int houre_0 = 0;
    int minute_0 = 0;
    int houre_2 = 0;
    int minute_2 = 0;

    /**
     * Opens a 24-hour picker starting at 00:00 and writes the chosen start time straight into
     * cont_4_et. Only the minute is zero-padded, so 9 and 5 become "9:05" and 14 and 30 become
     * "14:30".
     */
    void selectTime_0(TextView endTimeTv) {
        //选择开始时间
        new TimePickerDialog(this, 3, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                houre_0 = hourOfDay;
                minute_0 = minute;
                if (minute_0 < 10) {
                    cont_4_et.setText(houre_0 + ":0" + minute_0);
                } else {
                    cont_4_et.setText(houre_0 + ":" + minute_0);
                }
            }
        }, 0, 0, true).show();
    }

    /**
     * Same as selectTime_0, but for the end time. It stores houre_2 and minute_2 and writes
     * cont_5_et.
     */
    void selectTime_2(TextView endTimeTv) {
        new TimePickerDialog(this, 3, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                houre_2 = hourOfDay;
                minute_2 = minute;
                if (minute_2 < 10) {
                    cont_5_et.setText(houre_2 + ":0" + minute_2);
                } else {
                    cont_5_et.setText(houre_2 + ":" + minute_2);
                }
            }
        }, 0, 0, true).show();
    }

    @Override
    public void initView() {

    }

    //用户设置的出售服务费
    String issue_service_charge = "0";
    /**
     * Fetches the user's sell service charge. It stores the charge for the balance check and the
     * confirmation dialog, and shows it as an underlined percentage.
     */
    private void getUserIssueServiceCharge() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map)
                .setFlag("getUserIssueServiceCharge")
                .showDialog(false)
                .byGetNotAnd(UrlConstantCH.getUserIssueServiceCharge, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("sellDelorder", "getUserIssueServiceCharge--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            // If the reply cannot be parsed, the catch leaves the previous charge
                            // and label unchanged.
                            issue_service_charge = json.getString("issue_service_charge");
                            mq.id(R.id.cont_sxf_tv).text(Html.fromHtml("<u>"+DateUtil.percentZhuanhua(issue_service_charge)+"</u>"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Deletes an ad with the "buy_delorder" flag. onAccessComplete treats that flag as step one of
     * an edit and saves a new buy ad when the delete succeeds.
     */
    private void buy_delorder(String orderid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map)
                .setFlag("buy_delorder")
                .showDialog(false)
                .byPost(UrlConstantCH.buy_del, this);
    }

    /**
     * Like buy_delorder, but for sell. On success, the "sell_delorder" branch in onAccessComplete
     * reads the form again and calls sell_save.
     */
    private void sell_delorder(String orderid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map)
                .setFlag("sell_delorder")
                .showDialog(false)
                .byPost(UrlConstantCH.sell_del, this);
    }

    /**
     * Sends the same request as buy_delorder, but the "buyDelorder" flag makes onAccessComplete
     * only report and close the screen after a success, with no save after it.
     */
    private void buyDelorder(String orderid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map)
                .setFlag("buyDelorder")
                .showDialog(false)
                .byPost(UrlConstantCH.buy_del, this);
    }

    /**
     * The sell counterpart of buyDelorder. A success shows a message and finishes, with no save
     * after it.
     */
    private void sellDelorder(String orderid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map)
                .setFlag("sellDelorder")
                .showDialog(false)
                .byPost(UrlConstantCH.sell_del, this);
    }

    /**
     * Saves a buy ad using the buy_save endpoint. Every value is sent as the trimmed text of its
     * input, with no conversion.
     */
    private void addAds_buy(String number, String price, String max, String min, String starttime, String endtime, String trade_rate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("price", price);
        map.put("number", number);
        map.put("max", max);
        map.put("min", min);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("trade_rate", trade_rate);
        mq.okRequest().setParamsNewCH(map)
                .setFlag("buy_save")
                .showDialog(false)
                .byPost(UrlConstantCH.buy_save, this);
    }

    /**
     * Saves a sell ad with the same seven fields. The "sell_save" flag routes the reply to the
     * branch that finishes on status 1.
     */
    private void sell_save(String number, String price, String max, String min, String starttime, String endtime, String trade_rate) {
        HashMap<String, String> map = new HashMap<>();
        map.put("price", price);
        map.put("number", number);
        map.put("max", max);
        map.put("min", min);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("trade_rate", trade_rate);
        mq.okRequest().setParamsNewCH(map)
                .setFlag("sell_save")
                .showDialog(false)
                .byPost(UrlConstantCH.sell_save, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        Log.e("sellDelorder", flag + "--=" + object);
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sellDelorder")) {
                Log.e("sellDelorder", "--=" + object);
                if (json.getInteger("status") == 1) {
                    //取消挂单成功
                    T.showMessage(this, "操作成功！");
                    finish();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buyDelorder")) {
                Log.e("buyDelorder", "--=" + object);
                if (json.getInteger("status") == 1) {
                    //取消挂单成功
                    T.showMessage(this, "操作成功！");
                    finish();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            // This is the second step of an edit. Only status 1 continues to the save, and any
            // other status shows the server message while the old ad stays.
            if (flag.equals("sell_delorder")) {
                Log.e("sell_delorder", "--=" + object);
                // The save after a delete re-reads the form when the delete response arrives.
                if (json.getInteger("status") == 1) {
                    //取消挂单成功
                    id = "";  // the old ad is gone: a retry after a failed save only saves
                    //创建出售广告
                    String price = mq.id(R.id.cont_0_et).getText().trim();
                    String num = mq.id(R.id.cont_1_et).getText().trim();
                    String min = mq.id(R.id.cont_2_et).getText().trim();
                    String max = mq.id(R.id.cont_3_et).getText().trim();
                    String start_time = mq.id(R.id.cont_4_et).getText().trim();
                    String end_time = mq.id(R.id.cont_5_et).getText().trim();
                    String chedan_percent = mq.id(R.id.cont_jys_et).getText().trim();

                    sell_save(num, price, max, min, start_time, end_time, chedan_percent);

                } else {
                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buy_delorder")) {
                Log.e("buy_delorder", "--=" + object);
                if (json.getInteger("status") == 1) {
                    //取消挂单成功
                    id = "";  // the old ad is gone: a retry after a failed save only saves
                    //创建求购广告
                    String price = mq.id(R.id.cont_0_et).getText().trim();
                    String num = mq.id(R.id.cont_1_et).getText().trim();
                    String min = mq.id(R.id.cont_2_et).getText().trim();
                    String max = mq.id(R.id.cont_3_et).getText().trim();
                    String start_time = mq.id(R.id.cont_4_et).getText().trim();
                    String end_time = mq.id(R.id.cont_5_et).getText().trim();
                    String chedan_percent = mq.id(R.id.cont_jys_et).getText().trim();

                    addAds_buy(num, price, max, min, start_time, end_time, chedan_percent);

                } else {
                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sell_save")) {
                Log.e("sell_save", "--=" + object);
                if (json.getInteger("status") == 1) {
                    // This local id shadows the field, so a successful save leaves the activity's
                    // id unchanged before finish.
                    String id = json.getJSONObject("data").getString("id");
                    if (!TextUtils.isEmpty(id)) {
                    }
                    T.showMessage(this, "操作成功！");
                    finish();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
            // Any failure in the save branch shows a generic retry message; other flags stay
            // silent here.
            if ("sell_save".equals(flag)) {
                T.showMessage(this, "请求失败，请重试");
            }
        }
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("buy_save")) {
                Log.e("buy_save", "--=" + object);
                if (json.getInteger("status") == 1) {
                    String id = json.getJSONObject("data").getString("id");
                    if (!TextUtils.isEmpty(id)) {
                    }
                    T.showMessage(this, "操作成功！");
                    finish();
                } else {
                    String msg = json.getString("message");
                    T.showMessage(this, msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("aabbcclist", "ee--=" + e.toString());
            if ("buy_save".equals(flag)) {
                T.showMessage(this, "请求失败，请重试");
            }
        }

    }


    //询问挂单，确认挂单
    public void showQuerenDialog() {
        // Builds the confirmation dialog from the current price, quantity and deposit text.
        // Confirm leads to the password dialog, and "再想想" only closes this dialog.
        String price = mq.id(R.id.cont_0_et).getText().trim();
        String num = mq.id(R.id.cont_1_et).getText().trim();
        String yajin = mq.id(R.id.cont_yajin_et).getText().trim();
        // Overwrites mDialog_, so onDestroy can dismiss this dialog if the screen closes while it
        // is showing.
        mDialog_ = new Dialog(this, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.pop_queren_dialog, null);

        MQuery mQuery = new MQuery(dialogView);
        mQuery.id(R.id.cancel).text("再想想");

        mQuery.id(R.id.tca_num_tv).text("" + num);
        mQuery.id(R.id.tca_price_tv).text("" + price);
        mQuery.id(R.id.yajin_tv).text("" + yajin);

        // Buy mode hides the fee row. Sell mode shows the service charge fetched by
        // getUserIssueServiceCharge, or the "0" default if it has not arrived.
        if (index == 0) {
            mQuery.id(R.id.title_tv).text("请确认求购信息");

            mQuery.id(R.id.tca_num_tt_tv).text("求购数量：");
            mQuery.id(R.id.tca_price_tt_tv).text("求购单价：");
            mQuery.id(R.id.chedan_rate_tv).text("交易所价格小于我的价格" + mq.id(R.id.cont_jys_et).getText().trim() + "%");

            mQuery.id(R.id.sxf_ll).visibility(View.GONE);
        } else {
            mQuery.id(R.id.title_tv).text("请确认出售信息");

            mQuery.id(R.id.tca_num_tt_tv).text("出售数量：");
            mQuery.id(R.id.tca_price_tt_tv).text("出售单价：");
            mQuery.id(R.id.chedan_rate_tv).text("交易所价格大于我的" + mq.id(R.id.cont_jys_et).getText().trim() + "%");

            mQuery.id(R.id.sxf_ll).visibility(View.VISIBLE);
            mQuery.id(R.id.sxf_tv).text(Html.fromHtml("<u>" + DateUtil.percentZhuanhua(issue_service_charge) + "</u>"));

        }
        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        // The dialog spans the display width, and its height wraps the content.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The layout params are applied after show() and copied from the window's current
        // attributes, so only the width and height change.
        mDialog_.show();
        window.setAttributes(lp);
        // Not cancelable, so the back key cannot close it. Only the two buttons dismiss it.
        mDialog_.setCancelable(false);
        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses this dialog before showMimaDialog replaces mDialog_, because
                // afterwards the field no longer refers to it.
                mDialog_.dismiss();

                showMimaDialog();
            }
        });
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });
    }

    //输入密码弹窗
    public void showMimaDialog() {
        if (this == null) {
            return;
        } else if (this == null) {
            return;
        }
        // Password dialog. It is full width and full height, it cannot be cancelled with back, and
        // it sends the entered password to checkpwd.
        mDialog_ = new Dialog(this, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.pop_bottom_mima_dialog, null);

        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog_.show();
        window.setAttributes(lp);

        mDialog_.setCancelable(false);
        final EditText querenma_et = (EditText) dialogView.findViewById(R.id.querenma_et);
        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        final AddAdsActivity activity = this;
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = querenma_et.getText().toString().trim();

                // An empty password keeps the dialog open with a prompt. A non-empty one starts
                // checkpwd and closes the dialog at once, without waiting for the result.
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
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });
    }

    private void checkpwd(String password) {
        // The form values are captured here, before the request. The direct save path uses these
        // values even if the inputs change while the password check is pending.
        final String price = mq.id(R.id.cont_0_et).getText().trim();
        final String num = mq.id(R.id.cont_1_et).getText().trim();
        String yajin = mq.id(R.id.cont_yajin_et).getText().trim();
        final String min = mq.id(R.id.cont_2_et).getText().trim();
        final String max = mq.id(R.id.cont_3_et).getText().trim();
        final String start_time = mq.id(R.id.cont_4_et).getText().trim();
        final String end_time = mq.id(R.id.cont_5_et).getText().trim();
        final String chedan_percent = mq.id(R.id.cont_jys_et).getText().trim();

        HashMap<String, String> map = new HashMap<>();
        // Only the password is sent. The ad values stay in the final locals until the reply
        // decides which request follows.
        map.put("password", password);
        mq.okRequest().setParamsNewCH(map)
                .setFlag("checkpwd")
                .showDialog(false)
                .byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            JSONObject json = JSONObject.parseObject(object);
                            if (flag.equals("checkpwd")) {
                                Log.e("addorder", "--=" + object);
                                if (json.getInteger("status") == 1) {
                                    // Status 1 means the fund password was accepted. With an id,
                                    // the existing ad is deleted first, and the new one is saved
                                    // only from onAccessComplete after the delete returns status
                                    // 1. Without an id, the save goes out at once with the form's
                                    // values as they were when the password was submitted.
                                    if (index == 0) {
                                        if (!TextUtils.isEmpty(id)) {
                                            sell_delorder(id);
                                        } else {
                                            sell_save(num, price, max, min, start_time, end_time, chedan_percent);
                                        }

                                    } else {
                                        if (!TextUtils.isEmpty(id)) {
                                            buy_delorder(id);
                                        } else {
                                            addAds_buy(num, price, max, min, start_time, end_time, chedan_percent);
                                        }
                                    }

                                } else {
                                    String msg = json.getString("message");
                                    T.showMessage(AddAdsActivity.this, msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("aabbcclist", "ee--=" + e.toString());
                            T.showMessage(AddAdsActivity.this, "请求失败，请重试");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }

    /**
     * Raw preset prices for the four price labels, indexed by selectPrice. They start as "0.0" and
     * are filled by getBuyPrice.
     */
    private String[] pricees = {"0.0", "0.0", "0.0", "0.0"};
    /**
     * Attached to cont_1_et at the end of initData, after the edit-mode values are filled in.
     */
    private TextWatcher1 watcher1 = new TextWatcher1();

    /**
     * Fetches the four preset prices through the Volley-based request path, unlike the ad
     * requests, which use okRequest. Any parse failure keeps the "0.0" defaults.
     */
    private void getBuyPrice() {
        String my_uid = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        mq.request().setFlag("getBuyPrice").setParamsnew(map).byGet(UrlConstant.getBuyPrice, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                try {
                    Log.e("abcabc", "object" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    if (flag.equals("getBuyPrice")) {
                        try {
                            JSONObject jsobj = json.getJSONObject("data");
                            String price3 = jsobj.getString("price3");
                            String price4 = jsobj.getString("price4");
                            String price1 = jsobj.getString("price1");
                            String price2 = jsobj.getString("price2");
                            // Server keys price1 to price4 map to slots 0 to 3. The array keeps
                            // the raw strings, which a tap writes into the price field,
                            // while the labels get the "元" suffix.
                            pricees[0] = price1;
                            pricees[1] = price2;
                            pricees[2] = price3;
                            pricees[3] = price4;
                            mq.id(R.id.price_0_tv).text(pricees[0] + "元");
                            mq.id(R.id.price_1_tv).text(pricees[1] + "元");
                            mq.id(R.id.price_2_tv).text(pricees[2] + "元");
                            mq.id(R.id.price_3_tv).text(pricees[3] + "元");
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

    //获取钱包信息
    private void getWalletInfo() {
        // Fetches the user's wallet. The available amount becomes value_my, which both the
        // sell-quantity check and the deposit check read.
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet(UrlConstant.getWalletInfos, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                try {
                    Log.e("abcabc", "object" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    if (flag.equals("getWalletInfo")) {
                        try {
                            String available = json.getJSONObject("data").getString("available");
                            // Skips an empty value and the literal text "null", so value_my keeps
                            // its previous value, 0.0 by default, instead of throwing.
                            if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                                value_my = new Double(available);
                            }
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


    /**
     * Recomputes the deposit (押金) as 3% of the typed quantity on every change. Quantity text whose
     * deposit exceeds the balance is cleared.
     */
    private class TextWatcher1 implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty text is skipped. This also stops the re-entry caused by cont_1_et.setText("")
            // below from parsing an empty string.
            if (s.length() > 0) {

                try {
                    double abc = new Double(cont_1_et.getText().toString());
                    double yajin = new Double("0.03");

                    // The multiplication uses BigDecimal built from the decimal string forms, so
                    // the product is exact before it is converted back. For example, a quantity of
                    // 1000 gives a deposit of 30.0.
                    BigDecimal numA = new BigDecimal(Double.toString(abc));
                    BigDecimal numB = new BigDecimal(Double.toString(yajin));
                    double result = numA.multiply(numB).doubleValue();
                    // For example, with a balance of 20 and a quantity of 1000, the deposit is 30,
                    // which exceeds 20, so both the deposit and the quantity are cleared. With a
                    // balance of 50 the deposit shows 30.0.
                    if (value_my < result) {
                        T.showMessage(AddAdsActivity.this, "挂单所需押金高于所剩TCA!");
                        mq.id(R.id.cont_yajin_et).text("");
                        cont_1_et.setText("");
                    } else {
                        mq.id(R.id.cont_yajin_et).text("" + result);
                    }
                } catch (Exception e) {
                    // Non-numeric quantity text, such as a lone ".", makes new Double throw. The
                    // catch skips the update, so the deposit keeps its last value.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
