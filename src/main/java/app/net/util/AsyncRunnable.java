package app.net.util;

import app.net.thread.pool.ExecutorTask;

/**
 * Work run off the main thread on the shared executor.
 */
public abstract class AsyncRunnable extends ExecutorTask {
}
