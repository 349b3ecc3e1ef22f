/*
 * Static helpers for display text. They format and parse dates with caller-given patterns, turn a
 * timestamp into a relative Chinese phrase for elapsed or remaining time, and split a millisecond
 * span into days, hours, minutes and seconds. They also test strings as numbers or mainland mobile
 * numbers and compute reward amounts from string inputs. The class has no fields, so the methods
 * share no state and need no call order. Many of them parse their own inputs and catch failures,
 * returning a fixed fallback such as "10%", "0.00", "0", the input unchanged or the current time
 * instead of throwing.
 */
package com.talvonex.hry.utils;

import android.text.TextUtils;
import android.util.Log;

import com.talvonex.hry.enty.TimeBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class DateUtil {

    // 返回long型的当前时间
    public long getCurTimeLong(){
        long time = System.currentTimeMillis();
        return time;
    }

    /**
     * Turns a fraction string into a whole percent: "0.125" shifts to 12.5, and intValue truncates
     * that to 12, giving "12%". A null or unparsable input lands in the catch and yields "10%".
     */
    public static String percentZhuanhua(String percent){

        String ss = null;
        try {
            // Shifting the point on a BigDecimal moves the decimal digits exactly, so "0.29"
            // becomes 29, whereas multiplying the double by 100 gives 28.999999999999996, which
            // would truncate to 28.
            Double percnetToint = BigDecimal.valueOf(new Double(percent)).movePointRight(2).doubleValue();
            ss= percnetToint.intValue()+"%";
        } catch (Exception e) {
            e.printStackTrace();
            ss = "10%";
        }

        return ss;
    }

    // 按传入的格式返回String型的当前日期
    public static String getCurDate(String type) {
        // The pattern comes from the caller; an invalid one makes the SimpleDateFormat constructor
        // throw, and nothing here catches it.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(type);
        String date = sDateFormat.format(new java.util.Date());
        return date;
    }


    /**
     * Formats a millisecond epoch value with the caller's pattern, in the default time zone that
     * SimpleDateFormat uses.
     */
    public static String getDateToString(long milSecond, String type) {
        Date str = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(type);
        return format.format(str);
    }


    //将字符串转为时间戳
    public static long getStringToDate(String dateString,String type) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(type);
        // Starts as the current time, so when parsing fails the method still returns a value,
        // namely now, rather than throwing.
        Date date = new Date();
        try{
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    public static String getStandardDate(String timeStr) {

        StringBuffer sb = new StringBuffer();

        // timeStr holds whole seconds since the epoch, so it is scaled by 1000 before being
        // subtracted from the current milliseconds; a non-numeric string throws
        // NumberFormatException here.
        long t = Long.parseLong(timeStr);
        long time = System.currentTimeMillis() - (t*1000);
        // time/1000 is long division, so seconds are truncated before ceil, while the other three
        // divide by a float and round up. For a timestamp 90 seconds ago: mill 90, minute
        // ceil(1.5) = 2, hour 1, day 1.
        long mill = (long) Math.ceil(time/1000);//秒前
        long minute = (long) Math.ceil(time/60/1000.0f);// 分钟前
        long hour = (long) Math.ceil(time/60/60/1000.0f);// 小时
        long day = (long) Math.ceil(time/24/60/60/1000.0f);// 天前

        // Units are tried from days down, and each wins once its rounded-up count is at least 2,
        // so the 90-second case skips day and hour and prints "2分钟前". A count of exactly 24 hours,
        // 60 minutes or 60 seconds is shown as one of the next larger unit.
        if (day - 1 > 0) {
            sb.append(day + "天");
        } else if (hour - 1 > 0) {
            if (hour >= 24) {
                sb.append("1"+ "天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1" + "小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (mill - 1 > 0) {
            if (mill == 60) {
                sb.append("1" + "分钟");
            } else {
                sb.append(mill + "秒");
            }
        } else {
            // Reached when fewer than 2 whole seconds have passed, and also for a future
            // timestamp, whose negative span fails every test; this is the only result without the
            // 前 suffix.
            sb.append("刚刚");
        }
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }
    /*
     //未来时间计算
     * */
    public static String getLaterStandardDate(String timeStr,String otherMsg) {

        StringBuffer sb = new StringBuffer();

        // Unlike getStandardDate, timeStr here is a millisecond timestamp, and the span is the
        // target minus now, positive while the target lies ahead.
        long t = Long.parseLong(timeStr);
        long time =  t - System.currentTimeMillis() ;

        // These counts round to nearest rather than up. With 90 minutes left: minute 90, hour
        // round(1.5) = 2, day round(0.0625) = 0, so the result is "剩余2小时".
        long mill = Math.round(time/1000);
        long minute = Math.round(time/60/1000.0f);// 分钟前
        long hour = Math.round(time/60/60/1000.0f);// 小时
        long day = Math.round(time/24/60/60/1000.0f);// 天前

        Log.e("aabbcc","time="+ (time/24/60/60/1000.0f));


        sb.append("剩余");
        if (day - 1 > 0) {
            sb.append(day + "天");
        } else if (hour - 1 > 0) {
            if (hour >= 24) {
                sb.append("1"+ "天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1" + "小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (mill - 1 > 0) {
            if (mill == 60) {
                sb.append("1" + "分钟");
            } else {
                sb.append(mill + "秒");
            }
        } else {
            // With under 2 seconds left, or a target already passed, the 剩余 text is discarded and
            // otherMsg is returned, with "结束" used when the caller passed null.
            if (otherMsg == null) {
                otherMsg = "结束";
            }
            return otherMsg;
        }
        return sb.toString();
    }

    /**
     * 根据毫秒数 转化出 天 时 分 秒的TimeBean bean
     * @param time 时间毫秒数
     * @return
     */
    public static TimeBean getTimeBean(long time) {
        // Truncates to whole seconds, then peels off units with division and remainder. For
        // 90061000 ms: 90061 s gives days 1, hours (90061 % 86400) / 3600 = 1, minutes (90061 %
        // 3600) / 60 = 1, seconds 1. For non-negative input, hours stay within 0-23 and minutes
        // and seconds within 0-59.
        int secondTime = (int) (time / 1000);//秒数
        int date = secondTime / 60 / 60 / 24;//天
        int hour = secondTime % 86400 / 60 / 60;//小时
        int minute = secondTime % 3600 / 60;//分钟
        int second = secondTime % 60;//秒
        TimeBean timeBean = new TimeBean(date,hour,minute,second);//获取了时间的bean
        return timeBean;
    }


    /**
     * 判断字符：是否是整数
     */
    public static boolean isInteger(String str) {
        boolean result = false;
        if(str == null || "".equals(str)){
            return false;
        }
        // matches() must cover the whole string: an optional leading + or - and then any run of
        // digits, so "-12" and "+7" pass but "1.5" and "12a" fail.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        result = pattern.matcher(str).matches();
        return result;
    }

    /**
     * 判断字符：是否是数字
     */
    public static boolean isDouble(String str) {
        boolean result = false;
        if(str == null || "".equals(str)){
            return false;
        }
        // Accepts an optional sign followed by any mix of digits and dots, so "3.14" and ".5"
        // pass; the pattern places no limit on how many dots appear or where.
        Pattern pattern = Pattern.compile("^[-\\+]?[.\\d]*$");
        result = pattern.matcher(str).matches();
        return result;
    }


    /***
     * 价格 =（返利金额汇总×购买力×佣金×价格×0.01）/（佣金力度汇总+购买力×价格×佣金×0.01）
     * @param purchasePower 购买力
     * @param rewardSummary 返利金额汇总
     * @param commissionPowerSummary 佣金力度（1不带，2是带）
     * @param price
     * @param commision
     * @return
     */
    public static String priceFromxxx(String purchasePower,String rewardSummary,String commissionPowerSummary,String price,String commision){
        String ss = null;
        try {
            // Follows the formula in the Javadoc. Example: rewardSummary 100, purchasePower 2,
            // commision 10, price 50 and commissionPowerSummary 10 give 100×2×10×50×0.01 = 1000
            // over 10 + 2×50×10×0.01 = 20, so "50.00". Division by zero on doubles throws nothing,
            // so only a null or unparsable argument reaches the catch.
            double tcaprice = new Double(rewardSummary)*new Double(purchasePower)*new Double(commision)*new Double(price)*0.01 /(new Double(commissionPowerSummary) +new Double(purchasePower)*new Double(price)*new Double(commision)*0.01);
            Log.e("priceFromxxx", "rewardSummary=" + rewardSummary);
            Log.e("priceFromxxx", "homeGoods.getCommission()=" + commision);
            Log.e("priceFromxxx", "purchasePower=" + purchasePower);
            Log.e("priceFromxxx", "commissionPowerSummary=" + commissionPowerSummary);
            Log.e("priceFromxxx", "purchasePower=" + purchasePower);
            Log.e("priceFromxxx", "commissionPowerSummary=" + commissionPowerSummary);
            Log.e("priceFromxxx", "cc=" + new DecimalFormat("0.00").format(tcaprice));
            ss = new DecimalFormat("0.00").format(tcaprice);
        } catch (Exception e) {
            e.printStackTrace();
            ss = "0.00";
        }
        return ss;
    }

    /**
     * 新的tca计算
     *
     * tca所得  =  （零售价 * 佣金率）/tca * 0.7 * 等级系数
     *
     *        （判断等级 if 0：普通 1：vip 2：高级vip）
     *
     * @param level 等级
     * @param tcaPrice tca价格
     * @param price   就是销售额
     * @param commision 佣金比例
     * @return
     */
    public static String priceFromNew(int level, String tcaPrice,String price,String commision){
        String ss = null;
        try {
            // Example: price 100, commision 10 and tcaPrice 2 give 100×10×0.01 / 2 × 0.7 = 3.5
            // before the level factor.
            double tcaprice = (new Double(price)*new Double(commision) *0.01)  /(new Double(tcaPrice)) *0.7;
            // Level 0 scales by 0.8 (3.5 becomes "2.80") and level 2 by 1.2 ("4.20"); level 1 and
            // any other level keep the 0.7 result unchanged.
            if (level ==0) {
                tcaprice = tcaprice * 0.8;
            }else if(level ==1){
                tcaprice = tcaprice * 1;
            }else if(level ==2){
                tcaprice = tcaprice * 1.2;
            }
            Log.e("priceFromxxx", "cc=" + new DecimalFormat("0.00").format(tcaprice));
            ss = new DecimalFormat("0.00").format(tcaprice);
        } catch (Exception e) {
            e.printStackTrace();
            ss = "0.00";
        }
        return ss;
    }

    /**
     * 把本金 换成收益
     *
     * * tca所得  =  （零售价 * 佣金率）/tca * rate，等级不为空且不为"0"时再加上 tcaAddRate 倍
     * @param level  用户等级
     * @param tcaPrice     tca价格
     * @param price        就是销售额
     * @param commision    佣金比例
     * @return
     */
    public static String priceFromNewXXX(String level, String tcaPrice,String price,String commision,String rate, String tcaAddRate){
        Log.e("abcdefg", "priceFromNewXXX level=" + level);
        Log.e("abcdefg", "priceFromNewXXX tcaPrice=" + tcaPrice);
        Log.e("abcdefg", "priceFromNewXXX price=" + price);
        Log.e("abcdefg", "priceFromNewXXX commision=" + commision);
        Log.e("abcdefg", "priceFromNewXXX rate=" + rate);
        Log.e("abcdefg", "priceFromNewXXX tcaAddRate=" + tcaAddRate);
        String ss = "0.00";
        try {
            // Empty or literal "null" values for price, commision, tcaPrice or rate short-circuit
            // to "0" with no decimals, while a parse error below yields "0.00"; level and
            // tcaAddRate are not part of this check.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(commision) && !TextUtils.isEmpty(tcaPrice)&& !TextUtils.isEmpty(rate)) {
                if (!price.equals("null") && !commision.equals("null") && !tcaPrice.equals("null")&& !rate.equals("null")) {

                    double tcaprice = new Double(price)*new Double(commision) *0.01  /(new Double(tcaPrice)) * new Double(rate);
                    // An empty level or "0" keeps the base; any other level multiplies it by 1 +
                    // tcaAddRate. With price 100, commision 10, tcaPrice 2 and rate 0.7 the base
                    // is 3.5, and level "1" with tcaAddRate "0.2" gives "4.20". tcaAddRate is
                    // parsed only on that branch, so a null or non-numeric value there sends the
                    // call to the catch.
                    if (TextUtils.isEmpty(level) || level.equals("0")) {
                        tcaprice = tcaprice * 1;
                    }else{

                        tcaprice += (new Double(tcaAddRate)*tcaprice);
                    }
                    Log.e("priceFromxxx", "cc=" + new DecimalFormat("0.00").format(tcaprice));
                    ss = new DecimalFormat("0.00").format(tcaprice);
                }else{
                    ss = "0";
                }
            }else{
                ss = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ss = "0.00";
        }
        return ss;
    }

    /**
     * 把本金 换成收益
     *
     * * 等级升级增多tcam
     * @param tcaPrice     tca价格
     * @param price        就是销售额
     * @param commision    佣金比例
     * @return
     */
    public static String upgradeForMoreTCA(String tcaPrice,String price,String commision,String rate, String tcaAddRateLow,String tcaAddRateHigh){
        Log.e("abcdefg", "upgradeForMoreTCA tcaPrice=" + tcaPrice);
        Log.e("abcdefg", "upgradeForMoreTCA price=" + price);
        Log.e("abcdefg", "upgradeForMoreTCA commision=" + commision);
        Log.e("abcdefg", "upgradeForMoreTCA rate=" + rate);
        Log.e("abcdefg", "upgradeForMoreTCA tcaAddRate=" + tcaAddRateLow);
        Log.e("abcdefg", "upgradeForMoreTCA tcaAddRate=" + tcaAddRateHigh);
        String ss = "0.00";
        try {
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(commision) && !TextUtils.isEmpty(tcaPrice)&& !TextUtils.isEmpty(rate)) {
                if (!price.equals("null") && !commision.equals("null") && !tcaPrice.equals("null")&& !rate.equals("null")) {

                    // Same base as priceFromNewXXX. Example: price 100, commision 8, tcaPrice 2
                    // and rate 1 give 8 / 2 × 1 = 4.
                    double tcaprice = new Double(price)*new Double(commision) *0.01 /(new Double(tcaPrice)) * new Double(rate);
                    if (!TextUtils.isEmpty(tcaAddRateLow) && !TextUtils.isEmpty(tcaAddRateHigh)) {    //判断升级的等级是否为空
                        // The base is multiplied by the gap between the two rates: low 0.2 and
                        // high 0.5 turn 4 into "1.20". A high rate below the low one gives a
                        // negative amount.
                        tcaprice = (new Double(tcaAddRateHigh) - new Double(tcaAddRateLow)) * tcaprice;
                        Log.e("priceFromxxx", "cc=" + new DecimalFormat("0.00").format(tcaprice));
                        ss = new DecimalFormat("0.00").format(tcaprice);
                    }else{
                        // Without both rates, the base is scaled by a fixed 0.05, so 4 becomes
                        // "0.20".
                        double priceTcaTemp = 0.05;
                        tcaprice = tcaprice * priceTcaTemp;
                        ss = new DecimalFormat("0.00").format(tcaprice);
                    }
                }else{
                    ss = "0";
                }
            }else{
                ss = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ss = "0.00";
        }
        return ss;
    }

    //格式化手机号
    public static String formateMobileNum(String str){
        //判断是否为手机号
        boolean flagIsPhone = isMobileNO(str);
        //手机号字符串
        String mMobileNum = str;
        if (flagIsPhone) {
            // An 11-digit match keeps digits 1-3 and 8-11 and replaces the middle four with ****.
            // Any other input, including null, comes back unchanged.
            mMobileNum = mMobileNum.substring(0, 3) + "****" + mMobileNum.substring(str.length() - 4);
        }

        return mMobileNum;
    }
    /**
     * 功能: 验证手机号是否是大陆手机号
     *
     * @param mobiles 手机号字符串.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex =  "[1][3578]\\d{9}";//"[1]"代表第1位为数字1, "[3578]"代表第二位可以为3、5、7、8中的一个, "\\d{9}"代表后面是可以是0～9的数字, 有9位
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    public static boolean isNumeric(String str){
        // Only ASCII digits pass, with no sign or dot; the empty string also matches because *
        // allows zero digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 按num位小数格式化
     * @param str
     * @param num 小数位数
     * @return
     */
    public static String formateDouble(String str,int num){
        Log.e("formateDouble","str="+str);
        Log.e("formateDouble","num="+num);
        try {
            // Any parse failure, including a null str, is caught below, and the original string is
            // returned.
            Double number = new Double(str);
            String numberStr = number.toString();
            // Double.toString writes a dot for every finite value, even in exponent form such as
            // "1.0E10", so the else branch is reached only for "NaN" or "Infinity".
            if (numberStr.contains(".")) {
                Log.e("formateDouble","num..="+num);
                int index = numberStr.indexOf(".");
                // Formatting happens only when num is at most one more than the fraction digits
                // shown by toString. "2.5" has its dot at index 1 and length 3: num 2 gives 1 + 2
                // = 3, not above 3, so it formats to "2.50", while num 3 gives 4 > 3 and the
                // string is returned unchanged.
                if (index + num > numberStr.length()) {
                    Log.e("formateDouble","num str="+str);
                }else{
                    String aa = "0.";
                    for (int i = 0; i < num; i++) {
                        aa += "0";
                    }
                    Log.e("formateDouble","num aa="+aa);
                    Log.e("formateDouble","num bb="+new DecimalFormat(aa).format(number));
                    str = new DecimalFormat(aa).format(number);
                }
            }else{
                Log.e("formateDouble","str 77="+str);
            }
        } catch (Exception e) {
            Log.e("formateDouble","str Exception="+str);
            Log.e("formateDouble","str Exception="+e.toString());
        }
        return str;
    }

}
