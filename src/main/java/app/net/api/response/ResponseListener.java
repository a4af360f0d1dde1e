package app.net.api.response;

import app.net.request.ApiTask;

/**
 * Gets an API task's outcome on the main thread; the task links itself here when it is made.
 */
public abstract class ResponseListener {
    public ApiTask task;

    public void onResponse(ApiResponse response) {
    }
}
