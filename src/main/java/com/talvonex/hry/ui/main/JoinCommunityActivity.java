/*
 * Runs one screen for two flows, chosen by the "type" intent extra: "sq" selects joining a
 * community group, and any other value, including null, selects following a public account.
 * initData reads the extras, wires the click handlers, draws a QR code from "ma" and sets the
 * labels for the chosen mode. In community mode it also requests the community ID, whose response
 * reaches onAccessComplete by its flag and fills communityId. Tapping the verify row posts the
 * entered code to one of two endpoints, each with its own inline listener. A response whose
 * data.code is 1 shows a success message and closes the screen; any other code shows the server's
 * info text.
 */
package com.talvonex.hry.ui.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bridador.qrcode.util.QRCodeUtil;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstant;
import com.talvonex.hry.utils.SPUtils;
import com.talvonex.hry.utils.T;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/*
* 加入社群
* */
public class JoinCommunityActivity extends FragBaseActivity implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Starts as "gzh", but initData overwrites it with the intent extra, which can be null. Every
     * check goes through TextUtils.isEmpty, so null takes the same public-account path as "gzh".
     */
    String type = "gzh";
    /**
     * Text encoded into the QR image. The verify branch of onClick declares a local of the same
     * name, so this field is never the code that gets submitted.
     */
    String ma = "";
    String wxId = "";
    /**
     * Stays empty until a getCommunityCode response carries a non-empty ID. communityIdentify
     * sends nothing while it is empty.
     */
    private String communityId = "";
    Bitmap mBitmap;
    Context mContext;
    /**
     * Created in initData. onClick and all three request methods use it, so initData must run
     * before any click or request.
     */
    private MQuery mq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.weixin_num_tv:
                // Copies whatever text weixin_num_tv currently shows, under the fixed clip label
                // "Label". Community mode hides this view, so in practice the click comes from
                // public-account mode.
                String weixinNum = mq.id(R.id.weixin_num_tv).getText().toString();
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", weixinNum);
                cm.setPrimaryClip(mClipData);
                // In community mode nothing follows the copy. Otherwise the title is set again and
                // a toast confirms the copy.
                if(!TextUtils.isEmpty(type)&&type.equals("sq")){

                }else{
                    mq.id(R.id.tv_title).text("关注公众号");
                    Toast.makeText(this, "星悦购微信公众号已复制到剪切板！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.yz_rl:
                // The input is trimmed first, so a code of only spaces counts as empty and no
                // request is sent.
                String ma = mq.id(R.id.ma_et).getText().trim();
                if(TextUtils.isEmpty(ma)){
                    T.showMessage(this,"验证码不能为空");
                    break;
                }
                // Uses the same type test as initData, so the endpoint always matches the labels
                // the user saw.
                if(!TextUtils.isEmpty(type)&&type.equals("sq")){
                    communityIdentify(ma);
                }else{
                    subscriptionIdentify(ma);
                }
                break;
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains an
        // input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_join_community);
    }

    @Override
    public void initData() {
        try {
            // getStringExtra returns null for a missing extra, so type, ma and wxId may all end up
            // null here.
            type = getIntent().getStringExtra("type");
            ma = getIntent().getStringExtra("ma");
            wxId = getIntent().getStringExtra("wxId");
        }catch (Exception e){
            e.printStackTrace();
        }
        mContext = this;
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.weixin_num_tv).clicked(this);
        mq.id(R.id.yz_rl).clicked(this);
        // The QR bitmap is 480 by 480 pixels and is built only when ma is non-empty. Otherwise
        // erweima_iv keeps whatever the layout gives it.
        if(!TextUtils.isEmpty(ma)){
            ImageView mImageView = findViewById(R.id.erweima_iv);
            mBitmap = QRCodeUtil.createQRCodeBitmap(ma, 480, 480);
            mImageView.setImageBitmap(mBitmap);
        }
        if(!TextUtils.isEmpty(type)&&type.equals("sq")){
            mq.id(R.id.tv_title).text("加入社群");
            mq.id(R.id.yanzhengma_ll).visibility(View.VISIBLE);
            mq.id(R.id.weixin_num_tv).text("wx_helper_demo");
            // Asynchronous: communityId is still empty when initData returns. A verify tap before
            // the response arrives hits the empty-ID branch of communityIdentify.
            getCommunityCode();
            mq.id(R.id.tips_tv).text(R.string.shequn_tips);
            mq.id(R.id.ma_et).hint("输入社群码");
            mq.id(R.id.platform_tv).text("社群助手微信");
            mq.id(R.id.weixin_num_tv).visibility(View.GONE);
        }else{
            mq.id(R.id.tv_title).text("关注公众号");
            mq.id(R.id.yanzhengma_ll).visibility(View.GONE);
            mq.id(R.id.tips_tv).text(R.string.gongzhonghao_tips);
            mq.id(R.id.ma_et).hint("输入验证码");
            mq.id(R.id.platform_tv).text("星悦购微信公众平台");
            mq.id(R.id.weixin_num_tv).visibility(View.VISIBLE);
            // wxId comes straight from the extra and may be null.
            mq.id(R.id.weixin_num_tv).text(wxId);
        }
    }

    @Override
    public void initView() {

    }


    //社群验证
    private void communityIdentify(String mama) {
        // The community ID is the one last returned by getCommunityCode. If that response has
        // not arrived, or carried an empty ID, nothing is sent and the ID is requested again.
        String idma = communityId;
        if(TextUtils.isEmpty(idma)){
            T.showMessage(this,"获取社群ID失败");
            getCommunityCode();
            return;
        }
        // Falls back to an empty string when no user_id is stored, and the request is still sent
        // with that empty userId.
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("code", mama);
        map.put("ID", idma);
        // The reply goes to the inline listener below, not to the activity's onAccessComplete, so
        // the flag passed here is used only in the log line.
        mq.okRequest().setFlag("communityIdentify").setParamsFT(map)
                .setHeadparams().showDialog(false).postNN(UrlConstant.communityIdentify, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("abcabc", "object-" + flag + ":=" + object);
                    // The success and error arguments are never read, and only the body is parsed.
                    // For example, {"data":{"code":1,...}} closes the screen, while
                    // {"data":{"code":0,"info":"bad code"}} shows "bad code". A body that fails to
                    // parse or lacks data or code ends in the catch below.
                    JSONObject jsobj = JSONObject.parseObject(object).getJSONObject("data");
                    int code = jsobj.getInteger("code");
                    String info = jsobj.getString("info");
                    if (code == 1) {
                        T.showMessage(JoinCommunityActivity.this, "社群验证成功");
                        JoinCommunityActivity.this.finish();
                    } else {
                        T.showMessage(JoinCommunityActivity.this, "" + info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                    // The failure message appears for any exception in parsing or handling.
                    T.showMessage(JoinCommunityActivity.this, "社群验证失败");
                }
            }
        });
    }
    //微信公众号
    private void subscriptionIdentify(String mama) {
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("code", mama);
        // Same pattern as communityIdentify, but without an ID parameter, so this flow needs
        // nothing fetched beforehand.
        mq.okRequest().setFlag("subscriptionIdentify").setParamsFT(map)
                .setHeadparams().showDialog(false).postNN(UrlConstant.subscriptionIdentify, new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("abcabc", "object-" + flag + ":=" + object);
                    JSONObject jsobj = JSONObject.parseObject(object).getJSONObject("data");
                    int code = jsobj.getInteger("code");
                    String info = jsobj.getString("info");
                    // Reads the same response shape as the community check: code 1 means success,
                    // and anything else shows info.
                    if (code == 1) {
                        T.showMessage(JoinCommunityActivity.this, "公众号验证成功");
                        JoinCommunityActivity.this.finish();
                    } else {
                        T.showMessage(JoinCommunityActivity.this, "" + info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                    T.showMessage(JoinCommunityActivity.this, "公众号验证失败");
                }
            }
        });
    }

    //社群ID
    private void getCommunityCode(){
        String userId = SPUtils.getPrefString(this, "user_id", "");
        Map<String,String> map = new HashMap<>();
        map.put("userId",userId);
        // Passes this activity as the listener, so the reply arrives in onAccessComplete with the
        // flag "getCommunityCode".
        mq.request().setFlag("getCommunityCode").setParamsnew(map).showDialog(false).byGetNoAnd(UrlConstant.getCommunityCode,this);
    }
    /**
     * Responses are routed by the flag set on each request. A non-JSON body falls to the outer
     * catch and is ignored without any message.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            Log.e("abcabc", "object-" + flag + ":=" + object);
            JSONObject json = JSONObject.parseObject(object);
            // The flag strings compared here must match those given to setFlag. A request with an
            // unknown flag is only logged.
            if(flag.equals("subscriptionIdentify")){
                try {
                    JSONObject jsobj = json.getJSONObject("data");
                    int code = jsobj.getInteger("code");
                    String info = jsobj.getString("info");
                    if(code == 1){
                        T.showMessage(this,"公众号验证成功");
                        finish();
                    }else{
                        T.showMessage(this,""+info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }else if(flag.equals("communityIdentify")){
                try {
                    JSONObject jsobj = json.getJSONObject("data");
                    int code = jsobj.getInteger("code");
                    String info = jsobj.getString("info");
                    if(code == 1){
                        T.showMessage(this,"社群验证成功");
                        finish();
                    }else{
                        T.showMessage(this,""+info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                }
            }else if(flag.equals("getCommunityCode")){
                try {
                    // Only a non-empty ID replaces communityId. An empty ID shows an error and
                    // leaves any earlier value in place.
                    String address =  json.getJSONObject("data").getString("ID");
                    if(!TextUtils.isEmpty(address)){
                        communityId = address;
                        // Shows the fetched ID in address_tv.
                        mq.id(R.id.address_tv).text(address);
                    }else{
                        T.showMessage(this,"获取社群ID失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("abcbac", "ee=" + e.toString());
                    T.showMessage(this,"获取社群ID失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
