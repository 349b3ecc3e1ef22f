/*
 * Runs a coin-withdrawal screen: it loads the user's available balance and level at start, shows a
 * fee for the typed amount, and sends a transfer only after three gated steps. A confirm tap
 * validates the inputs and opens a summary dialog. A correct fund password (checkpwd) opens a
 * phone-code popup, and a successful checkCode reply calls putForward, which validates again and
 * posts the transfer. Replies to mq.request() calls all arrive in onAccessComplete and are routed
 * by flag string, while the two mq.okRequest() calls use inline listeners. The fields level,
 * isCommit and the static lastClickTime carry state between these steps.
 */
package com.talvonex.hry.ui.wallet;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseMainFramActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.utils.DateUtil;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeCountButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.zxing.activity.CaptureActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for the toolbar and confirm views, and its own NetAccess
 * listener for the getWalletInfo, sendSMS, checkCode and putForward requests.
 */
public class PutForwardActivity extends BaseMainFramActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    private MQuery mq;
    private PopupWindow popSign;//签到成功弹窗
    private View viewSign;
    private TimeCountButton time;
    EditText yanzheng_et;
    Button yanzhengma_btn;
    private String subStr;
    Context mContext;
    SeekBar seekbar;
    Tracker mTracker;
    /**
     * User level from selConfigInfo. It stays 0 until that reply parses, so the fee starts at the
     * level-1 rate and the confirm button keeps its level-0 look.
     */
    int level =0;

    @Override
    public void createActivity(Bundle arg0) {
        // The window flag is only ORed in on KitKat and later; all other existing flags are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.flags = (0x4000000 | localLayoutParams.flags);
        }
    }

    @Override
    public void initData() {
        // The layout must be set before any mq.id(...) or findViewById lookup below, or those
        // views would not be found.
        setContentView(R.layout.activity_recharge);
        mContext = this;
        mq = new MQuery(this);
        //点击事件
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.scan_iv).clicked(this);
        mq.id(R.id.queren_btn).clicked(this);
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.tips_1_tv).clicked(this);
        //设置标题
        mq.id(R.id.right).text("明细");
        mq.id(R.id.tv_title).text("TCA提现");
        content_2_et = (EditText) findViewById(R.id.content_2_et);
        // Recomputes the fee on every edit as amount times a level rate, shown with four decimals.
        // For example, level 2 and amount 200 gives 200 × 0.04 = "8.0000".
        content_2_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    String str = s.toString();
                    // An empty field counts as 0, so clearing the input shows "0.0000" instead of
                    // failing to parse.
                    if(TextUtils.isEmpty(str)) {
                        str = "0";
                    }
                    // Rates step down by 0.01 per level from 0.05 at level 1 or lower to 0.01 at
                    // level 5. A level above 5 matches no branch and keeps the 0.05 set here.
                    double bilv = 0.05;
                    if(level <=1) {
                        bilv = 0.05;
                    } else if(level <=2) {
                        bilv = 0.04;
                    } else if(level <=3) {
                        bilv = 0.03;
                    } else if(level <=4) {
                        bilv = 0.02;
                    } else if(level <=5) {
                        bilv = 0.01;
                    }
                    // Text that is not a number, such as a lone ".", throws here. The catch leaves
                    // the previous fee on screen.
                    Double dou = new Double(str);
                    mq.id(R.id.gass_num_tv).text(""+new DecimalFormat("0.0000").format(dou * bilv));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        // Dragging the seek bar writes progress + 50 into the same fee view the text watcher uses,
        // so whichever changed last decides the gas value that is sent. For example, progress 30
        // shows "80".
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mq.id(R.id.gass_num_tv).text(""+(i+(int)(50)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Both loads are asynchronous, so the balance and the level may arrive in either order
        // after the screen is shown.
        getWalletInfo();
        // If the application cast or the tracker lookup throws, mTracker stays null, and the try
        // in onResume absorbs the resulting failure.
        try {
            // Obtain the shared Tracker instance.
            MyApplication application = (MyApplication) MyApplication.getContext();
            mTracker = application.getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
        selConfigInfo();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            mTracker.setScreenName("提币界面");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The reply is handled under the "getWalletInfo" flag in onAccessComplete, which fills the
     * balance view that both validations read.
     */
    private void getWalletInfo(){
        String user_id = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId",user_id);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet(UrlConstant.getWalletInfos, this);
    }

    /**
     * Final submit step, reached only from a successful checkCode reply. isCommit blocks a second
     * submit until the putForward reply or an error clears it.
     */
    private void putForward(){
        if(isCommit){
            T.showMessage(this,"正在提交信息，不能重复操作");
            return;
        }
        try {
            // Every early return below resets isCommit; otherwise the guard above would block all
            // later attempts.
            isCommit = true;
            String dizhi = mq.id(R.id.content_0_et).getText().toString().trim();
            String tibi_num = content_2_et.getText().toString().trim();
            String gass_num = mq.id(R.id.gass_num_tv).getText().toString().trim();
            String total = mq.id(R.id.content_0_tv).getText().toString().trim();

            Log.e("aabbcc", "available "+total);
            Log.e("aabbcc", "num "+tibi_num);
            Log.e("aabbcc", "gasnum "+gass_num);
            // These checks repeat those in onClick, because the balance or the fields may have
            // changed while the dialogs were open.
            if(TextUtils.isEmpty(total)) {
                T.showMessage(this,"未获取到可用余额，请检查网络！");
                isCommit = false;
                return;
            }
            if(TextUtils.isEmpty(dizhi)) {
                T.showMessage(this,"地址不能为空");
                isCommit = false;
                return;
            }
            if(TextUtils.isEmpty(tibi_num)) {
                T.showMessage(this,"提币数目不能为空");
                isCommit = false;
                return;
            }
            if(TextUtils.isEmpty(gass_num)) {
                T.showMessage(this,"汽油费不能为空");
                isCommit = false;
                return;
            }

            Log.e("aabbcc", "available "+total);
            Log.e("aabbcc", "num "+tibi_num);
            Log.e("aabbcc", "gasnum "+gass_num);
            // Balance minus amount, checked below. For example, balance 150 and amount 120 give
            // 30, which passes; amount 180 gives -30, which is rejected as insufficient.
            Double result =new Double(total).doubleValue()-new Double(tibi_num).doubleValue();
            Log.e("aabbcc", "result "+result);

            // Both the amount and the balance must be at least 100. An amount of 80 is rejected
            // here even when the balance covers it.
            if(new Double(tibi_num).doubleValue() <100) {
                T.showMessage(this,"提现数额不可低于100！");
                isCommit = false;
                return;
            }

            if(new Double(total).doubleValue() < 100) {
                T.showMessage(this,"余额不低于100才可以提现！");
                isCommit = false;
                return;
            }
            if(result <0) {
                T.showMessage(this,"余额不足！");
                isCommit = false;
                return;
            }
            String user_id = SPUtils.getPrefString(this, "user_id", "");
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId",user_id);
            map.put("to",dizhi);
            // The transferred value is the amount minus the shown fee, for example 200 − 8.0 =
            // "192.0". The fee is sent separately as gas.
            map.put("value", (new Double(tibi_num).doubleValue()-new Double(gass_num).doubleValue()) +"");
            map.put("gas",gass_num);
            // yanzheng_et exists only after showSignSuccessfulPop has inflated the popup, which
            // the checkpwd → popup → checkCode order ensures.
            map.put("code",yanzheng_et.getText().toString().trim());
            mq.request().setFlag("putForward")
                    .showDialog(false)
                    .setParamsnew(map)
                    .byPostNew(UrlConstant.transfer, this);
            isCommit = true;
        } catch (Exception e) {
            e.printStackTrace();
            isCommit = false;
            T.showMessage(this,"提交错误"+e.toString());
        }
    }

    EditText content_2_et;
    Dialog mDialog_;

    /**
     * The "明细" (details) action and back both just close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.queren_btn:
                Log.e("queren_btn","click--1");
                long currentTime = System.currentTimeMillis();
                // Taps less than 3000 ms after the last accepted tap are ignored. Because
                // lastClickTime is static, the popup's confirm button shares this window.
                if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    Log.e("queren_btn","click--curClickTime="+currentTime);
                    Log.e("queren_btn","click--lastClickTime="+lastClickTime);
                    lastClickTime = currentTime;

                    String total = mq.id(R.id.content_0_tv).getText().toString().trim();
                    String dizhi = mq.id(R.id.content_0_et).getText().toString().trim();
                    String tibi_num = content_2_et.getText().toString().trim();
                    String gass_num = mq.id(R.id.gass_num_tv).getText().toString().trim();
                    if(TextUtils.isEmpty(total)) {
                        T.showMessage(this,"未获取到可用余额，请检查网络！");
                        isCommit = false;
                    } else if(TextUtils.isEmpty(dizhi)) {
                        T.showMessage(this,"地址不能为空");
                        isCommit = false;
                    } else if(TextUtils.isEmpty(tibi_num)) {
                        T.showMessage(this,"提币数目不能为空");
                        isCommit = false;
                    } else if(TextUtils.isEmpty(gass_num)) {
                        T.showMessage(this,"汽油费不能为空");
                        isCommit = false;
                    } else {
                        Log.e("aabbcc", "available "+total);
                        Log.e("aabbcc", "num "+tibi_num);
                        Log.e("aabbcc", "gasnum "+gass_num);
                        Double result =new Double(total).doubleValue()-new Double(tibi_num).doubleValue();
                        Log.e("aabbcc", "result "+result);

                        if(new Double(tibi_num).doubleValue() <100) {
                            T.showMessage(this,"提现数额不可低于100！");
                            isCommit = false;
                        } else if(new Double(total).doubleValue() < 100) {
                            T.showMessage(this,"余额不低于100才可以提现！");
                            isCommit = false;
                        } else if(result <0) {
                            T.showMessage(this,"余额不足！");
                            isCommit = false;
                        } else {
                            // Passes the requested amount, the amount received (amount minus fee)
                            // and the address to the summary dialog. Nothing is sent until the
                            // password and phone-code steps pass.
                            showXXDialog(tibi_num,""+(new Double(tibi_num).doubleValue()-new Double(gass_num).doubleValue()) ,dizhi);
                        }
                    }
                }else{
                    Log.e("queren_btn","click-else-curClickTime="+currentTime);
                    Log.e("queren_btn","click-else-lastClickTime="+lastClickTime);

                }
                // The analytics event is sent for every tap, including ones the debounce ignored.
                Tracker t = ((MyApplication) getApplication()).getDefaultTracker();
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("点击按钮")
                        .setAction("点击事件")
                        .setLabel("提币确认")
                        .build());
                break;
            case R.id.scan_iv:
                startQrCode();
                break;
            default:
                break;
        }
    }

    /**
     * Without camera permission it asks for it with code 11003, and onRequestPermissionsResult
     * calls this method again on grant. With permission it opens the scanner with request code
     * 11002.
     */
    private void startQrCode() {
        // 申请相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11003);
        } else {
            // 有权限，进行扫码
            Intent intent = new Intent(PutForwardActivity.this, CaptureActivity.class);
            startActivityForResult(intent, 11002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with code 11002 is used: its "qr_scan_result" extra replaces the
        // address field.
        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            mq.id(R.id.content_0_et).text(scanResult);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 11003:
                // An empty grantResults array counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startQrCode();
                } else {
                    Toast.makeText(this, "请至权限中心打开本应用的相机访问权限", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Static, so it is shared by every instance of this activity as well as by both confirm
     * buttons.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME =3000;
    /**
     * The reply is handled under the "sendSMS" flag, which only shows the server's info text when
     * the status code is 0.
     */
    private void sendSMS(String phoneNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        mq.request().setParamsnew(params)
                .setFlag("sendSMS")
                .byPostNew(UrlConstant.sendSMS, this);
    }

    /**
     * The reply is handled under the "checkCode" flag. Status code 0 triggers putForward; any
     * other code only shows the info text.
     */
    private void checkCode(String code,String phoneNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("phone", phoneNum);
        mq.request().setParams4(params)
                .setFlag("checkCode")
                .byPostNew(UrlConstant.checkCode, this);
    }



    /**
     * Set while a transfer is being submitted and cleared on validation failure, on the putForward
     * reply, or on an exception.
     */
    boolean isCommit = false;
    @Override
    public void onAccessComplete(boolean rs, String obj, VolleyError error, String flag) {
        try {
            Log.e("abcabc", "object"+obj);
            // Parsing happens before the flag is checked, so a null or malformed reply for any
            // flag falls to the outer catch and shows "失败" (failure).
            com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(obj);
            if (flag.equals("sendSMS")) {
                com.alibaba.fastjson.JSONObject jb3 = json.getJSONObject("status");
                int code_2 = jb3.getInteger("code");
                String info = jb3.getString("info");
                if (code_2 == 0) {
                    Toast.makeText(PutForwardActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }
            // The ordering here is what starts the transfer: putForward runs only after the server
            // accepts the phone code.
            if (flag.equals("checkCode")) {
                com.alibaba.fastjson.JSONObject jb3 = json.getJSONObject("status");
                int code_2 = jb3.getInteger("code");
                String info = jb3.getString("info");
                if (code_2 == 0) {
                    putForward();
                    Toast.makeText(PutForwardActivity.this, info, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PutForwardActivity.this, info, Toast.LENGTH_SHORT).show();

                }
            }
            if (flag.equals("getWalletInfo")) {

                try {
                    String total = json.getJSONObject("data").getString("available");
                    // A missing value or the literal string "null" shows "0.00". Otherwise the
                    // value is reformatted to four decimals, for example "123.5" to "123.5000".
                    if(TextUtils.isEmpty(total) || total.equals("null")) {
                        mq.id(R.id.content_0_tv).text("0.00");
                    } else {
                        mq.id(R.id.content_0_tv).text(""+new DecimalFormat("0.0000").format(new Double(total)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }

            }
            if (flag.equals("putForward")) {

                Log.e("abcabc", "putForward"+obj);
                try {
                    String message = json.getJSONObject("status").getString("message");
                    // Only status.message equal to "success" counts as success and closes the
                    // screen. Any other message, or a missing status, shows failure and leaves the
                    // form open for another try.
                    if(!TextUtils.isEmpty(message) && message.equals("success")) {
                        Toast.makeText(PutForwardActivity.this, "成功", Toast.LENGTH_LONG).show();
                        finish();
                    }  else {
                        Toast.makeText(PutForwardActivity.this, "失败", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                    Toast.makeText(PutForwardActivity.this, "失败", Toast.LENGTH_LONG).show();
                }
                // Cleared after either outcome so a failed transfer can be submitted again.
                isCommit =false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PutForwardActivity.this, "失败", Toast.LENGTH_LONG).show();
            // The guard is only cleared for the transfer flag, since the other requests never set
            // it.
            if (flag.equals("putForward")) {
                isCommit =false;
            }
        }
    }

    /**
     * 签到成功弹出
     */
    private void showSignSuccessfulPop(String signSuccessIntegral) {
        // A new countdown object is made each time the popup opens. The SMS button hands itself to
        // it before each send.
        time = new TimeCountButton(60000, 1000);
        final String phoneNum = SPUtils.getPrefString(this, "user_phone", "");
        // A transfer needs the bound phone number from preferences. Without it the popup is never
        // shown, so checkCode and putForward cannot run.
        if(TextUtils.isEmpty(phoneNum)) {
            T.showMessage(this,"未获取到绑定手机号，不能转账！");
            return;
        }
        viewSign = LayoutInflater.from(PutForwardActivity.this).
                inflate(R.layout.pop_dialog, null);


        popSign = new PopupWindow(viewSign,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);

        // Dims the activity window while the popup is up. The dismiss listener below restores full
        // opacity on every close path.
        setBackgroundAlpha(0.7f);

        yanzheng_et = (EditText) viewSign.findViewById(R.id.yanzheng_et);
        TextView tv_congratulation = (TextView) viewSign.findViewById(R.id.tv_congratulation);
        TextView tvSignIntegral = (TextView) viewSign.findViewById(R.id.tv_sign_integral);
        TextView phone_tt = (TextView) viewSign.findViewById(R.id.phone_tt);
        phone_tt.setText("您当前绑定的手机号是"+ DateUtil.formateMobileNum(phoneNum));
        yanzhengma_btn = (Button) viewSign.findViewById(R.id.yanzhengma_btn);
        yanzhengma_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time.setbutton(yanzhengma_btn);
                time.start();
                sendSMS(phoneNum);
            }
        });

        tvSignIntegral.setText(signSuccessIntegral);
        tv_congratulation.setText("提示");
        // Dismisses the popup before checking the code, so a rejected code means starting again
        // from the confirm button. Taps within 3000 ms of the last accepted tap on either confirm
        // button are refused with a message.
        viewSign.findViewById(R.id.btn_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止迅速点击两次  甚至多次

                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curTime;
                    popSign.dismiss();
                    checkCode(yanzheng_et.getText().toString().trim(),phoneNum);
                }else{
                    T.showMessage(PutForwardActivity.this, "3秒内不能重复提交");
                }
            }
        });
        viewSign.findViewById(R.id.iv_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        // Shown centred over the activity's decor view, offset 100 pixels down.
        popSign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 100);

    }

    /**
     * set Background Alpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's own window, where 1.0 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Fetches the user configuration; the reply sets level, which drives the fee rate and the
     * confirm button's look.
     */
    private void selConfigInfo() {
        Map<String, String> params = new HashMap<>();
        mq.okRequest().setFlag("selConfigInfo")
                .setParamsZLC(params)
                .setHeadparams()
                .byGet(UrlConstantZlc.selConfigInfo, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean rs, String object, IOException error, String flag) {
                        try {
                            com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(object);
                            Log.e("abcbac", "selConfigInfo obj=" + object);
                            String userLevel = json.getJSONObject("userConfig").getString("userLevel");

                            try {
                                // A non-numeric userLevel leaves level at its previous value.
                                level = new Integer(userLevel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("abcbac", "ee=" + e.toString());
                        }finally {

                            // The finally block updates the UI even when the request or parsing
                            // failed, so a failed load shows the level-0 state. Level 0 shows the
                            // tips row and relabels the button as unable to withdraw; this only
                            // changes the tips row and the button's background and text.
                            if(level ==0) {
                                mq.id(R.id.tips_ll).visibility(View.VISIBLE);
                                mq.id(R.id.queren_btn).background(R.mipmap.bt_g);
                                mq.id(R.id.queren_btn).text("您暂时无法提币");

                            }else{
                                mq.id(R.id.tips_ll).visibility(View.GONE);
                                mq.id(R.id.queren_btn).background(R.mipmap.bt_candy);
                                mq.id(R.id.queren_btn).text("提币");

                            }
                        }
                    }
                });
    }
    /**
     * xx提示窗口
     *
     */
    public void showXXDialog(String num,String shoudao,String dizhi) {


        // The dialog is kept in a field so the cancel button, the checkpwd reply and onDestroy can
        // dismiss it.
        mDialog_ = new Dialog(mContext, R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_putforward_dialog, null);
        MQuery mQuery;
        mQuery = new MQuery(view);
        mQuery.id(R.id.tibi_num_tv).text(""+num);
        mQuery.id(R.id.daozhang_num_tv).text(""+shoudao);
        mQuery.id(R.id.dizhi_num_tv).text(""+dizhi);
        mDialog_.setContentView(view);
        // The window attributes are applied after show() so the full display width and
        // wrap-content height take effect on the shown window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        window.setAttributes(lp);
        // Not cancelable, so back and outside taps do nothing; only the cancel button, or a
        // correct password, closes it.
        mDialog_.setCancelable(false);

        final EditText querenma_et = (EditText) view.findViewById(R.id.querenma_et);
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String password = querenma_et.getText().toString().trim();
                // An empty password is refused locally and no request is sent.
                if (!TextUtils.isEmpty(password)) {
                    //校验资金密码
                    checkpwd(password);
                } else {
                    T.showMessage(mContext, "请输入资金密码");
                }
            }
        });

        Button cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog_.dismiss();
            }
        });
    }

    /**
     * The password check is sent through the OkHttp path with an inline listener, not through
     * onAccessComplete.
     */
    private void checkpwd(String password){

        HashMap<String,String>  params = new HashMap<String,String>();
        params.put("password",password);
        mq.okRequest().setParamsNewCH(params).setFlag("checkpwd").showDialog(false).byPost(UrlConstantCH.checkpwd, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean rs, String obj, IOException error, String flag) {
                try {
                    com.alibaba.fastjson.JSONObject json = JSONObject.parseObject(obj);
                    if (flag.equals("checkpwd")) {
                        Log.e("addorder", "--=" + obj);
                        // Status 1 closes the summary dialog and opens the phone-code popup. Any
                        // other status shows the server's message and keeps the dialog open for
                        // another try.
                        if (json.getInteger("status").intValue()== 1 ) {
                            mDialog_.dismiss();
                            showSignSuccessfulPop("提币需验证绑定的手机号");
                        } else {
                            String msg  = json.getString("message");
                            T.showMessage(mContext,msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("aabbcclist", "ee--=" + e.toString());
                }
            }
        });
    }
    /**
     * Dismisses a still-showing summary dialog so it does not outlive the activity's window, then
     * drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDialog_!=null){
            if(mDialog_.isShowing()) mDialog_.dismiss();
            mDialog_ = null;

        }
    }
}
