package net.melsatia;

/**
 * Gives back a new request id, or an error code and message.
 */
public interface StringCallback {
    void onSuccess(String requestId);
    void onFailure(int code, String msg);
}
