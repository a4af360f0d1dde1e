package ads.core;

/**
 * 请求的应答接口
 */
public interface ResponseHandler<T> extends Callback<T> {
    /**
     * Called with the originating request and its response.
     */
    void onResponse(Request<T> request, HttpResponse<T> response);
}
