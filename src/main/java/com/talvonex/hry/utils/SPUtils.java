package com.talvonex.hry.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvonex.hry.network.StringConstant;

/**
 * The app's preferences, all in the one file StringConstant.SHAREDNAME.
 */
public class SPUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(StringConstant.SHAREDNAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void setSettingLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }
}
