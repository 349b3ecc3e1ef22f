/*
 * Lets a user convert between TCA and candy in either direction, with index choosing the
 * direction: 0 spends TCA plus a fee to get candy, and 1 spends candy to get TCA. initData wires
 * the views, reads a cached TCA price and calls getWalletInfo, whose callback calls getChargeInfo;
 * together they fill the prices, balances, fee and the two quotas kept in shared fields. A
 * TextWatcher and the exchange button both check the typed candy amount against those fields. A
 * dialog then collects the fund password, user_info and checkpwd verify it in turn, and
 * TCAExchangeSugar or SugarExchangeTCA posts the trade and closes the activity on success.
 */
package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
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

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.ui.transaction.myad.SetPwdActivity;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class CandyExchangeActivity extends FragBaseActivity implements View.OnClickListener {
    /**
     * Query helper bound to the activity's views, used for id lookups and to start the network
     * requests.
     */
    private MQuery mq;

    Context mContext;
    /**
     * Exchange direction shared by every handler: 0 means TCA to candy, where the fee and quotas
     * apply, and 1 means candy to TCA. It starts at 0 and changes only through the two direction
     * tabs in onClick.
     */
    int index = 0;
    TextView candy_num_tv, tca_num_tv;
    EditText exchange_num_tv;
    /**
     * Starting prices. They are replaced by the cached TCA price in initData, by sugarPrice from
     * getWalletInfo and by TCAPrice from getChargeInfo.
     */
    double tcaPrice = 0.01, candyPrice = 0.00019;
    /**
     * tcaNum and candyNum are the user's balances, filled from the wallet and charge responses.
     * exchange_num is TCA per candy: with the defaults it is 0.00019 / 0.01 = 0.019, and it is
     * recomputed each time either price changes.
     */
    double tcaNum = 0.00, candyNum = 0.00, exchange_num = candyPrice / tcaPrice;
    /**
     * These strings are parsed with new Double wherever they are used. SugarCharge is the fee as a
     * fraction (0.05 adds 5%), left is the user's own candy quota and leftSugar is the platform's
     * remaining quota; getChargeInfo overwrites all three.
     */
    String SugarCharge = "0.05", left = "1000", leftSugar = "0";
    /**
     * Fund password flag returned by user_info. Only its emptiness is tested, to choose between
     * checkpwd and sending the user to set a password.
     */
    String trade_pwd = null;
    Activity activity;
    @Override
    public void createActivity(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The layout must be set before any findViewById or mq.id lookup below.
        setContentView(R.layout.activity_candy_exchange);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mq = new MQuery(this);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        NumberFormat nf = NumberFormat.getInstance();
        nf.format(3.3);
        nf.format(6.9);
        mq.id(R.id.tv_title).text("兑换");
        mq.id(R.id.right).text("明细");
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.tca_candy_ll).clicked(this);
        mq.id(R.id.candy_tca_ll).clicked(this);
        mq.id(R.id.exchange_btn).clicked(this);
        mq.id(R.id.upgrade_tv).clicked(this);
        mq.id(R.id.exchange_all_tv).clicked(this);
        candy_num_tv = (TextView) findViewById(R.id.candy_num_tv);
        tca_num_tv = (TextView) findViewById(R.id.tca_num_tv);
        // A missing or non-numeric userLevel throws here and is swallowed, which leaves the
        // upgrade entry at the visibility the layout gives it.
        try {
            String userlevel = SPUtils.getPrefString(mContext, "userLevel", "0");
            int level = new Integer(userlevel);
            if (level != 5) {//vip5以下的显示升级入口
                mq.id(R.id.upgrade_tv).visibility(View.VISIBLE);
            } else {//vip5隐藏升级入口
                mq.id(R.id.upgrade_tv).visibility(View.GONE);
            }

        } catch (Exception ef) {
            ef.printStackTrace();
        }
        // The same asset font is used for these balance labels and for the dialog amounts in
        // showXXDialog.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        candy_num_tv.setTypeface(tf);
        tca_num_tv.setTypeface(tf);
        exchange_num_tv = (EditText) findViewById(R.id.exchange_num_tv);
        // Recomputes the TCA side on every edit, including edits made by setText in the
        // exchange-all and direction handlers.
        exchange_num_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String originText = editable.toString();
                    // Empty text or a non-number throws here, and the catch turns that into a TCA
                    // display of 0. The field is cleared on each direction switch, so this case
                    // comes up often.
                    Double candynum_ = new Double(originText);
                    double tca_exchange = candynum_ * (candyPrice / tcaPrice);

                    // Direction 1 converts candy to TCA with no fee. Amounts above the wallet's
                    // candy balance are rejected before the display is updated, so a rejected
                    // amount leaves the previous TCA figure on screen.
                    if (index == 1) {
                        if (candynum_ > candyNum) {
                            T.showMessage(mContext,"不能大于自己的糖宝总数量");
                            return;
                        }
                        tca_num_tv.setText("" + new DecimalFormat("0.0000").format(tca_exchange));
                    }
                    if (index == 0) {
                        // In direction 0 the TCA cost includes the fee. Example with 0.019 TCA per
                        // candy and SugarCharge 0.05: 1000 candy costs 1000 * 0.019 * 1.05 = 19.95
                        // TCA, shown as 19.9500. The cost is displayed before the checks run, so
                        // it still shows when a check then rejects the amount.
                        double tca_exchange_and_charge = candynum_ * (candyPrice / tcaPrice) * (1 + new Double(SugarCharge));
                        tca_num_tv.setText("" + new DecimalFormat("0.0000").format(tca_exchange_and_charge));

                        // The checks run in order of TCA balance, own quota and then platform
                        // quota. Only the first failing check is reported.
                        if (tca_exchange_and_charge > tcaNum) {
                            T.showMessage(mContext,"兑换所需TCA不能大于自己的TCA总数量");
                            return;
                        }

                        if (candynum_ > new Double(left)) {
                            T.showMessage(mContext, "不能大于自己的糖宝兑换额度");
                            return;
                        }
                        if (candynum_ > new Double(leftSugar)) {
                            T.showMessage(mContext, "不能大于平台的糖宝可兑换额度");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tca_num_tv.setText("0");
                }
            }
        });

        // The cached TCA price, which has its own "0.1" default, replaces the field default until
        // getChargeInfo supplies the server price. exchange_num is refreshed right after so that
        // it matches.
        tcaPrice = new Double(SPUtils.getPrefString(mContext, "tca_price", "0.1"));
        exchange_num = candyPrice / tcaPrice;
        // Starts the wallet request. Its callback chains to getChargeInfo, so both responses
        // arrive after initData has returned.
        getWalletInfo();
        mq.id(R.id.tca_price_tv).text("TCA价格=" + tcaPrice);
    }


    /**
     * Posts a TCA to candy trade and is called only from checkpwd, once the password is accepted
     * while index is 0. The tcaNum sent is the four-decimal text the watcher put in tca_num_tv,
     * and sugarNum is the raw typed amount; these locals shadow the balance fields of the same
     * names.
     */
    private void TCAExchangeSugar() {

        Log.e("abcbacXXX", "TCAExchangeSugar obj= " +"9090909009");

        final String userId = SPUtils.getPrefString(this, "user_id", "");
        final String nickname = SPUtils.getPrefString(this, "nickname", "");
        final String tcaNum = tca_num_tv.getText().toString();
        final String candyNum = exchange_num_tv.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("nickname", nickname);
        map.put("tcaNum", "" + tcaNum);
        map.put("tcaPrice", "" + tcaPrice);
        map.put("sugarNum", "" + candyNum);
        map.put("sugarPrice", "" + candyPrice);

        // A status.code of 0 in the reply counts as success: the dialog is closed and the activity
        // finishes. Any other code, an unparsable body or a missing status object shows the
        // failure message and keeps the screen open.
        mq.okRequest().setFlag("TCAExchangeSugar").setParamsNewCH(map).setHeadparams().showDialog(false).postNN(UrlConstant.TCAExchangeSugar, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                Log.e("abcbacXXX", "TCAExchangeSugar obj=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    int code = json.getJSONObject("status").getInteger("code");
                    if (code == 0) {
                        T.showMessage(mContext, "兑换成功！");
                        if (mDialog_ != null && mDialog_.isShowing()) {
                            mDialog_.dismiss();
                        }
                        finish();
                    } else {
                        T.showMessage(mContext, "兑换失败！");
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                    T.showMessage(mContext, "兑换失败！");
                }
            }
        });
    }

    /**
     * Sends the same request shape as TCAExchangeSugar to the candy to TCA endpoint, and is used
     * when index is 1. Here tca_num_tv holds the TCA to be received rather than the TCA to be
     * spent.
     */
    private void SugarExchangeTCA() {
        Log.e("abcbacXXX", "SugarExchangeTCA obj= " +"9090909009");
        final String userId = SPUtils.getPrefString(this, "user_id", "");
        final String nickname = SPUtils.getPrefString(this, "nickname", "");
        final String tcaNum = tca_num_tv.getText().toString();
        final String candyNum = exchange_num_tv.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("nickname", nickname);
        map.put("tcaNum", "" + tcaNum);
        map.put("tcaPrice", "" + tcaPrice);
        map.put("sugarNum", "" + candyNum);
        map.put("sugarPrice", "" + candyPrice);

        mq.okRequest().setFlag("SugarExchangeTCA").setParamsNewCH(map).setHeadparams().showDialog(false).postNN(UrlConstant.SugarExchangeTCA, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                Log.e("abcbacXXX", "SugarExchangeTCA obj=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    int code = json.getJSONObject("status").getInteger("code");
                    if (code == 0) {
                        T.showMessage(mContext, "兑换成功！");

                        if (mDialog_ != null && mDialog_.isShowing()) {
                            mDialog_.dismiss();
                        }
                        finish();
                    } else {
                        T.showMessage(mContext, "兑换失败！");
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                    T.showMessage(mContext, "兑换失败！");
                }
            }
        });
    }


    /**
     * Loads the wallet: result.available is the TCA balance, result.sugar the candy balance and
     * result.sugarPrice the candy price. getChargeInfo is called only after these parse, so a
     * failed or malformed wallet reply also skips loading the fee and quotas.
     */
    private void getWalletInfo() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet(UrlConstant.getWalletInfo, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                Log.e("abcbac", "getWalletInfo -- =" + object);
                try {
                    JSONObject object1 = JSONObject.parseObject(object);
                    JSONObject jsobj = object1.getJSONObject("result");
                    final String available = jsobj.getString("available");

                    final String sugarPrice = jsobj.getString("sugarPrice");
                    final String sugar = jsobj.getString("sugar");
                    candyPrice = new Double(sugarPrice);
                    candyNum = new Double(sugar);
                    mq.id(R.id.candy_price_tv).text("糖宝价格=" + candyPrice);
                    // The direction 0 rate line shows candy per TCA after the fee. With a rate of
                    // 0.019 and a fee of 0.05, 1 / 0.019 / 1.05 is about 50.1253 candy.
                    exchange_num = candyPrice / tcaPrice;

                    if (index == 0) {
                        mq.id(R.id.exchange_msg_tv).text("当前1TCA可兑换" + new DecimalFormat("0.0000").format(1 / exchange_num / (1 + new Double(SugarCharge))) + "个糖宝");
                    } else {
                        mq.id(R.id.exchange_msg_tv).text("当前1个糖宝可兑换" + new DecimalFormat("0.0000").format(exchange_num) + "TCA");
                    }

                    // The direction 1 maximum is the whole candy balance times the rate, for
                    // example 200 candy * 0.019 = 3.8000 TCA.
                    if (index == 1) {
                        Double exchange_num_ = new Double(candyNum) * exchange_num;
                        mq.id(R.id.avalable_num_msg_tv).text("可用" + new DecimalFormat("0.0000").format(new Double(candyNum)) + "糖宝,最多可兑换" + new DecimalFormat("0.0000").format(exchange_num_) + "TCA ");
                    }
                    // available may be absent or the literal text "null". In either case the
                    // previous tcaNum is kept.
                    if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                        tcaNum = new Double(available);
                    }
                    getChargeInfo();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                }
            }
        });
    }

    /**
     * Loads the fee, both quotas, the server TCA price and the TCA balance. Unlike the trade
     * calls, success here is signalled by a top-level status of 1, with the values under data.
     */
    private void getChargeInfo() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getChargeInfo").byGetNotAnd(UrlConstant.getChargeInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("abcbac", "getChargeInfo -- =" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "getChargeInfo price=" + object);
                    int status_code = json.getInteger("status");
                    if (status_code == 1) {
                        JSONObject dataJson = json.getJSONObject("data");
                        dataJson.getString("TCACharge");

                        leftSugar = dataJson.getString("leftSugar");
                        dataJson.getString("level");
                        left = dataJson.getString("left");
                        final String available = dataJson.getString("available");
                        SugarCharge = dataJson.getString("SugarCharge");

                        final String TCAPrice = dataJson.getString("TCAPrice");
                        dataJson.getString("OTCCharge");
                        // The own quota is shown truncated to a whole number, while the platform
                        // quota is shown as the raw string.
                        mq.id(R.id.keduihuan_tv).text("" + new Double(left).intValue());
                        candy_num_tv.setText(leftSugar);
                        mq.id(R.id.exchange_charge_tv).text("手续费" + DateUtil.percentZhuanhua(SugarCharge));
                        // The server TCA price overrides the cached one, and exchange_num is
                        // recomputed so that later limits and displays use the new price.
                        tcaPrice = new Double(TCAPrice);
                        exchange_num = candyPrice / tcaPrice;
                        mq.id(R.id.tca_price_tv).text("TCA价格=" + tcaPrice);
                        if (index == 0) {
                            mq.id(R.id.exchange_msg_tv).text("当前1TCA可兑换" + new DecimalFormat("0.0000").format(1 / exchange_num / (1 + new Double(SugarCharge))) + "个糖宝");
                        }

                        if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                            tcaNum = new Double(available);
                            if (index == 0) {
                                // The direction 0 maximum is the smallest of three values: what
                                // the TCA balance buys after the fee, the own quota and the
                                // platform quota. Example: 100 TCA / 0.019 / 1.05 is about 5012.53
                                // candy, so with left 1000 and leftSugar 3000 the result is
                                // 1000.0000. The nested comparisons give the same result as the
                                // Math.min form used in onClick.
                                Double exchange_num_ = new Double(available) / exchange_num / (1 + new Double(SugarCharge));
                                Double exchange_num_1;
                                if (exchange_num_ < new Double(left)) {
                                    if (exchange_num_ < new Double(leftSugar)) {
                                        exchange_num_1 = exchange_num_;
                                    } else {
                                        exchange_num_1 = new Double(leftSugar);
                                    }
                                } else if (new Double(left) < new Double(leftSugar)) {
                                    exchange_num_1 = new Double(left);
                                } else {
                                    exchange_num_1 = new Double(leftSugar);
                                }
                                mq.id(R.id.avalable_num_msg_tv).text("可用" + new DecimalFormat("0.0000").format(new Double(available)) + "TCA,最多可兑换" + new DecimalFormat("0.0000").format(exchange_num_1) + "糖宝");
                            }
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("abcbac", "ee=" + ee.toString());
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                startActivity(new Intent(mContext, ExchangeListActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            // Direction tab for TCA to candy. Switching clears the amount, restyles the tabs and
            // resets the TCA figure to 0. The rate and maximum lines are refreshed on every tap,
            // even when this tab is already selected.
            case R.id.tca_candy_ll:

                if (index != 0) {
                    index = 0;

                    exchange_num_tv.setText("");
                    tca_num_tv.setText("0");
                    mq.id(R.id.tca_1_tv).textColor(0xffFF675A);
                    mq.id(R.id.candy_1_tv).textColor(0xffFF675A);
                    mq.id(R.id.dui_1_iv).image(R.mipmap.dui_r);
                    mq.id(R.id.dui_2_iv).image(R.mipmap.dui_g);
                    mq.id(R.id.tca_2_tv).textColor(0xffC5C5C5);
                    mq.id(R.id.candy_2_tv).textColor(0xffC5C5C5);
                    mq.id(R.id.exchange_btn).text("确认兑换糖宝");

                    mq.id(R.id.bg_left_g_iv).visibility(View.GONE);
                    mq.id(R.id.bg_right_g_iv).visibility(View.VISIBLE);
                    mq.id(R.id.bg_left_w_iv).visibility(View.VISIBLE);
                    mq.id(R.id.bg_right_w_iv).visibility(View.GONE);

                    mq.id(R.id.zeng_ll).visibility(View.VISIBLE);
                    // The upgrade entry is hidden only when the stored level is exactly "5".
                    mq.id(R.id.upgrade_tv).visibility("5".equals(SPUtils.getPrefString(mContext, "userLevel", "0")) ? View.GONE : View.VISIBLE);
                    mq.id(R.id.exchange_charge_tv).visibility(View.VISIBLE);

                }
                mq.id(R.id.exchange_msg_tv).text("当前1TCA可兑换" + new DecimalFormat("0.0000").format(1 / exchange_num / (1 + new Double(SugarCharge))) + "个糖宝");
                // Uses the same three-way minimum as getChargeInfo, computed from the current
                // fields. Before the responses arrive it uses the defaults, so leftSugar "0" gives
                // a maximum of 0.
                Double exchange_num_0 = Math.min(tcaNum / exchange_num / (1 + new Double(SugarCharge)), Math.min(new Double(left), new Double(leftSugar)));
                mq.id(R.id.avalable_num_msg_tv).text("可用" + new DecimalFormat("0.0000").format(new Double(tcaNum)) + "TCA,最多可兑换" + new DecimalFormat("0.0000").format(exchange_num_0) + "糖宝");

                break;
            case R.id.candy_tca_ll:

                // Direction tab for candy to TCA. This direction has no fee and no quotas, so the
                // bonus area is made invisible and the fee label is hidden.
                if (index != 1) {
                    index = 1;

                    exchange_num_tv.setText("");
                    tca_num_tv.setText("0");
                    mq.id(R.id.tca_1_tv).textColor(0xffC5C5C5);
                    mq.id(R.id.candy_1_tv).textColor(0xffC5C5C5);
                    mq.id(R.id.dui_1_iv).image(R.mipmap.dui_g);
                    mq.id(R.id.dui_2_iv).image(R.mipmap.dui_r);
                    mq.id(R.id.tca_2_tv).textColor(0xffFF675A);
                    mq.id(R.id.candy_2_tv).textColor(0xffFF675A);

                    mq.id(R.id.bg_left_g_iv).visibility(View.VISIBLE);
                    mq.id(R.id.bg_right_g_iv).visibility(View.GONE);
                    mq.id(R.id.bg_left_w_iv).visibility(View.GONE);
                    mq.id(R.id.bg_right_w_iv).visibility(View.VISIBLE);
                    mq.id(R.id.exchange_msg_tv).text("当前1个糖宝可兑换" + new DecimalFormat("0.0000").format(exchange_num) + "TCA");
                    mq.id(R.id.zeng_ll).visibility(View.INVISIBLE);
                    // The level check that follows decides the final visibility: the entry is
                    // shown for any parsed level other than 5, and stays hidden for 5 or for an
                    // unparsable level.
                    mq.id(R.id.upgrade_tv).visibility(View.GONE);
                    mq.id(R.id.exchange_charge_tv).visibility(View.GONE);
                    mq.id(R.id.exchange_btn).text("确认兑换TCA");

                    try {
                        String userlevel = SPUtils.getPrefString(mContext, "userLevel", "0");
                        int level = new Integer(userlevel);
                        if (level != 5) {//vip5以下的显示升级入口
                            mq.id(R.id.upgrade_tv).visibility(View.VISIBLE);
                        } else {//vip5隐藏升级入口
                            mq.id(R.id.upgrade_tv).visibility(View.GONE);
                        }

                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }

                }
                // The direction 1 maximum is the full candy balance times the rate.
                Double exchange_num_ = new Double(candyNum) * exchange_num;
                mq.id(R.id.avalable_num_msg_tv).text("可用" + new DecimalFormat("0.0000").format(new Double(candyNum)) + "糖宝,最多可兑换" + new DecimalFormat("0.0000").format(exchange_num_) + "TCA ");
                break;
            case R.id.exchange_all_tv:
                // Fills the amount with the maximum truncated to a whole number, so 1000.0000
                // becomes "1000" and 52.9 becomes "52". setText triggers the watcher, which then
                // recomputes tca_num_tv.
                if (index == 0) {
                    Double exchange_num_1 = tcaNum / exchange_num / (1 + new Double(SugarCharge));
                    Double exchange_num_2;
                    if (exchange_num_1 < new Double(left)) {
                        if (exchange_num_1 < new Double(leftSugar)) {
                            exchange_num_2 = exchange_num_1;
                        } else {
                            exchange_num_2 = new Double(leftSugar);
                        }
                    } else if (new Double(left) < new Double(leftSugar)) {
                        exchange_num_2 = new Double(left);
                    } else {
                        exchange_num_2 = new Double(leftSugar);
                    }
                    exchange_num_tv.setText("" + exchange_num_2.intValue());
                } else {
                    Double exchange_num_2 = new Double(candyNum);
                    exchange_num_tv.setText("" + exchange_num_2.intValue());
                }
                break;
            case R.id.upgrade_tv:
                startActivity(new Intent(mContext, UpgradeLevelActivity.class));
                break;
            // Repeats the watcher's checks, because the watcher only shows messages and cannot
            // block the button. The dialog opens only when every check passes.
            case R.id.exchange_btn:
                String candynum = exchange_num_tv.getText().toString().trim();
                // Only the exact text "0" is caught here. Other non-numbers fail the parse below
                // and get the same message.
                if (TextUtils.isEmpty(candynum) || candynum.equals("0")) {
                    T.showMessage(mContext, "请输入糖宝数");
                    return;
                }
                try {
                    String originText = exchange_num_tv.getText().toString();
                    Double candynum_ = new Double(originText);
                    double tca_exchange = candynum_ * exchange_num;

                    if (index == 1) {
                        if (candynum_ > candyNum) {
                            T.showMessage(mContext,"不能大于自己的糖宝总数量");
                            return;
                        }
                    }
                    if (index == 0) {
                        // Uses exchange_num where the watcher uses candyPrice / tcaPrice. The two
                        // stay equal because each price assignment in this class is followed by
                        // recomputing exchange_num.
                        double tca_exchange_and_charge = candynum_ * exchange_num * (1 + new Double(SugarCharge));
                        if (tca_exchange_and_charge > tcaNum) {
                            T.showMessage(mContext,"兑换所需TCA不能大于自己的TCA总数量");
                            return;
                        }
                        if (candynum_ > new Double(left)) {
                            T.showMessage(mContext, "不能大于自己的糖宝兑换额度");
                            return;
                        }
                        if (candynum_ > new Double(leftSugar)) {
                            T.showMessage(mContext, "不能大于平台的糖宝可兑换额度");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showMessage(mContext, "请输入糖宝数");
                    return;
                }
                showXXDialog(index);
                break;
        }

    }

    /**
     * First step after the dialog's confirm: fetches the user's data to see whether a fund
     * password exists. If data.trade_pwd is non-empty it goes on to checkpwd with the typed
     * password. If the reply parsed but has no password, the user is sent to SetPwdActivity.
     */
    private void user_info(final String pwd) {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setFlag("user_info").byPost(UrlConstantCH.user_info, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                boolean loaded = false;
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data_json = json.getJSONObject("data");
                    trade_pwd = data_json.getString("trade_pwd");
                    loaded = true;
                    Log.e("abcbacXXX", "user_info object=" + object);
                } catch (Exception ef) {
                    ef.printStackTrace();
                    T.showMessage(mContext, "获取用户信息失败！");
                } finally {
                    if (!TextUtils.isEmpty(trade_pwd)) {
                        checkpwd(pwd);
                    } else if (loaded) {
                        T.showMessage(mContext, "请设置资金密码！");
                        Intent intent_jy = new Intent(mContext, SetPwdActivity.class);
                        startActivity(intent_jy);
                    }
                }


            }
        });
    }

    /**
     * Verifies the typed fund password on the server. A top-level status of 1 dismisses the dialog
     * and sends the trade for the current index. Otherwise the server message is shown, and the
     * exact message saying no fund password is set also opens SetPwdActivity.
     */
    private void checkpwd(final String password) {

        Log.e("abcbacXXX", "checkpwd obj= " +"9090909009");
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);

        mq.okRequest().setParamsNewCH(map).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                Log.e("abcbacXXX", "checkpwd=" + object);
                try {

                    JSONObject json = JSONObject.parseObject(object);
                    int status_code = json.getInteger("status");

                    if (status_code == 1) {
                        // checkpwd is reached only through the dialog's confirm button, and
                        // showXXDialog assigns mDialog_ before that button exists.
                        mDialog_.dismiss();
                        if (index == 0) {
                            TCAExchangeSugar();
                        } else {

                            SugarExchangeTCA();
                        }
                    } else {
                        String msg = json.getString("message");
                        T.showMessage(mContext, msg);

                        if (!TextUtils.isEmpty(msg)) {
                            if (msg.equals("未设置资金密码")) {
                                Intent intent_jy = new Intent(mContext, SetPwdActivity.class);
                                startActivity(intent_jy);
                            }
                        }

                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirmation dialog. It is replaced on each showXXDialog call and cleared in onDestroy.
     */
    Dialog mDialog_;

    /**
     * Builds the confirmation dialog for the given direction, which callers take from the index
     * field. It shows the amount spent with a minus sign and the amount received with a plus sign,
     * taken from the current text of both fields: for index 0 TCA is spent, and for index 1 candy
     * is spent.
     */
    public void showXXDialog(int index) {
        mDialog_ = new Dialog(mContext, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.pop_exchange_dialog, null);
        MQuery mQuery = new MQuery(dialogView);
        final EditText pwd_et = dialogView.findViewById(R.id.pwd_et);
        TextView left_exchange_num_tv = dialogView.findViewById(R.id.left_exchange_num_tv);
        TextView right_exchange_num_tv = dialogView.findViewById(R.id.right_exchange_num_tv);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        left_exchange_num_tv.setTypeface(tf);
        right_exchange_num_tv.setTypeface(tf);
        if (index == 0) {
            mQuery.id(R.id.left_exchange_iv).image(R.mipmap.tca);
            mQuery.id(R.id.right_exchange_iv).image(R.mipmap.tangbao2);
            mQuery.id(R.id.left_exchange_num_tv).textColor(0xffFDC72F);
            mQuery.id(R.id.right_exchange_num_tv).textColor(0xffFF675A);
            mQuery.id(R.id.left_exchange_num_tv).text("-" + tca_num_tv.getText().toString().trim());
            mQuery.id(R.id.right_exchange_num_tv).text("+" + exchange_num_tv.getText().toString().trim());
        } else {
            mQuery.id(R.id.left_exchange_iv).image(R.mipmap.tangbao2);
            mQuery.id(R.id.right_exchange_iv).image(R.mipmap.tca);
            mQuery.id(R.id.left_exchange_num_tv).textColor(0xffFF675A);
            mQuery.id(R.id.right_exchange_num_tv).textColor(0xffFDC72F);
            mQuery.id(R.id.left_exchange_num_tv).text("-" + exchange_num_tv.getText().toString().trim());
            mQuery.id(R.id.right_exchange_num_tv).text("+" + tca_num_tv.getText().toString().trim());
        }
        mDialog_.setContentView(dialogView);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        // The dialog is as wide as the display, and its height wraps the content.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        // Back presses and outside taps do not close it. Only cancel, a successful checkpwd, a
        // successful trade or onDestroy dismiss it.
        mDialog_.setCancelable(false);

        Button btn_confirm = dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank password stops here, before any request is made.
                if (TextUtils.isEmpty(pwd_et.getText().toString().trim())) {
                    T.showMessage(mContext, "请输入资金密码！");
                    return;
                }
                user_info(pwd_et.getText().toString().trim());
            }
        });
        Button cancel = dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog_.dismiss();
            }
        });

    }
    /**
     * Dismisses a dialog that is still showing so it does not outlive the activity, then drops the
     * reference.
     */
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



}
