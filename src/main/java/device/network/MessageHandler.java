package device.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that passes each message to its callback. Without a looper it runs on the main thread, so
 * results posted from request threads reach the screens there.
 */
public class MessageHandler extends Handler {

    public interface HandlerCallback {
        void handleMessage(Message msg);
    }

    public final HandlerCallback callback;

    public MessageHandler(HandlerCallback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public MessageHandler(Looper looper, HandlerCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
