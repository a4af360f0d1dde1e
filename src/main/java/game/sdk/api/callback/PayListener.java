package game.sdk.api.callback;

/**
 * Receives a payment result: code 0 on success, and the pay way with the message.
 */
public interface PayListener {
    void onResult(int code, String message);
}
