package net.melsatia;

/**
 * Gives back receipt data as a string, or an error code and message.
 */
public interface StringCallback {
    void onSuccess(String receiptData);
    void onFailure(int code, String msg);
}
