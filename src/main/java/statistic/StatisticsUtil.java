package statistic;

import statistic.report.Report;

public class StatisticsUtil {

    /**
     * Sends the reports still queued.
     */
    public static void flush() {
        Report.flush();
    }
}
