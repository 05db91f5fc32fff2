package selvirel.thread;

/**
 * The pools of QTThreadFactory; IMMEDIATE work starts at once on its own thread.
 */
public enum ThreadPriority {
    IMMEDIATE
}
