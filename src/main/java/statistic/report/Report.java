/*
 * Buffers events in a shared list and hands them to ReportService in batches. report appends an
 * event holding its id, the time in milliseconds and a copy of the params, and flushes once twenty
 * are queued. flush moves the whole queue out under the lock and sends it outside the lock, so
 * reporting threads never wait on the network call.
 */
package statistic.report;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues the reports and sends them to the statistics server in batches.
 */
public class Report {

    private static final int BATCH_SIZE = 20;

    private static final List<Map<String, Object>> pending = new ArrayList<>();

    public static void report(int eventId, Map<String, String> params) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event_id", eventId);
        event.put("time", System.currentTimeMillis());
        event.put("params", new LinkedHashMap<>(params));
        boolean full;
        synchronized (pending) {
            pending.add(event);
            full = pending.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    /**
     * Sends every queued report now.
     */
    public static void flush() {
        List<Map<String, Object>> events;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            events = new ArrayList<>(pending);
            pending.clear();
        }
        ReportService.send(events);
    }
}
