/*
 * Shows the user's wallet balances: the total, a yuan estimate of it, and the available, frozen
 * and locked amounts. Each time the screen resumes, getWalletInfo sends a GET request for the
 * stored user id through MQuery. The reply comes back to onAccessComplete, which finds it by its
 * "getWalletInfo" flag and writes each balance into its text view. onClick opens the three detail
 * screens, closes the screen, or toggles the description text.
 */
package com.talvonex.hry.ui.wallet;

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
import com.talvonex.hry.utils.SPUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class MyWalletActivity extends BaseMainFramActivity implements View.OnClickListener,NetAccess.NetAccessListener {

   private MQuery mq;
   Context mContext;
   boolean flag0 = false;
   boolean flag1 = false;
   boolean flag2 = false;
   boolean visibleFlag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // On KitKat and later the status bar is made translucent so the layout can draw beneath
        // it; older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = this.getWindow().getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        setContentView(R.layout.activity_my_wallet);
        mContext =this;
        mq = new MQuery(this);
        // Each of the five clickable views sends its tap to onClick, which switches on the view
        // id.
        mq.id(R.id.keyong_rl).clicked(this);
        mq.id(R.id.dongjie_rl).clicked(this);
        mq.id(R.id.suocang_rl).clicked(this);
        mq.id(R.id.back_iv).clicked(this);
        mq.id(R.id.more_iv).clicked(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Balances are fetched again on every resume, so the figures are refreshed whenever the
        // screen returns to the foreground, including after coming back from the three detail
        // screens opened in onClick.
        getWalletInfo();
    }
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.keyong_rl:
                intent = new Intent(this,AvailableActivity.class);
                startActivity(intent);
                break;
            case R.id.dongjie_rl:
                intent = new Intent(this,FrozenWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.suocang_rl:
                intent = new Intent(this,LockPositionWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.more_iv:
                // visibleFlag starts false, so the first tap hides the description, the second
                // shows it, and so on; because the flag is flipped after the branch, it always
                // holds the action for the next tap.
                if(visibleFlag){
                   mq.id(R.id.dscription_tv).visibility(View.VISIBLE);
                }else{
                    mq.id(R.id.dscription_tv).visibility(View.GONE);
                }
                visibleFlag = !visibleFlag;
                break;
            default:
                break;
        }

    }

    /**
     * 获取钱包信息
     */
    private void getWalletInfo(){
        // If no user_id preference is stored, the request is still sent, with an empty userId
        // parameter.
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        // onAccessComplete matches on the "getWalletInfo" flag, and the response is delivered to
        // this activity as the listener.
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet("https://api.example/tcandy/wallet/getWalletInfo?",this);
    }

    /**
     * 处理网络请求结果
     */
    @Override
    public void onAccessComplete(boolean ok, String rawData, VolleyError error, String flag) {
        try {
            Log.e("abcabc","object"+rawData);
            // A body that fails to parse throws here and lands in the outer catch, leaving every
            // balance view unchanged.
            JSONObject json =JSONObject.parseObject(rawData);
            if(flag.equals("getWalletInfo")){
                try{
                    // All four balances are read from the "result" object; an exception on any
                    // field, such as a non-numeric string passed to new Double, jumps to the inner
                    // catch and skips the fields after it.
                    JSONObject jsobj = json.getJSONObject("result");
                    String summary =  jsobj.getString("summary");
                    // A field counts as empty if it is missing (getString gives null, which
                    // isEmpty accepts) or holds the literal text "null"; either case shows "0.00"
                    // instead of a formatted number.
                    if(!TextUtils.isEmpty(summary)&&!summary.equals("null")){
                        // The total is shown to four decimals, e.g. "12.5" becomes "12.5000".
                        mq.id(R.id.rest_num_tv).text(new DecimalFormat("0.0000").format(new Double(summary)));
                        // The yuan estimate multiplies the total by the stored tca_price, falling
                        // back to 0.1 when none is stored: for 12.5 that is 1.25, shown as
                        // "≈1.25元".
                        String localprice =  SPUtils.getPrefString(this, "tca_price", "0.1");
                        Double price = new Double(localprice);
                        mq.id(R.id.rmb_num_tv).text("≈"+new DecimalFormat("0.00").format(price*new Double(summary))+"元");
                    }else{
                        mq.id(R.id.rest_num_tv).text("0.00");
                        mq.id(R.id.rmb_num_tv).text("0.00");
                    }
                    String available =  jsobj.getString("available");
                    if(!TextUtils.isEmpty(available)&&!available.equals("null")){
                        mq.id(R.id.restnum_tv).text(new DecimalFormat("0.0000").format(new Double(available)));
                    }else{
                        mq.id(R.id.restnum_tv).text("0.00");
                    }
                    String pending=  jsobj.getString("pending");
                    if(!TextUtils.isEmpty(pending)&&!pending.equals("null")){
                        mq.id(R.id.dongjierestnum_tv).text(new DecimalFormat("0.0000").format(new Double(pending)));
                    }else{
                        mq.id(R.id.dongjierestnum_tv).text("0.00");
                    }
                    String lock =  jsobj.getString("lock");
                    if(!TextUtils.isEmpty(lock)&&!lock.equals("null")){
                        mq.id(R.id.suocangrestnum_tv).text(new DecimalFormat("0.0000").format(new Double(lock)));
                    }else{
                        mq.id(R.id.suocangrestnum_tv).text("0.00");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("abcbac","ee="+e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(flag0 && flag1 && flag2){
                String restNum =  mq.id(R.id.restnum_tv).getText().trim().replace("TCA","");
                String frozenNum =  mq.id(R.id.dongjierestnum_tv).getText().trim().replace("TCA","");
                String lockNum =  mq.id(R.id.suocangrestnum_tv).getText().trim().replace("TCA","");

                double allNum = new Double(restNum)+new Double(frozenNum)+new Double(lockNum);
                mq.id(R.id.rest_num_tv).text(""+new DecimalFormat("0.0000").format(new Double(allNum)));
                String localprice =  SPUtils.getPrefString(this, "tca_price", "0.1");
                Double price = new Double(localprice);
                mq.id(R.id.rmb_num_tv).text("≈"+new DecimalFormat("0.0000").format(price*new Double(allNum))+"元");
            }
        }
    }
}
