/*
 * Pairs a listener with its built response so ApiTask can post both in one handler message.
 */
package app.net.request;

import app.net.api.response.ApiResponse;
import app.net.api.response.ResponseListener;

public class TaskResult<T extends ApiResponse> {
    public final ResponseListener listener;
    public final T value;

    public TaskResult(ResponseListener listener, T value) {
        this.listener = listener;
        this.value = value;
    }
}
