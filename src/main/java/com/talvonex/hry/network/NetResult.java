package com.talvonex.hry.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talvonex.hry.utils.T;

import java.io.IOException;

/**
 * Judges a reply: a failed request or an empty or unreadable body is no success, and the user is
 * told so.
 */
public class NetResult {

    public static boolean isSuccess(Context context, boolean success, String result, VolleyError error) {
        return isSuccess(context, success, result);
    }

    public static boolean isSuccess3(Context context, boolean success, String result, IOException error) {
        return isSuccess(context, success, result);
    }

    private static boolean isSuccess(Context context, boolean success, String result) {
        if (!success) {
            T.showMessage(context, "网络连接失败，请稍后再试");
            return false;
        }
        try {
            if (!TextUtils.isEmpty(result) && JSON.parse(result) != null) {
                return true;
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        T.showMessage(context, "数据异常");
        return false;
    }
}
