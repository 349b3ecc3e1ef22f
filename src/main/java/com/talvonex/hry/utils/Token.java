package com.talvonex.hry.utils;

import android.content.Context;

import com.talvonex.hry.push.MyApplication;

/**
 * The signed-in user's token, as login saved it; "" when logged out.
 */
public class Token {

    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, "token", "");
    }

    public static String getNewToken() {
        return getToken(MyApplication.getContext());
    }
}
