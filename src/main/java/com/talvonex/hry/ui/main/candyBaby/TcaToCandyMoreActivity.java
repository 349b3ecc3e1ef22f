/*
 * Screen for exchanging TCA for candy (糖宝) and the reverse, where the exchange direction is held
 * in index and drives every calculation and request. Prices, balances, quotas and the fee rate
 * load in a fixed chain: initData seeds tcaPrice from preferences, getWalletInfo sets candyPrice
 * and the balances, and then getChargeInfo sets the fee rate, quotas and the server TCA price. A
 * TextWatcher on the amount field checks each edit against those limits and fills the cost, fee
 * and total labels. Submitting opens a confirmation dialog that checks the trade password through
 * user_info and checkpwd before the exchange request is posted.
 */
package com.talvonex.hry.ui.main.candyBaby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.talvonex.hry.ui.main.ExchangeListActivity;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.transaction.myad.SetPwdActivity;
import com.talvonex.hry.ui.transaction.sell.ChargeFeeActivity;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends FragBaseActivity, which calls the lifecycle hooks below; all real setup happens in
 * initData. The activity is its own click listener for every view registered there.
 */
public class TcaToCandyMoreActivity extends FragBaseActivity implements View.OnClickListener {
     Activity activity;

    private MQuery mq;
    Dialog mDialog_;
    Typeface tf;
    Context mContext;
    TextView tca_num_tv, all_num_tv, charge_num_tv;
    EditText exchange_num_tv;

    /**
     * index is read by the watcher, the "exchange all" button, submit validation, the dialog
     * layout and checkpwd. It is only ever assigned its initial value in the code shown.
     */
    int index = 0;//0：tca-》糖宝，1：糖宝-》tca
    /**
     * Starting value only. initData replaces it with the stored "tca_price" preference, and
     * getChargeInfo replaces it again with the server's TCAPrice.
     */
    double tcaPrice = 0.01;
    /**
     * Starting value only. getWalletInfo replaces it with the wallet's sugarPrice; the rate used
     * everywhere is candyPrice / tcaPrice, in TCA per candy.
     */
    double candyPrice = 0.00019;
    /**
     * TCA balance from the wallet's or charge info's "available" field. It is kept at 0 when that
     * field is empty or the literal "null".
     */
    double tcaNum = 0;
    /**
     * Candy balance from the wallet. It is used only to fill the amount field in the reverse
     * direction.
     */
    double candyNum = 0;
    /**
     * Fee rate, as a fraction of the TCA cost, replaced from getChargeInfo. It is kept as a String
     * and parsed with new Double at each use, so a non-numeric server value throws inside
     * whichever try block reads it.
     */
    String SugarCharge = "0.05";
    /**
     * Candy exchange quota, replaced by getChargeInfo's "left". Until that response arrives, the
     * limit is 1000.
     */
    String left = "1000";
    String leftSugar = "0";
    /**
     * Task-earned exchange quota. Its default of "0" means any positive amount typed before
     * getChargeInfo answers fails the third limit check.
     */
    String SugarExchangeLeft = "0";
    /**
     * Filled by user_info. A non-empty value is what lets the flow go on to checkpwd.
     */
    String trade_pwd = null;

    @Override
    public void createActivity(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    /**
     * Builds the whole screen, then starts the network chain at the end, after the price has been
     * seeded from preferences.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_tca_to_candy_more);
        // Keeps the soft keyboard closed when the screen opens, so the amount field is not focused
        // with the keyboard up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mq = new MQuery(this);
        mContext = TcaToCandyMoreActivity.this;
        activity = TcaToCandyMoreActivity.this;
        mq.id(R.id.back).clicked(this);
        NumberFormat ddf1 = NumberFormat.getInstance();
        String s1 = ddf1.format(3.3);
        NumberFormat ddf2 = NumberFormat.getInstance();
        String s2 = ddf2.format(6.9);
        mq.id(R.id.tv_title).text("兑换");
        mq.id(R.id.tca_candy_ll).clicked(this);
        mq.id(R.id.candy_tca_ll).clicked(this);
        mq.id(R.id.exchange_btn).clicked(this);
        mq.id(R.id.upgrade_tv).clicked(this);
        mq.id(R.id.exchange_all_tv).clicked(this);
        mq.id(R.id.shouxufei_iv).clicked(this);
        // The upgrade link shows for every stored level except 5. A level that is not an integer
        // throws in new Integer, and the visibility stays as the layout set it.
        try {
            String userlevel = SPUtils.getPrefString(mContext, "userLevel", "0");
            if (new Integer(userlevel) != 5) {
                mq.id(R.id.upgrade_tv).visibility(View.VISIBLE);
            } else {
                mq.id(R.id.upgrade_tv).visibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tca_num_tv = findViewById(R.id.tca_num_tv);
        all_num_tv = findViewById(R.id.all_num_tv);
        charge_num_tv = findViewById(R.id.charge_num_tv);
        tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        exchange_num_tv = findViewById(R.id.exchange_num_tv);
        // Live validation of the typed candy amount. In the TCA to candy direction, each edit must
        // pass three limits in order: the TCA balance, the left quota, then the task quota.
        exchange_num_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or partial entry such as "" or "." makes new Double throw. The catch
                // then clears all three result labels instead of leaving stale values.
                try {
                    String originText = s.toString();
                    Double candynum_ = new Double(originText);
                    if (index == 0) {
                        // Example with candyPrice 0.00019 and tcaPrice 0.01: the rate is 0.019 TCA
                        // per candy, so 1000 candies cost 19 TCA, the fee at 0.05 is 0.95, and the
                        // total is 19.95.
                        double tca_exchange_num = candynum_ * (candyPrice / tcaPrice);
                        double charge_num = candynum_ * (candyPrice / tcaPrice) * new Double(SugarCharge);
                        double tca_exchange_and_charge = candynum_ * (candyPrice / tcaPrice) * (1 + new Double(SugarCharge));
                        // The fee-inclusive total, not the bare cost, is compared with the TCA
                        // balance. So 19.95 is rejected when the balance is 19.5.
                        if (tca_exchange_and_charge > tcaNum) {
                            T.showMessage(mContext, "兑换所需TCA不能大于自己的TCA总数量");
                            if (originText.length() > 0) {
                                // Deleting the last character changes the Editable, which fires
                                // this watcher again. The check repeats, trimming one character at
                                // a time until the value fits or can no longer be parsed.
                                s.replace(originText.length() - 1, originText.length(), "");
                            }
                        } else if (candynum_ > new Double(left)) {
                            T.showMessage(mContext, "不能大于自己的糖宝兑换额度");
                            if (originText.length() > 0) {
                                s.replace(originText.length() - 1, originText.length(), "");
                            }
                        } else if (candynum_ > new Double(SugarExchangeLeft)) {
                            T.showMessage(mContext, "不能大于做任务获得的糖宝可兑换额度");
                            if (originText.length() > 0) {
                                s.replace(originText.length() - 1, originText.length(), "");
                            }
                        } else {
                            // Rounding DOWN with four places never shows more than the computed
                            // value; for example, 19.95678 is shown as 19.9567.
                            DecimalFormat df = new DecimalFormat("0.0000");//格式化小数
                            df.setRoundingMode(RoundingMode.DOWN);
                            tca_num_tv.setText("" + df.format(tca_exchange_num));
                            charge_num_tv.setText("" + df.format(charge_num));
                            all_num_tv.setText("" + df.format(tca_exchange_and_charge));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tca_num_tv.setText("");
                    charge_num_tv.setText("");
                    all_num_tv.setText("");
                }
            }
        });

        // The stored price seeds tcaPrice before getWalletInfo runs. That is the tcaPrice the
        // wallet callback uses for the exchange-rate label, because getChargeInfo has not replied
        // yet.
        tcaPrice = new Double(SPUtils.getPrefString(mContext, "tca_price", "0.1"));
        getWalletInfo();
        mq.id(R.id.tca_price_tv).text("TCA价格=" + tcaPrice);

    }

    /**
     * Posts the TCA to candy exchange. It reads the amounts from the labels the watcher filled, so
     * the field values must be current when checkpwd calls it.
     */
    private void TCAExchangeSugar() {
        Log.e("abcbacXXX", "TCAExchangeSugar obj= 9090909009");
        String userId = SPUtils.getPrefString(TcaToCandyMoreActivity.this, "user_id", "");
        String nickname = SPUtils.getPrefString(TcaToCandyMoreActivity.this, "nickname", "");
        // The tcaNum sent here is the fee-inclusive total from all_num_tv, not the bare cost in
        // tca_num_tv.
        String tcaNum = all_num_tv.getText().toString();
        String candyNum = exchange_num_tv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("nickname", nickname);
        map.put("tcaNum", "" + tcaNum);
        map.put("tcaPrice", "" + tcaPrice);
        map.put("sugarNum", "" + candyNum);
        map.put("sugarPrice", "" + candyPrice);
        map.put("types", "1");
        mq.okRequest().setFlag("TCAExchangeSugar").setParamsFT(map).setHeadparams().showDialog(false).postNN(UrlConstant.TCAExchangeSugar, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean access, final String object, IOException error, String flag) {
                Log.e("abcbacXXX", "TCAExchangeSugar obj=" + object);
                try {
                    // This endpoint wraps its result as status.code, where 0 means success. On
                    // success, any open dialog is dismissed and the screen closes.
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject jsobj = json.getJSONObject("status");
                    int code = jsobj.getInteger("code");
                    String info = jsobj.getString("info");
                    if (code == 0) {
                        T.showMessage(mContext, "兑换成功！");
                        if (mDialog_ != null && mDialog_.isShowing()) {
                            mDialog_.dismiss();
                        }
                        finish();
                    } else {
                        T.showMessage(mContext, "兑换失败！" + info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                    T.showMessage(mContext, "兑换失败！");
                }
            }
        });
    }

    /**
     * Posts the candy to TCA exchange. It sends the bare TCA amount from tca_num_tv and has no
     * "types" field.
     */
    private void SugarExchangeTCA() {
        Log.e("abcbacXXX", "SugarExchangeTCA obj= 9090909009");
        String userId = SPUtils.getPrefString(TcaToCandyMoreActivity.this, "user_id", "");
        String nickname = SPUtils.getPrefString(TcaToCandyMoreActivity.this, "nickname", "");
        String tcaNum = tca_num_tv.getText().toString();
        String candyNum = exchange_num_tv.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("nickname", nickname);
        map.put("tcaNum", "" + tcaNum);
        map.put("tcaPrice", "" + tcaPrice);
        map.put("sugarNum", "" + candyNum);
        map.put("sugarPrice", "" + candyPrice);
        mq.okRequest().setFlag("SugarExchangeTCA").setParamsFT(map).setHeadparams().showDialog(false).postNN(UrlConstant.SugarExchangeTCA, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean access, final String object, IOException error, String flag) {
                // Parsing happens outside the try block, so a body that is not JSON throws before
                // the failure toast can run. Only a missing status or code is caught below.
                JSONObject json = JSONObject.parseObject(object);
                Log.e("abcbacXXX", "SugarExchangeTCA obj=" + object);
                try {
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
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                    T.showMessage(mContext, "兑换失败！");
                }
            }
        });
    }

    /**
     * First step of the data chain. It loads the candy price and the balances, then calls
     * getChargeInfo, because that step needs candyPrice for its maximum-amount calculation.
     */
    private void getWalletInfo() {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).showDialog(false).byGet(UrlConstant.getWalletInfos, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean access, String object, VolleyError error, String flag) {
                Log.e("abcbac", "getWalletInfo -- =" + object);
                try {
                    JSONObject object1 = JSONObject.parseObject(object);
                    JSONObject jsobj = object1.getJSONObject("data");
                    String available = jsobj.getString("available");
                    String sugarPrice = jsobj.getString("sugarPrice");
                    String sugar = jsobj.getString("sugar");
                    candyPrice = new Double(sugarPrice);
                    candyNum = new Double(sugar);
                    mq.id(R.id.candy_price_tv).text("糖宝价格=" + candyPrice);
                    // The rate label uses the tcaPrice known at this moment, which is the
                    // preference value, since getChargeInfo is only called after this line.
                    mq.id(R.id.exchange_msg_tv).text(DataUtils.getDoubleNum("" + candyPrice / tcaPrice) + "TCA=1个糖宝");
                    if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                        tcaNum = new Double(available);
                    }
                    // getChargeInfo is reached only if every earlier line parsed. A missing data
                    // object or a bad price number stops the chain in the catch, and the quotas
                    // keep their defaults.
                    getChargeInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
        });
    }

    /**
     * Loads the fee rate, quotas and authoritative TCA price. Unlike the exchange endpoints, it
     * reports success as a top-level integer status equal to 1.
     */
    private void getChargeInfo() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getChargeInfo").showDialog(false).byGetNotAnd(UrlConstant.getChargeInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean access, final String object, IOException error, String flag) {
                Log.e("abcbac", "getChargeInfo -- =" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "getChargeInfo price=" + object);
                    if (json.getInteger("status") == 1) {
                        JSONObject dataJson = json.getJSONObject("data");
                        String TCACharge = dataJson.getString("TCACharge");//tca交易手续费
                        leftSugar = dataJson.getString("leftSugar");//剩余可兑换糖宝
                        String level = dataJson.getString("level");
                        left = dataJson.getString("left");
                        String available = dataJson.getString("available");
                        SugarCharge = dataJson.getString("SugarCharge");//tca兑换糖宝手续费
                        String TCAPrice = dataJson.getString("TCAPrice");//tcaPrice
                        String OTCCharge = dataJson.getString("OTCCharge");//交易市场手续费
                        SugarExchangeLeft = dataJson.getString("SugarExchangeLeft");//做任务得到可兑换额度
                        // Overwrites the preference price, so later calculations in the watcher
                        // and the buttons use the server price. The price label is refreshed to
                        // match.
                        tcaPrice = new Double(TCAPrice);
                        mq.id(R.id.tca_price_tv).text("TCA价格=" + tcaPrice);
                        if ((!TextUtils.isEmpty(available)) && (!available.equals("null"))) {
                            tcaNum = new Double(available);
                            if (index == 0) {
                                // The largest candy amount the balance can cover, including the
                                // fee. For example, with 100 TCA at 0.019 per candy and a 0.05
                                // fee: 100 / 0.019 / 1.05 ≈ 5012.53.
                                Double EExchangennnnum = new Double(available) / (candyPrice / tcaPrice) / (1 + new Double(SugarCharge));
                                // The nested ternaries take the minimum of the balance limit, left
                                // and SugarExchangeLeft. For example, 5012.53, 1000 and 3000 gives
                                // 1000.
                                Double exchange_num_ = EExchangennnnum < new Double(left) ? (EExchangennnnum < new Double(SugarExchangeLeft) ? EExchangennnnum : new Double(SugarExchangeLeft)) : (new Double(left) < new Double(SugarExchangeLeft) ? new Double(left) : new Double(SugarExchangeLeft));
                                DecimalFormat df = new DecimalFormat("0.0000");//格式化小数
                                df.setRoundingMode(RoundingMode.DOWN);
                                mq.id(R.id.avalable_num_msg_tv).text("可用" + df.format(new Double(available)) + "TCA,最多可兑换" + df.format(exchange_num_) + "糖宝");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
        });
    }


    /**
     * Routes every click registered in initData. The two direction rows are registered there but
     * have no case here, so they fall to default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                startActivity(new Intent(mContext, ExchangeListActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.exchange_all_tv:
                if (index == 0) {
                    // Same three-way minimum as in getChargeInfo, but using the cached tcaNum.
                    Double EExchangennnnum = tcaNum / (candyPrice / tcaPrice) / (1 + new Double(SugarCharge));
                    Double exchange_num_ = EExchangennnnum < new Double(left) ? (EExchangennnnum < new Double(SugarExchangeLeft) ? EExchangennnnum : new Double(SugarExchangeLeft)) : (new Double(left) < new Double(SugarExchangeLeft) ? new Double(left) : new Double(SugarExchangeLeft));
                    // intValue truncates the amount, so 1000.7 becomes 1000. Setting the text
                    // fires the watcher, which fills the cost, fee and total labels.
                    exchange_num_tv.setText("" + ((exchange_num_).intValue()));
                } else {
                    exchange_num_tv.setText("" + (new Double(candyNum).intValue()));
                }
                break;
            case R.id.upgrade_tv:
                startActivity(new Intent(mContext, UpgradeLevelActivity.class));
                break;
            case R.id.exchange_btn:


                String candynum = exchange_num_tv.getText().toString().trim();
                String allTcaNum = all_num_tv.getText().toString().trim();
                // Only the literal "0" is caught here; an entry such as "0.0" passes to the
                // parsing below. An empty total means the watcher rejected or cleared the last
                // entry.
                if (TextUtils.isEmpty(candynum) || (candynum.equals("0"))) {
                    T.showMessage(mContext, "请输入糖宝数");
                    return;
                }else if(TextUtils.isEmpty(allTcaNum) || (allTcaNum.equals("0"))){
                    T.showMessage(mContext, "请输入正确的糖宝数");
                    return;
                }
                try {
                    Double candynum_ = new Double(candynum);
                    Double alltcanum_ = new Double(allTcaNum);
                    if (index == 0) {
                        double tca_exchange_num = candynum_ * (candyPrice) / tcaPrice * (1 + new Double(SugarCharge));
                        double maxCandyNum = tcaNum / (1 + new Double(SugarCharge)) / (candyPrice / tcaPrice);
                        // Repeats the watcher's three limits against the current values. This
                        // covers a total computed before getChargeInfo changed the price or
                        // quotas.
                        if ((alltcanum_ - tcaNum) > 0) {
                            T.showMessage(mContext, "兑换所需TCA不能大于自己的TCA总数量");
                            return;
                        } else if ((candynum_ - new Double(left)) > 0) {
                            T.showMessage(mContext, "不能大于自己的糖宝兑换额度");
                            return;
                        } else if ((candynum_ - new Double(SugarExchangeLeft)) > 0) {
                            T.showMessage(mContext, "不能大于做任务获得的糖宝可兑换额度");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showMessage(mContext, "请输入正确的糖宝数");
                    return;
                }
                // Reached only when all checks pass. The dialog reads the same labels that the
                // exchange requests later send.
                showXXDialog(index);
                break;
            case R.id.shouxufei_iv:
                Intent intent = new Intent(TcaToCandyMoreActivity.this, ChargeFeeActivity.class);
                intent.putExtra("from", "candyBaby");
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * Confirms that a trade password exists before checking it. With none set, the user is sent to
     * SetPwdActivity, and the dialog stays open with the typed password discarded.
     */
    private void user_info(String pwd) {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParamsNewCH(map).setFlag("user_info").byPost(UrlConstantCH.user_info, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean b, String object, IOException e, String s) {
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data_json = json.getJSONObject("data");
                    trade_pwd = data_json.getString("trade_pwd");
                    Log.e("abcbacXXX", "user_info object=" + object);
                    if (!TextUtils.isEmpty(trade_pwd)) {
                        checkpwd(pwd);
                    } else {
                        T.showMessage(mContext, "请设置资金密码！");
                        Intent intent_jy = new Intent(mContext, SetPwdActivity.class);
                        startActivity(intent_jy);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    T.showMessage(mContext, "获取用户信息失败！");
                }
            }
        });
    }

    /**
     * Checks the typed password on the server. A status of 1 dismisses the dialog and sends the
     * exchange request that matches index.
     */
    private void checkpwd(String password) {
        Log.e("abcbacXXX", "checkpwd obj= 9090909009");
        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        mq.okRequest().setParamsNewCH(map).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean access, final String object, IOException error, String flag) {
                Log.e("abcbacXXX", "checkpwd=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    if (json.getInteger("status") == 1) {
                        // mDialog_ must still be the dialog that started this call. onDestroy sets
                        // it to null, so a reply arriving after the screen is destroyed throws
                        // here and lands in the catch.
                        mDialog_.dismiss();
                        if (index == 0) {
                            TCAExchangeSugar();
                        } else {
                            SugarExchangeTCA();
                        }
                    } else {
                        String msg = json.getString("message");
                        T.showMessage(mContext, msg);
                        // The exact server message for a missing trade password also sends the
                        // user to SetPwdActivity, matching the path in user_info.
                        if (!TextUtils.isEmpty(msg) && msg.equals("未设置资金密码")) {
                            Intent intent_jy = new Intent(mContext, SetPwdActivity.class);
                            startActivity(intent_jy);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a new confirmation dialog on each call, replacing mDialog_. The index parameter hides
     * the field of the same name, but submit passes the field, so the two agree.
     */
    public void showXXDialog(int index) {
        mDialog_ = new Dialog(mContext, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.pop_exchange_dialog, null);
        MQuery mQuery = new MQuery(dialogView);
        EditText pwd_et = dialogView.findViewById(R.id.pwd_et);
        TextView left_exchange_num_tv = dialogView.findViewById(R.id.left_exchange_num_tv);
        TextView right_exchange_num_tv = dialogView.findViewById(R.id.right_exchange_num_tv);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        left_exchange_num_tv.setTypeface(tf);
        right_exchange_num_tv.setTypeface(tf);
        // The left side shows what is spent and the right side what is received. In the TCA
        // direction, the spent amount is the fee-inclusive total.
        if (index == 0) {
            mQuery.id(R.id.left_exchange_iv).image(R.mipmap.tca);
            mQuery.id(R.id.right_exchange_iv).image(R.mipmap.tangbao2);
            mQuery.id(R.id.left_exchange_num_tv).textColor(Color.parseColor("#FFFDC72F"));
            mQuery.id(R.id.right_exchange_num_tv).textColor(Color.parseColor("#FFFF675A"));
            mQuery.id(R.id.left_exchange_num_tv).text("-" + all_num_tv.getText().toString().trim());
            mQuery.id(R.id.right_exchange_num_tv).text("+" + exchange_num_tv.getText().toString().trim());
        } else {
            mQuery.id(R.id.left_exchange_iv).image(R.mipmap.tangbao2);
            mQuery.id(R.id.right_exchange_iv).image(R.mipmap.tca);
            mQuery.id(R.id.left_exchange_num_tv).textColor(Color.parseColor("#FFFF675A"));
            mQuery.id(R.id.right_exchange_num_tv).textColor(Color.parseColor("#FFFDC72F"));
            mQuery.id(R.id.left_exchange_num_tv).text("-" + exchange_num_tv.getText().toString().trim());
            mQuery.id(R.id.right_exchange_num_tv).text("+" + tca_num_tv.getText().toString().trim());
        }
        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        // The dialog spans the full display width. The attributes are applied after show, once the
        // window has been laid out.
        lp.width = getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        // The dialog cannot be cancelled with back or an outside tap. Only the cancel button or a
        // successful checkpwd closes it.
        mDialog_.setCancelable(false);

        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password is rejected here without a request. A non-empty one goes
                // through user_info and then checkpwd.
                if (TextUtils.isEmpty(pwd_et.getText().toString().trim())) {
                    T.showMessage(mContext, "请输入资金密码！");
                } else {
                    user_info(pwd_et.getText().toString().trim());
                }
            }
        });
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog_.dismiss();
            }
        });
    }

    /**
     * Dismissing a dialog that is still showing before the activity is torn down avoids leaking
     * its window. Setting mDialog_ to null stops late callbacks from reusing it.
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
