/*
 * Pins two PushUtil helpers. isNumeric accepts only strings Float.parseFloat can read, rejecting a
 * second dot, letters, the empty string and null. isSameList treats two lists as equal when they
 * hold the same elements in any order.
 */
package com.norvarel.framework.push.support.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushUtilTest {

    @Test
    public void isNumericTakesOnlyWhatParseFloatReads() {
        assertTrue(PushUtil.isNumeric("4.1"));
        assertTrue(PushUtil.isNumeric("10"));
        assertFalse(PushUtil.isNumeric("4.1.2"));
        assertFalse(PushUtil.isNumeric("V9"));
        assertFalse(PushUtil.isNumeric(""));
        assertFalse(PushUtil.isNumeric(null));
    }

    @Test
    public void isSameListIgnoresOrderButNotContent() {
        assertTrue(PushUtil.isSameList(Arrays.asList("a", "b"), Arrays.asList("b", "a")));
        assertFalse(PushUtil.isSameList(Arrays.asList("a", "b"), Arrays.asList("b", "c")));
        // A size difference fails even when every element of the shorter list is present in the
        // longer one.
        assertFalse(PushUtil.isSameList(Arrays.asList("a"), Arrays.asList("a", "b")));
        assertFalse(PushUtil.isSameList(null, Arrays.asList("a")));
    }
}
