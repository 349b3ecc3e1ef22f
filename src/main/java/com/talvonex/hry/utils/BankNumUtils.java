package com.talvonex.hry.utils;

import android.text.TextUtils;

/**
 * Checks of the numbers a user types on the identity screen.
 */
public class BankNumUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String mobiles) {
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("[1][3-9]\\d{9}");
    }
}
