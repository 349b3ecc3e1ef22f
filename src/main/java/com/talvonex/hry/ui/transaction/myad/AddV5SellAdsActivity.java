/*
 * Lets the user publish a buy or sell ad for TCA, or reopen an existing one to re-publish or
 * delete it, depending on the intent extras read in initData. On open it fetches the wallet's
 * available balance and then the issue service charge, which the sell check and the confirm dialog
 * both use. The confirm button validates the form, then leads through a summary dialog and a
 * fund-password dialog. Only when the server accepts the password does checkpwd send the save
 * request; when an id was passed it sends a delist request instead, and that reply in
 * onAccessComplete triggers the save. Deletion goes through its own dialog and request, and each
 * successful write closes the activity.
 */
package com.talvonex.hry.ui.transaction.myad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the OkhttpListener for the save, delist and delete requests, and onAccessComplete tells
 * them apart by the flag string each request sets; the wallet, service-charge and password
 * requests use inline listeners instead.
 */
public class AddV5SellAdsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Holds whichever dialog is currently shown; each show method replaces it, and onDestroy
     * dismisses the one left here.
     */
    Dialog mDialog_;
    private MQuery mq;
    int index;//0:求购广告 1：出售广告
    String id = "";//如果id为空则为新增 如果id不为空则是编辑
    String price; //单价
    String number;//数量
    String max_limit;//最高限额
    String min_limit;//最低
    String start_time;//场外交易时间
    String end_time;//场外交易截至时间
    String rate;//交易所价格
    String jiaoyifei;
    /**
     * Available balance parsed from the wallet reply; it stays 0 until that reply arrives, so
     * before then the sell check rejects any positive quantity.
     */
    double value_my;
    /**
     * Rate fetched in getUserIssueServiceCharge; the default "0" stays if that request fails or is
     * never sent.
     */
    String issue_service_charge = "0"; //出售广告手续费
    /**
     * True for a new ad and false for an existing one; it is only used to enable or disable the
     * form fields in initData.
     */
    boolean editeflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.shouxufei_rl:
                // Opens the fee page; this row is only visible for sell ads, as set in initData.
                Intent intent = new Intent(this, ChargeFeeActivity.class);
                intent.putExtra("from", "transaction");
                startActivity(intent);
                break;
            case R.id.cancle_tv:
                finish();
                break;
            case R.id.delete_tv:
                // Deletion needs a second confirmation in showXXDialog before any request is sent.
                showXXDialog();
                break;
            case R.id.yes_btn:

                // A non-numeric price or quantity makes the Double constructors below throw
                // NumberFormatException into the catch, which only prints the stack trace, so the
                // user gets no message and no dialog.
                try {
                    String price = mq.id(R.id.cont_0_et).getText().trim();
                    String num = mq.id(R.id.cont_1_et).getText().trim();
                    String min = mq.id(R.id.cont_2_et).getText().trim();
                    String max = mq.id(R.id.cont_3_et).getText().trim();
                    String start_time = mq.id(R.id.cont_4_et).getText().trim();
                    String end_time = mq.id(R.id.cont_5_et).getText().trim();
                    String chedan_percent = mq.id(R.id.cont_jys_et).getText().trim();

                    if (TextUtils.isEmpty(price)) {
                        T.showMessage(this, "请输入单价");
                        break;
                    }

                    if (TextUtils.isEmpty(num)) {
                        T.showMessage(this, "请输入数量");
                        break;
                    }

                    // A sell ad must be covered by the balance plus the fee. Example: with 1000
                    // available and a charge of 0.1, a quantity of 900 needs 900 × 1.1 = 990 and
                    // passes, while 950 needs 1045 and is rejected.
                    if (index == 1) {
                        if (value_my - (new Double(num)) * (1 + new Double(issue_service_charge)) < 0) { //可用 - 数量*(1+手续费费率)
                            T.showMessage(this, "出售数量加手续费不能大于可用TCA数量");
                            break;
                        }
                    }

                    // This runs after the balance check, so a sell ad whose quantity is too large
                    // reports the balance error even when the price is 0.
                    if (new Double(price) == 0) {
                        T.showMessage(this, "价格不能为0");
                        break;
                    }

                    double num_d = new Double(num);

                    if (num_d == 0) {
                        T.showMessage(this, "数量不能为0");
                        break;
                    }

                    // Quantities between 0 and 100 are rejected here, and zero is caught by the
                    // check above with its own message. The min, max and trading-time fields are
                    // not validated at all.
                    if (num_d < 100) {
                        T.showMessage(this, "数量不能低于100");
                        break;
                    }

                    // Passing every check only opens the summary dialog; nothing is sent until the
                    // password step succeeds.
                    showQuerenDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Sets the layout that every mq.id lookup in this class reads from.
        setContentView(R.layout.activity_add_v5_ads);
    }

    @Override
    public void initData() {
        try {
            // index falls back to 0 (buy ad) when the extra is missing; absent string extras come
            // back null, which TextUtils.isEmpty treats as empty, so a missing id means a new ad.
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

        // All view access in this class goes through mq, which is created here.
        mq = new MQuery(this);

        if (index == 0) { //求购广告
            mq.id(R.id.tt_0_tv).text("求购单价");
            mq.id(R.id.tt_1_tv).text("求购数量");
            mq.id(R.id.tv_title).text("求购");
            mq.id(R.id.tt_jys_tv).text("交易所价格小于我的价格");
            // Buy ads hide the fee row, but getUserIssueServiceCharge still writes the fee text
            // into cont_sxf_tv.
            mq.id(R.id.shouxufei_rl).visibility(View.GONE);

            // A new ad gets editable price, quantity, limit and rate fields and no update/delete
            // bar; an existing one locks those fields and shows the bar. The time fields cont_4_et
            // and cont_5_et are left as they are in both cases.
            if (TextUtils.isEmpty(id)) {
                editeflag = true;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);


                mq.id(R.id.update_and_delete_ll).visibility(View.GONE);
            } else {
                editeflag = false;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);


                mq.id(R.id.update_and_delete_ll).visibility(View.VISIBLE);
            }

        } else { //出售广告
            mq.id(R.id.shouxufei_rl).visibility(View.VISIBLE);
            mq.id(R.id.tv_title).text("出售");
            mq.id(R.id.tt_0_tv).text("出售单价");
            mq.id(R.id.tt_1_tv).text("出售数量");
            mq.id(R.id.tt_jys_tv).text("交易所价格大于我的价格");
            if (TextUtils.isEmpty(id)) {
                editeflag = true;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);

                mq.id(R.id.update_and_delete_ll).visibility(View.GONE);
            } else {
                editeflag = false;
                mq.id(R.id.cont_0_et).enabled(editeflag);
                mq.id(R.id.cont_1_et).enabled(editeflag);
                mq.id(R.id.cont_2_et).enabled(editeflag);
                mq.id(R.id.cont_3_et).enabled(editeflag);
                mq.id(R.id.cont_jys_et).enabled(editeflag);

                mq.id(R.id.update_and_delete_ll).visibility(View.VISIBLE);
            }
        }

        // yes_btn drives the publish flow and delete_tv the delete flow, while back and cancle_tv
        // both just finish.
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.delete_tv).clicked(this);
        mq.id(R.id.cancle_tv).clicked(this);
        mq.id(R.id.yes_tv).clicked(this);
        mq.id(R.id.yes_btn).clicked(this);
        mq.id(R.id.shouxufei_rl).clicked(this);

        // For an existing ad the form is prefilled from the extras: numbers go through
        // DataUtils.getDoubleNum and times are shown as received. These are the values read back
        // when the edit is re-published.
        if (!TextUtils.isEmpty(id)) {

            mq.id(R.id.cont_0_et).text(DataUtils.getDoubleNum(price));
            mq.id(R.id.cont_1_et).text(DataUtils.getDoubleNum(number));
            mq.id(R.id.cont_2_et).text(DataUtils.getDoubleNum(min_limit));
            mq.id(R.id.cont_3_et).text(DataUtils.getDoubleNum(max_limit));
            mq.id(R.id.cont_4_et).text(start_time);
            mq.id(R.id.cont_5_et).text(end_time);
        }

        // Shows the fee passed in the intent right away; getUserIssueServiceCharge later
        // overwrites this view with the server rate.
        if (!TextUtils.isEmpty(jiaoyifei)) {
            mq.id(R.id.cont_sxf_tv).text(Html.fromHtml("<u>" + DateUtil.percentZhuanhua(jiaoyifei) + "</u>"));
        }

        // The exchange-price percentage is filled in whenever a rate was passed, for new ads as
        // well.
        if (!TextUtils.isEmpty(rate)) {
            mq.id(R.id.cont_jys_et).text("" + rate);
        }

        // Starts the wallet request; the service-charge request is chained after its reply.
        getWalletInfo();

    }

    private void getUserIssueServiceCharge() {
        HashMap<String, String> map = new HashMap<>();
        // Runs only after getWalletInfo has handled the balance. The reply's issue_service_charge
        // replaces the field used by the sell check and the confirm dialog, and is shown
        // underlined in cont_sxf_tv.
        mq.okRequest().setParamsNewCH(map).setFlag("getUserIssueServiceCharge").showDialog(false).byGetNotAnd(UrlConstantCH.getUserIssueServiceCharge, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("sellDelorder", "getUserIssueServiceCharge--=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    issue_service_charge = json.getString("issue_service_charge");
                    mq.id(R.id.cont_sxf_tv).text(Html.fromHtml("<u>" + DateUtil.percentZhuanhua(issue_service_charge) + "</u>"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getWalletInfo() {
        // A missing stored user id is sent as an empty string.
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // This request goes through mq.request(), not okRequest(), which is why its listener
        // receives a VolleyError.
        mq.request().setFlag("getWalletInfo").setParamsnew(map).showDialog(false).byGet(UrlConstant.getWalletInfos, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

                try {
                    Log.e("abcabc", "object" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    if (flag.equals("getWalletInfo")) {
                        try {
                            // A missing or literal "null" available value leaves value_my
                            // unchanged. A missing data object throws, which skips the charge
                            // request below, so the rate stays "0".
                            String available = json.getJSONObject("data").getString("available");
                            if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                                value_my = new Double(available);
                            }

                            getUserIssueServiceCharge();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            Log.e("abcbac", "ee=" + ee.toString());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    public void initView() {

    }

    /**
     * 编辑下架求购订单之前，需要调用此接口。
     */
    private void buy_delorder(String orderid) {
        // Sends the same request as buyDelorder; only the flag differs, and it makes
        // onAccessComplete re-publish the form instead of closing the activity.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map).setFlag("buy_delorder").showDialog(false).byPost(UrlConstantCH.buy_del, this);
    }

    /**
     * 编辑下架出售广告前，需要调用此接口。
     */
    private void sell_delorder(String orderid) {
        // Same request as sellDelorder; the sell_delorder flag makes a successful reply lead to
        // sell_save with the current form values.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map).setFlag("sell_delorder").showDialog(false).byPost(UrlConstantCH.sell_del, this);
    }

    /**
     * 删除求购订单
     */
    private void buyDelorder(String orderid) {
        // Its flag makes a successful reply show a message and close the activity.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map).setFlag("buyDelorder").showDialog(false).byPost(UrlConstantCH.buy_del, this);
    }

    /**
     * 删除 出售 广告
     */
    private void sellDelorder(String orderid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderid);
        map.put("flag", "0");
        mq.okRequest().setParamsNewCH(map).setFlag("sellDelorder").showDialog(false).byPost(UrlConstantCH.sell_del, this);
    }


    /**
     * 发布求购 广告
     */
    private void addAds_buy(String number, String price, String max, String min, String starttime, String endtime, String trade_rate) {
        // Every value is the trimmed string from the form, and trade_rate carries the cont_jys_et
        // percentage.
        HashMap<String, String> map = new HashMap<>();
        map.put("price", price);
        map.put("number", number);
        map.put("max", max);
        map.put("min", min);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("trade_rate", trade_rate);
        mq.okRequest().setParamsNewCH(map).setFlag("buy_save").showDialog(false).byPost(UrlConstantCH.buy_save, this);
    }


    /**
     * 发布出售 广告
     */
    private void sell_save(String number, String price, String max, String min, String starttime, String endtime, String trade_rate) {
        // Same parameters as addAds_buy, posted to the sell save endpoint under the flag
        // sell_save.
        HashMap<String, String> map = new HashMap<>();
        map.put("price", price);
        map.put("number", number);
        map.put("max", max);
        map.put("min", min);
        map.put("starttime", starttime);
        map.put("endtime", endtime);
        map.put("trade_rate", trade_rate);
        mq.okRequest().setParamsNewCH(map).setFlag("sell_save").showDialog(false).byPost(UrlConstantCH.sell_save, this);
    }


    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Each flag is handled in its own try block that parses the reply again, so an exception
        // in one block cannot skip the others, and only the block whose flag matches acts. A null
        // or malformed reply throws in every block and is only logged, except for the save flags
        // below.
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("sellDelorder")) {
                Log.e("sellDelorder", "--=" + object);
                // If status is missing, getInteger returns null and comparing it with 1 throws
                // during unboxing, which lands in the catch.
                if (json.getInteger("status") == 1) {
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
            // This is the second step of an edit: once the old ad is delisted, the form is read
            // again at this moment and posted as a new ad.
            if (flag.equals("sell_delorder")) {
                Log.e("sell_delorder", "--=" + object);
                if (json.getInteger("status") == 1) {


                    // For an existing ad these fields were locked and prefilled in initData, so
                    // apart from the times they carry the original values.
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
            // Buy-side counterpart of the block above: a successful delist is followed by
            // addAds_buy with the form as it is now.
            if (flag.equals("buy_delorder")) {
                Log.e("buy_delorder", "--=" + object);
                if (json.getInteger("status") == 1) {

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

                    // A reply with status 1 but no data object throws here, so the retry message
                    // appears instead of the success message.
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
            // Only the save flags show a retry message on failure; the other blocks fail silently.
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


    /**
     * Builds a read-only summary from the current price and quantity; the exchange-price line and
     * the fee row depend on index.
     */
    public void showQuerenDialog() {

        String price = mq.id(R.id.cont_0_et).getText().trim();
        String num = mq.id(R.id.cont_1_et).getText().trim();

        mDialog_ = new Dialog(this, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.pop_queren_dialog, null);
        MQuery mQuery = new MQuery(dialogView);
        mQuery.id(R.id.cancel).text("再想想");
        mQuery.id(R.id.tca_num_tv).text("" + num);
        mQuery.id(R.id.tca_price_tv).text("" + price);

        // The deposit row is hidden in this flow.
        mQuery.id(R.id.yajin_ll).visibility(View.GONE);

        if (index == 0) { //求购广告
            mQuery.id(R.id.title_tv).text("请确认求购信息");
            mQuery.id(R.id.tca_num_tt_tv).text("求购数量：");
            mQuery.id(R.id.tca_price_tt_tv).text("求购单价：");
            mQuery.id(R.id.chedan_rate_tv).text("交易所价格小于我的价格" + mq.id(R.id.cont_jys_et).getText().trim() + "%");

            //求购广告不显示手续费
            mQuery.id(R.id.sxf_ll).visibility(View.GONE);

        } else {
            mQuery.id(R.id.title_tv).text("请确认出售信息");
            mQuery.id(R.id.tca_num_tt_tv).text("出售数量：");
            mQuery.id(R.id.tca_price_tt_tv).text("出售单价：");
            mQuery.id(R.id.chedan_rate_tv).text("交易所价格大于我的" + mq.id(R.id.cont_jys_et).getText().trim() + "%");

            mQuery.id(R.id.sxf_ll).visibility(View.VISIBLE);
            // Shows the rate as it is now; if the charge request has not returned yet, this is the
            // default "0".
            mQuery.id(R.id.sxf_tv).text(Html.fromHtml("<u>" + DateUtil.percentZhuanhua(issue_service_charge) + "</u>"));
        }

        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        // The dialog spans the screen width with wrapped height, and the attributes are applied
        // after show().
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        // Not cancelable, so the back key and outside taps do not close it; only its two buttons
        // do.
        mDialog_.setCancelable(false);

        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissed first because showMimaDialog replaces mDialog_ with the password
                // dialog.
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

    //删除订单确认弹窗
    public void showXXDialog() {
        // Reuses the mDialog_ slot, so onDestroy dismisses this dialog if it is still open.
        mDialog_ = new Dialog(this, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.pop_quit_dialog, null);
        MQuery mQuery = new MQuery(dialogView);
        mQuery.id(R.id.cancel).text("再想想");


        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);

        TextView queren_msg_tv = (TextView) dialogView.findViewById(R.id.queren_msg_tv);

        if (index == 0) { //求购广告
            queren_msg_tv.setText("确认删除该求购订单吗？");
        } else {
            queren_msg_tv.setText("确认删除该出售订单吗？");
        }


        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent without an id, and the delete bar is only shown when an id was
                // passed. Index 0 sends sellDelorder and any other index sends buyDelorder.
                mDialog_.dismiss();
                if (index == 0) { //求购广告
                    if (!TextUtils.isEmpty(id)) {
                        sellDelorder(id);
                    }
                } else {
                    if (!TextUtils.isEmpty(id)) {
                        buyDelorder(id);
                    }
                }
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open so it does not outlive the activity's window.
        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }

    public void showMimaDialog() {
        if (this == null || this == null) {
            return;
        }
        mDialog_ = new Dialog(this, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.pop_bottom_mima_dialog, null);
        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        // Unlike the other dialogs, this one fills the full height.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);

        final EditText querenma_et = (EditText) dialogView.findViewById(R.id.querenma_et);

        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String pwd = querenma_et.getText().toString().trim();

                // An empty password keeps the dialog open with a prompt. Otherwise the request is
                // sent and the dialog closes before the reply, so after a wrong password the user
                // has to start again from the confirm button.
                if (!TextUtils.isEmpty(pwd)) {

                    checkpwd(pwd);
                    mDialog_.dismiss();
                } else {
                    T.showMessage((Context) AddV5SellAdsActivity.this, "请输入资金密码");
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


    //检验支付密码是否正确的接口
    private void checkpwd(String password) {

        // For a new ad, the form's values are read now, when the password is confirmed, and
        // captured by the callback. Later edits to the form do not change what is sent.
        String price = mq.id(R.id.cont_0_et).getText().trim();
        String num = mq.id(R.id.cont_1_et).getText().trim();
        String min = mq.id(R.id.cont_2_et).getText().trim();
        String max = mq.id(R.id.cont_3_et).getText().trim();
        String start_time = mq.id(R.id.cont_4_et).getText().trim();
        String end_time = mq.id(R.id.cont_5_et).getText().trim();
        String chedan_percent = mq.id(R.id.cont_jys_et).getText().trim();

        HashMap<String, String> map = new HashMap<>();
        map.put("password", password);
        // This inline listener handles only the password reply; the save or delist call it makes
        // is answered in onAccessComplete.
        mq.okRequest().setParamsNewCH(map).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {

                try {
                    JSONObject json = JSONObject.parseObject(object);
                    if (flag.equals("checkpwd")) {
                        Log.e("addorder", "--=" + object);
                        // On success the path depends on index and id: index 0 uses the sell
                        // endpoints and any other index the buy endpoints. With an id it delists
                        // first and the save follows in onAccessComplete; without one it saves at
                        // once with the values captured above.
                        if (json.getInteger("status") == 1) {//密码正确继续发布 交易 ，密码错误不操作。

                            if (index == 0) { //求购广告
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

                        } else {//密码错误

                            // A rejected password only shows the server message; nothing else is
                            // sent.
                            String msg = json.getString("message");
                            T.showMessage(AddV5SellAdsActivity.this, msg);
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                    Log.e("aabbcclist", "ee--=" + ee.toString());
                    // A malformed reply, or one without status, shows the retry message.
                    T.showMessage(AddV5SellAdsActivity.this, "请求失败，请重试");
                }
            }
        });
    }
}
