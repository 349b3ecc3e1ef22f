// Plain stand-in of the htracking install tracking service for this project: nothing is sent,
// the calls are only logged.
package com.ht.htrackingsdklib;

import android.content.Context;
import android.util.Log;

public class Tracking {

    private static final String TAG = "Tracking";

    public static void reset(Context context) {
        Log.d(TAG, "reset");
    }

    public static void init(Context context, String key, boolean debug, String userPhone,
                            String channel, String appName) {
        Log.d(TAG, "init user " + userPhone + ", channel " + channel + ", app " + appName);
    }
}
