/*
 * Drives the account screen: when it is resumed or shown again, it checks the stored token and
 * either resets the screen for a signed-out user and restarts the main activity, or sends several
 * profile, level, balance, count and identity requests whose responses fill the views and write
 * values into shared preferences. Volley requests that pass this fragment as listener come back
 * through onAccessComplete, which picks its handling by the request's flag string, while OkHttp
 * requests and getUserAlipay use inline listeners. The "my ads" entry runs a chain of checks
 * (level, trade password, payment account, identity), where each step either calls the next or
 * opens showClearCacheialog with a prompt type. Popups for sign-in results and customer support
 * dim or restore the window alpha, and onDestroy dismisses any popup or dialog still held.
 */
package com.talvonex.hry.ui.main.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.talvonex.hry.NewMainActivity;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.network.UrlConstantCH;
import com.talvonex.hry.network.UrlConstantZlc;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.push.MyApplication;
import com.talvonex.hry.ui.HisBabyActivity;
import com.talvonex.hry.ui.main.me.AcountLoginActivity;
import com.talvonex.hry.ui.ModifyAlipayActivity;
import com.talvonex.hry.ui.MyFavoriteActivity;
import com.talvonex.hry.ui.SettingActivity;
import com.talvonex.hry.ui.SystemMsgActivity;
import com.talvonex.hry.ui.WebActivity;
import com.talvonex.hry.ui.main.MyOrdersActivity;
import com.talvonex.hry.distrube.PosterActivity;
import com.talvonex.hry.ui.main.TGNewerSeeActivity;
import com.talvonex.hry.ui.main.TGProblemActivity;
import com.talvonex.hry.ui.main.TaskCenterActivity;
import com.talvonex.hry.ui.main.UpgradeLevelActivity;
import com.talvonex.hry.ui.main.team.MyTeamActivity;
import com.talvonex.hry.ui.transaction.IdentityAuthenticationActivity;
import com.talvonex.hry.ui.transaction.InOrOutActivity;
import com.talvonex.hry.ui.transaction.myad.MyAdsActivity;
import com.talvonex.hry.ui.transaction.myad.SetPwdActivity;
import com.talvonex.hry.ui.wallet.AvailableActivity;
import com.talvonex.hry.utils.ActivityJump;
import com.talvonex.hry.utils.L;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.SendOrderUtil;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance serves as the click listener for every registered view and as the Volley callback,
 * so both onClick and onAccessComplete choose their work by an id or flag.
 */
public class MySettingFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * Target of the Glide avatar load in the getUserInfo branch; the local String of the same name
     * in the wallet branch hides it only inside that block.
     */
    private ImageView user_img;
    /**
     * Built in initData around the inflated root; onHiddenChanged checks it for null before
     * calling onResume, because onResume selects views through it.
     */
    private MQuery mq;
    private View view;
    /**
     * Stays null if the application cast in onCreate fails, which is why onResume wraps every
     * tracker call in try/catch.
     */
    Tracker mTracker;
    private View viewSign;//签到成功弹框
    /**
     * Shared by the sign popup and the support popup, so opening one replaces the reference to the
     * other and onDestroy can dismiss only the most recent.
     */
    private PopupWindow popSign;
    /**
     * Static, so the throttle survives a new fragment instance in the same process, and the sign
     * and my-ads clicks share one timestamp: a sign at 10000 ms followed by an ads click at 12000
     * ms gives 2000 < 3000, and the ads click is refused.
     */
    private static long lastClickTime;
    /**
     * Milliseconds; compared with the difference between System.currentTimeMillis() values.
     */
    private final static int MIN_CLICK_DELAY_TIME = 3000;
    private RelativeLayout mRlTitle;
    /**
     * Set from the getUserInfo response so other classes can read them without a reference to this
     * fragment; they stay null until the first accepted response.
     */
    public static String qdurl;
    public static String qhburl;
    public static String gywm;
    public static String zfb_au;
    /**
     * Written by selConfigInfo; if the server value fails to parse, the previous value stays and
     * picks the level background.
     */
    int level = 0;
    AlertDialog dialog = null;
    /**
     * Cleared before each user_info request and read in that request's finally block, so a failed
     * or unparsed response counts as "no trade password".
     */
    String trade_pwd = null;
    /**
     * Same pattern as trade_pwd for getUserAlipay: null before the request, set only from a parsed
     * result.
     */
    String alipay = null;

    /**
     * Starts at -1 and is reset to 0 before each identityCheckStatus_ request; 1 means verified
     * and sets the label text that onClick compares.
     */
    int code = -1;
    int yzcode = 0;
    /**
     * Reset to 0 by identityCheckStatus_yz; only 1 lets the ads chain open InOrOutActivity.
     */
    int yz_code = 0;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the root so initData and initView can find child views; attachToRoot is false
        // because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_mysetting, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the application context is a MyApplication; any failure is printed and
        // mTracker stays null.
        try {
            MyApplication application = (MyApplication) MyApplication.getContext();
            mTracker = application.getDefaultTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        // ORing the flag into the current value keeps the other system UI flags and asks for dark
        // status-bar icons over a light background.
        int ui = decor.getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // light status bar
        decor.setSystemUiVisibility(ui);
        // mq has to exist before any registration below, because each mq.id(...) selects a view in
        // the root and clicked(this) attaches this fragment's onClick.
        mq = new MQuery(view);
        mq.id(R.id.btn_login).clicked(this);
        mq.id(R.id.settting).clicked(this);
        mq.id(R.id.btn_login).clicked(this);
        mq.id(R.id.login_settting).clicked(this);
        mq.id(R.id.message).clicked(this);
        mq.id(R.id.user_msg_rl).clicked(this);
        mq.id(R.id.ll_sign).clicked(this);
        mq.id(R.id.sign_ll).clicked(this);
        mq.id(R.id.tuandui_ll).clicked(this);
        mq.id(R.id.shouyi_ll).clicked(this);
        mq.id(R.id.kefu_rl).clicked(this);

        mq.id(R.id.renzheng_rl).clicked(this);
        mq.id(R.id.save_rl).clicked(this);
        mq.id(R.id.tca_zhuan_rl).clicked(this);
        mq.id(R.id.save_ll).clicked(this);
        mq.id(R.id.zuji_ll).clicked(this);

        mq.id(R.id.questions_rl).clicked(this);
        mq.id(R.id.newuser_rl).clicked(this);
        mq.id(R.id.myads_rl).clicked(this);
        mq.id(R.id.tca_wallet_rl).clicked(this);
        mq.id(R.id.my_wallet_rl).clicked(this);
        mq.id(R.id.invite_ll).clicked(this);

        user_img = (ImageView) view.findViewById(R.id.user_img);

        // Opens login at once when no token is stored; onResume also handles the empty-token case
        // by resetting the screen.
        if(SPUtils.getPrefString(getActivity(),"token","").equals(""))
            startActivity(new Intent(getActivity(), AcountLoginActivity.class));

    }

    @Override
    public void initView() {
        // onResume shifts this title bar below the status bar, so it must be found before the
        // first onResume.
        mRlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
    }

    /**
     * Posts the order id with the current token; the reply arrives in onAccessComplete under the
     * flag "send", which logs the server's msg when NetResult accepts it.
     */
    public void sendOrder(String order_id){
        HashMap<String, String> map = new HashMap<>();
        map.put("token",Token.getToken(getActivity()));
        map.put("order_id",order_id);
        mq.request().setParams4(map).setFlag("send").byPost(Urls.send_order, this);
    }


    @Override
    public void onClick(View v) {
        // Most branches check the stored token first and, when it is empty, open login and return
        // without reaching the normal target.
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                break;
            case R.id.save_ll:
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), MyFavoriteActivity.class));
                break;
            case R.id.renzheng_rl:
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                // The label is filled by identityCheckStatus_, so before that response returns it
                // may match neither text and the click does nothing.
                String status=mq.id(R.id.renzheng_status_tv).getText().toString().trim();
                if (!TextUtils.isEmpty(status)&&status.equals("去认证")){
                    startActivity(new Intent(getContext(), IdentityAuthenticationActivity.class));
                }else if (!TextUtils.isEmpty(status)&&status.equals("已验证")){
                    T.showMessage(getContext(),"已认证！");
                }
                break;
            case R.id.settting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.login_settting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.message:
                Intent intent_m;
                intent_m = new Intent(getActivity(), SystemMsgActivity.class);
                intent_m.putExtra("id", "2");
                intent_m.putExtra("type", "2");
                intent_m.putExtra("title", "系统通知");
                startActivity(intent_m);
                break;
            // Both sign views share one branch; the token check runs before the throttle, so a
            // signed-out tap does not move lastClickTime.
            case R.id.ll_sign:
            case R.id.sign_ll:
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                long curClickTime = System.currentTimeMillis();
                // Example: a first tap at 50000 ms against a stored 0 passes and stores 50000; a
                // second tap at 51500 ms gives 1500 < 3000 and only shows the warning.
                if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime;
                    sign();
                } else {
                    T.showMessage(getContext(),"3秒内不能重复提交");
                }
                break;
            case R.id.tv_all_order:
            case R.id.order_ll:
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                // Opens the orders screen through order(), which adds the fixed extra.
                order();
                break;
            case R.id.user_msg_rl:
                // Unlike the other gated branches, this one uses if/else instead of an early
                // return, but the effect is the same.
                if(SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            case R.id.tuandui_ll:
                //我的团队
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                startActivity(new Intent(getActivity(), MyTeamActivity.class));
                break;
            case R.id.invite_ll:
                //邀请
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                // Any exception from starting the poster screen is printed and the click does
                // nothing more.
                try{
                    startActivity(new Intent(getActivity(), PosterActivity.class));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.my_wallet_rl:
            case R.id.tca_wallet_rl:
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), AvailableActivity.class));
                break;
            case R.id.myads_rl://我的广告
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                // Uses the same static timestamp as the sign branch, so signing and opening ads
                // within 3 s of each other are counted as repeats.
                long curClickTime1 = System.currentTimeMillis();
                if (curClickTime1 - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = curClickTime1;
                    // Reads the level that selConfigInfo and getUserInfo store; with the default
                    // "0" the user is sent to the upgrade prompt (type 0).
                    String userlevel = SPUtils.getPrefString(getContext(), "userLevel", "0");
                    int level = new Integer(userlevel);
                    if (level > 0) {//等级大于0
                        // First step of the ads chain: user_info, then getUserAlipay, then
                        // identityCheckStatus_yz, each step calling the next only when its check
                        // passes.
                        user_info();
                    } else {
                        //提示升级
                        showClearCacheialog(0);
                    }
                } else {
                    T.showMessage(getContext(),"3秒内不能重复提交");
                }
                break;
            case R.id.tca_zhuan_rl:
                // Opens the task center without a token check.
                startActivity(new Intent(getActivity(),TaskCenterActivity.class));
                break;
            case R.id.save_rl:
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), MyFavoriteActivity.class));
                break;
            case R.id.newuser_rl:
                Intent newerIntent = new Intent(getActivity(), TGNewerSeeActivity.class);
                // Starts the guide through the host activity rather than through the fragment's
                // own startActivity.
                getActivity().startActivity(newerIntent);
                break;
            case R.id.questions_rl:
                Intent intent_q = new Intent(getContext(), TGProblemActivity.class);
                startActivity(intent_q);
                break;
            case R.id.kefu_rl:
                // Opens the support popup, which copies a fixed contact string to the clipboard.
                showKefuPop();
                break;
            case R.id.zuji_ll:
                if (SPUtils.getPrefString(getActivity(),"token","").equals("")){
                    startActivity(new Intent(getActivity(), AcountLoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), HisBabyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the latest prompt dialog; a new call replaces it, and onDestroy dismisses whichever
     * one is held.
     */
    Dialog mDialog_;
    /**
     * type picks the message and the confirm target: 0 opens the level upgrade, 1 the
     * fund-password setup, 2 the payment-account binding, 3 identity verification. Any other value
     * keeps the layout's default text and confirm only dismisses.
     */
    public void showClearCacheialog(final int type) {
        mDialog_ = new Dialog(getContext(), R.style.iphone_progress_dialog);
        mDialog_.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_quit_dialog, null);
        mDialog_.setContentView(dialogView);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = mDialog_.getWindow();
        lp.copyFrom(window.getAttributes());
        // Makes the dialog as wide as the display; the height wraps its content.
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_.show();
        // The attributes are applied after show(), when the dialog window is in place, so the
        // width takes effect on the shown window.
        window.setAttributes(lp);
        // Back presses and outside taps do not close it; only the confirm and cancel buttons do.
        mDialog_.setCancelable(false);
        TextView queren_msg_tv=(TextView)dialogView.findViewById(R.id.queren_msg_tv);
        switch (type){
            case 0:queren_msg_tv.setText("会员等级至少为白银剑手才可以交易，去升级？");break;
            case 1:queren_msg_tv.setText("请设置资金密码，去设置？");break;
            case 2:queren_msg_tv.setText("请绑定支付宝，去绑定？");break;
            case 3:queren_msg_tv.setText("请完成实名认证，去完成？");break;
        }

        Button btn_confirm=(Button)dialogView.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        startActivity(new Intent(getContext(), UpgradeLevelActivity.class));
                        break;
                    case 1:
                        Intent intent_jy=new Intent(getContext(), SetPwdActivity.class);
                        startActivity(intent_jy);
                        break;
                    case 2:
                        startActivity(new Intent(getContext(), ModifyAlipayActivity.class));
                        break;
                    case 3:
                        Intent intent_q = new Intent(getContext(), IdentityAuthenticationActivity.class);
                        startActivity(intent_q);
                        break;
                }

                // Runs after the activity start for every type, so the prompt never stays under
                // the screen it opened.
                mDialog_.dismiss();
            }
        });

        Button cancel=(Button)dialogView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_.dismiss();
            }
        });
    }

    //订单页面跳转
    private void order() {
        Intent orderIntent = new Intent(getActivity(), MyOrdersActivity.class);
        // Passes "0" under the key "p" to MyOrdersActivity.
        orderIntent.putExtra("p", "0");
        startActivity(orderIntent);
    }


    /**
     * Installed by onResume on the sign, message and order views while no token exists, so those
     * taps go to login instead of onClick.
     */
    class Jump2Login implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), AcountLoginActivity.class));
        }
    }

    @Override
    public void onResume() {
        // Refresh point for the whole screen; onHiddenChanged also calls it when the fragment
        // becomes visible again.
        super.onResume();
        try{
            // Reports a screen view to the analytics tracker; a null tracker or any send failure
            // is printed, not rethrown.
            mTracker.setScreenName("个人中心界面");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch(Exception e){
            e.printStackTrace();
        }
        // From KitKat on, the title gets a top margin equal to the status bar height so it sits
        // below the bar; the cast assumes the title's parent is a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlTitle.getLayoutParams();
            params.setMargins(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
            mRlTitle.setLayoutParams(params);
        }
        // Signed-out path: points the gated views at Jump2Login, hides the user block and zeroes
        // the balance and name fields.
        if (SPUtils.getPrefString(getActivity(),"token","").equals("")) {
            mq.id(R.id.sign_ll).clicked(new Jump2Login());
            mq.id(R.id.ll_sign).clicked(new Jump2Login());
            mq.id(R.id.message).clicked(new Jump2Login());
            mq.id(R.id.ll_order_already_account).clicked(new Jump2Login());
            mq.id(R.id.usermsg_ll).visibility(View.GONE);
            mq.id(R.id.user_img).visibility(View.GONE);
            mq.id(R.id.tca_price_tv).text("0");
            mq.id(R.id.rmb_price_tv).text("0");
            mq.id(R.id.user_name_tv).text("");
            mq.id(R.id.yaoqingma_tv).text("");
            try {
                // Then restarts NewMainActivity and finishes the host activity; any failure here
                // is printed.
                startActivity(new Intent(getActivity(), NewMainActivity.class));
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mq.id(R.id.unlogin).visibility(View.GONE);
            mq.id(R.id.logined).visibility(View.VISIBLE);
            // Signed-in path: gives the views back to onClick after a possible signed-out pass had
            // set Jump2Login on them.
            mq.id(R.id.ll_sign).clicked(this);
            mq.id(R.id.sign_ll).clicked(this);
            mq.id(R.id.message).clicked(this);
            mq.id(R.id.ll_order_already_account).clicked(this);
            mq.id(R.id.order_ll).clicked(this);
            mq.id(R.id.usermsg_ll).visibility(View.VISIBLE);
            mq.id(R.id.user_img).visibility(View.VISIBLE);
            // Seven requests are started one after another; getWalletInfo's handler reads nickname
            // and other values that the getUserInfo handler writes to preferences, so what it
            // uploads depends on which reply was handled first.
            getUserInfo();
            selConfigInfo();
            purchasingPower();
            detailTca("10");
            getlikeAndFootNum();
            getWalletInfo();
            identityCheckStatus_();
        }
    }

    void getUserInfo() {
        HashMap<String, String> map = new HashMap<>();
        // Uses Token.getNewToken() rather than the token read from preferences in the click
        // checks; the reply is handled under the flag "getUserInfo".
        map.put("token", Token.getNewToken());
        mq.request().setParams3(map).setFlag("getUserInfo").byPost(Urls.info, this);
    }

    private void selConfigInfo() {
        Map<String, String> map = new HashMap<>();
        // Sends an empty parameter map with header parameters; the reply is handled in this inline
        // listener, not in onAccessComplete.
        mq.okRequest().setFlag("selConfigInfo").setParamsZLC(map).setHeadparams().byGet(UrlConstantZlc.selConfigInfo, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                JSONObject json;
                try {
                    json = JSONObject.parseObject(object);
                    Log.e("abcbac","selConfigInfo obj="+object);
                    JSONObject userConfig=json.getJSONObject("userConfig");
                    String userLevel=userConfig.getString("userLevel");
                    // Stores the level for the my-ads gate in onClick, which reads it back under
                    // the same key.
                    SPUtils.setPrefString(getContext(), "userLevel", userLevel);
                    // A non-numeric userLevel is caught here, so the level field keeps its
                    // previous value and the background still follows it.
                    try{
                        level = new Integer(userLevel);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Levels 0 to 5 map to the ka0 to ka5 images, for example 3 to ka3; any other
                    // value leaves the current background as it is.
                    if (level == 0) {
                        mq.id(R.id.level_view).background(R.mipmap.ka0);
                    } else if (level == 1) {
                        mq.id(R.id.level_view).background(R.mipmap.ka1);
                    } else if (level == 2) {
                        mq.id(R.id.level_view).background(R.mipmap.ka2);
                    } else if (level == 3) {
                        mq.id(R.id.level_view).background(R.mipmap.ka3);
                    } else if (level == 4) {
                        mq.id(R.id.level_view).background(R.mipmap.ka4);
                    } else if (level ==5) {
                        mq.id(R.id.level_view).background(R.mipmap.ka5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac","ee="+e.toString());
                }

            }
        });
    }

    private void purchasingPower(){
        try{
            // An unset user_id is sent as an empty userId; the reply arrives under the flag
            // "purchasingPower".
            String userId=SPUtils.getPrefString(getContext(),"user_id","");
            HashMap<String, String> map = new HashMap<>();
            map.put("userId",userId);
            mq.request().setParamsnew(map).setFlag("purchasingPower").byGet(UrlConstant.purchasingPower,this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void detailTca(String price) {
        // Defaults to "guest" when no user id is stored, unlike the other requests here, which
        // default to an empty string.
        String userId = SPUtils.getPrefString(getContext(), "user_id", "guest");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("price", price);
        Log.e("abcabc", "getBalance=" + userId);
        mq.request().setFlag("detailTca").setParamsnew(map).byGet(UrlConstant.getReturnTCA, this);
    }


    /**
     * Requests the counts of liked and visited items; the reply fills shoucang_num_tv and
     * foot_num_tv.
     */
    private void getlikeAndFootNum(){
        try{
            String userId = SPUtils.getPrefString(getContext(), "user_id", "");
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            mq.request().setFlag("getlikeAndFootNum").setParamsnew(map).byGet(UrlConstant.getMyLikeCountAndMyFootMarkCount, this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /***
     * 签到功能
     */
    private void sign(){
        // Posts the user id; the reply's data.sugar, when non-empty, is shown as the earned
        // amount, otherwise a non-empty data.info is shown as the headline, and when both are
        // empty nothing is shown.
        try{
            String userId = SPUtils.getPrefString(getContext(), "user_id", "");
            HashMap<String, String> map = new HashMap<>();
            map.put("userId",userId);
            mq.okRequest().setParamsFT(map).setFlag("signSugarByUserId").showDialog(true).postNN(UrlConstant.signSugarByUserId,new OkhttpUtils.OkhttpListener() {
                @Override
                public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                    try{
                        Log.e("signsign","object="+object);
                        JSONObject json=JSONObject.parseObject(object);
                        JSONObject jsonresult=json.getJSONObject("data");
                        String sugar=jsonresult.getString("sugar");
                        String info=jsonresult.getString("info");
                        if (!TextUtils.isEmpty(sugar)){
                            showSignSuccessfulPop(sugar, false);
                        }else if (!TextUtils.isEmpty(info)){
                            // The true flag tells the popup to hide the amount row and show info
                            // as the headline.
                            showSignSuccessfulPop(info,true);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void getWalletInfo() {
        // The reply's data.available becomes the displayed balance and is also passed to
        // uploadUsermsg.
        String userId = SPUtils.getPrefString(getContext(), "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        mq.request().setFlag("getWalletInfo").setParamsnew(map).byGet(UrlConstant.getWalletInfos, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, com.android.volley.VolleyError error, String flag) {
        JSONObject json;
        try {
            Log.e("objectobject",flag+"-object= "+object);
            json = JSONObject.parseObject(object);
            // This branch has its own try, so a bad wallet reply is logged with the "ee=" prefix
            // and the outer handler carries on.
            if (flag.equals("getWalletInfo")){
                Log.e("objectobject","getWalletInfo= "+object);
                try {
                    JSONObject data=json.getJSONObject("data");
                    String available=data.getString("available");
                    // Rejects both an empty value and the literal text "null"; "12.3" shows as
                    // "12.3000" and "0.123456" as "0.1235", while the fallback shows "0.00".
                    if (!TextUtils.isEmpty(available) && !available.equals("null")) {
                        mq.id(R.id.tca_num_tv).text(new DecimalFormat("0.0000").format(new Double(available)));
                    }else{
                        mq.id(R.id.tca_num_tv).text("0.00");
                    }
                    String userLevel = SPUtils.getPrefString(getContext(), "userLevel", "0");
                    String user_img = SPUtils.getPrefString(getContext(), "user_img", "");
                    String user_id = SPUtils.getPrefString(getContext(), "user_id", "");
                    String nickname = SPUtils.getPrefString(getContext(), "nickname", "");
                    String wxchat = SPUtils.getPrefString(getContext(), "wxchat", "");
                    String wxchat_img = SPUtils.getPrefString(getContext(), "wxchat_img", "");
                    String zfb_img = SPUtils.getPrefString(getContext(), "zfb_img", "");
                    String pay_type = SPUtils.getPrefString(getContext(), "pay_type", "");
                    // The upload runs only when user_id, nickname and available are all non-empty,
                    // so on a first run it waits for a wallet reply that comes after getUserInfo
                    // has stored the nickname.
                    if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(available))
                        uploadUsermsg(user_id, nickname, available,user_img,userLevel,wxchat,wxchat_img,zfb_img,pay_type);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac","ee="+e.toString());
                }
            }
            // An empty count leaves the earlier text of that counter unchanged.
            if (flag.equals("getlikeAndFootNum")){
                Log.e("objectobject","getlikeAndFootNum object="+object);
                JSONObject jsonresult=json.getJSONObject("result");
                String myLikeCount=jsonresult.getString("myLikeCount");
                String myFootMarkCount=jsonresult.getString("myFootMarkCount");
                if (!TextUtils.isEmpty(myLikeCount))
                    mq.id(R.id.shoucang_num_tv).text(myLikeCount);
                if (!TextUtils.isEmpty(myFootMarkCount))
                    mq.id(R.id.foot_num_tv).text(myFootMarkCount);
            }
            if (flag.equals("detailTca")){
                Log.e("objectobject","detailTca object="+object);
                JSONObject jsonresult=json.getJSONObject("result");
                String userLevel=jsonresult.getString("userLevel");

            }
            if (flag.equals("purchasingPower")){
                Log.e("objectobject","purchasingPower= "+object);
                JSONObject resultobj=json.getJSONObject("result");
                String purchasePower=resultobj.getString("purchasePower");
                // A value such as "120" is shown as "120P"; an empty or "null" value shows "0"
                // without the suffix.
                if (!TextUtils.isEmpty(purchasePower) && !purchasePower.equals("null")) {
                    mq.id(R.id.purchasing_power).text(purchasePower+"P");
                }else{
                    mq.id(R.id.purchasing_power).text("0");
                }
            }
            if(flag.equals("getUserInfo")) {
                Log.e("objectobjectget","aabbccget= "+object);
                // Everything below runs only when NetResult.isSuccess accepts the reply; otherwise
                // only the no-error case in the else-if changes the screen.
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    // A success value of "0" means the session was refused: the token is cleared,
                    // the user is sent to login, and the return skips every field update below.
                    if (!TextUtils.isEmpty(json.getString("success")) && json.getString("success").equals("0")) {
                        SPUtils.setPrefString(getActivity(), "token", "");
                        T.showMessage(getContext(),"请重新登录");
                        ActivityJump.toLogin(getActivity());
                        return;
                    }
                    JSONObject userData = json.getJSONObject("data");
                    mq.id(R.id.user_name_tv).text(userData.getString("nickname"));
                    String userLevel = userData.getString("level");
                    SPUtils.setPrefString(getContext(), "userLevel", userLevel);
                    // "1" marks today as already signed; a missing is_qiandao makes equals throw,
                    // and the outer catch then skips every store after this point.
                    if (userData.getString("is_qiandao").equals("1")) {
                        mq.id(R.id.tv_sign_state).text("已签到");
                    }else{
                        mq.id(R.id.tv_sign_state).text("签到");
                    }

                    try {
                        // Loads the avatar URL into the view, with the default head image on a
                        // failed load; exceptions raised while starting the load are printed.
                        Glide.with(getActivity())
                                .load(userData.getString("head_img"))
                                .dontAnimate()
                                .error(R.drawable.default_head)
                                .into(user_img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mq.id(R.id.yaoqingma_tv).text(userData.getString("tid"));
                    // These preference values feed other screens and the uploadUsermsg call in the
                    // wallet branch.
                    SPUtils.setPrefString(getActivity(), "user_img", userData.getString("head_img"));
                    SPUtils.setPrefString(getActivity(), "nickname", userData.getString("nickname"));
                    SPUtils.setPrefString(getActivity(), "user_phone", userData.getString("phone"));
                    SPUtils.setPrefString(getActivity(), "wxchat_img", userData.getString("wxchat_img"));
                    SPUtils.setPrefString(getActivity(), "zfb_img", userData.getString("zfb_img"));
                    SPUtils.setPrefString(getActivity(), "pay_type", userData.getString("pay_type"));
                    // Static fields, overwritten on every accepted reply, including with null when
                    // a key is absent.
                    qhburl = userData.getString("qhburl");
                    qdurl = userData.getString("qdurl");
                    gywm = userData.getString("gywm");
                    zfb_au = userData.getString("zfb_au");
                    SPUtils.setPrefString(getActivity(), "extend_id", userData.getString("extend_id"));
                    // The server's is_sqdl value is stored under the key "is_agent", so readers
                    // must use that key.
                    SPUtils.setPrefString(getActivity(), "is_agent", userData.getString("is_sqdl"));
                    SPUtils.setPrefString(getActivity(), "vip_extend_onoff", userData.getString("vip_extend_onoff"));
                    SPUtils.setPrefString(getActivity(), "zztx", userData.getString("zztx"));
                    SPUtils.setPrefString(getActivity(), "lhbtx", userData.getString("lhbtx"));
                    SPUtils.setPrefString(getActivity(), "hbtx", userData.getString("hbtx"));
                    SPUtils.setPrefString(getActivity(), "dl_checks", userData.getString("dl_checks"));

                    SPUtils.setPrefString(getActivity(), "tg_pid", userData.getString("tg_pid"));
                    SPUtils.setPrefString(getActivity(), "tid", userData.getString("tid"));
                    // The server's id becomes user_id, which every userId request in this fragment
                    // reads.
                    SPUtils.setPrefString(getActivity(), "user_id", userData.getString("id"));
                    SPUtils.setPrefString(getActivity(), "wxchat", userData.getString("wxchat"));

                    mq.id(R.id.user_yqid_tv).text("邀请ID:"+userData.getString("tid"));
                    // Both a null and an empty is_hhr are stored as an empty string.
                    if (userData.getString("is_hhr") != null && !userData.getString("is_hhr").equals(""))
                        SPUtils.setPrefString(getActivity(), "is_hhr", userData.getString("is_hhr"));
                    else
                        SPUtils.setPrefString(getActivity(), "is_hhr", "");
                    // hhr_checks is written only when present, so an earlier stored value survives
                    // a reply without it.
                    if (userData.getString("hhr_checks") != null)
                        SPUtils.setPrefString(getActivity(), "hhr_checks", userData.getString("hhr_checks"));

                } else if (error == null) {
                    // A getUserInfo that fails without a network error switches to the logged-out
                    // layout and clears the token, so the next resume takes the logged-out path.
                    mq.id(R.id.unlogin).visibility(View.VISIBLE);
                    mq.id(R.id.logined).visibility(View.GONE);
                    SPUtils.setPrefString(getActivity(), "token", "");
                }
            }
            if(flag.equals("send")){
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    // Logs the server message for a successful send_order request started by
                    // sendOrder.
                    L.i(json.getString("msg"));
                }
            }
            if (flag.equals("vip_center")) {
                Log.e("objectobject","vip_center= "+object);
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject jsonData = json.getJSONObject("data");
                    JSONObject jsonInvite = jsonData.getJSONObject("yq");
                    // Overwrites the invitation code text with data.yq.tgid from a vip_center
                    // reply.
                    mq.id(R.id.yaoqingma_tv).text(jsonInvite.getString("tgid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flagHasSign false shows the amount with a success headline; true hides the amount row and
     * uses the text as the headline.
     */
    private void showSignSuccessfulPop(String signSuccessIntegral, boolean flagHasSign) {
        viewSign = LayoutInflater.from(getContext()).inflate(R.layout.pop_sign_success, null);
        // The fourth argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popSign = new PopupWindow(viewSign, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        // getResources needs an attached fragment, hence the isAdded guard; an empty drawable
        // gives the popup a background so outside taps can close it.
        if (isAdded()) {
            try {
                popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike the support popup, this one leaves the window at full opacity.
        setBackgroundAlpha(1.0f);
        TextView tv_congratulation = (TextView) viewSign.findViewById(R.id.tv_congratulation);
        TextView tvSignIntegral = (TextView) viewSign.findViewById(R.id.tv_sign_integral);
        LinearLayout sign_integral_ll = (LinearLayout) viewSign.findViewById(R.id.sign_integral_ll);

        if (flagHasSign){
            sign_integral_ll.setVisibility(View.GONE);
            tv_congratulation.setText(signSuccessIntegral);
        }else{
            tvSignIntegral.setText(signSuccessIntegral);
            sign_integral_ll.setVisibility(View.VISIBLE);
            tv_congratulation.setText("签到成功");
        }

        //确认签到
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
        // Restores full opacity whichever way the popup closes: button, close icon or outside tap.
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        // Centered over the activity's decor view, so the host activity must still be attached
        // here.
        popSign.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showKefuPop() {
        // The local view hides the viewSign field, but the popup still replaces the shared popSign
        // reference.
        View viewSign = LayoutInflater.from(getContext()).inflate(R.layout.pop_kefu, null);
        popSign = new PopupWindow(viewSign, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popSign.setTouchable(true);
        popSign.setOutsideTouchable(true);
        if (isAdded()) {
            try {
                popSign.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Dims the host window to 70% until the dismiss listener restores 1.0.
        setBackgroundAlpha(0.7f);

        //复制客服微信号
        viewSign.findViewById(R.id.btn_sign_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty("kefu_example")) {
                    // Puts the fixed text on the clipboard with the label "Label", then shows a
                    // long toast.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label","kefu_example");
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "微信号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
                popSign.dismiss();
            }
        });
        viewSign.findViewById(R.id.iv_sign_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popSign.dismiss();
            }
        });
        popSign.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popSign.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Dismisses anything still showing so no popup or dialog stays on a window that is going
        // away, then drops the references.
        super.onDestroy();
        if (popSign != null) {
            if (popSign.isShowing()) {
                popSign.dismiss();
            }
            popSign = null;
        }
        if (mDialog_ != null) {
            if (mDialog_.isShowing()) {
                mDialog_.dismiss();
            }
            mDialog_ = null;
        }
    }

    /**
     * Shows a plain alert with the given title and message, where both buttons only dismiss it.
     */
    void dialog(String tithle,String content){
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("" + tithle).setMessage("" + content)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // show/hide transactions do not call onResume, so becoming visible calls it directly; the
        // guard skips this before initData has built mq or when no activity is attached.
        if (!hidden) {
            if (getActivity()==null||mq==null)
                return;
            this.onResume();
        }
    }

    class Handler{
        @JavascriptInterface
        public void show(String data) {
            String orderId=data;
            new SendOrderUtil(getActivity()).SendOrderOne(Token.getNewToken(), orderId);
        }

    }

    //设置页面透明度
    public void setBackgroundAlpha(float bgAlpha){
        try{
            WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
            layoutParams.alpha = bgAlpha;
            getActivity().getWindow().setAttributes(layoutParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts profile fields and the raw balance string (unformatted, under "number"); the reply is
     * only logged.
     */
    private void uploadUsermsg(String userid,String nickname,String number,String head_img,String level,String wxchat,String wxchat_img,String zfb_img,String pay_type){
        HashMap<String,String> map=new HashMap<>();
        map.put("userid",userid);
        map.put("nickname",nickname);
        map.put("number",number);
        map.put("level",level);
        map.put("head_img",head_img);
        map.put("wxchat",wxchat);
        map.put("wxchat_img",wxchat_img);
        map.put("zfb_img",zfb_img);
        map.put("pay_type",pay_type);
        mq.okRequest().setParamsNewCH(map).setFlag("user_save").byPost(UrlConstantCH.user_save, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                Log.e("user_save","object="+object);
            }
        });
    }


    /**
     * Second step of the ads chain, after the level check; an empty map is sent and the result is
     * judged in finally.
     */
    private void user_info() {
        HashMap<String, String> map = new HashMap<>();
        trade_pwd = null;
        mq.okRequest().setParamsNewCH(map).setFlag("user_info")
                .byPost(UrlConstantCH.user_info, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject data_json = json.getJSONObject("data");
                            trade_pwd = data_json.getString("trade_pwd");
                            Log.e("idenaabbccdd", "user_info object=" + object);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // This runs even when the response failed to parse. trade_pwd is
                            // cleared before the request, so a failed response leads to prompt
                            // type 1.
                            if (!isAdded()) {
                                // The fragment has left its activity, so nothing is shown.
                            } else if (!TextUtils.isEmpty(trade_pwd)) {
                                // A non-empty trade password moves on to the payment-account check
                                // with the stored user id.
                                String userId=SPUtils.getPrefString(getContext(),"user_id","");
                                getUserAlipay(userId);

                            } else {
                                // 提示设置交易密码
                                showClearCacheialog(1);
                            }
                        }
                    }
                });
    }

    /**
     * Uses its own listener, so the fragment's shared onAccessComplete never sees this reply.
     */
    void getUserAlipay(String userId){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        alipay = null;
        mq.request().setParamsnew(map).setFlag("getUserAlipay")
                .byGet(UrlConstant.getUserAlipay, new NetAccess.NetAccessListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, com.android.volley.VolleyError error, String flag) {
                        JSONObject json;
                        try {
                            Log.e("idenaabbccdd","getUserAlipay object= "+object);
                            json = JSONObject.parseObject(object);
                            if (flag.equals("getUserAlipay")) {
                                try {
                                    JSONObject json_data = json.getJSONObject("result");
                                    // A missing result leaves alipay null, which ends in prompt
                                    // type 2.
                                    if (json_data != null)
                                        alipay=json_data.getString("alipay");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {


                            // Like trade_pwd, alipay is cleared before the request. The finally
                            // block decides between the identity step and prompt type 2 (bind
                            // Alipay).
                            if (!isAdded()) {
                                // The fragment has left its activity, so nothing is shown.
                            } else if (!TextUtils.isEmpty(alipay)) {

                                // Final step: only a verified identity opens the transfer screen.
                                identityCheckStatus_yz();

                            } else {
                                // 提示绑定支付宝
                                showClearCacheialog(2);
                            }
                        }

                    }
                });
    }

    /**
     * Code 1 opens MyAdsActivity; any other result, including a failed request that leaves yzcode
     * at 0, opens the showPop identity prompt.
     */
    private void identityCheckStatus() {
        yzcode=0;
        HashMap<String, String> map = new HashMap<>();

        mq.okRequest().setParamsNewCH(map).setFlag("identityCheckStatus")
                .showDialog(false)
                .byGet(UrlConstant.identityCheckStatus, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("idenaabbccdd", "identityCheckStatus OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject status_json = json.getJSONObject("status");
                            if (status_json != null) {
                                yzcode = status_json.getInteger("code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                            //身份验证已通过，进入委托
                            if (yzcode == 1) {

                                //我的委托
                                Intent adsIntent = new Intent(getActivity(), MyAdsActivity.class);
                                getActivity().startActivity(adsIntent);

                            } else {//弹窗提示去完成实名认证
                                showPop("还未完成实名认证，点击确认前往？", 1);
                            }
                        }

                    }
                });
    }


    private void identityCheckStatus_yz() {
        // Reset before the request so a 1 from an earlier check cannot let a failed request
        // through.
        yz_code=0;
        HashMap<String, String> map = new HashMap<>();

        mq.okRequest().setParamsNewCH(map).setFlag("identityCheckStatus_yz")
                .showDialog(false)
                .byGet(UrlConstant.identityCheckStatus, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("idenaabbccdd", "identityCheckStatus_yz OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject status_json = json.getJSONObject("status");
                            if (status_json != null) {
                                yz_code = status_json.getInteger("code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {

                        // The finally block decides even when parsing failed, in which case
                        // yz_code is still 0 and prompt type 3 opens.
                        if (!isAdded()) {
                            // The fragment has left its activity, so nothing is shown.
                        } else if (yz_code == 1) {

                            Intent yzIntent = new Intent(getContext(), InOrOutActivity.class);
                            startActivity(yzIntent);
                        } else {
                                showClearCacheialog(3);
                        }
                        }
                    }
                });
    }


    /**
     * Sets the identity label that onClick compares; when the reply has no status, the label keeps
     * its current text.
     */
    private void identityCheckStatus_() {
        code=0;
        HashMap<String, String> map = new HashMap<>();

        mq.okRequest().setParamsNewCH(map).setFlag("identityCheckStatus")
                .showDialog(false)
                .byGet(UrlConstant.identityCheckStatus, new OkhttpUtils.OkhttpListener() {
                    @Override
                    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                        try {
                            Log.e("identityCheck", "OkhttpUtils--=" + object);
                            JSONObject json = JSONObject.parseObject(object);
                            JSONObject status_json = json.getJSONObject("status");
                            if (status_json != null) {
                                code = status_json.getInteger("code");
                                // Only code 1 counts as verified; every other code shows the
                                // prompt text that leads to verification.
                                if (code == 1) {
                                    mq.id(R.id.renzheng_status_tv).text("已验证");
                                }else{
                                    mq.id(R.id.renzheng_status_tv).text("去认证");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 身份认证提示
     *
     * @param msg msg
     */
    private void showPop(final String msg, final int type) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_tips, null);
        // Full width, content height, focusable.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView pop_title = (TextView) view.findViewById(R.id.pop_title);
        Button ok = (Button) view.findViewById(R.id.btn_commit);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        ok.setText("确定");
        cancel.setText("取消");
        pop_title.setText("" + msg);
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //确定
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                if (type == 0) {
                    Intent intent_q = new Intent(getContext(), WebActivity.class);
                    intent_q.putExtra("url", "http://forms.example/register");
                    startActivity(intent_q);
                }else{
                    Intent intent_q = new Intent(getContext(), IdentityAuthenticationActivity.class);
                    startActivity(intent_q);
                }

            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popWindow.dismiss();

            }
        });

        popWindow.setFocusable(true);
        //设置背景半透明
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
        // Returning false passes every touch on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        //弹窗消失时，恢复不透明
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the host window back to full opacity when the popup closes by any path.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // 设置透明背景
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

}
