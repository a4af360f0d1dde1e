/*
 * Callback contract that extends BaseCallback with a failure path taking ErrorInfo and a result
 * path taking a PlatformLogin.PlatformRef.
 */
package ads.core;

import app.net.model.ErrorInfo;

public interface RequestCallback extends BaseCallback {
    void onFailure(ErrorInfo errorResponse);

    void onResult(PlatformLogin.PlatformRef platformRef);
}
