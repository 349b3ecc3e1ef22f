package com.talvonex.hry.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Check of a resident identity card number by its region and its date of birth.
 */
public class IDCard {
    private static final String PROVINCES = "11 12 13 14 15 21 22 23 31 32 33 34 35 36 37 41 42 43 44 45 46 "
            + "50 51 52 53 54 61 62 63 64 65 71 81 82 91";

    /**
     * "" when the number is valid, else a message saying what is wrong. A date of birth that
     * cannot be read throws ParseException.
     */
    public static String IDCardValidate(String id) throws ParseException {
        if (id == null || !(id.matches("\\d{15}") || id.matches("\\d{17}[0-9xX]"))) {
            return "身份证号码应为15位或18位";
        }
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date date = format.parse(birth);
        if (date.after(new Date())) {
            return "身份证生日不在有效范围";
        }
        if (!PROVINCES.contains(id.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        if (id.length() == 18 && !IDCardValidate.validate_effective(id, false).equals(id)) {
            return "身份证号码校验位错误";
        }
        return "";
    }
}
