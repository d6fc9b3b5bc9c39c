/*
 * Small string checks and a comma join for lists.
 */
package com.dorvinex.shop.util;

import java.util.List;

public class StringUtils {
    public static boolean isEmpty(String s) {
        // Unlike a trimming check, a string of spaces counts as non-empty here.
        return s == null || s.length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String s) {
        // matches covers the whole string, so "13812345678" passes while "138123456789" and
        // "12812345678" fail.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /**
     * An empty list gives "", and a null list throws. Elements are joined without spaces or
     * escaping.
     */
    public static String ListToStringComma(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(s);
        }
        return sb.toString();
    }
}
