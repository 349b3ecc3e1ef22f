/*
 * Shows the user's available wallet balance and reward totals, each multiplied by a locally stored
 * price, and opens other wallet screens on tap. createActivity sets the layout, creates the MQuery
 * helper and registers this activity as click listener for every tappable view, and onClick maps
 * each view id to the screen it starts. Each onResume calls getWalletInfo, which sends a GET
 * tagged with the flag "getWalletInfo" and passes this activity as listener, so the reply comes
 * back through onAccessComplete. That callback parses the JSON, reads the numeric strings under
 * result and writes formatted text into the views, showing 0.00 for empty or "null" values.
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
import com.talvonex.hry.ui.wallet.HoldingRewardActivity;
import com.talvonex.hry.ui.wallet.LockPositionActivity;
import com.talvonex.hry.ui.wallet.LockPositionRewardActivity;
import com.talvonex.hry.ui.wallet.OtherRewardActivity;
import com.talvonex.hry.ui.wallet.PutForwardActivity;
import com.talvonex.hry.ui.wallet.RechargeActivity;
import com.talvonex.hry.ui.wallet.ShoppingRewardActivity;
import com.talvonex.hry.ui.wallet.SignOrInviteRewardActivity;
import com.talvonex.hry.ui.wallet.TransactionActivity;
import com.talvonex.hry.utils.SPUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class AvailableRmbActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    Context mContext;
    /**
     * Assigned in createActivity and used both for the click wiring and for every network call, so
     * getWalletInfo depends on createActivity having run first.
     */
    private MQuery mq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        // Reloads the figures each time the screen comes back to the foreground, including after
        // returning from any screen opened in onClick, so amounts changed there are shown again.
        super.onResume();
        getWalletInfo();
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat); OR-ing it into the current flags
        // keeps window flags already set while letting the layout draw beneath the status bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // The layout is set before MQuery is created and the listeners are attached, because those
        // calls address views of this layout by id.
        setContentView(R.layout.activity_available_rmb);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back_iv).clicked(this);
        mq.id(R.id.tibi_btn).clicked(this);
        mq.id(R.id.chongbi_btn).clicked(this);
        mq.id(R.id.suocang_btn).clicked(this);
        mq.id(R.id.detail_rl).clicked(this);
        mq.id(R.id.chongtibi_rl).clicked(this);
        mq.id(R.id.lock_reward_rl).clicked(this);
        mq.id(R.id.hold_reward_rl).clicked(this);
        mq.id(R.id.shopping_reward_rl).clicked(this);
        mq.id(R.id.sign_reward_rl).clicked(this);
        mq.id(R.id.invite_reward_rl).clicked(this);
    }

    @Override
    public void onClick(View v) {
        // The detail_rl and chongtibi_rl rows both start TransactionActivity; any id not listed
        // falls to default and does nothing.
        switch (v.getId()) {
            case R.id.detail_rl:
                startActivity(new Intent(this, TransactionActivity.class));
                break;
            case R.id.chongtibi_rl:
                startActivity(new Intent(this, TransactionActivity.class));
                break;
            case R.id.shopping_reward_rl:
                startActivity(new Intent(this, ShoppingRewardActivity.class));
                break;
            case R.id.lock_reward_rl:
                startActivity(new Intent(this, LockPositionRewardActivity.class));
                break;
            case R.id.hold_reward_rl:
                startActivity(new Intent(this, HoldingRewardActivity.class));
                break;
            case R.id.invite_reward_rl:
                // Only this row passes extras, rewardType 1 and rewardStatus 2 as ints; the sign
                // row below opens a different activity with a bare intent.
                Intent intent_i = new Intent(this, SignOrInviteRewardActivity.class);
                intent_i.putExtra("rewardType", 1);
                intent_i.putExtra("rewardStatus", 2);
                startActivity(intent_i);
                break;
            case R.id.sign_reward_rl:
                Intent intent = new Intent(this, OtherRewardActivity.class);
                startActivity(intent);
                break;
            case R.id.tibi_btn:
                startActivity(new Intent(this, PutForwardActivity.class));
                break;
            case R.id.chongbi_btn:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.suocang_btn:
                startActivity(new Intent(this, LockPositionActivity.class));
                break;
            case R.id.back_iv:
                // Closes this screen and returns to whichever activity started it.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the same userId parameter map as getWalletInfo but tags the request "getBalance", so
     * onAccessComplete can tell the replies apart by flag.
     */
    private void getBalance() {
        // If no user_id has been stored, the empty default is sent as userId.
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String,String> map=new HashMap<>();
        map.put("userId",userId);
        mq.request().setFlag("getBalance").setParamsnew(map).byGet("https://wallet-api.example/wallet/getPurseBalance?", this);

    }

    private void getWalletInfo() {
        // Reads the id saved under user_id (empty string if absent) and sends it as the only query
        // parameter; the "getWalletInfo" flag is what onAccessComplete matches before updating
        // views.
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
                    // If result is absent, jsobj is null and the next call throws, so the inner
                    // catch skips every view update and the screen keeps its previous text.
                    JSONObject jsobj = json.getJSONObject("result");
                    jsobj.getString("summary");
                    //最终都 转化成人民币来显示
                    String localprice = SPUtils.getPrefString(this,"tca_price","0.1");
                    // The price comes from the tca_price preference with 0.1 as default; a stored
                    // value that is not a number throws here and no view is updated.
                    Double price = new Double(localprice);
                    
                    String available = jsobj.getString("available");
                    // The check covers both a null from getString and the literal text "null";
                    // either way all three balance views show 0.00.
                    if(TextUtils.isEmpty(available)||available.equals("null")){
                        mq.id(R.id.rest_num_tv).text("0.00");
                        mq.id(R.id.rmb_num_tv).text("0.00");
                        mq.id(R.id.in_num_tv).text("0.00");
                    }else{
                        // Example with available "25" and price 0.1: rmb_num_tv shows ≈25.0000TCA,
                        // rest_num_tv shows 2.50 followed by a space, and in_num_tv shows ≈2.50
                        // until the sum block below replaces it.
                        mq.id(R.id.rmb_num_tv).text("≈"+new DecimalFormat("0.0000").format(new Double(available))+"TCA");
                        // DecimalFormat rounds half-even by default, so a product of 0.125 is
                        // shown as 0.12.
                        mq.id(R.id.rest_num_tv).text(new DecimalFormat("0.00").format(price*new Double(available))+" ");
                        mq.id(R.id.in_num_tv).text("≈"+new DecimalFormat("0.00").format(price*new Double(available)));
                    }
                    String income = jsobj.getString("income");
                    if(TextUtils.isEmpty(income)||income.equals("null")){
                        mq.id(R.id.chongtibi_tv).text("0.00");
                    }else{
                        // Both calls set chongtibi_tv, so the text left showing is the second one,
                        // the amount times price with two decimals and a trailing space;
                        // out_num_tv and each reward row follow the same pattern.
                        mq.id(R.id.chongtibi_tv).text("+"+new DecimalFormat("0.0000").format(new Double(income)));
                        mq.id(R.id.chongtibi_tv).text(new DecimalFormat("0.00").format(price*new Double(income))+" ");
                    }
                    String expend = jsobj.getString("expend");
                    if(TextUtils.isEmpty(expend)||expend.equals("null")){
                        mq.id(R.id.out_num_tv).text("0.00");
                    }else{
                        mq.id(R.id.out_num_tv).text(new DecimalFormat("0.0000").format(new Double(expend)));
                        mq.id(R.id.out_num_tv).text(new DecimalFormat("0.00").format(price*new Double(expend))+" ");
                    }
                    // Replaces in_num_tv with available plus expend times price, for example (25 +
                    // 5) at 0.1 gives "3.00 "; if either is null or "null" the parse throws, the
                    // empty catch keeps the earlier text, and the reward rows below still update.
                    try {
                        mq.id(R.id.in_num_tv).text(new DecimalFormat("0.0000").format(new Double(available)+ new Double(expend)));
                        mq.id(R.id.in_num_tv).text(new DecimalFormat("0.00").format(price *(new Double(available)+ new Double(expend)))+" ");
                    }catch (Exception e){

                    }
                    // Each reward total follows one rule: empty or "null" shows 0.00, otherwise
                    // the amount times price is shown with two decimals and a trailing space.
                    String shoppingRewardAvailablesummary = jsobj.getString("shoppingRewardAvailablesummary");
                    if(TextUtils.isEmpty(shoppingRewardAvailablesummary)||shoppingRewardAvailablesummary.equals("null")){
                        mq.id(R.id.shopping_reward_num_tv).text("0.00");
                    }else{
                        mq.id(R.id.shopping_reward_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(shoppingRewardAvailablesummary)));
                        mq.id(R.id.shopping_reward_num_tv).text(new DecimalFormat("0.00").format(price*new Double(shoppingRewardAvailablesummary))+" ");
                    }
                    String lockRewardRecordSummary = jsobj.getString("lockRewardRecordSummary");
                    if(TextUtils.isEmpty(lockRewardRecordSummary)||lockRewardRecordSummary.equals("null")){
                        mq.id(R.id.lock_num_tv).text("0.00");
                    }else{
                        mq.id(R.id.lock_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(lockRewardRecordSummary)));
                        mq.id(R.id.lock_num_tv).text(new DecimalFormat("0.00").format(price*new Double(lockRewardRecordSummary))+" ");
                    }
                    // A value that is present but not numeric throws in new Double and jumps to
                    // the catch below, so rows after it keep their previous text.
                    String holdingRewardSummary = jsobj.getString("holdingRewardSummary");
                    if(TextUtils.isEmpty(holdingRewardSummary)||holdingRewardSummary.equals("null")){
                        mq.id(R.id.hold_num_tv).text("0.00");
                    }else{
                        mq.id(R.id.hold_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(holdingRewardSummary)));
                        mq.id(R.id.hold_num_tv).text(new DecimalFormat("0.00").format(price*new Double(holdingRewardSummary))+" ");
                    }
                    String inviteAvailableSummary = jsobj.getString("inviteAvailableSummary");
                    if(TextUtils.isEmpty(inviteAvailableSummary)||inviteAvailableSummary.equals("null")){
                        mq.id(R.id.invite_num_tv).text("0.00");
                    }else{
                        mq.id(R.id.invite_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(inviteAvailableSummary)));
                        mq.id(R.id.invite_num_tv).text(new DecimalFormat("0.00").format(price*new Double(inviteAvailableSummary))+" ");
                    }
                    String signAvailableSummary = jsobj.getString("signAvailableSummary");
                    if(TextUtils.isEmpty(signAvailableSummary)||signAvailableSummary.equals("null")){
                        mq.id(R.id.sign_num_tv).text("0.00");
                    }else{
                        mq.id(R.id.sign_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(signAvailableSummary)));
                        mq.id(R.id.sign_num_tv).text(new DecimalFormat("0.00").format(price*new Double(signAvailableSummary))+" ");
                    }
                }catch (Exception e){
                    // Any failure inside the result handling ends here; views set before the
                    // failure keep their new text and later ones keep the old.
                    e.printStackTrace();
                    Log.e("abcbac","ee="+e.toString());
                }
            }
        }catch (Exception e){
            // Catches a body that fastjson cannot parse and a null flag; only the stack trace is
            // printed and the screen is not changed.
            e.printStackTrace();
        }
    }
}
