/*
 * Lets the user cash out part of their sugar balance as money. initData wires the buttons and an
 * amount watcher, then getSugarInfo loads the balance and the price of one sugar into MySugarValue
 * and sugarPrice. The watcher uses those two to cap the typed amount and turn it into a sugar
 * count kept in sugarnum. The exchange button checks the amount against the same balance, then
 * TCAExchangeSugar posts amount, count and price and swaps the form for the finish panel when the
 * server answers code 0. Until the balance arrives, the "0.0" default makes the exchange button
 * refuse every amount.
 */
package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 糖宝提现页
 */
public class CandyPutForwardActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {


    Context mContext;
    Activity activity;
    private MQuery mq;
    TextView candy_num_tv;
    EditText input_num_et;
    /**
     * Cash-out balance in money, kept as the server's string and parsed with new Double at each
     * use.
     */
    String MySugarValue="0.0";
    /**
     * Money value of one sugar; dividing an amount by it gives the sugar count, and it is sent
     * back unchanged with the cash-out request.
     */
    String sugarPrice="0.00019";
    /**
     * Sugar count for the current amount, written only by the text watcher and posted as sugarNum.
     */
    String sugarnum="1";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_candy_put_forward);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("提现");
        mq.id(R.id.right).text("明细");
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.finish_btn).clicked(this);
        mq.id(R.id.exchange_btn).clicked(this);
        mq.id(R.id.all_to_rmb_tv).clicked(this);
        mq.id(R.id.tips_rl).clicked(this);
        candy_num_tv = findViewById(R.id.candy_num_tv);
        input_num_et = findViewById(R.id.input_num_et);
        input_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. Empty or non-numeric text makes new Double throw, and the
            // catch swallows it, so the count label and sugarnum keep their previous values.
            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String editTextVlue = editable.toString();
                    Double edtValue = new Double(editTextVlue);
                    if (edtValue > new Double(MySugarValue)) {
                        T.showMessage(mContext, "不能大于自己的可提现总金额");
                        // Replacing the text fires this watcher again. The new value equals the
                        // balance, so the second pass takes the else branch and recomputes the
                        // count.
                        editable.replace(0, editTextVlue.length(), MySugarValue);
                    }else {
                        // An amount under 1 only gets a hint here and the count is still updated;
                        // the exchange button enforces the minimum.
                        if (edtValue < 1) {
                            T.showMessage(mContext, "最低可提现总金额1元");
                        }
                        // The sugar count is the amount divided by the price, rounded to two
                        // decimals. With the default price 0.00019, an amount of 2 gives
                        // 10526.315..., shown as 10526.32.
                        candy_num_tv.setText(new DecimalFormat("0.00").format((new Double(editTextVlue) / new Double(sugarPrice)))+"");
                        // Stores the same formatted count for TCAExchangeSugar, so the request
                        // matches the label.
                        sugarnum = new DecimalFormat("0.00").format((new Double(editTextVlue) / new Double(sugarPrice)))+"";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        getSugarInfo();
    }

    /**
     * Fetches the balance and the price. The response must hold result.data with MySugarValue,
     * sugarPrice and sugar; if any level is missing, it throws into the catch and the previous
     * values are kept.
     */
    private void getSugarInfo(){
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("getSugarInfo").setParamsNewCH(map).setHeadparams().showDialog(false).byGetCh(UrlConstant.getSugarInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                Log.e("abcbac", "getSugarInfo obj=" + object);

                    try{
                        JSONObject json = JSONObject.parseObject(object);
                        JSONObject dataobj = json.getJSONObject("result").getJSONObject("data");
                        MySugarValue = dataobj.getString("MySugarValue");
                        sugarPrice = dataobj.getString("sugarPrice");
                        // This count is local and is only shown in the label; the field sugarnum
                        // is left to the text watcher.
                        String sugarnum = dataobj.getString("sugar");
                        mq.id(R.id.available_rmb_tv).text("剩余" + sugarnum + "糖宝，约价值￥" + MySugarValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("abcbac", "ee=" + e.toString());
                    }


            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                startActivity(new Intent(mContext, PutForwardListActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.exchange_btn:
                // Checks run in order: balance at least 1, amount present, amount at least 1,
                // amount within balance. The first check that fails shows its message, and nothing
                // is sent.
                if (new Double(MySugarValue) < 1) {
                    T.showMessage(mContext, "可提现金额不足1元！");
                    return;
                }
                String tixina = input_num_et.getText().toString();
                if (TextUtils.isEmpty(tixina)) {
                    T.showMessage(mContext, "请输入提现金额！");
                    return;
                }

                if (new Double(tixina) < 1) {
                    T.showMessage(mContext, "最低可提现总金额1元");
                    return;
                }
                if (new Double(tixina) > new Double(MySugarValue)) {
                    T.showMessage(mContext, "不能大于自己的可提现总金额");
                    return;
                }
                // Writes the amount into the finish panel before the request, so the panel already
                // shows it when success reveals it.
                mq.id(R.id.rmb_tv).text("￥" + tixina);
                TCAExchangeSugar();
                break;
            case R.id.finish_btn:
                finish();
                break;
            case R.id.all_to_rmb_tv:
                // Fills the field with the whole balance. The text watcher then runs on it and
                // sets the sugar count.
                input_num_et.setText(MySugarValue+"");
                break;

        }
    }

    /**
     * Required by NetAccess.NetAccessListener. Both requests in this class pass their own
     * OkhttpListener, so neither replies here.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

    }

    /**
     * Reads the amount from the field again, so it posts the text that onClick has just checked.
     */
    private void TCAExchangeSugar() {
        String rmb = input_num_et.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("money", rmb+"");
        map.put("sugarNum", sugarnum+"");
        map.put("sugarPrice", sugarPrice+"");

        mq.okRequest().setFlag("cashOut").setParamsFT(map).showDialog(false).postNN(UrlConstant.cashOut, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("abcbac", "TCAExchangeSugar obj=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject jsobj = json.getJSONObject("status");
                    int code = jsobj.getInteger("code");
                    String info = jsobj.getString("info");
                    // Code 0 hides the form and shows the finish panel. Any other code only shows
                    // the server's info text and leaves the form for another try.
                    if (code == 0) {
                        T.showMessage(mContext, info + "");
                        mq.id(R.id.exchange_scrollview).visibility(View.GONE);
                        mq.id(R.id.finish_rl).visibility(View.VISIBLE);
                    } else {
                        T.showMessage(mContext, info + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                    // Reached when the body cannot be parsed or lacks status.code.
                    T.showMessage(mContext, "提现失败！");
                }
            }
        });
    }




}
