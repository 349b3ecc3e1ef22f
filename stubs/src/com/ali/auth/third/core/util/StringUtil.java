// Plain stand-in of the ali auth string helper for this project.
package com.ali.auth.third.core.util;

public class StringUtil {

    /** True for null and for the empty string. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
