/*
 * Checks that a download cancelled from inside its own progress callback ends with neither
 * onSuccess nor onFailure. The Call is kept in a one-element array because the anonymous callback
 * needs it and the Call exists only after download returns. A TemporaryFolder gives the target
 * path.
 */
package com.selvirel.fidu;

import com.selvirel.sdk.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FiDuTest {

    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCallCancelledWhileReceivingGetsNoResult() throws Exception {
        // The callbacks may add from other threads while the test thread reads the list.
        List<String> results = new CopyOnWriteArrayList<>();
        Call[] call = new Call[1];
        // The first progress cancels the call; the lock keeps it from running before call[0] is set.
        synchronized (call) {
            call[0] = FiDu.getInstance().download("http://video.example/file/v5_hd.mp4",
                    new File(folder.getRoot(), "v5").getPath(), new FiDuCallback() {
                        @Override
                        public void onProgress(int progress) {
                            synchronized (call) {
                                call[0].cancel();
                            }
                        }

                        @Override
                        public void onSuccess(Response response) {
                            results.add("success");
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            results.add("failure");
                        }
                    });
        }
        // Waits a fixed second for any callbacks. An empty list, printed as "[]", means neither
        // success nor failure was reported.
        Thread.sleep(1000);
        assertEquals("[]", results.toString());
    }
}
