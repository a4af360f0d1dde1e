/*
 * Hands back one result string, or an error code and message.
 */
package net.melsatia;

public interface StringResultCallback {
    void onSuccess(String result);
    void onFailure(int code, String msg);
}
