package com.selvirel.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Counts as people read them: 9999 stays "9999", 12345 becomes "1.2万", 123456789 "1.2亿".
 */
public class TextUtil {

    private static final long TEN_THOUSAND = 10000L;
    private static final long HUNDRED_MILLION = 100000000L;

    public static String formatNumber(long number) {
        if (number < TEN_THOUSAND) {
            return String.valueOf(number);
        }
        // Cut, not rounded, so 99999 reads "9.9万" and never "10万" before it is reached.
        DecimalFormat format = new DecimalFormat("0.#");
        format.setRoundingMode(RoundingMode.DOWN);
        if (number < HUNDRED_MILLION) {
            return format.format(number / (double) TEN_THOUSAND) + "万";
        }
        return format.format(number / (double) HUNDRED_MILLION) + "亿";
    }

    public static String formatNum(int number) {
        return formatNumber(number);
    }

    /**
     * A count given as text; text that is not a whole number is returned as it is.
     */
    public static String formatCount(String count) {
        long number = NumberUtil.parseLong(count, -1L);
        return number < 0 ? (count == null ? "" : count) : formatNumber(number);
    }

    public static String formatWatchNum(String watchNum) {
        return formatCount(watchNum);
    }
}
