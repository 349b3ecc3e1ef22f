/*
 * Shows the wallet's total, available and pending amounts multiplied by a locally stored price,
 * and opens the available or frozen wallet screens. createActivity sets the layout, creates MQuery
 * and attaches this activity as click listener to four views. onResume then calls getWalletInfo,
 * whose GET reply comes back to onAccessComplete under the "getWalletInfo" flag. That callback
 * reads summary, available and pending from result and writes them as formatted figures, or 0.00
 * when a value is empty or "null".
 */
package com.talvonex.hry.ui.wallet.rmb;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.ui.wallet.FrozenWalletActivity;
import com.talvonex.hry.utils.SPUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MyRmbWalletActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener
{
    Context mContext;
    /**
     * Created in createActivity and used for click wiring and the network call, so it must exist
     * before onResume triggers getWalletInfo.
     */
    private MQuery mq;
    boolean flag0 = false,flag1 = false,flag2 = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts false, so the first tap on more_iv hides dscription_tv and the second shows it; every
     * later tap alternates the two.
     */
    boolean visibleFlag = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_iv:
                if(visibleFlag){
                    mq.id(R.id.dscription_tv).visibility(View.VISIBLE);
                }else{
                    mq.id(R.id.dscription_tv).visibility(View.GONE);
                }
                visibleFlag = !visibleFlag;
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.keyong_rl://可用
                startActivity(new Intent(this, AvailableRmbActivity.class));
                break;
            case R.id.dongjie_rl://冻结
                startActivity(new Intent(this, FrozenWalletActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Applies the translucent status bar only from API 19 (KitKat), where the flag exists,
        // keeping any flags already set on the window.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        setContentView(R.layout.activity_my_rmb_wallet);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.keyong_rl).clicked(this);
        mq.id(R.id.dongjie_rl).clicked(this);
        mq.id(R.id.back_iv).clicked(this);
        mq.id(R.id.more_iv).clicked(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the amounts on every return to this screen, such as after leaving the available
        // or frozen screens.
        getWalletInfo();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    private void getWalletInfo() {
        // Sends the stored user_id, or an empty string if none is saved, as the only parameter of
        // a GET tagged "getWalletInfo".
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet("https://wallet-api.example/wallet/getWalletInfo?", this);
    }

    @Override
    public void onAccessComplete(boolean isOK, String object, VolleyError error, String flag) {
        try {
            Log.e("abcabc", "object" + object);
            JSONObject json = JSONObject.parseObject(object);
            if(flag.equals("getWalletInfo")){
                try {
                    JSONObject jsobj = json.getJSONObject("result");
                    String summary = jsobj.getString("summary");
                    //最终都 转化成人民币来显示
                    String localprice = SPUtils.getPrefString(this,"tca_price","0.1");
                    // The tca_price preference defaults to 0.1 and multiplies every amount below.
                    Double price = new Double(localprice);
                    // Example with summary "12.5" and price 0.1: rest_num_tv shows 1.25 and
                    // rmb_num_tv shows ≈12.5000TCA.
                    if(TextUtils.isEmpty(summary)||summary.equals("null")){
                        mq.id(R.id.rest_num_tv).text("0.00");
                        mq.id(R.id.rmb_num_tv).text("0.00");
                    }else{
                        mq.id(R.id.rest_num_tv).text(new DecimalFormat("0.00").format(price*new Double(summary)));
                        mq.id(R.id.rmb_num_tv).text("≈"+new DecimalFormat("0.0000").format(new Double(summary))+"TCA");
                    }
                    String available = jsobj.getString("available");
                    if(TextUtils.isEmpty(available)||available.equals("null")){
                        mq.id(R.id.restnum_tv).text("0.00");
                    }else{
                        // Available and pending show only the converted amount, two decimals
                        // followed by 元, while their empty case shows 0.00 without that suffix.
                        mq.id(R.id.restnum_tv).text(new DecimalFormat("0.00").format(price*new Double(available))+"元");
                    }
                    String pending = jsobj.getString("pending");
                    if(TextUtils.isEmpty(pending)||pending.equals("null")){
                        mq.id(R.id.dongjierestnum_tv).text("0.00");
                    }else{
                        mq.id(R.id.dongjierestnum_tv).text(new DecimalFormat("0.00").format(price*new Double(pending))+"元");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // Views set before an exception keep their new text and the rest keep the old.
                    Log.e("abcbac","ee="+e.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
