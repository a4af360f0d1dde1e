/*
 * Stand-in: the Toutiao open-platform SDK's receiver of answers handed to an entry activity (renamed package).
 */
package account.open.platform.sdk.authorize.handler;

import android.content.Intent;

import account.open.platform.sdk.authorize.model.AuthResp;
import account.open.platform.sdk.authorize.model.BaseEvent;

public interface AuthResponseListener {
    void onErrorIntent(Intent intent);

    void onEvent(BaseEvent event);

    void onResp(AuthResp resp);
}
