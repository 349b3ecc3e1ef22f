package com.talvonex.hry.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Opens the page a server entry names: its address in the web screen; an entry without an
 * address opens nothing.
 */
public class Jump2Activity {

    public static void jumpQuickMethod(Activity activity, String skipUIIdentifier, String url) {
        if (TextUtils.isEmpty(url)) {
            L.i("no page for " + skipUIIdentifier);
            return;
        }
        ActivityJump.toWebActivity(activity, url);
    }
}
