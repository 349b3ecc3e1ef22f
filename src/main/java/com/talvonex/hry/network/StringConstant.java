/*
 * Shared constants; debugFlag is mutable, but it only changes URL constants if set before their
 * classes first initialize.
 */
package com.talvonex.hry.network;

public class StringConstant {
    //debug模式
    public static boolean debugFlag = false;

    /**
     * 数据库名
     */
    public static final String DATABASE_NAME = "tcandy.db";
    public static final String SHAREDNAME = "tcandy";

    public static final String CANDY_BABY = "糖宝";

    public static final String TOKEN_NAME ="TCA";
}
