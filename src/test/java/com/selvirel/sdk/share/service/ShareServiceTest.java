/*
 * Robolectric test of both ShareService calls against the local back end. A share callback must be
 * logged as a report with its path and source, and the news share lookup must build its URL from
 * the content id.
 */
package com.selvirel.sdk.share.service;

import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.share.model.NewsShareResponse;
import com.selvirel.sdk.share.model.ShareCallbackBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void shareIsReportedAndNewsShareNamesTheContent() throws Exception {
        // The second constructor argument, "13", is the value the back end records as the report's
        // source.
        assertTrue(ShareService.reportShareCallback(new ShareCallbackBody(1, "13", 2, "wx")).execute().body().success());
        Map<String, Object> report = LocalBackend.reports().get(0);
        assertEquals("/report/share", report.get("path"));
        assertEquals("13", report.get("source"));

        // Of the six lookup arguments, only the third, v9, appears in the returned share URL.
        NewsShareResponse.NewsShare share = ShareService.fetchNewsShare("android", "m1", "v9", "1", "video", "1")
                .execute().body().getData();
        assertEquals("http://web.example/share/v9", share.getUrl());
    }
}
