/*
 * Shows three HTML sections, read from the JSON keys rule, rewardRule and attention, each fetched
 * by its own GET request and shown in its own WebView. initData binds the views and starts all
 * three requests at once. Each response callback stores its HTML in the matching content field and
 * loads it into its WebView. The shared index field records the selected tab: clicks set it, and
 * callbacks read it to decide whether to also update rule_content_tv. A tab click reloads the
 * stored HTML, so clicking before the response arrives shows the field's initial content.
 */
package com.talvonex.hry.ui.cutHands;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseActivity;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;

import java.io.IOException;
import java.util.HashMap;

/**
 * Acts as its own click listener for the back button and the three tabs. It implements
 * OkhttpListener, but responses go to the anonymous listeners passed in the three request methods.
 */
public class RuleActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    String title_1 = "活动规则";
    String title_2 = "活动奖励";
    String title_3 = "注意事项";
    String content_1 = "";
    String content_2 = "";
    String content_3 = "";

    /**
     * Selected tab: 0 is rules, 1 rewards, 2 notes. It starts at 0, so a rules response that
     * arrives before any click still updates rule_content_tv.
     */
    int index = 0;

    Button rule_btn, reward_btn, tips_btn;
    TextView rule_tv;
    TextView rule_content_tv;

    /**
     * There is one WebView per tab so each keeps its own loaded page, and tab clicks make only the
     * selected one visible.
     */
    WebView webview_wv_1, webview_wv_2, webview_wv_3;

    private String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    /**
     * Resets all three tabs to the unselected background and opaque gray text and hides every
     * WebView. After that the click handler only has to highlight and reveal one tab.
     */
    private void reviewTop() {
        rule_btn.setBackgroundResource(R.drawable.bg_tab_round_unselect_rule);
        reward_btn.setBackgroundResource(R.drawable.bg_tab_round_unselect_rule);
        tips_btn.setBackgroundResource(R.drawable.bg_tab_round_unselect_rule);
        rule_btn.setTextColor(0xFF9C9C9C);
        reward_btn.setTextColor(0xFF9C9C9C);
        tips_btn.setTextColor(0xFF9C9C9C);

        webview_wv_1.setVisibility(View.GONE);
        webview_wv_2.setVisibility(View.GONE);
        webview_wv_3.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each tab case runs in the same order: record index, reset everything through reviewTop,
        // then highlight this tab. Reversing that order would let reviewTop undo the highlight and
        // hide the WebView just shown.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rule_btn:
                index = 0;
                reviewTop();
                rule_btn.setBackgroundResource(R.drawable.bg_tab_round_select_rule);
                rule_btn.setTextColor(0xFFFFFFFF);
                rule_tv.setText(title_1);
                // Reloads whatever content_1 holds now. If the rules response has not arrived yet,
                // the later callback loads the real HTML into this same WebView.
                webview_wv_1.loadData(content_1, "text/html; charset=UTF-8", null);
                webview_wv_1.setVisibility(View.VISIBLE);
                break;
            case R.id.reward_btn:
                index = 1;
                reviewTop();
                reward_btn.setBackgroundResource(R.drawable.bg_tab_round_select_rule);
                reward_btn.setTextColor(0xFFFFFFFF);
                rule_tv.setText(title_2);
                webview_wv_2.loadData(content_2, "text/html; charset=UTF-8", null);
                webview_wv_2.setVisibility(View.VISIBLE);
                break;
            case R.id.tips_btn:
                index = 2;
                reviewTop();
                tips_btn.setBackgroundResource(R.drawable.bg_tab_round_select_rule);
                tips_btn.setTextColor(0xFFFFFFFF);
                rule_tv.setText(title_3);
                webview_wv_3.loadData(content_3, "text/html; charset=UTF-8", null);
                webview_wv_3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // The findViewById lookups in initData depend on this layout being set.
        setContentView(R.layout.activity_rule);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Views must be bound before the requests below start, because each response callback
        // writes to rule_content_tv and to a WebView.
        rule_btn = (Button) findViewById(R.id.rule_btn);
        reward_btn = (Button) findViewById(R.id.reward_btn);
        tips_btn = (Button) findViewById(R.id.tips_btn);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rule_btn).setOnClickListener(this);
        findViewById(R.id.reward_btn).setOnClickListener(this);
        findViewById(R.id.tips_btn).setOnClickListener(this);

        rule_tv = (TextView) findViewById(R.id.rule_tv);
        rule_tv.setVisibility(View.GONE);
        rule_content_tv = (TextView) findViewById(R.id.rule_content_tv);

        webview_wv_1 = (WebView) findViewById(R.id.webview_wv_1);
        webview_wv_2 = (WebView) findViewById(R.id.webview_wv_2);
        webview_wv_3 = (WebView) findViewById(R.id.webview_wv_3);

        // content_1 still holds its initial value here, so this sets the text view to an empty
        // string until the rules response arrives.
        rule_content_tv.setText(Html.fromHtml(content_1));

        ((TextView)findViewById(R.id.tv_title)).setText("活动规则");
        // The three requests are independent and may finish in any order. Each callback touches
        // only its own content field and WebView, plus rule_content_tv when its tab is the
        // selected one.
        getActivityRule();
        getActivityRewardRule();
        getActivityAttention();
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException he, String flag) {

    }

    // 获取 活动规则
    private void getActivityRule(){
        // The map is created with no entries.
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest()
                .setParamsNewCH(map)
                .setFlag("getActivityRule")
                .byGet(UrlConstant.getActivityRule,new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException he, String flag) {

                        try {
                            Log.e("getRewardPool","OkhttpUtils--="+object);
                            // A null body or unparseable JSON raises an exception here, which the
                            // catch below prints, leaving the section unchanged.
                            JSONObject resultobj = JSONObject.parseObject(object).getJSONObject("result");
                            // If the response has no result object, content_1 and the WebView keep
                            // their previous state.
                            if(resultobj!=null){
                                // 活动规则
                                content_1 = resultobj.getString("rule");
                                // Touches the shared text view and reveals the WebView only while
                                // the rules tab is selected.
                                if(index==0){
                                    rule_content_tv.setText(Html.fromHtml(content_1));
                                    webview_wv_1.setVisibility(View.VISIBLE);
                                }
                                // Loads even when the WebView is hidden, so a later click on the
                                // tab already has the page.
                                webview_wv_1.loadData(content_1, "text/html; charset=UTF-8", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 获取 活动奖励
    private void getActivityRewardRule(){
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest()
                .setParamsNewCH(map)
                .setFlag("getActivityRewardRule")
                .byGet(UrlConstant.getActivityRewardRule,new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException he, String flag) {

                        try {
                            Log.e("getActivityRewardRule","OkhttpUtils--="+object);
                            // Failures follow the same path as the rules request: any exception is
                            // caught and the reward section stays as it was.
                            JSONObject resultobj = JSONObject.parseObject(object).getJSONObject("result");
                            if(resultobj!=null){
                                // 活动奖励
                                content_2 = resultobj.getString("rewardRule");
                                // Only when the reward tab is selected are the text view and the
                                // WebView updated and shown.
                                if(index==1){
                                    rule_content_tv.setText(Html.fromHtml(content_2));
                                    webview_wv_2.setVisibility(View.VISIBLE);
                                }
                                webview_wv_2.loadData(content_2, "text/html; charset=UTF-8", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取注意事项:
    private void getActivityAttention(){
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest()
                .setParamsNewCH(map)
                .setFlag("getActivityAttention")
                .byGet(UrlConstant.getActivityAttention,new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException he, String flag) {

                        try {
                            Log.e("getActivityAttention","OkhttpUtils--="+object);
                            // Failures follow the same path as the other two requests: any
                            // exception is caught and the notes section stays as it was.
                            JSONObject resultobj = JSONObject.parseObject(object).getJSONObject("result");
                            if(resultobj!=null){
                                // 注意事项
                                content_3 = resultobj.getString("attention");
                                // Unlike the other two callbacks, this one leaves the WebView's
                                // visibility alone; the notes WebView is shown only by the tab
                                // click.
                                if(index==2){
                                    rule_content_tv.setText(Html.fromHtml(content_3));
                                }
                                webview_wv_3.loadData(content_3, "text/html; charset=UTF-8", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
