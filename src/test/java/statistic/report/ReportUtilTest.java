package statistic.report;

import com.selvirel.backend.LocalBackend;
import com.selvirel.sdk.BackendRule;
import com.selvirel.sdk.video.model.ReportInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import statistic.StatisticsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void queuedReportsReachTheStatisticsServerOnFlush() throws Exception {
        ReportUtil.reportSpeech(new ReportInfo().setAction("3").setResult(null));
        Report.report(119, ReportParam.create("menu_key", "home").build());
        assertTrue(LocalBackend.reports().isEmpty());

        StatisticsUtil.flush();
        List<Map<String, Object>> reports = LocalBackend.reports();
        for (long end = System.currentTimeMillis() + 10000; reports.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            reports = LocalBackend.reports();
        }
        assertEquals(2, reports.size());
        assertEquals((double) ReportUtil.SPEECH, reports.get(0).get("event_id"));
        assertEquals("3", ((Map<?, ?>) reports.get(0).get("params")).get("action"));
        assertTrue(!((Map<?, ?>) reports.get(0).get("params")).containsKey("result"));
        assertEquals("home", ((Map<?, ?>) reports.get(1).get("params")).get("menu_key"));
    }
}
