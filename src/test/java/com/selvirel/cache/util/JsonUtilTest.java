/*
 * Tests JsonUtil's conversions: an object round trip, a generic list round trip through a Type and
 * a TypeToken, the date pattern in both directions, and the constant returned for null. Malformed
 * or empty input must parse to null. isValidJson rejects a bare number and accepts an array and an
 * object.
 */
package com.selvirel.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /**
     * Fields cover a string, an int and a Date, so one type serves both the round-trip and the
     * date tests.
     */
    static class Item {
        String name;
        int count;
        Date when;
    }

    @Test
    public void objectAndTypedListRoundTrip() {
        Item item = new Item();
        item.name = "视频";
        item.count = 3;
        Item back = JsonUtil.fromJson(JsonUtil.toJson(item), Item.class);
        assertEquals("视频", back.name);
        assertEquals(3, back.count);

        List<Integer> list = Arrays.asList(1, 2, 3);
        String json = JsonUtil.toJsonWithType(list, new TypeToken<List<Integer>>() { }.getType());
        assertEquals("[1,2,3]", json);
        List<Integer> parsed = JsonUtil.fromJsonWithToken(json, new TypeToken<List<Integer>>() { });
        assertEquals(list, parsed);
        // A null object serialises to the EMPTY_OBJECT constant rather than to "null".
        assertEquals(JsonUtil.EMPTY_OBJECT, JsonUtil.toJson(null));
    }

    @Test
    public void datesUseTheDefaultPatternBothWays() {
        // The UTC default makes Date(0) format as midnight on the epoch day, whatever zone the
        // machine is in.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Item item = new Item();
        item.when = new Date(0);
        String json = JsonUtil.toJson(item);
        assertTrue(json, json.contains("\"1970-01-01 00:00:00\""));
        // Parsing the formatted string gives back epoch 0, so the same pattern is used for
        // reading.
        assertEquals(0L, JsonUtil.fromJson(json, Item.class).when.getTime());
    }

    @Test
    public void invalidJsonGivesNullAndIsNotValid() {
        assertNull(JsonUtil.fromJson("{name:", Item.class));
        assertNull(JsonUtil.fromJson("", Item.class));
        assertFalse(JsonUtil.isValidJson("5"));
        assertTrue(JsonUtil.isValidJson("[1]"));
        assertTrue(JsonUtil.isValidJson("{\"a\":1}"));
    }
}
