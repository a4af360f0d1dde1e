package app.net.thread.pool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task for the shared executor; started keeps it from being submitted twice.
 */
public abstract class ExecutorTask implements Runnable {
    public static TaskExecutor executor;
    public final AtomicBoolean started = new AtomicBoolean(false);
}
