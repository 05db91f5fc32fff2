/*
 * Each parser trims the text and returns defValue when parsing throws. Catching Exception covers
 * both the NullPointerException from a null value and a NumberFormatException. So " 12 " gives 12,
 * while "1.5" given to parseInt gives defValue.
 */
package com.selvirel.util;

/**
 * Number parsing that gives the default for null or malformed text.
 */
public class NumberUtil {

    public static int parseInt(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLong(String value, long defValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static double parseDouble(String value, double defValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
