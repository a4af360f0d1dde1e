/*
 * Keeps one shared cached thread pool that is made on demand and dropped by stop; every method
 * holds the instance lock, so start, stop and execute never interleave.
 */
package ads.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs queued tasks on worker threads; start makes the pool, stop ends it.
 */
public final class Scheduler {
    private static final Scheduler instance = new Scheduler();

    private ExecutorService executor;

    public static Scheduler getInstance() {
        return instance;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public synchronized void execute(Runnable task) {
        // Remakes the pool after stop, so execute never reaches a null executor.
        start();
        executor.execute(task);
    }
}
