/*
 * Callback variant that receives the call and its typed response together.
 */
package ads.core;

/**
 * 请求的应答接口
 */
public interface ResponseHandler<T> extends Callback {
    void onResponse(Call<T> request, Response<T> response);
}
