package com.talvonex.hry.utils;

/**
 * Taobao affiliate identifiers passed with every trade page; none is configured in this build.
 */
public class Pid {

    public static String pid = "";
    public static String adzoneid = "";
    public static String taokeappkey = "";
}
