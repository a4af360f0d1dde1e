package app.net.api.callback;

/**
 * What a request runnable runs: an API task.
 */
public interface ApiTaskHost {
}
