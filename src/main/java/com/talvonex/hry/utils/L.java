package com.talvonex.hry.utils;

import android.util.Log;

/**
 * Log lines of the app, under the tag "hry" unless one is given.
 */
public class L {
    private static final String TAG = "hry";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
