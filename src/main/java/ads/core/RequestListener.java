package ads.core;

/**
 * Gets a passport request's parsed reply on the main thread. The request sets itself as owner when it is made.
 */
public abstract class RequestListener<R> {
    public BaseRequest owner;

    public void onResponse(R response) {
    }
}
