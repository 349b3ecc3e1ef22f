package com.talvonex.hry.utils;

import android.widget.Toast;

import com.talvonex.hry.push.MyApplication;

/**
 * Short messages shown through the application context.
 */
public class ToastUtil {

    public static void showToast(String message) {
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
