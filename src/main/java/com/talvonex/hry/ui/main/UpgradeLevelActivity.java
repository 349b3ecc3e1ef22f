/*
 * Lets a member apply to move up one membership level and shows what the move costs. initData
 * reads the current level, review status, amount and count from the intent, and setView draws the
 * next level's banner and splits the amount into 70/15/10/5 percent shares. Each onResume
 * refreshes that state from the server through selConfigInfo and redraws it, and checkUserWxchat
 * prompts for WeChat binding unless the server reports success 1. Once data has loaded, the
 * upgrade button calls updateUserLevel at once while a review is pending; otherwise it opens a
 * fund-password dialog that chains user_info, checkpwd and then updateUserLevel. Both dialogs
 * share the mDialog_ field.
 */
package com.talvonex.hry.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.ui.main.bean.UserLevelBean;
import com.talvonex.hry.ui.main.me.UpdateWechatNumActivity;
import com.talvonex.hry.ui.transaction.myad.SetPwdActivity;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.view.UpgradeBottomDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 升级会员等级
 */
public class UpgradeLevelActivity extends FragBaseActivity implements View.OnClickListener {

    Activity activity;
    private List<UserLevelBean> list_level;
    Context mContext;
    private MQuery mq;
    /**
     * Current level as read from the intent or server; setView increments it in place, so after a
     * redraw it holds the target level, and selConfigInfo resets it from the server before
     * redrawing.
     */
    int level = 0;
    /**
     * Amount for the upgrade; stays 500 until the intent or the level config supplies one, and
     * every share shown by setView is derived from it.
     */
    int tcanum = 500;
    /**
     * 1 means the request is awaiting review, which changes the button label and skips the
     * password dialog; -1 until the intent or server sets it.
     */
    int levelStatus = -1;
    /**
     * Count text shown in msg_1_tv; updateNums holds the server's five per-level counts, and
     * selConfigInfo copies the entry at the current level's index into it.
     */
    String updateNum = "0";
    /**
     * Gates the upgrade button: taps do nothing until initData reads every extra or selConfigInfo
     * parses a full response.
     */
    boolean getDataFlag = false;
    String[] updateNums = {"0", "0", "0", "0", "0"};
    WebView webView_gz;  //规则
    /**
     * Server's binding flag from checkUserWxchat; any value other than 1 opens the binding prompt.
     */
    int success_ = 0;  //是否绑定微信
    String msg = "微信未添加";
    /**
     * Status code from the last SMS response; stays -1 until a response parses.
     */
    int code = -1;

    @Override
    public void initData() {
        try {
            // Extras are read in order inside one try; if "tcanum" is absent, new Integer(null)
            // throws, so updateNum and getDataFlag are skipped while level and levelStatus keep
            // what was already read.
            level = getIntent().getIntExtra("level", 0);
            levelStatus = getIntent().getIntExtra("levelStatus", 0);
            tcanum = new Integer(getIntent().getStringExtra("tcanum"));
            updateNum = getIntent().getStringExtra("updateNum");
            getDataFlag = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("abcbac", "abcbac e=" + e.toString());
        }

        // The layout must be set before MQuery lookups and setView can find their views.
        setContentView(R.layout.activity_upgrade_level);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mq = new MQuery(this);
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("我要升级");
        mq.id(R.id.right).text("记录");
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.exchange_btn).clicked(this);
        setView();

    }

    void setView() {

        //判断是否在审核中
        if (levelStatus == 1) {
            mq.id(R.id.exchange_btn).text("等待审核中");
        } else {
            mq.id(R.id.exchange_btn).text("我要升级");
        }

        TextView msg_1_tv = findViewById(R.id.msg_1_tv);
        // The asset font is loaded again on every setView call, including each redraw after
        // selConfigInfo.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/FZY4JW.TTF");
        msg_1_tv.setTypeface(tf);
        msg_1_tv.setText(updateNum);

        webView_gz = (WebView) findViewById(R.id.webView_gz);
        webView_gz.loadUrl(UrlConstant.member);

        // Converts the current level to the target one, e.g. current 0 becomes 1 and shows the v1
        // banner; values outside 1..5 leave the layout's banner and text as they are.
        level = level + 1;
        if (level == 1) {
            mq.id(R.id.level_top_ll).background(R.mipmap.v1);
            mq.id(R.id.msg_2_tv).text("名会员升级白银剁手");
        } else if (level == 2) {
            mq.id(R.id.level_top_ll).background(R.mipmap.v2);
            mq.id(R.id.msg_2_tv).text("名会员升级黄金剁手");
        } else if (level == 3) {
            mq.id(R.id.level_top_ll).background(R.mipmap.v3);
            mq.id(R.id.msg_2_tv).text("名会员升级铂金剁手");
        } else if (level == 4) {
            mq.id(R.id.level_top_ll).background(R.mipmap.v4);
            mq.id(R.id.msg_2_tv).text("名会员升级钻石剁手");
        } else if (level == 5) {
            mq.id(R.id.level_top_ll).background(R.mipmap.v5);
            mq.id(R.id.msg_2_tv).text("名会员升级剁手王者");
        }

        mq.id(R.id.tca_num_tv).text("" + tcanum);
        // Shares are computed as doubles, so they print with a decimal part, e.g. tcanum 500 shows
        // 350.0, 75.0, 50.0 and 25.0, together 100 percent.
        mq.id(R.id.text_02_tv).text((tcanum * new Double(0.7)) + "(TCA)");
        mq.id(R.id.text_12_tv).text((tcanum * new Double(0.15)) + "(TCA)");
        mq.id(R.id.text_22_tv).text((tcanum * new Double(0.1)) + "(TCA)");
        mq.id(R.id.text_32_tv).text((tcanum * new Double(0.05)) + "(TCA)");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so coming back from the binding screen checks the
        // binding again.
        selConfigInfo();
        //查询用户是否绑定微信
        checkUserWxchat();
    }

    /**
     * 升级信息
     */
    private void selConfigInfo() {
        Map<String, String> map = new HashMap<String, String>();
        // The response must hold sysLevelConfig, userConfig and userLevelCount; if any is missing
        // the outer catch aborts the whole update, leaving getDataFlag and the button background
        // unchanged.
        mq.okRequest().setFlag("selConfigInfo").setParamsZLC(map).setHeadparams().byGet(UrlConstantZlc.selConfigInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "selConfigInfo obj=" + object);
                    JSONArray jsarr = json.getJSONArray("sysLevelConfig");
                    list_level = JSON.parseArray(jsarr.toJSONString(), UserLevelBean.class);

                    //会员等级审核中状态
                    JSONObject jsobj = json.getJSONObject("userConfig");
                    // getInteger returns an Integer; a missing levelStatus fails on unboxing and
                    // aborts the update like a missing section.
                    levelStatus = jsobj.getInteger("levelStatus");

                    JSONObject userLevelCount = json.getJSONObject("userLevelCount");
                    String userCountV1 = userLevelCount.getString("userCountV1");
                    String userCountV2 = userLevelCount.getString("userCountV2");
                    String userCountV3 = userLevelCount.getString("userCountV3");
                    String userCountV4 = userLevelCount.getString("userCountV4");
                    String userCountV5 = userLevelCount.getString("userCountV5");
                    // Indexes 0..4 hold the V1..V5 counts, so indexing by the current level picks
                    // the count of the next level, e.g. current 1 shows userCountV2.
                    updateNums[0] = userCountV1;
                    updateNums[1] = userCountV2;
                    updateNums[2] = userCountV3;
                    updateNums[3] = userCountV4;
                    updateNums[4] = userCountV5;

                    String userLevel = jsobj.getString("userLevel");
                    try {
                        level = new Integer(userLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The config entry is looked up at the current level's index; a level of 5
                        // or more makes updateNums[level] throw, which this inner catch absorbs,
                        // so updateNum keeps its old value and setView still runs.
                        level = new Integer(userLevel);
                        if (list_level != null && list_level.size() > level) {
                            tcanum = new Integer(list_level.get(level).getLevel_tca());
                        }
                        updateNum = updateNums[level];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // setView increments level again, turning the server's current level into the
                    // target level used by updateUserLevel.
                    setView();

                    getDataFlag = true;
                    // The button background changes only when the whole response parsed.
                    mq.id(R.id.exchange_btn).background(R.mipmap.bt_candy);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
        });
    }

    //查询用户是否绑定微信
    private void checkUserWxchat() {
        Map<String, String> map = new HashMap<String, String>();
        mq.okRequest().setFlag("checkUserWxchat").setParamsZLC(map).byGet(UrlConstantZlc.checkUserWxchat, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    Log.e("abcbac", "checkUserWxchat obj=" + object);
                    // getIntValue gives 0 for a missing field, so an absent flag is treated as
                    // unbound and shows the prompt.
                    success_ = json.getIntValue("success");
                    if (success_ != 1) {
                        showClearCacheialog(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }
        });
    }

    //微信未绑定，弹出去绑定
    Dialog mDialog_;

    public void showClearCacheialog(int type) {
        // A new prompt is built only when no dialog in mDialog_ is showing, so repeated resumes
        // don't stack prompts; an open password dialog also blocks it, since it uses the same
        // field.
        if (mDialog_ == null || !mDialog_.isShowing()) {
            mDialog_ = new Dialog(mContext, R.style.iphone_progress_dialog);
            mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.pop_quit_dialog, null);
            mDialog_.setContentView(dialogView);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = mDialog_.getWindow();
            lp.copyFrom(window.getAttributes());
            // The dialog spans the full display width; the attributes are applied right after
            // show.
            lp.width = getWindowManager().getDefaultDisplay().getWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog_.show();
            window.setAttributes(lp);
            // Back and outside taps are ignored, so only the two buttons close the prompt.
            mDialog_.setCancelable(false);

            TextView queren_msg_tv = (TextView) dialogView.findViewById(R.id.queren_msg_tv);
            queren_msg_tv.setText("会员升级需要绑定微信，去绑定？");
            Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After binding, returning here triggers onResume, which checks the binding
                    // again.
                    Intent intent = new Intent(mContext, UpdateWechatNumActivity.class);
                    startActivity(intent);
                    mDialog_.dismiss();
                }
            });

            Button cancel = (Button) dialogView.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog_.dismiss();
                }
            });
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                //历史记录
                Intent rightTent = new Intent(mContext, UpgradeHostoryListActivity.class);
                startActivity(rightTent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.exchange_btn:        //我要升级
                // Taps are ignored until data has loaded, so an upgrade is never sent with default
                // values.
                if (getDataFlag) {
                    if (levelStatus == 1) {               //审核中不弹窗，直接调升级成功接口
                        updateUserLevel();
                    } else {
                        showXXDialog();
                    }
                }
                break;
        }
    }


    /**
     * 升级
     * 修改用户等级
     */
    private void updateUserLevel() {
        final HashMap<String, String> map = new HashMap<>();
        // Sends no parameters of its own; the server's reply decides whether the request was
        // accepted.
        mq.okRequest().setFlag("updateUserLevel").showDialog(false).setParamsZLC(map).byGet(UrlConstantZlc.updateUserLevel, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("aaaaaaa", "updateUserLevel object=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    // A missing "success" field fails on unboxing and is swallowed by the catch,
                    // so nothing is shown.
                    if (json.getInteger("success") == 1) {
                        JSONObject jsobj = json.getJSONObject("data");
                        String update_code = jsobj.getString("update_code");
                        String higher_level_wxchat = jsobj.getString("higher_level_wxchat");
                        String parent_uid = jsobj.getString("parent_uid");
                        // The bottom dialog shows the returned upgrade code and the WeChat account
                        // from the response.
                        showXXDialog(update_code, higher_level_wxchat);
                        //发送短信
                        if (levelStatus == 0) {
                            sendUpgradeSMS(parent_uid, "" + level, "" + (tcanum / 10) * 7);
                        }
                        // From now on, taps on the button skip the password dialog and go straight
                        // to updateUserLevel.
                        levelStatus = 1;

                        //判断是否在审核中
                        if (levelStatus == 1) {
                            mq.id(R.id.exchange_btn).text("等待审核中");
                        } else {
                            mq.id(R.id.exchange_btn).text("我要升级");
                        }

                    } else {
                        // On failure only the server's msg text is shown; the review state is not
                        // changed.
                        String msg = json.getString("msg");
                        T.showMessage(mContext, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //发送短信
    private void sendUpgradeSMS(String userId, String level, String number) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("level", level);
        map.put("number", number);
        // Goes through the Volley-based NetAccess helper as a POST, unlike the other requests,
        // which use OkhttpUtils.
        mq.request().setParamsnew(map).setFlag("sendUpgradeSMS").byPostNew(UrlConstant.sendUpgradeSMS, new NetAccess.NetAccessListener() {
            @Override
            public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
                try {
                    Log.e("xxxxaa", "sendUpgradeSMS object=" + object);
                    JSONObject json_sms = JSONObject.parseObject(object);
                    JSONObject json_status = json_sms.getJSONObject("status");
                    // A missing status object or code throws before the assignment, so code keeps
                    // its earlier value.
                    code = json_status.getInteger("code");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (code == 0) {
                    } else {

                    }
                }
            }
        });

    }


    /**
     * 升级审核对话框
     */
    public void showXXDialog(String update_code, String higher_level_wxchat) {

        UpgradeBottomDialog dialog = new UpgradeBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("update_code", update_code);
        bundle.putString("higher_level_wxchat", higher_level_wxchat);
        // The values reach UpgradeBottomDialog as fragment arguments under these two keys.
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "commentDialog");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed and the reference dropped.
        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }

    /**
     * Static, so the three-second throttle is shared by every instance of this screen within the
     * process.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    private static long lastClickTime;


    /*
     *兑换   确定密码进入下一步
     *
     */

    public void showXXDialog() {

        // Replaces whatever mDialog_ held, so afterward onDestroy and showClearCacheialog only see
        // this password dialog.
        mDialog_ = new Dialog(mContext, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.zijinmima_dialog, null);
        MQuery mq_ = new MQuery(dialogView);
        final EditText pwd_et = (EditText) dialogView.findViewById(R.id.pwd_et);

        mDialog_.setContentView(dialogView);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        mDialog_.setCancelable(false);

        Button btn_confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long curClickTime = System.currentTimeMillis();
                // Only accepted taps update lastClickTime, e.g. taps at 1000 ms and 2500 ms reject
                // the second, while a tap at 4000 ms passes; an empty entry still uses up the
                // window.
                if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    if (TextUtils.isEmpty(pwd_et.getText().toString().trim())) {
                        T.showMessage(mContext, "请输入资金密码！");
                    } else {
                        // The dialog stays open during the checks; checkpwd closes it only after a
                        // correct password.
                        user_info(pwd_et.getText().toString().trim());
                    }
                } else {
                    T.showMessage(mContext, "3秒内不能重复提交");
                }
            }
        });

        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });
    }

    /**
     * Kept across calls, so once a fetch has filled it, a later failed fetch still reaches
     * checkpwd through the finally block.
     */
    String trade_pwd = null;

    /* new 个人信息 */
    private void user_info(String pwd) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Fetches the profile only to see whether a fund password is set; the typed password
        // itself is verified by the server in checkpwd.
        mq.okRequest().setParamsNewCH(map).setFlag("user_info").byPost(UrlConstantCH.user_info, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                boolean loaded = false;
                try {
                    JSONObject data_json = JSONObject.parseObject(object).getJSONObject("data");
                    trade_pwd = data_json.getString("trade_pwd");
                    loaded = true;
                    Log.e("abcbacXXX", "user_info loaded");
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showMessage(mContext, "获取用户信息失败！");
                } finally {
                    // Three outcomes: a stored password leads to verification, a loaded profile
                    // without one opens SetPwdActivity, and a failed fetch shows only the error
                    // toast.
                    if (!TextUtils.isEmpty(trade_pwd)) {
                        checkpwd(pwd);
                    } else if (loaded) {
                        T.showMessage(mContext, "请设置资金密码！");
                        Intent intent_jy = new Intent(mContext, SetPwdActivity.class);
                        startActivity(intent_jy);
                    }
                }
            }
        });
    }

    //校验资金密码
    private void checkpwd(String password) {
        Log.e("abcbacXXX", "checkpwd obj= 9090909009");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("password", password);

        mq.okRequest().setParamsNewCH(map).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("abcbacXXX", "checkpwd=" + object);
                try {
                    JSONObject json = JSONObject.parseObject(object);
                    // Status 1 means the password matched; a missing status fails on unboxing and
                    // is swallowed silently.
                    if (json.getInteger("status") == 1) {  //密码正确
                        //调升级成功接口
                        mDialog_.dismiss();
                        updateUserLevel();
                    } else {
                        String msg = json.getString("message");
                        T.showMessage(mContext, msg);
                        // Only this exact server message sends the user to set a fund password;
                        // other failures only show the text.
                        if (!TextUtils.isEmpty(msg) && msg.equals("未设置资金密码")) {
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

}
