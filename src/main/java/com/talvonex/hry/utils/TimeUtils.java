/*
 * Static converters between millisecond timestamps and display strings in fixed patterns, plus a
 * formatter that writes a millisecond duration as minutes and seconds. Each method builds its own
 * SimpleDateFormat per call and shares no state with the others. They differ in how they treat bad
 * input: some return null, some the input, some the current time, and getStrTime and
 * getStrTimeType3 let the exception through.
 */
package com.talvonex.hry.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * 将字符串转为时间戳
     *
     * @param user_time 时间字符串
     * @return 毫秒时间戳
     */
    public static String getTime(String user_time) {
        // Stays null when user_time does not fit the pattern, so callers get null rather than a
        // timestamp.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date d;
        try {
            d = sdf.parse(user_time);
            re_time = String.valueOf(d.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    public static String getStrTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // Unlike getStrTimeType2, a non-numeric time throws NumberFormatException out of this
        // method.
        long lcc_time = Long.valueOf(time);
        time = sdf.format(new Date(lcc_time));
        return time;
    }

    /**
     * 将当前时间戳转成 字符串时间
     *
     * @param time 当前时间戳
     * @return 转换后的时间
     */
    public static String getStrTimeType2(String time) {
        String tt ;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long lcc_time = Long.valueOf(time);
            tt = sdf.format(new Date(lcc_time));
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure, including a non-numeric string, the input is returned as given.
            tt = time;
        }
        return tt;
    }


    /**
     * 将当前时间戳转成 字符串时间
     *
     * @param time 当前时间戳
     * @return 转换后的时间
     */
    public static String getStrTimeType3(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        long lcc_time = Long.valueOf(time);
        time = sdf.format(new Date(lcc_time));
        return time;
    }

    //将字符串转为时间戳
    public static long getTimeLong(String user_time) {
        long re_time ;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = sdf.parse(user_time);
            re_time = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure falls back to the current time instead of an error value.
            re_time = System.currentTimeMillis();
        }
        return re_time;
    }

    /*
    //未来时间计算
    * */
    public static String getLaterStandardDate(long time) {

        StringBuffer sb = new StringBuffer();
        Log.e("","");
        // Example: 125000 ms gives mill 125 % 60 = 5 and minute floor(125000 / 60000) = 2, so the
        // text is "2分5秒". Under 60000 ms only seconds print, so 45000 gives "45秒".
        long mill = (long) Math.floor(time/1000%60);//秒
        long minute =(long) Math.floor(time/60/1000.0f);// 分钟

        sb.append("");
        if (minute > 0) {
            sb.append(minute+"" + "分");
            sb.append(mill+ "秒");
        }else{
            sb.append(mill+ "秒");
        }
        return sb.toString();
    }

}
