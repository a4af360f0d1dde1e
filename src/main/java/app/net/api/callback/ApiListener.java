package app.net.api.callback;

/**
 * Listens to an API call; every step may be left out.
 */
public interface ApiListener {
}
