package ads.core;

/**
 * Gets the outcome of a call C with reply R: success, an error with its code, or a captcha (its image) that the
 * server wants solved before it goes on.
 */
public abstract class AbstractCallAdapter<C, R> {
    public abstract void onSuccess(R response);

    public abstract void onError(R response, int errorCode);

    public abstract void onResult(R response, String captcha);
}
