/*
 * Runs the task center screen: on every resume it fetches the user's task completion flags from
 * UrlConstant.taskCheck, stores them in fields and paints each task's button as done or to-do.
 * Clicks on a task row read those stored flags, so a finished task only shows a toast and an open
 * one starts its screen, passing the WeChat codes from the same response on to
 * JoinCommunityActivity. Sign-in happens in place through sign(), which posts to the server, shows
 * a popup with the reward or the server's message and marks the sign task done. Both requests send
 * the user id stored in shared preferences under user_id.
 */
package com.talvonex.hry.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.ui.ModifyAlipayActivity;
import com.talvonex.hry.ui.transaction.IdentityAuthenticationActivity;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.util.HashMap;

public class TaskCenterActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Created in initData; getData, showProgress and the click handlers all use it, so initData
     * must run before the first onResume.
     */
    private MQuery mq;
    /**
     * These codes are copied from the last successful taskCheck response and passed to
     * JoinCommunityActivity; they stay empty until then.
     */
    String wxPublic = "";
    String wxService = "";
    String wxId = "";
    /**
     * Completion flags from the taskCheck response, where 1 means done. They start at 0, so before
     * the first successful response every row opens its task screen.
     */
    int communityCheck = 0;
    int signCheck = 0;
    int subscriptionCheck = 0;
    int alipayCheck = 0;
    int realNameCheck = 0;
    int relegationTaskCheck = 0;
    /**
     * The most recent sign-in popup, kept so onDestroy can dismiss it.
     */
    private PopupWindow popSign;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_center);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("任务中心");

        mq.id(R.id.sign_rl).clicked(this);
        mq.id(R.id.baoji_rl).clicked(this);
        mq.id(R.id.renzheng_rl).clicked(this);
        mq.id(R.id.zhifubao_rl).clicked(this);
        mq.id(R.id.gongzhonghao_rl).clicked(this);
        mq.id(R.id.shequn_rl).clicked(this);
        mq.id(R.id.liulan_rl).clicked(this);
        mq.id(R.id.share_rl).clicked(this);

    }

    /**
     * true shows the progress bar; false removes it from the layout.
     */
    void showProgress(boolean flag) {
        if (flag) {
            mq.id(R.id.progressbar).visibility(View.VISIBLE);
        } else {
            mq.id(R.id.progressbar).visibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Fetching again on every resume refreshes the flags after the user returns from a task
        // screen that may have completed the task.
        getData();

    }

    @Override
    public void initView() {

    }

    /**
     * 获取任务状态
     */
    private void getData() {

        showProgress(true);

        String userId = SPUtils.getPrefString(this, "user_id", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The callback runs whether or not the request succeeded, and it always hides the progress
        // bar first.
        mq.request().setParamsnew(map).setFlag("taskCheck").byGetNoAnd(UrlConstant.taskCheck, new NetAccess.NetAccessListener() {

                    @Override
                    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
                        showProgress(false);
                        Log.e("imgiiiimmmgggte", "taskCheck object=" + object);
                        JSONObject json = null;
                        try {
                            json = JSONObject.parseObject(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A null or unparsable body leaves json null and status 0, so the fields
                        // and buttons keep their previous values.
                        int status = json == null ? 0 : json.getIntValue("status");
                        if (status == 1) {
                            JSONObject data = json.getJSONObject("data");
                            wxPublic = data.getString("wxPublic");
                            wxService = data.getString("wxService");
                            wxId = data.getString("wxId");
                            communityCheck =  data.getInteger("communityCheck");
                            signCheck = data.getInteger("signCheck");
                            subscriptionCheck = data.getInteger("subscriptionCheck");
                            alipayCheck = data.getInteger("alipayCheck");
                            realNameCheck = data.getInteger("realNameCheck");
                            relegationTaskCheck = data.getInteger("relegationTaskCheck");

                            // Each flag picks one of two looks: 1 gives the gray done background
                            // with white text, and any other value gives the
                            // bg_btn_renwu_red_white background with 0xFFFF675A text. For example,
                            // signCheck 0 shows the sign button as to-do.
                            if (signCheck == 1) {
                                mq.id(R.id.qiandao_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                            } else {
                                mq.id(R.id.qiandao_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                            }
                            if (communityCheck == 1) {
                                mq.id(R.id.shequn_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                            } else {
                                mq.id(R.id.shequn_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                            }
                            if (subscriptionCheck == 1) {
                                mq.id(R.id.gongzhonghao_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                            } else {
                                mq.id(R.id.gongzhonghao_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                            }
                            if (alipayCheck == 1) {
                                mq.id(R.id.zhifubao_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                            } else {
                                mq.id(R.id.zhifubao_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                            }
                            if (realNameCheck == 1) {
                                mq.id(R.id.shimingrenzheng_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                            } else {
                                mq.id(R.id.shimingrenzheng_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                            }
                            if (relegationTaskCheck == 1) {
                                mq.id(R.id.baoji_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                            } else {
                                mq.id(R.id.baoji_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                            }
                        }
                    }
                });
    }
    /**
     * Time of the last accepted sign click. It is static, so every instance of this activity in
     * the process shares it, and it survives recreation of the activity.
     */
    private static long lastClickTime;
    /**
     * Minimum gap in milliseconds between two accepted sign clicks.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
            case R.id.sign_rl:
                //签到
                if (signCheck == 1) {
                    T.showMessage(this, "该任务已完成！");
                } else {
                    long curClickTime = System.currentTimeMillis();
                    // Debounce: with lastClickTime at 10000, a click at 12500 (gap 2500) is
                    // refused with a toast, while one at 13000 (gap 3000) calls sign(). The first
                    // click always passes because lastClickTime starts at 0.
                    if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                        lastClickTime = curClickTime;
                        sign();
                    }else{
                        T.showMessage(this, "3秒内不能重复提交");
                    }
                }
                break;
            case R.id.baoji_rl:
                //爆鸡
                if (relegationTaskCheck == 1) {
                    T.showMessage(this, "该任务已完成！");
                } else {
                    startActivity(new Intent(this, ShoppingActivity.class));
                }
                break;
            case R.id.renzheng_rl:
                //认证
                if (realNameCheck == 1) {
                    T.showMessage(this, "该任务已完成！");
                } else {
                    startActivity(new Intent(this, IdentityAuthenticationActivity.class));
                }
                break;
            case R.id.zhifubao_rl:
                //绑定支付宝
                if (alipayCheck == 1) {
                    T.showMessage(this, "该任务已完成！");
                } else {
                    startActivity(new Intent(this, ModifyAlipayActivity.class));
                }
                break;
            case R.id.gongzhonghao_rl:
                //公众号
                if (subscriptionCheck == 1) {
                    T.showMessage(this, "该任务已完成！");
                } else {
                    // The subscription task opens JoinCommunityActivity with type gzh, plus wxId
                    // and with wxPublic passed as ma.
                    Intent intent = new Intent(this, JoinCommunityActivity.class);
                    intent.putExtra("type", "gzh");
                    intent.putExtra("wxId", wxId);
                    intent.putExtra("ma", wxPublic);
                    startActivity(intent);
                }
                break;
            case R.id.shequn_rl:
                //社群
                if (communityCheck == 1) {
                    T.showMessage(this, "该任务已完成！");
                } else {
                    // The community task opens the same screen with type sq and wxService passed
                    // as ma; no wxId is sent.
                    Intent intent_sq = new Intent(this, JoinCommunityActivity.class);
                    intent_sq.putExtra("type", "sq");
                    intent_sq.putExtra("ma", wxService);
                    startActivity(intent_sq);
                }
                break;
            default:
                break;
        }
    }

    private void sign() {
        try {
            String userId = SPUtils.getPrefString(this, "user_id", "");
            HashMap<String, String> map = new HashMap<>();
            map.put("userId", userId);
            // A POST with showDialog(true) whose only parameter is the user id.
            mq.okRequest().setParamsFT(map).setFlag("signSugarByUserId").showDialog(true).postNN(UrlConstant.signSugarByUserId, new OkhttpUtils.OkhttpListener() {
                @Override
                public void onAccessComplete(boolean isSuccess, String object, IOException error, String flag) {
                    try {
                        Log.e("signsign", "object=" + object);
                        // Reads data.sugar and data.info; a null body or a missing data object
                        // throws and is caught below, leaving the screen unchanged.
                        JSONObject jsonresult = JSONObject.parseObject(object).getJSONObject("data");

                        String sugar = jsonresult.getString("sugar");
                        String info = jsonresult.getString("info");
                        // A non-empty sugar means the sign-in was credited: the popup shows the
                        // amount, and the button switches to done without a new taskCheck request.
                        if(!TextUtils.isEmpty(sugar)){
                            showSignSuccessfulPop(sugar,false);
                            signCheck = 1;
                            if (signCheck == 1) {
                                mq.id(R.id.qiandao_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                            } else {
                                mq.id(R.id.qiandao_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                            }
                        }else{
                            // Otherwise a non-empty info is shown as the popup headline with the
                            // reward row hidden; if both values are empty, nothing is shown.
                            if (!TextUtils.isEmpty(info)) {
                                showSignSuccessfulPop(info,true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onAccessComplete(boolean isSuccess, String object, VolleyError error, String flag) {
        if (flag.equals("sign")) {
            Log.e("objectobject", "sign= " + object);
            try {
                JSONObject jsonresult = JSONObject.parseObject(object).getJSONObject("result");
                String signReward = jsonresult.getString("signReward");
                String info = jsonresult.getString("info");
                // Unlike in sign(), the two checks here are independent, so when both fields are
                // non-empty two popups are built and popSign refers to the second.
                if(!TextUtils.isEmpty(signReward)){
                    showSignSuccessfulPop(signReward,false);
                    signCheck = 1;
                    if (signCheck == 1) {
                        mq.id(R.id.qiandao_tv).text("已完成").textColor(Color.WHITE).background(R.drawable.bg_btn_renwu_gray);
                    } else {
                        mq.id(R.id.qiandao_tv).text("去完成").textColor(0xFFFF675A).background(R.drawable.bg_btn_renwu_red_white);
                    }
                }
                if (!TextUtils.isEmpty(info) ) {
                    showSignSuccessfulPop(info,true);
                }
            } catch (Exception e) {
                // Parsing errors appear to the user in a toast and are also logged.
                T.showMessage(this, "签到异常！" + e.toString());
                Log.e("objectobject", "sign=ee= " + e.toString());
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing popup from outliving the activity window it is attached
        // to.
        if (popSign != null) {
            if (popSign.isShowing()) {
                popSign.dismiss();
            }
            popSign = null;
        }
    }

    /**
     * Builds a new popup on each call. With flagHasSign false, the text is a reward amount shown
     * in the reward row under the fixed success headline; with true, it is a message shown as the
     * headline, and the reward row is hidden.
     */
    private void showSignSuccessfulPop(String signSuccessIntegral,boolean flagHasSign) {
        View viewSign = LayoutInflater.from(this).inflate(R.layout.pop_sign_success, null);
        // The last argument makes the popup focusable; together with outside touches being
        // enabled, a tap outside the popup dismisses it.
        popSign = new PopupWindow(viewSign, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);

        try {
            // Sets an empty but non-null background, because some platform versions only dismiss
            // on an outside touch when a background exists.
            popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Alpha 1 keeps the activity window fully opaque, so no dimming is applied; the dismiss
        // listener sets the same value back.
        setBackgroundAlpha(1f);

        TextView tv_congratulation = viewSign.findViewById(R.id.tv_congratulation);
        TextView tvSignIntegral = viewSign.findViewById(R.id.tv_sign_integral);
        LinearLayout sign_integral_ll = viewSign.findViewById(R.id.sign_integral_ll);

        if (flagHasSign) {
            sign_integral_ll.setVisibility(View.GONE);
            tv_congratulation.setText(signSuccessIntegral);
        } else {
            tvSignIntegral.setText(signSuccessIntegral);
            sign_integral_ll.setVisibility(View.VISIBLE);
            tv_congratulation.setText("签到成功");
        }

        viewSign.findViewById(R.id.btn_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.iv_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        // Both the confirm and close buttons dismiss the popup, so this listener runs on every
        // exit path, including outside taps.
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque); any error
     * is printed and ignored.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha;
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
