package com.talvonex.hry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.ScreenUtil;
import com.talvonex.hry.utils.T;
import com.talvonex.hry.utils.Token;
import com.talvonex.hry.widget.PopupWindowUtils;

import java.util.HashMap;

/**
 * Order lookup screen with two tabs. The left tab logs in through the Alibaba SDK, loads the
 * bought-items page in a hidden WebView and posts the page's HTML to Urls.PCORODER. The right tab
 * sends a typed order number to Urls.FINDORDER.
 */
public class FindOrderFragment extends BaseFragment implements View.OnClickListener,NetAccess.NetAccessListener{

    View view;
    private MQuery mq ;
    private WebView mainWebgone;
    PopupWindowUtils pop_wait,pop_success,pop_fail;
    private View view_wait,view_success,view_fail;
    private EditText ed_order_code;
    private ImageView img_find_pic;
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_find_order, container, false);
        mq = new MQuery(view);
        mq.id(R.id.tv_title).text("我的订单");
        mq.id(R.id.back).clicked(this);

        ed_order_code = (EditText) view.findViewById(R.id.ed_order);
        img_find_pic = (ImageView) view.findViewById(R.id.img_find_pic);
        ViewGroup.LayoutParams lp = img_find_pic.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidth(getActivity());
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        img_find_pic.setLayoutParams(lp);//图片自适应


        // The initial state shows the left tab selected. Keep it in step with the fl_find_left
        // case.
        mq.id(R.id.tv_find_left).textColor(ContextCompat.getColor(getContext(),R.color.red));
        mq.id(R.id.line_find_left).visibility(View.VISIBLE);
        mq.id(R.id.ll_find_left).visibility(View.VISIBLE);
        mq.id(R.id.line_find_right).visibility(View.GONE);
        mq.id(R.id.ll_find_right).visibility(View.GONE);

        mq.id(R.id.fl_find_left).clicked(this);
        mq.id(R.id.fl_find_right).clicked(this);

        mq.id(R.id.ok_find_left).clicked(this);
        mq.id(R.id.ok_find_right).clicked(this);

        mq.id(R.id.ll_find_wait).clicked(this);
        mq.id(R.id.ll_find_success).clicked(this);
        mq.id(R.id.ll_find_success).clicked(this);

        // Shows an empty tutorial when nothing is stored under "find_order".
        mq.id(R.id.tv_tutorial).text(SPUtils.getPrefString(getContext(),"find_order",""));


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_find_left:
                mq.id(R.id.tv_find_left).textColor(ContextCompat.getColor(getContext(),R.color.red));
                mq.id(R.id.line_find_left).visibility(View.VISIBLE);
                mq.id(R.id.ll_find_left).visibility(View.VISIBLE);
                mq.id(R.id.tv_find_right).textColor(ContextCompat.getColor(getContext(),R.color.gray1));
                mq.id(R.id.line_find_right).visibility(View.GONE);
                mq.id(R.id.ll_find_right).visibility(View.GONE);

                break;

            case R.id.fl_find_right:
                mq.id(R.id.tv_find_left).textColor(ContextCompat.getColor(getContext(),R.color.gray1));
                mq.id(R.id.line_find_left).visibility(View.GONE);
                mq.id(R.id.ll_find_left).visibility(View.GONE);
                mq.id(R.id.tv_find_right).textColor(ContextCompat.getColor(getContext(),R.color.red));
                mq.id(R.id.line_find_right).visibility(View.VISIBLE);
                mq.id(R.id.ll_find_right).visibility(View.VISIBLE);
                break;

            case R.id.ok_find_left:
                // The same WebView setup is repeated in login()'s onSuccess, so any change here
                // must be made there too.
                if (AlibcLogin.getInstance().isLogin() ) {
                    mainWebgone = (WebView) view.findViewById(R.id.main_web_gone);
                    mainWebgone.getSettings().setJavaScriptEnabled(true);
                    mainWebgone.getSettings().setDomStorageEnabled(true);
                    // The name "handler" must match window.handler in the script injected in
                    // onPageFinished.
                    mainWebgone.addJavascriptInterface(new Handler(), "handler");
                    mainWebgone.loadUrl("https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530");
                    // Setting the client after loadUrl still catches onPageFinished, because
                    // loading runs asynchronously.
                    mainWebgone.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // Every finished load passes the full body HTML to Handler.show, and
                            // each call sends one "buy" request.
                            view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
                            super.onPageFinished(view, url);
                        }
                    });
                    showPopWait();//弹出等待验证框

                } else {
                    login();
                }

                break;

            case R.id.ok_find_right:

                String oid = ed_order_code.getText().toString();
                // Only emptiness is checked. Any non-empty text goes to the server as oid.
                if (TextUtils.isEmpty(oid)){
                    T.showMessage(getActivity(),"请输入正确的订单号！");
                }else {
                    getData(oid);
                }


                break;

        }
    }

    /**
     * The scraped HTML travels as "code". The reply is handled under the "buy" flag.
     */
    public void SendOrderOne(String toke,String substr){

        HashMap<String, String> map = new HashMap<>();
        map.put("token",toke);
        map.put("code",substr);

        mq.request().setFlag("buy").setParams3(map).byPost(Urls.PCORODER, this);
    }

    private void getData(String oid){
        HashMap<String, String> map = new HashMap<>();
        map.put("token",Token.getNewToken());
        map.put("oid",oid);
        map.put("t","1");
        mq.request().setParams3(map).setFlag("get").showDialog(false).byPost(Urls.FINDORDER, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("buy")) {
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                // "success" is compared as a string. A value other than "1" or "0" leaves the wait
                // popup showing.
                if (json.getString("success").equals("1")) {
                    pop_wait.dismiss();
                    showPopSuccess();

                    // android.os is written out because the inner class Handler shadows that name.
                    // The message is posted to this thread's looper and closes the success popup
                    // 3000 ms later. An exception from dismissing is only printed.
                    android.os.Handler handler = new android.os.Handler() {
                        @Override
                        public void handleMessage(Message msg) {

                            try {
                                pop_success.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 3000);

                } else if (json.getString("success").equals("0")) {

                    pop_wait.dismiss();
                    showPopFail();
                }
            } else {

                pop_wait.dismiss();
                showPopFail();
            }

        }

        if (flag.equals("get")){

            if (NetResult.isSuccess(getActivity(), success, object, error)) {

                JSONObject json = JSONObject.parseObject(object);
                // A manual lookup only shows the server's msg. It opens no popup.
                T.showMessage(getContext(),json.getString("msg"));



            }
        }
    }

    class Handler {

        @JavascriptInterface
        public void show(String html) {

            SendOrderOne(Token.getNewToken(),html);

        }

    }

    /**
     * Each call inflates a new popup and replaces pop_wait, centred on pop_main.
     */
    private void showPopWait() {
        view_wait = LayoutInflater.from(getContext()).inflate(R.layout.pop_find_order_wait,
                null);
        pop_wait = new PopupWindowUtils(getActivity(), view_wait);
        pop_wait.showAtLocation((View) view.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

    }

    private void showPopSuccess() {
        view_success = LayoutInflater.from(getContext()).inflate(R.layout.pop_find_order_success,
                null);
        pop_success = new PopupWindowUtils(getActivity(), view_success);
        pop_success.showAtLocation((View) view.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }


    /**
     * The fail popup closes only when img_find_fail is tapped.
     */
    private void showPopFail() {
        view_fail = LayoutInflater.from(getContext()).inflate(R.layout.pop_find_order_fail,
                null);
        pop_fail = new PopupWindowUtils(getActivity(), view_fail);
        ImageView img_find_fail = (ImageView) view_fail.findViewById(R.id.img_find_fail);
        img_find_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_fail.dismiss();
            }
        });

        pop_fail.showAtLocation((View) view.findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

    public void login() {


        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {
                // This mirrors the already-logged-in branch of onClick, so the scrape starts right
                // after a successful login.
                mainWebgone = (WebView) view.findViewById(R.id.main_web_gone);
                mainWebgone.getSettings().setJavaScriptEnabled(true);
                mainWebgone.getSettings().setDomStorageEnabled(true);
                mainWebgone.addJavascriptInterface(new Handler(), "handler");
                mainWebgone.loadUrl("https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530");
                mainWebgone.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
                        super.onPageFinished(view, url);
                    }
                });
                showPopWait();//弹出等待验证框
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }

    /**
     * 注销
     */
    public void logout() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the auth SDK so a login started by showLogin can finish
        // and reach its callback.
        CallbackContext.onActivityResult(getActivity(), requestCode, resultCode, data);
    }


}
