/*
 * Shows the frozen part of the wallet. createActivity inflates the layout, routes three clickable
 * views to onClick, reveals the tip views with a fixed message, and requests wallet info for the
 * stored user id. onAccessComplete reads the pending total and two pending reward amounts from the
 * response's "result" object. It also converts the total into an approximate 元 value using a price
 * cached in shared preferences. Clicks open the frozen shopping-reward list or the invite-reward
 * list, or close the screen.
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

public class FrozenWalletActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    Context mContext;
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
    public void createActivity(Bundle savedInstanceState) {
        // Only on API 19 and later, this ORs one more flag into the window's current flags,
        // keeping those already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (0x4000000 | localLayoutParams.flags);
        }
        setContentView(R.layout.activity_frozen_wallet);
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back_iv).clicked(this);
        mq.id(R.id.shopping_reward_rl).clicked(this);
        mq.id(R.id.invite_reward_rl).clicked(this);
        // Both tip views are made visible, and only then filled with the fixed explanation.
        mq.id(R.id.tip_tt_tv).visibility(View.VISIBLE);
        mq.id(R.id.tip_tv).visibility(View.VISIBLE);
        mq.id(R.id.tip_tv).text("冻结状态的TCA，无法提走，购物挖矿所得TCA在确认收货后15日释放到可用钱包，邀请奖励随着所邀用户购物逐步释放");
        getWalletInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shopping_reward_rl://购物挖矿
                startActivity(new Intent(this, FrozenWalletsActivity.class));
                break;
            case R.id.invite_reward_rl://邀请奖励
                // rewardStatus 1 here; AllProfitActivity opens the same activity with rewardStatus
                // 2.
                Intent intent_i = new Intent(this, SignOrInviteRewardActivity.class);
                intent_i.putExtra("rewardType", 1);
                intent_i.putExtra("rewardStatus", 1);
                startActivity(intent_i);
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }
    //查询钱包信息
    private void getWalletInfo() {
        // Sends the same request as AllProfitActivity, so both screens read from the same response
        // shape.
        String userId= SPUtils.getPrefString(this,"user_id","");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet("https://wallet-api.example/tcandy/wallet/getWalletInfo?", this);
    }
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            Log.e("abcabc", "object" + object);
            // Parsed before the flag check; a body that is not JSON falls to the outer catch.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("getWalletInfo")) {
                try {
                    JSONObject jsobj = json.getJSONObject("result");
                    jsobj.getString("summary");
                    String pending = jsobj.getString("pending");
                    // Empty or "null" sets both the amount and its 元 value to "0.00".
                    if (TextUtils.isEmpty(pending) || "null".equals(pending)) {
                        mq.id(R.id.rest_num_tv).text("0.00");
                        mq.id(R.id.rmb_num_tv).text("0.00");
                    }else {
                        // Unlike AllProfitActivity, amounts here carry no leading plus.
                        mq.id(R.id.rest_num_tv).text(new DecimalFormat("0.0000").format(new Double(pending)));
                        // Falls back to "0.1" when no price is cached, e.g. pending "20" shows
                        // "20.0000" and "≈2.00元". A non-numeric cached price throws and skips the
                        // remaining amounts.
                        String localprice = SPUtils.getPrefString(this, "tca_price", "0.1");
                        Double price = new Double(localprice);
                        mq.id(R.id.rmb_num_tv).text("≈" + new DecimalFormat("0.00").format(price* new Double(pending)) + "元");
                    }
                    // Both reward amounts follow the same empty-or-"null" rule and four-decimal
                    // format.
                    String shoppingRewardPendingsummary = jsobj.getString("shoppingRewardPendingsummary");
                    if (TextUtils.isEmpty(shoppingRewardPendingsummary) || "null".equals(shoppingRewardPendingsummary)) {
                        mq.id(R.id.shopiing_reward_tv).text("0.00");
                    }else {
                        mq.id(R.id.shopiing_reward_tv).text(new DecimalFormat("0.0000").format(new Double(shoppingRewardPendingsummary)));
                    }
                    String invitePendingSummary = jsobj.getString("invitePendingSummary");
                    if (TextUtils.isEmpty(invitePendingSummary) || "null".equals(invitePendingSummary)) {
                        mq.id(R.id.invite_reward_tv).text("0.00");
                    }else {
                        mq.id(R.id.invite_reward_tv).text(new DecimalFormat("0.0000").format(new Double(invitePendingSummary)));
                    }
                } catch (Exception e) {
                    // Views written before the failure keep their new text; later ones stay as
                    // laid out.
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
