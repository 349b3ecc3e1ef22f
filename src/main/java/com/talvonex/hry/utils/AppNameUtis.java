package com.talvonex.hry.utils;

import android.content.Context;

/**
 * Names and addresses the server sets for the app.
 */
public class AppNameUtis {

    /**
     * The rebate unit name saved from the base settings as "fanli_name".
     */
    public static String getFanliName(Context context) {
        return SPUtils.getPrefString(context, "fanli_name", "");
    }

    /**
     * The customer service address saved from the base settings as "service_url".
     */
    public static String getServiceUrl(Context context) {
        return SPUtils.getPrefString(context, "service_url", "");
    }
}
