/*
 * Runs a login screen with two modes that share one pair of input fields: username with password,
 * or phone number with an SMS code. onClick checks the input and sends POST requests through
 * MQuery, each tagged with a flag string. Every response comes back to onAccessComplete, which
 * branches on that flag. A successful login stores the token and profile fields in
 * SharedPreferences via SPUtils, sets a push alias through mHandler, requests base settings under
 * the "set" flag, reloads a WebView and finishes. When the stored "extendreg" preference is "1",
 * phone login first asks the server whether the number is registered.
 */
package com.talvonex.hry.ui.main.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.ui.LoginPhoneActivity;
import com.talvonex.hry.ui.ResetPassActivity;
import com.talvonex.hry.utils.AppUtil;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.Md5;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.TimeCountButton;
import com.talvonex.hry.utils.Token;
import com.githang.statusbar.StatusBarCompat;
import com.ht.htrackingsdklib.Tracking;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Set;

/**
 * Serves as the click listener for every interactive view and as the NetAccess listener, so all
 * request results arrive in one callback and are told apart only by their flag.
 */
public class AcountLoginActivity extends Activity implements    View.OnClickListener,NetAccess.NetAccessListener {
    private Button btn_get_verify_code;
    Context context;
    private EditText et_username;
    private EditText et_password;
    private MQuery mq;
    boolean select = false;
    /**
     * Built once in initData and reused for every code request; setbutton binds it to the
     * verify-code button before each start.
     */
    private TimeCountButton time;
    /**
     * Phone and code are kept in fields because judgeIsRegister's response and the invitation
     * dialog call getPhoneLoginData after onClick has returned, and they need the values captured
     * at click time.
     */
    private String mPhoneNum;
    private String mVerifyCode;

    /**
     * The Message.what value that mHandler treats as a request to set the push alias.
     */
    private static final int MSG_SET_ALIAS = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_login);
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white),true);
        context = this;
        // initData looks up views, so it must run after setContentView has inflated the layout.
        initData();
    }

    /**
     * Wires the click listeners and puts the screen into account mode; the title set here is
     * replaced a few lines further down by the account-mode title.
     */
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("快速登录");
        mq.id(R.id.right).text("注册");
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.btn_login).clicked(this);
        mq.id(R.id.forget_pass).clicked(this);
        mq.id(R.id.register).clicked(this);
        mq.id(R.id.ll_username_login).clicked(this);
        mq.id(R.id.ll_phone_login).clicked(this);
        mq.id(R.id.btn_phone_login).clicked(this);
        mq.id(R.id.tv_phone_login).clicked(this);
        mq.id(R.id.tv_username_login).clicked(this);

        et_username = (EditText) findViewById(R.id.et_username);//获取用户名输入框
        et_password = (EditText) findViewById(R.id.et_password);//获取密码输入框
        btn_get_verify_code = (Button) findViewById(R.id.btn_get_verify_code);
        btn_get_verify_code.setOnClickListener(this);
        // Takes 60000 and 1000 as its two arguments; the countdown starts only when a code is
        // requested.
        time = new TimeCountButton(60000, 1000);
        //初始页面是账号登录
        mq.id(R.id.tv_title).text("账号登录");
        // This block matches the tv_username_login case in onClick; change both together so the
        // first screen and the toggled account mode look the same.
        et_password.setText("");
        et_password.setHint("请输入密码");
        // The class and variation flags are OR-ed so the field shows a text keyboard and masks the
        // characters.
        et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mq.id(R.id.btn_get_verify_code).visibility(View.GONE);
        mq.id(R.id.pwd_iv).image(R.mipmap.mima);
        et_username.setHint("请输入用户名");
        mq.id(R.id.btn_phone_login).visibility(View.GONE);
        mq.id(R.id.btn_login).visibility(View.VISIBLE);
        mq.id(R.id.tv_phone_login).visibility(View.VISIBLE);
        mq.id(R.id.tv_username_login).visibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        // Stays null for cases that only toggle views or send requests.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The title-bar right button and the register link both open NewRegisterActivity.
            case R.id.right://注册
                intent = new Intent(this, NewRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pass:
                intent = new Intent(this, ResetPassActivity.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this, NewRegisterActivity.class);
                startActivity(intent);
                break;
            // Switches back to account mode; the shared field is cleared so a typed SMS code is
            // not sent as a password.
            case R.id.tv_username_login:
                mq.id(R.id.tv_title).text("账号登录");
                et_password.setText("");
                et_password.setHint("请输入密码");
                et_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mq.id(R.id.btn_get_verify_code).visibility(View.GONE);
                mq.id(R.id.pwd_iv).image(R.mipmap.mima);
                et_username.setHint("请输入用户名");
                mq.id(R.id.btn_phone_login).visibility(View.GONE);
                mq.id(R.id.btn_login).visibility(View.VISIBLE);
                mq.id(R.id.tv_phone_login).visibility(View.VISIBLE);
                mq.id(R.id.tv_username_login).visibility(View.GONE);
                break;
            // Switches to phone mode by reusing et_username for the phone number and et_password
            // for the code, and swaps which login button is visible.
            case R.id.tv_phone_login:
                //跳转快速登录
                mq.id(R.id.tv_title).text("快速登录");
                et_password.setText("");
                et_password.setHint("动态验证码");
                // A number-only input type shows a numeric keypad and leaves the code unmasked.
                et_password.setInputType(InputType.TYPE_CLASS_NUMBER);
                mq.id(R.id.btn_get_verify_code).visibility(View.VISIBLE);
                mq.id(R.id.pwd_iv).image(R.mipmap.yanzhengma);
                et_username.setHint("手机号");
                mq.id(R.id.btn_phone_login).visibility(View.VISIBLE);
                mq.id(R.id.btn_login).visibility(View.GONE);
                mq.id(R.id.tv_phone_login).visibility(View.GONE);
                mq.id(R.id.tv_username_login).visibility(View.VISIBLE);
                break;
            // The code is trimmed but the phone number is not. The empty-code check runs first, so
            // if both fields are wrong only the code message appears.
            case R.id.btn_phone_login:// 手机登录
                mVerifyCode = et_password.getText().toString().trim(); // 验证码
                mPhoneNum = et_username.getText().toString();//手机号
                if (TextUtils.isEmpty(mVerifyCode)) {
                    T.showMessage(AcountLoginActivity.this, "请输入验证码");
                    return;
                }
                if (!NewRegisterActivity.isMobileNO(mPhoneNum)) {
                    T.showMessage(AcountLoginActivity.this, "请输入正确的手机号");
                    return;
                }
                //extendreg为1时先判断是否已经注册，如果没有注册跳转到注册页面，如果注册了的请求登录接口
                if(SPUtils.getPrefString(AcountLoginActivity.this,"extendreg","").equals("1")) {
                    judgeIsRegister(mPhoneNum);
                    return;
                }
                //调用登录接口
                getPhoneLoginData(mPhoneNum, mVerifyCode, "");
                // Direct path: getPhoneLoginData was just called with an empty invitation code.
                break;
            case R.id.btn_login:// 普通登录
                String username = et_username.getText().toString();
                String pwd = et_password.getText().toString();
                // Only an exactly empty string is rejected; input made only of spaces passes and
                // is sent.
                if (username.equals("")) {
                    Toast.makeText(AcountLoginActivity.this, "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pwd.equals("")) {
                    Toast.makeText(AcountLoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("username", et_username.getText().toString());                     //用户名
                // The password is passed through Md5.MD5 before it goes into the request; the
                // username is sent as typed.
                map.put("pwd", Md5.MD5(et_password.getText().toString()));                      //密码
                // The reply returns to onAccessComplete under the flag "login".
                mq.request().setParams4(map).setFlag("login").byPost(Urls.login, this);
                break;

            case R.id.btn_get_verify_code://获取验证码
                String phone = et_username.getText().toString();
                // Uses the same phone-format check as registration. The countdown starts as soon
                // as the request is queued, not when the server confirms, so the button locks even
                // if sending fails.
                if (NewRegisterActivity.isMobileNO(phone)) {
                    sendSMS(phone);
                    time.setbutton(btn_get_verify_code);
                    time.start();
                }else {
                    T.showMessage(AcountLoginActivity.this, "请输入正确的手机号");
                }

                break;

        }

    }

    //判断是否注册
    private void judgeIsRegister(String phoneNum) {
        // The "judge_is_register" reply either logs in with the stored mPhoneNum and mVerifyCode
        // or opens registration.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phoneNum);                     //手机号
        mq.request().setParams4(map).setFlag("judge_is_register").byPost(Urls.JUDGE_IS_REGISTER, this);
    }

    /**
     * Passing false as allowEmptyInput keeps the positive button disabled until text is entered;
     * the entered text becomes the tgid parameter of the phone login.
     */
    private void showInvitedCodeDialog(){
        new MaterialDialog.Builder(this)
                .positiveText("确定")
                .negativeText("取消")
                .positiveColor(ContextCompat.getColor(this, R.color.red))
                .negativeColor(ContextCompat.getColor(this, R.color.red))
                .title("邀请码")
                .widgetColor(ContextCompat.getColor(this, R.color.white))
                .inputType(InputType.TYPE_NULL)
                .input("请输入邀请码", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        //调用登录接口
                        getPhoneLoginData(mPhoneNum, mVerifyCode, input.toString());
                    }
                }).show();
    }

    /**
     * The parameters shadow the fields of the same names. tgid is added only when extendreg is
     * "1", so the input argument is ignored in any other case.
     */
    private void getPhoneLoginData(String mPhoneNum,String mVerifyCode, String input) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", mPhoneNum);//手机号
        map.put("captch", mVerifyCode); // 验证码
        if(SPUtils.getPrefString(AcountLoginActivity.this,"extendreg","").equals("1")) {
            map.put("tgid", input); // 邀请码
        }
        // The reply is handled under the flag "phone_login".
        mq.request().setParams3(map).setFlag("phone_login").byPost(Urls.PHONE_LOGIN, this);
    }

    /**
     * 发送短信
     *
     * @param phone
     */
    private void sendSMS(String phone) {
        // Uses setParamsnew and byPostNew with UrlConstant instead of the Urls endpoints used by
        // the other requests; the reply comes back under the flag "sendSMS".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);

        mq.request().setParamsnew(map).setFlag("sendSMS").byPostNew(UrlConstant.sendSMS, this);
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // The body is parsed once, before any flag check, and every branch shares json. An
        // exception thrown in any branch, including a failed parse, ends in the catch at the
        // bottom and shows the generic network message.
        try {
            Log.e("login", "flag=" + flag);
            JSONObject json = JSONObject.parseObject(object);
            // Only status.code 0 shows the server's info text; any other code shows nothing, and
            // this branch does not go through NetResult.isSuccess.
            if (flag.equals("sendSMS")) {
                JSONObject  statusJson = json.getJSONObject("status");
                int code=statusJson.getInteger("code");
                String info=statusJson.getString("info");
                if (code==0){
                    Toast.makeText(AcountLoginActivity.this, info, Toast.LENGTH_SHORT).show();
                }
            }

            // Has its own try, so a missing result object is only logged and the later flag checks
            // still run.
            if (flag.equals("getAddress")) {

                android.util.Log.e("objectobject", "getAddress= " + object + "");
                try {
                    JSONObject jsobj = json.getJSONObject("result");
                    String address = jsobj.getString("address");
                    SPUtils.setPrefString(this, "address", address);
                } catch (Exception e) {
                    e.printStackTrace();
                    android.util.Log.e("abcbac", "ee=" + e.toString());
                }
            }

            // data.phone decides the outcome. If it is non-empty, the session is saved and the
            // screen closes. If it is empty, the token is handed to LoginPhoneActivity with
            // loginType "quickLogin" and this screen stays open.
            if (flag.equals("login")) {
                android.util.Log.e("objectobject", "login");
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject j = json.getJSONObject("data");
                    if (j.getString("phone")!=null&&!j.getString("phone").equals("")){

                        SPUtils.setPrefString(AcountLoginActivity.this, "token", j.getString("token"));
                        SPUtils.setPrefBoolean(this, "is_first_jump_login", true);
                        SPUtils.setPrefString(AcountLoginActivity.this, "nickname", j.getString("nickname"));
                        SPUtils.setPrefString(AcountLoginActivity.this, "tid", j.getString("tid"));
                        SPUtils.setPrefString(AcountLoginActivity.this, "user_id", j.getString("id"));
                        // Concatenates without encoding: with nickname "ann" and tid "7" the
                        // stored value is Urls.shake_url followed by "ann&tid=7".
                        SPUtils.setPrefString(AcountLoginActivity.this, "share_url", Urls.shake_url + j.getString("nickname") +"&tid="+ j.getString("tid"));
                        // Posts the alias request to mHandler; it is carried out when the main
                        // loop delivers the message.
                        setAlias();


                        HashMap<String, String> map = new HashMap<String, String>();
                        // An empty parameter map; the "set" branch below caches the server
                        // settings, including extendreg.
                        mq.request().setParams3(map).setFlag("set").byPost(Urls.basesetting, AcountLoginActivity.this);
                        if (getPackageName().equals("com.haituidata.www")) {
                            Tracking();
                        }
                        if (j.getString("head_img") != null&&!j.getString("head_img").equals("")) {
                            SPUtils.setPrefString(AcountLoginActivity.this, "user_img", j.getString("head_img"));
                        } else {
                            SPUtils.setPrefString(AcountLoginActivity.this, "user_img", "");
                        }
                        // Loads the distribution page with the fresh token into the webView view
                        // of this activity's layout.
                        WebView webView = (WebView) this.findViewById(R.id.webView);
                        webView.loadUrl(Urls.DIS + "?act=api&ctrl=is_app&token=" + Token.getNewToken());//重新加载分销界面
                        // Finishes without waiting for the "set" reply queued above.
                        finish();
                    }else {
                        Intent intent = new Intent(this, LoginPhoneActivity.class);
                        intent.putExtra("token", j.getString("token"));
                        intent.putExtra("loginType", "quickLogin");
                        startActivity(intent);
                    }
                }
            }
            // Does the same as the "login" branch, except that the fallback to LoginPhoneActivity
            // uses startActivityForResult with request code 1.
            if (flag.equals("taobao")) {
                android.util.Log.e("objectobject", "taobao");
                if (NetResult.isSuccess(this, success, object, error)) {
                    Logger.wtf(object);
                    JSONObject j = json.getJSONObject("data");
                    if (j.getString("phone")!=null&&!j.getString("phone").equals("")){

                        SPUtils.setPrefString(AcountLoginActivity.this, "token", j.getString("token"));
                        SPUtils.setPrefBoolean(this, "is_first_jump_login", true);
                        SPUtils.setPrefString(AcountLoginActivity.this, "nickname", j.getString("nickname"));
                        SPUtils.setPrefString(AcountLoginActivity.this, "tid", j.getString("tid"));
                        SPUtils.setPrefString(AcountLoginActivity.this, "user_id", j.getString("id"));
                        SPUtils.setPrefString(AcountLoginActivity.this, "share_url", Urls.shake_url + j.getString("nickname") +"&tid="+ j.getString("tid"));
                        setAlias();


                        HashMap<String, String> map = new HashMap<String, String>();
                        mq.request().setParams3(map).setFlag("set").byPost(Urls.basesetting, AcountLoginActivity.this);
                        if (getPackageName().equals("com.haituidata.www")) {
                            Tracking();
                        }
                        if (j.getString("head_img") != null&&!j.getString("head_img").equals("")) {
                            SPUtils.setPrefString(AcountLoginActivity.this, "user_img", j.getString("head_img"));
                        } else {
                            SPUtils.setPrefString(AcountLoginActivity.this, "user_img", "");
                        }
                        WebView webView = (WebView) this.findViewById(R.id.webView);
                        webView.loadUrl(Urls.DIS + "?act=api&ctrl=is_app&token=" + Token.getNewToken());//重新加载分销界面
                        finish();
                    }else {
                        Intent intent = new Intent(this, LoginPhoneActivity.class);
                        intent.putExtra("token", j.getString("token"));
                        intent.putExtra("loginType", "quickLogin");
                        startActivityForResult(intent,1);
                    }
                }
            }

            // Copies server settings into preferences, and several keys are renamed on the way,
            // for example CustomUnit becomes fanli_name and yxb_bjimg becomes hhr_top_img. Only
            // all_fx_onoff is guarded against null; every other value is written as returned.
            if (flag.equals("set")) {
                android.util.Log.e("objectobject", "set= " + object + "");

                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject data = json.getJSONObject("data");
                    if (data.getString("all_fx_onoff") != null) {
                        SPUtils.setPrefString(AcountLoginActivity.this, "all_fx_onoff", data.getString("all_fx_onoff"));
                    }
                    String url = data.getString("ContactUs");
                    String phone = data.getString("ContactPhone");
                    String CompanyName = data.getString("CompanyName");
                    data.getString("AppDisplayName");
                    String CustomUnit = data.getString("CustomUnit");
                    String extendreg = data.getString("extendreg");
                    String pid = data.getString("Android_TaoKePid");
                    String app_seach_str = data.getString("app_seach_str");
                    String djtg_lv = data.getString("djtg_lv");
                    String app_gmfl_bili = data.getString("app_gmfl_bili");
                    String checkVersion = data.getString("checkVersion");
                    String indexsearch_onoff = data.getString("indexsearch_onoff");
                    String yxb_bjimg = data.getString("yxb_bjimg");
                    SPUtils.setPrefString(AcountLoginActivity.this, "pid", pid);
                    SPUtils.setPrefString(AcountLoginActivity.this, "fanli_name", CustomUnit);
                    SPUtils.setPrefString(AcountLoginActivity.this, "service_url", url);
                    SPUtils.setPrefString(AcountLoginActivity.this, "Company_name", CompanyName);
                    SPUtils.setPrefString(AcountLoginActivity.this, "service_phone", phone);
                    // The value stored here controls whether later phone logins go through
                    // judgeIsRegister and send tgid.
                    SPUtils.setPrefString(AcountLoginActivity.this, "extendreg", extendreg);
                    SPUtils.setPrefString(AcountLoginActivity.this, "app_seach_str", app_seach_str);
                    SPUtils.setPrefString(AcountLoginActivity.this, "djtg_lv", djtg_lv);
                    SPUtils.setPrefString(AcountLoginActivity.this, "app_gmfl_bili", app_gmfl_bili);
                    SPUtils.setPrefString(AcountLoginActivity.this, "checkVersion", checkVersion);
                    SPUtils.setPrefString(AcountLoginActivity.this, "indexsearch_onoff", indexsearch_onoff);
                    SPUtils.setPrefString(AcountLoginActivity.this, "hhr_top_img", yxb_bjimg);
                    SPUtils.setPrefString(AcountLoginActivity.this, "app_logo", data.getString("AppLogo"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "app_daoshoujia_name", data.getString("app_daoshoujia_name"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "app_quanhoujia_name", data.getString("app_quanhoujia_name"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "jd_open_app", data.getString("jd_open_app"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "JDAppKey", data.getString("JDAppKey"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "JDAppSecret", data.getString("JDAppSecret"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "JDKeplerID", data.getString("JDKeplerID"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "yxb_strs", data.getString("yxb_strs"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "commission", data.getString("YJCustomUnit"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "rmb_icon", data.getString("mon_icon"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "find_order", data.getString("mem_set_str4"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "agent", data.getString("agent_name_str"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "sort_text", data.getString("search_sort_str"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "mall_return_text", data.getString("duomai_store_str"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "no_logoin_remind_text", data.getString("login_bounce_str"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "detail_share_switch", data.getString("app_sharegoods_onoff"));
                    android.util.Log.i("zzzzz", data.getString("app_daoshoujia_name") + "  " + data.getString("app_quanhoujia_name"));
                }

            }
            // Unlike "login", this branch does not check data.phone and always saves the session
            // when the server reports success.
            if (flag.equals("phone_login")) {
                android.util.Log.e("objectobject", "phone_login");
                if (NetResult.isSuccess(this, success, object, error)) {
                    JSONObject j = json.getJSONObject("data");
                    SPUtils.setPrefString(AcountLoginActivity.this, "token", j.getString("token"));
                    SPUtils.setPrefBoolean(this, "is_first_jump_login", true);
                    SPUtils.setPrefString(AcountLoginActivity.this, "nickname", j.getString("nickname"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "tid", j.getString("tid"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "user_id", j.getString("id"));
                    SPUtils.setPrefString(AcountLoginActivity.this, "share_url", Urls.shake_url + j.getString("nickname")+"&tid="+  j.getString("tid"));

                    setAlias();

                    HashMap<String, String> map = new HashMap<String, String>();
                    mq.request().setParams3(map).setFlag("set").byPost(Urls.basesetting, AcountLoginActivity.this);
                    if (getPackageName().equals("com.haituidata.www")) {
                        Tracking();
                    }
                    if (j.getString("head_img") != null&&!j.getString("head_img").equals("")) {
                        SPUtils.setPrefString(AcountLoginActivity.this, "user_img", j.getString("head_img"));
                    } else {
                        SPUtils.setPrefString(AcountLoginActivity.this, "user_img", "");
                    }
                    WebView webView = (WebView) this.findViewById(R.id.webView);
                    webView.loadUrl(Urls.DIS + "?act=api&ctrl=is_app&token=" + Token.getNewToken());//重新加载分销界面
                    // Reads back the user_id written a few lines earlier, which is empty when the
                    // reply had no id. In that case a "get" request fetches the profile, and
                    // finishing waits for that reply.
                    if (TextUtils.isEmpty(SPUtils.getPrefString(context,"user_id",""))){
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("token", Token.getNewToken());
                        mq.request().setParams3(maps).setFlag("get").byPost(Urls.info, this);
                    }else {
                        finish();
                    }
                }
            }
            // On success the user_id preference is filled and the screen closes. On any failure a
            // message is shown and the screen stays open for another attempt.
            if (flag.equals("get")) {
                JSONObject j1;
                String user_id;
                android.util.Log.e("objectobject", "aabbccget= " + object + "");
                if (NetResult.isSuccess(this, success, object, error)) {

                    // The success field is checked only when it is present; the value "0" clears
                    // the stored token so the user has to log in again.
                    if (!TextUtils.isEmpty(json.getString("success"))) {
                        if (json.getString("success").equals("0")) {  //登陆失效
                            SPUtils.setPrefString(context, "token", "");
                            T.showMessage(context, "请重新登录");
                            return;
                        }
                    }

                    j1 = json.getJSONObject("data");
                    user_id = j1.getString("id");
                    // Finishing depends on a non-empty id, so the screen never closes with user_id
                    // still empty.
                    if (!TextUtils.isEmpty(user_id)) {
                        SPUtils.setPrefString(context, "user_id", user_id);
                        finish();
                    } else {
                        T.showMessage(context, "获取信息失败，请重新登录");
                    }
                } else {
                    T.showMessage(context, "获取信息失败，请重新登录");
                }
            }
            // An is_exist value of "1" leads to the phone login; any other value opens
            // registration without logging in.
            if(flag.equals("judge_is_register")){
                android.util.Log.e("objectobject", "judge_is_register= " + object + "");
                if(NetResult.isSuccess(this,success,object,error)){
                    JSONObject jsonObjectData = json.getJSONObject("data");
                    if(jsonObjectData.getString("is_exist").equals("1")){
                        //已经注册过的，调用登录接口
                        getPhoneLoginData(mPhoneNum,mVerifyCode,"");
                    }else{
                        // The phone and code fields are kept, but nothing here resumes the login
                        // after registration.
                        startActivity(new Intent(this,NewRegisterActivity.class));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            T.showMessage(context, "网络异常，请稍后重试");
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
// 调用JPush API设置Alias
                    JPushInterface.setAliasAndTags(AcountLoginActivity.this, (String) msg.obj, null, mAliasCallback);
                    // A null tag set means only the alias is passed to JPush.
                    break;
            }
        }
    };

    /**
     * Only code 0 and code 6002 are logged; other codes are ignored, and nothing is retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";
                    L.i(logs);
                    break;
                case 6002:
                    L.i("failed");
                    break;
            }
        }
    };

    private void setAlias() {
// 调用Handler来异步设置别名
        String alias = Token.getNewToken();
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * Reads the user_phone preference, with an empty default, then resets and initialises the
     * tracking SDK. Any exception is only printed, so a tracking failure does not interrupt the
     * login flow that called it.
     */
    private void Tracking() {
        String phone = SPUtils.getPrefString(AcountLoginActivity.this, "user_phone", "");
        try {
            Tracking.reset(this);
            Tracking.init(this, null, false, phone, "ht", AppUtil.getAppName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
