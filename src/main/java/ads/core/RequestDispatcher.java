/*
 * Delivers parsed replies on the main thread: a sender posts message 100 carrying a ResultMessage
 * to the shared handler, which calls its listener's onResponse.
 */
package ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands parsed replies (message 100, a ResultMessage) to their listeners on the main thread.
 */
public final class RequestDispatcher {
    private static RequestDispatcher instance;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other codes or payloads are ignored, and a ResultMessage without a listener is
            // dropped.
            if (msg.what == 100 && msg.obj instanceof ResultMessage) {
                ResultMessage message = (ResultMessage) msg.obj;
                if (message.listener != null) {
                    message.listener.onResponse(message.response);
                }
            }
        }
    };

    /**
     * Makes the single instance on first call; synchronized so concurrent callers share one
     * handler.
     */
    public static synchronized RequestDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }
}
