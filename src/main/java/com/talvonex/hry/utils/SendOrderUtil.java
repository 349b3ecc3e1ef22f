package com.talvonex.hry.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.hry.network.MQuery;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;

import java.util.HashMap;

/**
 * Sends the HTML of a scraped order page to the server, which reads the orders out of it, and
 * shows the server's message.
 */
public class SendOrderUtil implements NetAccess.NetAccessListener {
    private Activity activity;
    private MQuery mq;

    public SendOrderUtil(Activity activity) {
        this.activity = activity;
        mq = new MQuery(activity);
    }

    public void SendOrderOne(String token, String html) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("code", html);
        mq.request().setFlag("buy").setParams3(map).showDialog(false).byPost(Urls.PCORODER, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (NetResult.isSuccess(activity, success, object, error)) {
            T.showMessage(activity, JSONObject.parseObject(object).getString("msg"));
        }
    }
}
