/*
 * Checks that statistics events reach the server after a flush. It sends one speech report and one
 * generic report with event 119, each tagged with the marker value "report-test", and then calls
 * flush. It then polls the local back end for up to 10 seconds until both tagged events have
 * arrived. Finally it checks their order and the params of the speech event.
 */
package statistic.report;

import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.video.model.ReportInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import statistic.StatisticsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void reportsReachTheStatisticsServerOnFlush() throws Exception {
        // The result is left null so the test can check below that a null field is dropped from
        // the sent params.
        ReportUtil.reportSpeech(new ReportInfo().setAction("3").setResult(null).setFrom("report-test"));
        Report.report(119, ReportParam.create("menu_key", "report-test").build());
        StatisticsUtil.flush();

        List<Map<String, Object>> sent = new ArrayList<>();
        // reports() returns every event received so far, so sent is rebuilt on each pass; the loop
        // stops at two matches or after 10 000 ms, sleeping 50 ms between passes.
        for (long end = System.currentTimeMillis() + 10000; sent.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            sent.clear();
            for (Map<String, Object> report : LocalBackend.reports()) {
                // Matching on the marker value keeps out events that other code reported to the
                // same back end.
                if (((Map<?, ?>) report.get("params")).containsValue("report-test")) {
                    sent.add(report);
                }
            }
        }
        assertEquals(2, sent.size());
        // Gson reads JSON numbers into a Map<String, Object> as Double, so the event ids are
        // compared as doubles: 119 is read back as 119.0.
        assertEquals((double) ReportUtil.SPEECH, sent.get(0).get("event_id"));
        assertEquals("3", ((Map<?, ?>) sent.get(0).get("params")).get("action"));
        assertFalse(((Map<?, ?>) sent.get(0).get("params")).containsKey("result"));
        assertEquals(119.0, sent.get(1).get("event_id"));
    }
}
