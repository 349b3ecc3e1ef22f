/*
 * Shared constants: two string keys and a 1,800,000-millisecond (thirty-minute) transaction span.
 */
package com.talvonex.hry.ui.transaction.constant;

public class TransConstant {

    public static final String MAIN = "main";
    public static final String SELF = "self";
    // 30 分钟
    public static final int TIME_TRANSACTION = 30 * 60 *1000;


}
