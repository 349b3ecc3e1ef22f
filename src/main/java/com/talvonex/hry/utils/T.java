package com.talvonex.hry.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class T {

    public static void showMessage(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
