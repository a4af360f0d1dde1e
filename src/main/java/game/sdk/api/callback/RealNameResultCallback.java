package game.sdk.api.callback;

import game.sdk.api.ApiException;

/**
 * Receives the outcome of a real-name check.
 */
public interface RealNameResultCallback {
    void onResult(boolean isAdult, boolean hasIdentifyValidated);

    void onFailure(ApiException e);
}
