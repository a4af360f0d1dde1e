package app.download.model;

/**
 * Entry that cancellable.
 */
public class CancellableEntry extends BaseEntry {

    /**
     * Volatile so a cancel written on one thread is visible to the others.
     */
    public volatile boolean cancelled = false;

    /** The event it carries. */
    public LogEvent data;

}
