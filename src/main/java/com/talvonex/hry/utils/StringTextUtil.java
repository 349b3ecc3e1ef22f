package com.talvonex.hry.utils;

import android.text.TextUtils;

/**
 * Checks of typed text.
 */
public class StringTextUtil {

    /** A real name in Chinese: two to fifteen Chinese characters, parts joined by "·". */
    public static boolean checkname(String name) {
        return !TextUtils.isEmpty(name) && name.matches("[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*")
                && name.length() >= 2 && name.length() <= 15;
    }
}
