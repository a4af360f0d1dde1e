package ads.core;

/**
 * What all request callbacks are.
 */
public interface BaseCallback {
}
