/*
 * Lazily created singleton wrapping a cached thread pool; submit hands each Runnable to the pool,
 * which reuses idle threads or starts new ones.
 */
package app.net.thread.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads API tasks run on.
 */
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void submit(Runnable task) {
        pool.execute(task);
    }
}
