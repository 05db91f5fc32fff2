/*
 * Checks that a value written through any of SpUtil's writing calls reads back with its original
 * type, whether through the typed getters or the generic get. Missing keys return the given
 * default, and remove makes contains false.
 */
package com.selvirel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Before
    public void setUp() {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void valuesKeepTheirTypeWhicheverNameWroteThem() {
        // Written as an Object, read back as a long (the check-in show time).
        SpUtil.put("key_check_in_show_time", Long.valueOf(1234L));
        assertEquals(1234L, SpUtil.getLong("key_check_in_show_time", 0L));
        // putData stores the int 3, which getInt reads back directly.
        SpUtil.putData("key_count", 3);
        assertEquals(3, SpUtil.getInt("key_count", 0));
        // With an int default, get returns Integer 3, not a Long, so the stored type is kept. An
        // equals check against a Long would fail.
        assertEquals(Integer.valueOf(3), SpUtil.get("key_count", 0));
        SpUtil.save("key_flag", true);
        assertTrue(SpUtil.getBoolean("key_flag", false));

        // A key never written returns the default passed in.
        assertEquals("none", SpUtil.getString("key_missing", "none"));
        assertTrue(SpUtil.contains("key_flag"));
        SpUtil.remove("key_flag");
        assertFalse(SpUtil.contains("key_flag"));
    }
}
