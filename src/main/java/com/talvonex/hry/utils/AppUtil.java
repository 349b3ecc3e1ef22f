package com.talvonex.hry.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvonex.hry.push.MyApplication;

public class AppUtil {

    public static String getAppName() {
        Context context = MyApplication.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getPackName() {
        return MyApplication.getContext().getPackageName();
    }

    public static int getappVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
