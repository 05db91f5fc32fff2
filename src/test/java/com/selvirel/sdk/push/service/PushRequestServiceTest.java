/*
 * Robolectric tests that run PushRequestService calls synchronously with execute, then read what
 * the local back end stored for each registration id through LocalBackend.relation.
 */
package com.selvirel.sdk.push.service;

import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushRequestServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void registrationAliasAndTagsAreKept() throws Exception {
        // The register call creates the relation for reg-1, which the alias and tag calls then
        // update. The tags are kept in the order given.
        assertTrue(PushRequestService.openRelationRegister("umeng", "reg-1").execute().body().success());
        assertTrue(PushRequestService.bindRelationAlias("umeng", "reg-1", "m1").execute().body().success());
        assertTrue(PushRequestService.resetRelationTags("umeng", "reg-1", Arrays.asList("video", "news")).execute().body().success());

        Map<String, Object> relation = LocalBackend.relation("reg-1");
        assertEquals("m1", relation.get("alias"));
        assertEquals(Arrays.asList("video", "news"), relation.get("tags"));
    }

    @Test
    public void nullTagsResetToNone() throws Exception {
        assertTrue(PushRequestService.openRelationRegister("umeng", "reg-2").execute().body().success());
        // A null tag list clears the tags. The back end stores an empty list, since a dropped key
        // would read back as null and fail the check.
        assertTrue(PushRequestService.resetRelationTags("umeng", "reg-2", null).execute().body().success());
        assertEquals(Arrays.asList(), LocalBackend.relation("reg-2").get("tags"));
    }
}
