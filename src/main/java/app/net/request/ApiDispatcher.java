/*
 * Singleton whose main-looper Handler takes messages with what 100 carrying a TaskResult and
 * passes that result's value to its listener on the main thread.
 */
package app.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands API task outcomes (message 100, a TaskResult) to their listeners on the main thread.
 */
public final class ApiDispatcher {
    private static ApiDispatcher instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code, or an obj that is not a TaskResult, is dropped without a
            // call.
            if (msg.what == 100 && msg.obj instanceof TaskResult) {
                TaskResult<?> result = (TaskResult<?>) msg.obj;
                // A result without a listener is discarded.
                if (result.listener != null) {
                    result.listener.onResponse(result.value);
                }
            }
        }
    };

    /**
     * Being synchronized makes the null check and the creation atomic, so concurrent first calls
     * share one instance.
     */
    public static synchronized ApiDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ApiDispatcher();
        }
        return instance;
    }
}
