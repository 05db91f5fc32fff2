/*
 * Numbers below 10000 stay as digits. From 10000 up they read in 万 or 亿 with at most one decimal.
 */
package com.selvirel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtilTest {

    @Test
    public void countsAboveTenThousandReadInWanAndYi() {
        assertEquals("9999", TextUtil.formatNumber(9999));
        assertEquals("1万", TextUtil.formatNum(10000));
        // 99999 is 9.9999万 and shows as 9.9万, so the decimal is cut off, not rounded.
        assertEquals("9.9万", TextUtil.formatNumber(99999));
        assertEquals("1.2亿", TextUtil.formatCount("123456789"));
        assertEquals("1.2万", TextUtil.formatWatchNum("1.2万"));
    }
}
