/*
 * Shows two counters loaded from the getChargeInfo endpoint and links to a record list and a
 * further exchange screen. initData wires the click handlers, sets the header texts, loads a font
 * from the assets and applies it to both counter views, then calls getChargeInfo. onResume calls
 * getChargeInfos, which sends the same request without showDialog(false) and sets the counter text
 * without reapplying the font. Both callbacks write the reply into the shared fields left,
 * leftSugar, SugarCharge and SugarExchangeLeft, then show left and SugarExchangeLeft.
 * getChargeInfos dereferences mq, which initData creates, so initData must have run before
 * onResume.
 */
package com.talvonex.hry.ui.main.candyBaby;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;

import java.io.IOException;
import java.util.HashMap;

public class TaskForExchangeCandyActivity extends FragBaseActivity implements
        View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    /**
     * Defaults kept until a reply with status 1 overwrites them; a failed or rejected reply leaves
     * the last values in place.
     */
    String SugarCharge = "0.05";
    String left = "1000";
    String leftSugar = "0";
    /**
     * Loaded once in initData and reused by the getChargeInfo callback, so that callback depends
     * on initData having set it.
     */
    Typeface tf;
    String SugarExchangeLeft = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id: right opens the record list, back closes this screen,
        // exchange_ll opens TcaToCandyMoreActivity, and any other id does nothing.
        switch (view.getId()) {
            case R.id.right:
                startActivity(new Intent(TaskForExchangeCandyActivity.this, TaskRewardExchangeListActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.exchange_ll:
                startActivity(new Intent(TaskForExchangeCandyActivity.this, TcaToCandyMoreActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_for_exchange_candy);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.exchange_ll).clicked(this);
        mq.id(R.id.tv_title).text("做任务兑糖宝");
        mq.id(R.id.right).text("额度明细");
        mq.id(R.id.right).clicked(this);
        // The font path is relative to the app's assets folder and must match a bundled file.
        tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        mq.id(R.id.keduihuan_tv).setTypeface(tf);
        mq.id(R.id.candy_num_tv).setTypeface(tf);
        getChargeInfo();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onAccessComplete(boolean issuccess, String object, VolleyError error, String FlagId) {

    }
    /**
     * GONE also removes the bar from the layout, whereas INVISIBLE would keep its space.
     */
    void showProgress(boolean is) {
        if (is) {
            mq.id(R.id.progressbar).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.progressbar).visibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the foreground, so the counters are read again after coming
        // back from a screen opened here.
        getChargeInfos();
    }

    /*获取扣率信息
     * */
    private void getChargeInfo() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends a GET with an empty parameter map and the flag getChargeInfo, with the loading
        // dialog turned off for this first load.
        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getChargeInfo").showDialog(false).byGetNotAnd(UrlConstant.getChargeInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean issuccess, String object, IOException error, String FlagId) {
                Log.e("abcbac", "getChargeInfo -- =" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "getChargeInfo price=" + object);
                    // If the body does not parse or lacks status, getInteger yields null and
                    // unboxing it throws, which the catch block below absorbs; the counters then
                    // keep their old values.
                    if (json.getInteger("status") == 1) {
                        JSONObject data = json.getJSONObject("data");

                        String TCACharge = data.getString("TCACharge");
                        leftSugar = data.getString("leftSugar");

                        String level = data.getString("level");
                        left = data.getString("left");
                        String available = data.getString("available");
                        SugarCharge = data.getString("SugarCharge");
                        String TCAPrice = data.getString("TCAPrice");
                        String OTCCharge = data.getString("OTCCharge");
                        SugarExchangeLeft = data.getString("SugarExchangeLeft");

                        // String concatenation turns a missing left into the text "null", so an
                        // absent key shows literally rather than failing.
                        mq.id(R.id.keduihuan_tv).text("" + left).setTypeface(tf);
                        mq.id(R.id.candy_num_tv).text("" + SugarExchangeLeft).setTypeface(tf);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
        });
    }

    /**
     * Same request and parsing as getChargeInfo, but it leaves the dialog setting at the builder's
     * default and does not reset the typeface.
     */
    private void getChargeInfos() {
        HashMap<String, String> map = new HashMap<String, String>();

        mq.okRequest().setParamsNewCH(map).setHeadparams().setFlag("getChargeInfo").byGetNotAnd(UrlConstant.getChargeInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean issuccess, String object, IOException error, String FlagId) {
                Log.e("abcbac", "getChargeInfo -- =" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "getChargeInfo price=" + object);
                    if (json.getInteger("status") == 1) {
                        JSONObject data = json.getJSONObject("data");

                        String TCACharge = data.getString("TCACharge");
                        leftSugar = data.getString("leftSugar");

                        String level = data.getString("level");
                        left = data.getString("left");
                        String available = data.getString("available");
                        SugarCharge = data.getString("SugarCharge");
                        String TCAPrice = data.getString("TCAPrice");
                        String OTCCharge = data.getString("OTCCharge");
                        SugarExchangeLeft = data.getString("SugarExchangeLeft");

                        // The font set in initData stays on these views, so only the text is
                        // replaced here.
                        mq.id(R.id.keduihuan_tv).text( "" + left);
                        mq.id(R.id.candy_num_tv).text("" + SugarExchangeLeft);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
        });
    }
}
