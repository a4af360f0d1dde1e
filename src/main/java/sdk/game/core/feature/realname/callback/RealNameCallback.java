package sdk.game.core.feature.realname.callback;

import sdk.game.core.feature.realname.error.RealNameErrorCodes;

/**
 * Receives real-name failures as a RealNameErrorCodes object with its message table.
 */
public interface RealNameCallback {
    void onError(RealNameErrorCodes error) ;
}
