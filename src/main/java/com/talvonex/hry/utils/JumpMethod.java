package com.talvonex.hry.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talvonex.hry.ui.WebActivity;

/**
 * Opens the target a server-configured home entry names: its page under its name, after login
 * when the entry asks for it ("1").
 */
public class JumpMethod {

    public static void jump(Activity activity, String viewType, String isNeedLogin, String skipUIIdentifier,
                            String url, String name, String goodslistImg, String goodslistStr) {
        if ("1".equals(isNeedLogin) && TextUtils.isEmpty(Token.getToken(activity))) {
            ActivityJump.toLogin(activity);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", name);
            activity.startActivity(intent);
        }
    }
}
