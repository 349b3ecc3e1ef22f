/*
 * Lets the user change their WeChat ID: initData builds the screen and a watcher that deletes
 * characters in the 0x4E00–0x9FFF range from the input. The confirm button posts the trimmed text
 * through updateUserWxchat. The reply's success field decides whether the screen closes, and its
 * msg is shown either way.
 */
package com.talvonex.hry.ui.main.me;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.FragBaseActivity;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.OkhttpUtils;
import com.talvonex.hry.network.UrlConstantZlc;

import java.io.IOException;
import java.util.HashMap;

public class UpdateWechatNumActivity extends FragBaseActivity implements View.OnClickListener{

    private MQuery mq;
    Context mContext;
    Activity activity;
    EditText wechat_num_et;

    @Override
    public void createActivity(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.exchange_btn:
                // Trimmed before sending, so surrounding spaces are dropped; an empty string is
                // still sent.
                String weixinnum = wechat_num_et.getText().toString().trim();
                updateUserWxchat(weixinnum);
                break;
        }
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_update_wechat_num);
        // Keeps the soft keyboard hidden when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mq = new MQuery(this);
        // mContext serves the toasts raised inside the watcher and the request callback, where
        // this refers to the anonymous listener instead of the activity.
        mContext = this;
        activity = this;
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("更改微信号");
        mq.id(R.id.exchange_btn).clicked(this);
        wechat_num_et = (EditText)findViewById(R.id.wechat_num_et);
        wechat_num_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    for(int i=0;i<s.length();i++){
                        char charAt = s.charAt(i);
                        // 0x4E00–0x9FFF is the CJK Unified Ideographs block, so common Chinese
                        // characters are removed as they are typed or pasted, with a toast for
                        // each removal.
                        if (charAt>=0x4E00&&charAt<=0x9FFF){
                            s.delete(i,i+1);
                            com.talvonex.hry.utils.T.showMessage(mContext,"微信号不能填写汉字");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    private void updateUserWxchat(String wxchat) {
        HashMap<String, String> map = new HashMap<>();
        map.put("wxchat", wxchat);
        // No progress dialog is shown, and the reply goes to the listener passed here instead of
        // the activity.
        mq.okRequest().setFlag("updateUserWxchat").showDialog(false).setParamsZLC(map).byPost(UrlConstantZlc.updateUserWxchat,new OkhttpUtils.OkhttpListener() {
            @Override
            public void onAccessComplete(boolean success, String object, IOException error, String flag) {
                try {
                    Log.e("aaaaaaa","updateUserWxchat object=" + object);
                    JSONObject json = JSONObject.parseObject(object);
                    int result = json.getInteger("success");
                    String msg = json.getString("msg");
                    // Only a success value of 1 closes the screen; the server's msg is shown on
                    // success and failure alike.
                    if(result==1){
                        finish();
                    }
                    com.talvonex.hry.utils.T.showMessage(mContext,msg+"");
                } catch (Exception e) {
                    // A missing or unparsable reply, including a null success field, shows a
                    // failure toast and leaves the screen open.
                    e.printStackTrace();
                    com.talvonex.hry.utils.T.showMessage(mContext,"修改失败，请检查网络");
                }
            }
        });
    }
}
