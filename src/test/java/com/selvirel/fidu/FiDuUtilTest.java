/*
 * Tests FiDuUtil's segment merge and suffix-based MIME lookup. Each test works inside a JUnit
 * temporary folder. Segments are written with saveStreamToPath as path_0 to path_2 and then joined
 * by mergeSegments into the base path.
 */
package com.selvirel.fidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FiDuUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void segmentsMergeInOrderAndAreRemoved() throws Exception {
        String path = new File(folder.getRoot(), "video.mp4").getPath();
        String[] parts = {"ab", "cd", "ef"};
        for (int i = 0; i < parts.length; i++) {
            // Segment files are the base path plus an underscore and the index, the names
            // mergeSegments is expected to find from the count alone.
            FiDuUtil.saveStreamToPath(new ByteArrayInputStream(parts[i].getBytes(StandardCharsets.UTF_8)), path + "_" + i);
        }
        // On Linux, listing /proc/self/fd counts this process's open file descriptors. Equal
        // counts before and after the merge show that it closes every stream it opens.
        int open = new File("/proc/self/fd").list().length;
        FiDuUtil.mergeSegments(path, parts.length);
        assertEquals(open, new File("/proc/self/fd").list().length);
        assertEquals("abcdef", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < parts.length; i++) {
            assertFalse(new File(path + "_" + i).exists());
        }
    }

    @Test(expected = IOException.class)
    public void mergeWithoutFirstSegmentFails() throws Exception {
        // Nothing named none_0 exists in the folder, so a two-segment merge must raise
        // IOException.
        FiDuUtil.mergeSegments(new File(folder.getRoot(), "none").getPath(), 2);
    }

    @Test
    public void mimeTypeFollowsTheSuffix() {
        assertEquals("application/pdf", FiDuUtil.getMimeType("a.pdf"));
        assertEquals("image/jpeg", FiDuUtil.getMimeType("a.jpeg"));
        assertEquals("video/avi", FiDuUtil.getMimeType("a.avi"));
        // The lookup is case-sensitive, so the upper-case suffix falls through to the generic
        // binary type.
        assertEquals("application/octet-stream", FiDuUtil.getMimeType("a.JPEG"));
    }
}
