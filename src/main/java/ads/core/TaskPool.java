package ads.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads the LuckyCat tasks run on; each task posts its result to the main thread.
 */
public final class TaskPool {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskPool() {
    }
}
