package game.sdk.api.callback;

/**
 * Receives a code and message; code 0 is the good outcome.
 */
public interface LoginErrorCallback {
    void onError(int code, String message);
}
