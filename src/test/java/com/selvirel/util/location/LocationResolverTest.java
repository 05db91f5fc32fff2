/*
 * Robolectric test that LocationResolver.saveLocation persists the location. getLatLng and
 * getRegion must then reload it after the static in-memory fields are cleared.
 */
package com.selvirel.util.location;

import static org.junit.Assert.assertArrayEquals;

import com.selvirel.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LocationResolverTest {

    /**
     * Writes a private static field of LocationResolver by reflection. The name must match a
     * declared field, or getDeclaredField throws NoSuchFieldException.
     */
    private static void setStatic(String name, Object value) throws Exception {
        Field field = LocationResolver.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void savedLocationIsKeptInPreferencesForTheNextProcess() throws Exception {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        LocationResolver.saveLocation(31.25, 121.5, "上海", "上海市", "310000");
        // A delta of 0 means the doubles must come back exactly as saved.
        assertArrayEquals(new double[]{31.25, 121.5}, LocationResolver.getLatLng(), 0);

        // A new process starts with the in-memory values unset and reloads them.
        setStatic("latitude", -1d);
        setStatic("longitude", -1d);
        setStatic("province", "");
        setStatic("city", "");
        setStatic("cityCode", "");
        // Both getters return the saved values even though every static field was overwritten just
        // above, so they come from preferences.
        assertArrayEquals(new double[]{31.25, 121.5}, LocationResolver.getLatLng(), 0);
        assertArrayEquals(new String[]{"上海", "上海市", "310000"}, LocationResolver.getRegion());
    }
}
