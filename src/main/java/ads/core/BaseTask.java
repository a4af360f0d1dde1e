package ads.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task the scheduler runs once: started guards against a second start.
 */
public abstract class BaseTask implements Runnable {
    public final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Called when the request is cancelled. The request has already dropped its listener, so a reply that still
     * arrives reaches no one; the running call itself is left to finish.
     */
    public void onComplete() {
    }
}
