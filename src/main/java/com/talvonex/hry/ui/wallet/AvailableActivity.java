/*
 * Shows the user's TCA wallet: the available balance, an estimated RMB value and per-category
 * reward totals, each a row that opens its own detail screen. Every time the screen resumes it
 * sends two GET requests keyed by the stored user id. One goes through MQuery's Volley path, and
 * its reply comes back to this class's onAccessComplete under the flag "getWalletInfos". The other
 * goes through the OkHttp path, and its anonymous listener fills in the missed-reward total. Both
 * use mq, which createActivity builds, so createActivity must have run before the first onResume.
 */
package com.talvonex.hry.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.utils.DataUtils;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AvailableActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Query helper built in createActivity and reused for view lookups and both network calls; it
     * is null until then.
     */
    private MQuery mq;
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only at creation, so the totals are fetched again after the
        // user returns from any detail screen opened below.
        getWalletInfo();
        missAllReward();
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_available);
        mContext = this;
        mq = new MQuery(this);
        // Every row and button registered here is routed to onClick's switch by its view id.
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("TCA钱包");
        mq.id(R.id.tibi_btn).clicked(this);
        mq.id(R.id.chongbi_btn).clicked(this);
        mq.id(R.id.detail_rl).clicked(this);
        mq.id(R.id.chongtibi_rl).clicked(this);
        mq.id(R.id.lock_reward_rl).clicked(this);
        mq.id(R.id.hold_reward_rl).clicked(this);
        mq.id(R.id.shopping_reward_rl).clicked(this);
        mq.id(R.id.sign_reward_rl).clicked(this);
        mq.id(R.id.invite_reward_rl).clicked(this);
        mq.id(R.id.cuoguo_rl).clicked(this);
        mq.id(R.id.pingtai_reward_rl).clicked(this);

        rest_num_tv = (TextView)findViewById(R.id.rest_num_tv);
        // The font is loaded from assets each time the activity is created and is applied only to
        // the balance figure.
        tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        rest_num_tv.setTypeface(tf);

    }

    TextView rest_num_tv;
    Typeface tf;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.detail_rl:
                startActivity(new Intent(AvailableActivity.this,TransactionActivity.class));
                break;

            // Has the same destination as detail_rl, so both rows open the same transaction
            // screen.
            case R.id.chongtibi_rl:
                startActivity(new Intent(AvailableActivity.this,TransactionActivity.class));
                break;
            case R.id.shopping_reward_rl:
                startActivity(new Intent(AvailableActivity.this,ShoppingOrShareRewardActivity.class));
                break;

            case R.id.lock_reward_rl:
                startActivity(new Intent(AvailableActivity.this,TeamShoppingRewardActivity.class));
                break;
            case R.id.hold_reward_rl:
                startActivity(new Intent(AvailableActivity.this,TransAndExchangeActivity.class));
                break;
            case R.id.invite_reward_rl:
                startActivity(new Intent(AvailableActivity.this,UpgradeRewardActivity.class));
                break;
            case R.id.sign_reward_rl:
                Intent intent = new Intent(AvailableActivity.this,OtherRewardActivity.class);
                startActivity(intent);
                break;
            // Deposit and withdraw start no screen or request; both only show the same notice.
            case R.id.chongbi_btn:
                T.showMessage(mContext,"主网正在切换中，暂时无法充币/提币");

                break;
            case R.id.tibi_btn:
                T.showMessage(mContext,"主网正在切换中，暂时无法充币/提币");
                break;

            case R.id.cuoguo_rl:

                startActivity(new Intent(AvailableActivity.this,MissTcasActivity.class));

                break;
            case R.id.pingtai_reward_rl:
                startActivity(new Intent(AvailableActivity.this,PlatformRewardActivity.class));
                break;
        }

    }


    private void missAllReward(){

        // When no user id is stored, the empty default is still sent as userId, so the request
        // goes out either way.
        String userId = SPUtils.getPrefString(AvailableActivity.this,"user_id","");
        Map<String, String> parm = new HashMap<>();
        parm.put("userId",userId);

        mq.okRequest().setFlag("missAllReward").setParamsNewCH(parm).byGet(UrlConstantZlc.missAllReward, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("abcabc","object"+ object);

                    JSONObject jsobject = JSONObject.parseObject(object);
                    JSONObject jsonobj =  jsobject.getJSONObject("data");
                    // The missed total goes into the view as the server sent it, without the
                    // getPutongNum formatting that the other amounts receive.
                    String all_miss_tca = jsonobj.getString("all_miss_tca");
                    mq.id(R.id.cuoguo_num_tv).text(all_miss_tca);

                }catch (Exception e){
                    // Reached for a null or malformed reply, or one without a data object; the
                    // label keeps its previous text, and the success flag is not consulted.
                    e.printStackTrace();
                }
            }
        });

    }

    private void getWalletInfo(){
        String userId = SPUtils.getPrefString(AvailableActivity.this,"user_id","");
        Map<String, String> parm = new HashMap<>();
        parm.put("userId",userId);
        // showDialog(false) keeps the load silent, and passing this activity as the listener
        // routes the reply to onAccessComplete with the flag set here.
        mq.request().setFlag("getWalletInfos").setParamsnew(parm).showDialog(false).byGet(UrlConstant.getWalletInfos,AvailableActivity.this);

    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            Log.e("abcabc","object"+ object);
            JSONObject json = JSONObject.parseObject(object);
            // Only the "getWalletInfos" flag is handled; replies under any other flag are parsed
            // and then ignored.
            if(flag.equals("getWalletInfos")){
                try {
                    JSONObject jsobj = json.getJSONObject("data");

                    String Exchange = jsobj.getString("Exchange");
                    String reward = jsobj.getString("reward");
                    String other = jsobj.getString("other");
                    String upgrade = jsobj.getString("upgrade");
                    String teamShoppingReward = jsobj.getString("teamShoppingReward");
                    String available = jsobj.getString("available");
                    String shoppingReward = jsobj.getString("shoppingReward");

                    // The six category rows get their amounts formatted through getPutongNum; only
                    // the balance line below adds the unit suffix.
                    mq.id(R.id.shopping_reward_num_tv).text(DataUtils.getPutongNum(shoppingReward));
                    mq.id(R.id.team_shopping_num_tv).text(DataUtils.getPutongNum(teamShoppingReward));
                    mq.id(R.id.trans_exchange_num_tv).text(DataUtils.getPutongNum(Exchange));
                    mq.id(R.id.team_upgrade_num_tv).text(DataUtils.getPutongNum(upgrade));
                    mq.id(R.id.pingtai_num_tv).text(DataUtils.getPutongNum(reward));
                    mq.id(R.id.other_num_tv).text(DataUtils.getPutongNum(other));

                    mq.id(R.id.rest_num_tv).text(DataUtils.getPutongNum(available)+"TCA");

                    // negative amounts are shown in blue, everything else in orange
                    if(!TextUtils.isEmpty(other) && other.contains("-")){
                        mq.id(R.id.other_num_tv).textColor(0xFF4198FE);
                    }else{
                        mq.id(R.id.other_num_tv).textColor(0xFFFC5A20);
                    }

                    // As with the row above, a null or empty value takes the orange branch; the
                    // shopping, team shopping and platform rows are not recoloured here.
                    if(!TextUtils.isEmpty(Exchange) && Exchange.contains("-")){
                        mq.id(R.id.trans_exchange_num_tv).textColor(0xFF4198FE);
                    }else{
                        mq.id(R.id.trans_exchange_num_tv).textColor(0xFFFC5A20);
                    }

                    if(!TextUtils.isEmpty(upgrade) && upgrade.contains("-")){
                        mq.id(R.id.team_upgrade_num_tv).textColor(0xFF4198FE);
                    }else{
                        mq.id(R.id.team_upgrade_num_tv).textColor(0xFFFC5A20);
                    }


                    // The unit price comes from preferences and falls back to 0.1 when none is
                    // stored; a stored value that is not numeric throws here and skips the RMB
                    // line.
                    String localprice = SPUtils.getPrefString(this,"tca_price","0.1");
                    Double price = new Double(localprice);

                    // Example: available "250" and price 0.1 give 25.0, which is formatted and
                    // shown after the 约价值￥ prefix; a null available throws, leaving this label
                    // unchanged while the rows above are already set.
                    mq.id(R.id.rmb_num_tv).text("约价值￥"+DataUtils.getPutongNum(price*(new Double(available))+""));
                }catch (Exception e){
                    // A failure after parsing stops the remaining updates but keeps whatever
                    // labels were written before the throw.
                    e.printStackTrace();
                    Log.e("abcbac", "ee="+ e.toString());
                }
            }
        }catch (Exception e){
            // Covers failures before the flag check, such as a null flag.
            e.printStackTrace();
        }
    }
}
