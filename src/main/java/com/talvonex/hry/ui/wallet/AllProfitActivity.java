/*
 * Shows the user's wallet earnings breakdown. createActivity inflates the layout, routes eleven
 * clickable views to onClick, and requests wallet info for the user id stored in shared
 * preferences. The response comes back through onAccessComplete, which checks the "getWalletInfo"
 * flag, reads seven amounts from the "result" object and writes each into its own text view.
 * Clicks either close the screen or open a related wallet screen. Separately, onCreate fetches an
 * analytics tracker and onResume reports a screen view with it each time the screen comes to the
 * front.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.utils.SPUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/*
全部收益
 */

public class AllProfitActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    Context mContext;
    /**
     * Created in createActivity and used both to bind views and to send the request, so
     * getWalletInfo and onAccessComplete depend on createActivity having run first.
     */
    private MQuery mq;
    /**
     * Stays null if the lookup in onCreate throws; onResume's reporting then throws, and that
     * exception is caught and printed.
     */
    Tracker mTracker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Assumes the application context is a MyApplication; any failure, including a failed
            // cast, is printed and leaves mTracker unset.
            MyApplication application = (MyApplication) MyApplication.getContext();
            mTracker = application.getDefaultTracker();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume, so returning from any child screen sends another screen-view
            // hit.
            mTracker.setScreenName("收益界面");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; all setup for this screen happens in createActivity.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Only on API 19 and later, this ORs one more flag into the window's current flags; the OR
        // keeps any flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (0x4000000 | localLayoutParams.flags);
        }
        // The layout must be set before the MQuery lookups below can find views by id.
        setContentView(R.layout.activity_all_profit);
        mContext = this;
        mq = new MQuery(this);
        // Every id registered here has a matching case in onClick.
        mq.id(R.id.back).clicked(this);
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

        // The request is sent once per createActivity, so the amounts are not refreshed when the
        // screen resumes.
        getWalletInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // This row and chongtibi_rl both open the same transaction screen.
            case R.id.detail_rl://钱包明细
                startActivity(new Intent(this, TransactionActivity.class));
                break;
            case R.id.chongtibi_rl://充提币
                startActivity(new Intent(this, TransactionActivity.class));
                break;
            case R.id.shopping_reward_rl://购物挖矿奖励
                startActivity(new Intent(this, ShoppingRewardActivity.class));
                break;
            case R.id.lock_reward_rl://锁仓挖矿奖励
                startActivity(new Intent(this, LockPositionRewardActivity.class));
                break;
            case R.id.hold_reward_rl://持币权益奖励
                startActivity(new Intent(this, HoldingRewardActivity.class));
                break;
            case R.id.invite_reward_rl://邀请奖励
                // rewardType 1 with rewardStatus 2; FrozenWalletActivity opens the same activity
                // with rewardStatus 1.
                Intent intent_i = new Intent(this, SignOrInviteRewardActivity.class);
                intent_i.putExtra("rewardType", 1);
                intent_i.putExtra("rewardStatus", 2);
                startActivity(intent_i);
                break;
            case R.id.sign_reward_rl://其他奖励
                // Despite the sign_reward_rl id, this row opens OtherRewardActivity.
                Intent intent = new Intent(this, OtherRewardActivity.class);
                startActivity(intent);
                break;
            case R.id.tibi_btn://提币
                startActivity(new Intent(this, PutForwardActivity.class));
                break;
            case R.id.chongbi_btn://充币
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.suocang_btn://锁仓
                startActivity(new Intent(this, LockPositionActivity.class));
                break;
            default:
                break;
        }
    }

    //查询钱包信息
    private void getWalletInfo() {
        // If no user id is stored, the request goes out with an empty userId.
        String userId= SPUtils.getPrefString(this,"user_id","");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The flag tags the request so onAccessComplete can tell this response apart; this
        // activity is passed as the listener.
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet("https://wallet-api.example/tcandy/wallet/getWalletInfo?", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            Log.e("abcabc", "object" + object);
            // Parsing happens before the flag check, so a body that is not valid JSON lands in the
            // outer catch for any flag.
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("getWalletInfo")) {
                try {
                    // A missing "result" object yields null, and the next call then throws into
                    // the inner catch, leaving every amount as laid out.
                    JSONObject jsobj = json.getJSONObject("result");
                    jsobj.getString("summary");
                    String available = jsobj.getString("available");
                    // Empty or the literal text "null" shows "0.00"; otherwise the value is parsed
                    // as a double and shown with four decimals and a leading plus, e.g. "12.5"
                    // becomes "+12.5000". A non-numeric value throws NumberFormatException, which
                    // skips this amount and all later ones.
                    if (TextUtils.isEmpty(available) || "null".equals(available)) {
                        mq.id(R.id.in_num_tv).text("0.00");
                    }else {
                        mq.id(R.id.in_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(available)));
                    }
                    // The same empty-or-"null" rule and four-decimal, plus-signed format apply to
                    // each of the remaining amounts.
                    String income = jsobj.getString("income");
                    if (TextUtils.isEmpty(income) || "null".equals(income)) {
                        mq.id(R.id.chongtibi_tv).text("0.00");
                    }else {
                        mq.id(R.id.chongtibi_tv).text("+"+new DecimalFormat("0.0000").format(new Double(income)));
                    }
                    String shoppingRewardAvailablesummary = jsobj.getString("shoppingRewardAvailablesummary");
                    if (TextUtils.isEmpty(shoppingRewardAvailablesummary) || "null".equals(shoppingRewardAvailablesummary)) {
                        mq.id(R.id.shopping_reward_num_tv).text("0.00");
                    }else {
                        mq.id(R.id.shopping_reward_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(shoppingRewardAvailablesummary)));
                    }
                    String lockRewardRecordSummary = jsobj.getString("lockRewardRecordSummary");
                    if (TextUtils.isEmpty(lockRewardRecordSummary) || "null".equals(lockRewardRecordSummary)) {
                        mq.id(R.id.lock_num_tv).text("0.00");
                    }else {
                        mq.id(R.id.lock_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(lockRewardRecordSummary)));
                    }
                    String holdingRewardSummary = jsobj.getString("holdingRewardSummary");
                    if (TextUtils.isEmpty(holdingRewardSummary) || "null".equals(holdingRewardSummary)) {
                        mq.id(R.id.hold_num_tv).text("0.00");
                    }else {
                        mq.id(R.id.hold_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(holdingRewardSummary)));
                    }
                    String inviteAvailableSummary = jsobj.getString("inviteAvailableSummary");
                    if (TextUtils.isEmpty(inviteAvailableSummary) || "null".equals(inviteAvailableSummary)) {
                        mq.id(R.id.invite_num_tv).text("0.00");
                    }else {
                        mq.id(R.id.invite_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(inviteAvailableSummary)));
                    }
                    String signAvailableSummary = jsobj.getString("signAvailableSummary");
                    if (TextUtils.isEmpty(signAvailableSummary) || "null".equals(signAvailableSummary)) {
                        mq.id(R.id.sign_num_tv).text("0.00");
                    }else {
                        mq.id(R.id.sign_num_tv).text("+"+new DecimalFormat("0.0000").format(new Double(signAvailableSummary)));
                    }

                } catch (Exception e) {
                    // An exception stops the updates at that point; views already written keep
                    // their new text.
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }

        } catch (Exception e) {
            // Catches failures outside the wallet branch, such as a parse error or a null flag.
            e.printStackTrace();
        }
    }
}
