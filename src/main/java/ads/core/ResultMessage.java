package ads.core;

/**
 * A parsed reply on its way to its listener through the dispatcher's handler.
 */
public final class ResultMessage<R> {
    public final RequestListener<R> listener;
    public final R response;

    public ResultMessage(RequestListener<R> listener, R response) {
        this.listener = listener;
        this.response = response;
    }
}
