// Plain stand-in of the alibaba baichuan (Taobao) sign-in for this project: there is no sign-in
// service here, so no one is ever logged in. Logging in and out both report failure, on the
// main thread.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {

    /** The code given to onFailure: there is no session. */
    public static final int NOT_LOGGED_IN = -1;

    private static AlibcLogin instance;

    private AlibcLogin() {
    }

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    public boolean isLogin() {
        return false;
    }

    public void showLogin(AlibcLoginCallback callback) {
        fail(callback, "not logged in: no Taobao sign-in in this build");
    }

    public void logout(AlibcLoginCallback callback) {
        fail(callback, "not logged in: no session to end");
    }

    private static void fail(final AlibcLoginCallback callback, final String message) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(NOT_LOGGED_IN, message);
            }
        });
    }
}
