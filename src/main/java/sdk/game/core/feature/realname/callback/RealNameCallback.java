package sdk.game.core.feature.realname.callback;

import sdk.game.core.feature.realname.error.RealNameError;

/**
 * Receives real-name failures as a RealNameError object with its message table.
 */
public interface RealNameCallback {
    void onError(RealNameError error) ;
}
