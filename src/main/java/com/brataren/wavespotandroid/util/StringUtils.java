package com.brataren.wavespotandroid.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and formatting shared by the screens.
 */
public class StringUtils {
    // 11 digits starting with 1 (mainland mobile number)
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    /**
     * Null and "" are empty; whitespace is not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null, "" and whitespace-only text are blank.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * True only for a non-empty string of ASCII digits, e.g. a duration in milliseconds.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 密码长度6-20位
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Counts below 10000 are shown as they are; larger ones in units of 10000 with one decimal,
     * e.g. 12345 gives "1.2w" and 20000 gives "2w".
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        long tenths = count / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "w";
        }
        return String.format(Locale.US, "%d.%dw", tenths / 10, tenths % 10);
    }
}
