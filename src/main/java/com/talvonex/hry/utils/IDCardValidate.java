package com.talvonex.hry.utils;

/**
 * Check of a resident identity card number by its form and its check digit.
 */
public class IDCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10x98765432";

    /**
     * The number itself when it is valid: 18 characters whose last one is the check digit of the
     * first 17 (an "x" in either case), or 15 digits of the old form, which with toEighteen is
     * returned in its 18-character form. Otherwise a message saying what is wrong.
     */
    public static String validate_effective(String id, boolean toEighteen) {
        if (id == null) {
            return "身份证号码不能为空";
        }
        if (id.matches("\\d{15}")) {
            if (!toEighteen) {
                return id;
            }
            String body = id.substring(0, 6) + "19" + id.substring(6);
            return body + checkDigit(body);
        }
        if (!id.matches("\\d{17}[0-9xX]")) {
            return "身份证号码应为15位或18位";
        }
        char last = Character.toLowerCase(id.charAt(17));
        if (last != checkDigit(id.substring(0, 17))) {
            return "身份证号码校验位错误";
        }
        return id;
    }

    private static char checkDigit(String body) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_DIGITS.charAt(sum % 11);
    }
}
