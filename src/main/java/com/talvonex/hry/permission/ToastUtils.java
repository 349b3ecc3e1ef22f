package com.talvonex.hry.permission;

import android.widget.Toast;

import com.talvonex.hry.push.MyApplication;

/**
 * Toasts shown from places that hold no Context, through the application's.
 */
public class ToastUtils {

    public static void showLongToast(String message) {
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
