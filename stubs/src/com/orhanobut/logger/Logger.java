// Plain stand-in of the orhanobut Logger for this project: it prints through android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    /** Prints a message that should never happen, at the highest log level. */
    public static void wtf(String message) {
        Log.println(Log.ASSERT, TAG, message);
    }
}
