package game.sdk.api.callback;

/**
 * Receives whether the user can pay, as a code and message; code 0 is the good outcome.
 */
public interface PayCheckCallback {
    void onError(int code, String message);
}
