package app.net.api.callback;

/**
 * An API call that hears its reply: success with the data, or the server's error.
 */
public interface ApiCallback {
}
