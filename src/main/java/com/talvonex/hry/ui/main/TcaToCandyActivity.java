/*
 * Screen for exchanging TCA against candy units. The user types a candy amount, a text watcher
 * prices it in TCA plus a fee, and a confirm dialog collects a fund password before the exchange
 * request is posted. Startup loads the balance and candy price from the wallet endpoint, and that
 * callback then loads the fee rate, TCA price and two quotas from the charge endpoint, so these
 * fields hold their defaults until both replies arrive. The watcher, the exchange-all link and the
 * exchange button all read the same fields and apply the same three limits. The field index picks
 * the direction, with 0 meaning TCA to candy, and only that direction has limits and fee math.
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
 * Serves as the click listener for every view that initData registers with it.
 */
public class TcaToCandyActivity extends FragBaseActivity implements View.OnClickListener{
    /**
     * Query helper bound to this activity, used both to look up views by id and to start network
     * requests.
     */
    private MQuery mq;
    /**
     * Confirm dialog, rebuilt on each showXXDialog call and dismissed when the password passes or
     * the exchange succeeds; onDestroy clears it.
     */
    Dialog mDialog_;
    Context mContext;
    Activity activity;
    TextView candy_num_tv;
    TextView tca_num_tv;
    TextView all_num_tv;
    TextView charge_num_tv;
    EditText exchange_num_tv;

    Typeface tf;

    /**
     * Exchange direction: 0 is TCA to candy and any other value is candy to TCA; it starts at 0
     * and no method here assigns it.
     */
    int index = 0;

    /**
     * TCA unit price. initData replaces this default with the stored tca_price, and the charge
     * reply later replaces that with TCAPrice; every conversion divides by it.
     */
    double tcaPrice = 0.01;
    /**
     * Candy unit price, replaced by sugarPrice from the wallet reply. The per-candy rate is
     * candyPrice/tcaPrice, for example 0.00019/0.01 = 0.019 TCA per candy.
     */
    double candyPrice = 0.00019;
    /**
     * Available TCA balance from the wallet and charge replies; it caps the fee-inclusive TCA
     * cost.
     */
    double tcaNum = 0;
    /**
     * Candy balance from the wallet reply; only exchange-all reads it, and only when index is
     * nonzero.
     */
    double candyNum = 0;

    /**
     * Fee rate kept as a string and parsed at each use; cost with fee is base*(1+rate), so 0.05
     * adds five percent.
     */
    String SugarCharge = "0.05";

    /**
     * The user's remaining candy exchange quota, as text from the charge reply, parsed with new
     * Double at every check, so a non-numeric value throws at that point.
     */
    String left = "1000";
    /**
     * The platform's remaining exchangeable candy; while it is still 0 and the balance is still 0,
     * any positive amount is rejected by the watcher.
     */
    String leftSugar = "0";

    /**
     * Fund password value from the user_info reply; it is only tested for emptiness before
     * checkpwd runs.
     */
    String trade_pwd = null;

    @Override
    public void createActivity(Bundle savedInstanceState) {

    }

    /**
     * Sets the layout, wires the click targets, shows the upgrade link by user level, installs the
     * amount watcher, then starts the wallet load that chains into the charge load.
     */
    @Override
    public void initData() {
        setContentView(R.layout.activity_tca_to_candy);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mq = new MQuery(this);
        mContext = TcaToCandyActivity.this;
        activity = TcaToCandyActivity.this;
        mq.id(R.id.back).clicked(this);

        NumberFormat nf = NumberFormat.getInstance();
        nf.format(3.3);
        NumberFormat nf2 = NumberFormat.getInstance();
        nf2.format(6.9);


        mq.id(R.id.tv_title).text("兑换");


        mq.id(R.id.tca_candy_ll).clicked(this);
        mq.id(R.id.candy_tca_ll).clicked(this);
        mq.id(R.id.exchange_btn).clicked(this);
        mq.id(R.id.upgrade_tv).clicked(this);
        mq.id(R.id.exchange_all_tv).clicked(this);
        mq.id(R.id.shouxufei_iv).clicked(this);
        // A userLevel of 5 hides the upgrade link and any other number shows it. A non-numeric
        // value throws in the Integer parse, is caught, and leaves the layout's own visibility in
        // place.
        try{
            String userlevel = SPUtils.getPrefString(mContext,"userLevel","0");
            if(new Integer(userlevel) != 5){
                mq.id(R.id.upgrade_tv).visibility(View.VISIBLE);
            }else{
                mq.id(R.id.upgrade_tv).visibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        candy_num_tv = (TextView)findViewById(R.id.candy_num_tv);
        tca_num_tv = (TextView)findViewById(R.id.tca_num_tv);
        all_num_tv = (TextView)findViewById(R.id.all_num_tv);
        charge_num_tv = (TextView)findViewById(R.id.charge_num_tv);

        // Loads the asset font once; getChargeInfo reuses it for the quota number.
        tf = Typeface.createFromAsset(getAssets(),"fonts/FZY4JW.TTF");
        candy_num_tv.setTypeface(tf);

        exchange_num_tv = (EditText)findViewById(R.id.exchange_num_tv);
        // Recomputes the cost on every edit. For example, with rate 0.019 and fee 0.05, 100 candy
        // gives about 1.9 TCA, a 0.095 fee and 1.995 in total.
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
                   // Empty or non-numeric text makes the Double parse throw, and the catch clears
                   // the three result views, which the exchange button then treats as invalid
                   // input.
                   final String origin_s = "" + editable.toString();
                   Double candynum_ = new Double(origin_s);
                    if(index == 0){
                        // Base cost, fee and fee-inclusive total all use the same rate; it is the
                        // total, not the base cost, that is compared with the balance.
                        final double tca_exchange_num = candynum_*(candyPrice/tcaPrice);
                        final double charge_num = candynum_*(candyPrice/tcaPrice)*new Double(SugarCharge);
                        final double tca_exchange_and_charge = candynum_*(candyPrice/tcaPrice)*(1+new Double(SugarCharge));

                        // Checks run in order: balance, user quota, platform quota. The first
                        // failure shows its message and deletes the last character. Replacing text
                        // inside afterTextChanged fires this watcher again, so the shorter value
                        // goes through the same checks until one passes or the text becomes empty.
                        if(tca_exchange_and_charge > tcaNum){
                            T.showMessage(mContext,"兑换所需TCA不能大于自己的TCA总数量");
                            if(origin_s.length() > 0){
                                editable.replace(origin_s.length()-1,origin_s.length(),"");
                            }
                        }else if(candynum_ > new Double(left)){
                            T.showMessage(mContext,"不能大于自己的糖宝兑换额度");
                            if(origin_s.length() > 0){
                                editable.replace(origin_s.length()-1,origin_s.length(),"");
                            }
                        }else if(candynum_ > new Double(leftSugar)){
                            T.showMessage(mContext,"不能大于平台的糖宝可兑换额度");
                            if(origin_s.length() > 0){
                                editable.replace(origin_s.length()-1,origin_s.length(),"");
                            }
                        }else{
                            // Values are truncated to four decimals, not rounded, so the displayed
                            // total is never above the computed one.
                            DecimalFormat df = new DecimalFormat("0.0000");
                            df.setRoundingMode(RoundingMode.DOWN);
                            tca_num_tv.setText("" + df.format(tca_exchange_num));
                            charge_num_tv.setText("" + df.format(charge_num));
                            all_num_tv.setText("" + df.format(tca_exchange_and_charge));

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    tca_num_tv.setText("");
                    charge_num_tv.setText("");
                    all_num_tv.setText("");
                }
            }
        });


        // The stored TCA price, or 0.1 when none is stored, is used until the charge reply
        // supplies the server price; the label set below shows this first value.
        tcaPrice = new Double(SPUtils.getPrefString(mContext,"tca_price","0.1"));


        // Runs asynchronously. Its callback sets the balance and candy price and only then calls
        // getChargeInfo, so the charge step sees the wallet values.
        getWalletInfo();

        mq.id(R.id.tca_price_tv).text("TCA价格=" + tcaPrice);

    }
    /**
     * Posts a TCA-to-candy exchange. The TCA amount sent is the fee-inclusive total shown in
     * all_num_tv, and the candy amount is the raw field text. A status.code of 0 dismisses the
     * dialog if it is still showing and closes the screen; any other code appends status.info to
     * the failure message.
     */
    private void TCAExchangeSugar(){
        Log.e("abcbacXXX", "TCAExchangeSugar obj= 9090909009");
        String userId = SPUtils.getPrefString(TcaToCandyActivity.this,"user_id","");
        String nickname = SPUtils.getPrefString(TcaToCandyActivity.this,"nickname","");
        final String tcaNum = all_num_tv.getText().toString();
       final  String candyNum = exchange_num_tv.getText().toString();
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",userId);//:用户id
        map.put("nickname",nickname);//:用户nickname
        map.put("tcaNum",""+tcaNum);//:tca数量
        map.put("tcaPrice",""+tcaPrice);//;当前tca价格
        map.put("sugarNum",""+candyNum);//:糖宝数量
        map.put("sugarPrice",""+candyPrice);//:当前糖宝价格

        //兑换方向:0=tca兑换sugar
        map.put("types","0");

        mq.okRequest().setFlag("TCAExchangeSugar").setParamsFT(map).setHeadparams().showDialog(false).postNN(UrlConstant.TCAExchangeSugar, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("abcbacXXX", "TCAExchangeSugar obj=" + object);
                // A reply that fails to parse or has no status object ends in the catch, which
                // shows the plain failure message.
                try{
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject jsobj = json.getJSONObject("status");
                    int code = jsobj.getInteger("code");
                    String info = jsobj.getString("info");

                    if(code == 0){
                        T.showMessage(mContext,"兑换成功！");
                        if(mDialog_ != null && mDialog_.isShowing()){
                            mDialog_.dismiss();
                        }
                        finish();
                    }else{
                        T.showMessage(mContext,"兑换失败！"+info);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("abcbac","ee=" + e.toString());
                    T.showMessage(mContext,"兑换失败！");
                }
            }
        });
    }
    /**
     * Posts the opposite exchange. Unlike TCAExchangeSugar, it sends the fee-free amount from
     * tca_num_tv, adds no types field, and shows no server info when the code is nonzero.
     */
    private void SugarExchangeTCA(){
        Log.e("abcbacXXX", "SugarExchangeTCA obj= 9090909009");
        String userId = SPUtils.getPrefString(TcaToCandyActivity.this,"user_id","");
        String nickname = SPUtils.getPrefString(TcaToCandyActivity.this,"nickname","");
        final String tcaNum = tca_num_tv.getText().toString();
        final  String candyNum = exchange_num_tv.getText().toString();
        Map<String,String> map = new HashMap<String,String>();
        map.put("userId",userId);//:用户id
        map.put("nickname",nickname);//:用户nickname
        map.put("tcaNum",""+tcaNum);//:tca数量
        map.put("tcaPrice",""+tcaPrice);//;当前tca价格
        map.put("sugarNum",""+candyNum);//:糖宝数量
        map.put("sugarPrice",""+candyPrice);//:当前糖宝价格

        mq.okRequest().setFlag("SugarExchangeTCA").setParamsFT(map).setHeadparams().showDialog(false).postNN(UrlConstant.SugarExchangeTCA, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                JSONObject json = JSONObject.parseObject(object);
                Log.e("abcbacXXX", "SugarExchangeTCA obj=" + object);
                try{
                    JSONObject jsobj = json.getJSONObject("status");
                    int code = jsobj.getInteger("code");

                    if(code == 0){
                        T.showMessage(mContext,"兑换成功！");
                        if(mDialog_ != null && mDialog_.isShowing()){
                            mDialog_.dismiss();
                        }
                        finish();
                    }else{
                        T.showMessage(mContext,"兑换失败！");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("abcbac","ee=" + e.toString());
                    T.showMessage(mContext,"兑换失败！");
                }
            }
        });
    }

    /**
     * Fetches the wallet with the stored user id through the Volley-based path. It reads
     * data.available, data.sugarPrice and data.sugar; the price and candy balance are set whenever
     * parsing gets that far, but the balance is set only when available is neither empty nor the
     * text null.
     */
    private void getWalletInfo(){
        String userId = SPUtils.getPrefString(TcaToCandyActivity.this,"user_id","");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId",userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).showDialog(false).byGet(UrlConstant.getWalletInfos, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean access, String object, VolleyError error, String flag) {
                Log.e("abcbac","getWalletInfo -- =" + object);
                try{
                    JSONObject object1 = JSONObject.parseObject(object);
                    JSONObject jsobj = object1.getJSONObject("data");
                    String available = jsobj.getString("available");
                    String sugarPrice = jsobj.getString("sugarPrice");
                    String sugar = jsobj.getString("sugar");

                    candyPrice = new Double(sugarPrice);
                    candyNum = new Double(sugar);

                    mq.id(R.id.candy_price_tv).text("糖宝价格=" + candyPrice);
                    // This rate label uses the TCA price known at this moment, which is the stored
                    // one, because the charge reply has not yet run.
                    mq.id(R.id.exchange_msg_tv).text(DataUtils.getDoubleNum("" + candyPrice/tcaPrice) + "TCA=1个糖宝");

                    if(! TextUtils.isEmpty(available) && ! available.equals("null")){
                        tcaNum = new Double(available);
                    }

                    // Called only after candyPrice is set, because the maximum computed there
                    // divides by the rate.
                    getChargeInfo();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("abcbac","ee=" + e.toString());
                }

            }
        });

    }


    /**
     * Loads fee settings with an empty parameter map. Only status 1 is acted on: it overwrites
     * leftSugar, left, SugarCharge and tcaPrice, shows the quota and price, and, when available is
     * present, resets the balance and computes the most candy that can be bought.
     */
    private void getChargeInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getChargeInfo").showDialog(false).byGetNotAnd(UrlConstant.getChargeInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean access, String object, IOException error, String flag) {
                Log.e("abcbac","getChargeInfo -- =" + object);
                try{
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "getChargeInfo price=" + object);
                    int status = json.getInteger("status");
                    if (status == 1) {

                        JSONObject dataJson = json.getJSONObject("data");
                        String tcaCharge = dataJson.getString("TCACharge");
                        leftSugar = dataJson.getString("leftSugar");
                        String level = dataJson.getString("level");
                        left = dataJson.getString("left");
                        String available = dataJson.getString("available");
                        SugarCharge = dataJson.getString("SugarCharge");

                        String TCAPrice = dataJson.getString("TCAPrice");
                        String OTCCharge = dataJson.getString("OTCCharge");

                        // The user quota is shown in the asset font, truncated to a whole number;
                        // a non-numeric left throws here, and the rest of this update is skipped.
                        mq.id(R.id.keduihuan_tv).text("" + new Double(left).intValue()).setTypeface(tf);
                        candy_num_tv.setText(leftSugar);

                        tcaPrice = new Double(TCAPrice);
                        mq.id(R.id.tca_price_tv).text("TCA价格=" + tcaPrice);


                       if(! TextUtils.isEmpty(available) && ! available.equals("null")){
                           tcaNum = new Double(available);
                           if(index == 0){
                               // The affordable amount is the balance divided by the rate and by
                               // one plus the fee, which inverts the watcher's total. For example,
                               // 10 TCA at rate 0.019 with fee 0.05 gives about 501.25 candy.
                               Double exchange_num_ = new Double(available)/(candyPrice/tcaPrice)/(1+new Double(SugarCharge));
                               // With 501.25 affordable, left 1000 and leftSugar 300, the first
                               // outer branch is taken and the inner test settles on 300.
                               Double leftnum = 0.0d;

                               // smallest of the affordable amount, the user's quota and the platform's quota
                               if(exchange_num_ < new Double(left)){
                                   leftnum = exchange_num_;
                                   if(exchange_num_ < new Double(leftSugar)){
                                       leftnum = exchange_num_;
                                   }else{
                                       leftnum = new Double(leftSugar);
                                   }
                               }else{
                                   leftnum = new Double(left);
                                   if(new Double(left)< new Double(leftSugar)){
                                       leftnum = new Double(left);
                                   }else{
                                       leftnum = new Double(leftSugar);
                                   }
                               }

                               DecimalFormat df = new DecimalFormat("0.0000");
                               df.setRoundingMode(RoundingMode.DOWN);
                               // Both the balance and the limit are truncated to four decimals for
                               // this hint.
                               mq.id(R.id.avalable_num_msg_tv).text("可用" + df.format(new Double(available)) + "TCA,最多可兑换" + df.format(leftnum) + "糖宝");
                           }
                       }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("abcbac","ee=" + e.toString());
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.right:
                startActivity(new Intent(mContext,ExchangeListActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            // Fills the field with the largest whole amount allowed, using the same three-way
            // minimum as getChargeInfo but with the current tcaNum; intValue drops the fraction,
            // so 501.25 becomes 501. Setting the text fires the watcher, which recomputes the cost
            // views.
            case R.id.exchange_all_tv:
                if(index == 0){
                    Double exchange_num_ = tcaNum/(candyPrice/tcaPrice)/(1+new Double(SugarCharge));
                    Double leftnum = 0.0d;

                    if(exchange_num_ < new Double(left)){
                        leftnum = exchange_num_;
                        if(exchange_num_ < new Double(leftSugar)){
                            leftnum = exchange_num_;
                        }else{
                            leftnum = new Double(leftSugar);
                        }
                    }else{
                        leftnum = new Double(left);
                        if(new Double(left)< new Double(leftSugar)){
                            leftnum = new Double(left);
                        }else{
                            leftnum = new Double(leftSugar);
                        }
                    }
                    exchange_num_tv.setText("" + leftnum.intValue());
                }else{
                    // In the other direction, the whole candy balance is used, truncated to an
                    // integer.
                    exchange_num_tv.setText("" + new Double(candyNum).intValue());
                }
                break;
            case R.id.upgrade_tv:
                startActivity(new Intent(mContext, UpgradeLevelActivity.class));
                break;
            case R.id.exchange_btn:
            {
                // Only empty text or the exact string 0 stops here; other zero forms such as 0.0
                // go on to the parse.
                final String candynum = exchange_num_tv.getText().toString().trim();
                final String allTcaNum = all_num_tv.getText().toString().trim();
                if(TextUtils.isEmpty(candynum) || candynum.equals("0")){
                    T.showMessage(mContext,"请输入糖宝数");
                    return;
                }
                // The total is empty when the watcher's last parse failed, so this catches input
                // the first test lets through.
                if(TextUtils.isEmpty(allTcaNum) || allTcaNum.equals("0")){
                    T.showMessage(mContext,"请输入正确的糖宝数");
                    return;
                }
                try{
                    Double candynum_ = new Double(candynum);
                    Double alltcanum_ = new Double(allTcaNum);


                    // Repeats the watcher's three limits against the current field values, which a
                    // later charge reply may have changed; the balance test uses the truncated
                    // total exactly as displayed.
                    if(index == 0){
                        final double tca_exchange_num = candynum_*candyPrice/tcaPrice*(1+new Double(SugarCharge));
                        final double max_candy_num = tcaNum/(1+new Double(SugarCharge))/(candyPrice/tcaPrice);

                        if(alltcanum_ - tcaNum > 0){
                            T.showMessage(mContext,"兑换所需TCA不能大于自己的TCA总数量");
                            return;
                        }else if(candynum_ - new Double(left) > 0){
                            T.showMessage(mContext,"不能大于自己的糖宝兑换额度");
                            return;
                        }else if(candynum_ - new Double(leftSugar) > 0){
                            T.showMessage(mContext,"不能大于平台的糖宝可兑换额度");
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    T.showMessage(mContext,"请输入正确的糖宝数");
                    return;
                }

                // Reached when every check passes, or directly when index is nonzero; the password
                // dialog drives the rest of the flow.
                showXXDialog(index);
            }
                break;
            // Opens the fee details screen and tells it, through the from extra, which screen
            // opened it.
            case R.id.shouxufei_iv:
                Intent intent = new Intent(this, ChargeFeeActivity.class);
                intent.putExtra("from", "candyBaby");
                startActivity(intent);
                break;
        }
    }


    /**
     * First step after confirm: fetches the user record to see whether a fund password exists. A
     * parse failure shows an error and stops; an empty trade_pwd sends the user to SetPwdActivity
     * instead of checking; otherwise the typed password goes to checkpwd.
     */
    private void user_info(final String pwd) {

        HashMap<String, String> map = new HashMap<String, String>();
        mq.okRequest().setParamsNewCH(map).setFlag("user_info").byPost(UrlConstantCH.user_info, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONObject data_json = json.getJSONObject("data");

                    trade_pwd = data_json.getString("trade_pwd");

                    Log.e("abcbacXXX", "user_info loaded");
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showMessage(mContext,"获取用户信息失败！");
                    return;
                }
                if (!TextUtils.isEmpty(trade_pwd)){
                    checkpwd(pwd);
                }else {
                    T.showMessage(mContext,"请设置资金密码！");
                    Intent intent_jy = new Intent(mContext, SetPwdActivity.class);
                    startActivity(intent_jy);
                }
            }
        });
    }

    /**
     * Posts the typed password for checking on the server. Status 1 dismisses the dialog and runs
     * the exchange for the current direction. Any other status shows the server message, and the
     * message reporting an unset fund password also opens SetPwdActivity. Exceptions are only
     * logged.
     */
    private void checkpwd(final String password) {
        Log.e("abcbacXXX", "checkpwd obj= 9090909009");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("password",password);
        mq.okRequest().setParamsNewCH(map).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("abcbacXXX", "checkpwd=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    int status = json.getInteger("status");

                    if(status ==1){
                        mDialog_.dismiss();
                        if(index == 0){
                            TCAExchangeSugar();
                        }else{
                            SugarExchangeTCA();
                        }
                    }else{
                        String msg = json.getString("message");
                        T.showMessage(mContext,msg);
                        if(!TextUtils.isEmpty(msg) && msg.equals("未设置资金密码")){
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
     * Builds a new confirm dialog on each call; the index parameter shadows the field and decides
     * which side shows TCA. Amounts are copied from the current views: for direction 0, the left
     * side shows the fee-inclusive total as a minus and the right side shows the candy amount as a
     * plus.
     */
    public void showXXDialog(int index){
            mDialog_ = new Dialog(mContext, R.style.iphone_progress_dialog);
            mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView_ = LayoutInflater.from(mContext).inflate(R.layout.pop_exchange_dialog, null);
            MQuery mQuery = new MQuery(dialogView_);

            final EditText pwd_et = dialogView_.findViewById(R.id.pwd_et);

            TextView left_exchange_num_tv = dialogView_.findViewById(R.id.left_exchange_num_tv);
            TextView right_exchange_num_tv = dialogView_.findViewById(R.id.right_exchange_num_tv);
            Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/FZY4JW.TTF");
            left_exchange_num_tv.setTypeface(tf);
            right_exchange_num_tv.setTypeface(tf);

            if(index == 0){
                mQuery.id(R.id.left_exchange_iv).image(R.mipmap.tca);
                mQuery.id(R.id.right_exchange_iv).image(R.mipmap.tangbao2);

                mQuery.id(R.id.left_exchange_num_tv).textColor(0xffFDC72F);
                mQuery.id(R.id.right_exchange_num_tv).textColor(0xffFF675A);

                mQuery.id(R.id.left_exchange_num_tv).text("-" + all_num_tv.getText().toString().trim());
                mQuery.id(R.id.right_exchange_num_tv).text("+" + exchange_num_tv.getText().toString().trim());
            }else{
                mQuery.id(R.id.left_exchange_iv).image(R.mipmap.tangbao2);
                mQuery.id(R.id.right_exchange_iv).image(R.mipmap.tca);
                mQuery.id(R.id.left_exchange_num_tv).textColor(0xffFF675A);
                mQuery.id(R.id.right_exchange_num_tv).textColor(0xffFDC72F);

                mQuery.id(R.id.left_exchange_num_tv).text("-" + exchange_num_tv.getText().toString().trim());
                mQuery.id(R.id.right_exchange_num_tv).text("+" + tca_num_tv.getText().toString().trim());
            }

            mDialog_.setContentView(dialogView_);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

            Window window = mDialog_.getWindow();
            lp.copyFrom(window.getAttributes());
            // Sets full display width with the height wrapped to content, and applies these
            // attributes after show. setCancelable(false) stops back presses and outside taps from
            // closing it, leaving the cancel button or the password flow to do so.
            lp.width = getWindowManager().getDefaultDisplay().getWidth() ;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog_.show();
            window.setAttributes(lp);
            mDialog_.setCancelable(false);

            Button btn_confirm = dialogView_.findViewById(R.id.btn_confirm);//:确认
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty password is refused locally; a non-empty one starts user_info,
                    // which leads to checkpwd and then the exchange request.
                    if (TextUtils.isEmpty(pwd_et.getText().toString().trim())) {
                        T.showMessage(mContext, "请输入资金密码！");
                    } else {
                        user_info(pwd_et.getText().toString().trim());
                    }
                }
            });

            Button cancel = dialogView_.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDialog_.dismiss();
                }
            });


    }

    /**
     * Dismisses a dialog that is still showing before the activity goes away, which avoids a
     * leaked-window error, then drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDialog_ != null){
            if(mDialog_.isShowing()){
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }
}
