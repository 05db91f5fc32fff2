/*
 * Keeps one cached thread pool per ThreadPriority, created on the first request and reused
 * afterwards. A cached pool runs each task on an idle thread or a new one, so a submitted task
 * never queues behind another. Threads are named from the priority, as qt-immediate-1,
 * qt-immediate-2 for IMMEDIATE.
 */
package selvirel.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One executor a priority, with named threads; an IMMEDIATE task never waits for another.
 */
public class QTThreadFactory {

    private static final Map<ThreadPriority, ExecutorService> executors = new ConcurrentHashMap<>();

    public static ExecutorService getExecutor(ThreadPriority priority) {
        ExecutorService executor = executors.get(priority);
        if (executor == null) {
            synchronized (executors) {
                // Checked again under the lock so that two racing first calls create only one
                // pool.
                executor = executors.get(priority);
                if (executor == null) {
                    final String prefix = "qt-" + priority.name().toLowerCase() + "-";
                    final AtomicInteger count = new AtomicInteger();
                    executor = Executors.newCachedThreadPool(r -> new Thread(r, prefix + count.incrementAndGet()));
                    executors.put(priority, executor);
                }
            }
        }
        return executor;
    }
}
