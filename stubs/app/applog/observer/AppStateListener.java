/*
 * Stand-in: the AppLog SDK's observer of device ids and config.
 */
package app.applog.observer;

import org.json.JSONObject;

public interface AppStateListener {
    void onIdsLoaded(String deviceId, String installId, String name);

    void onIdsChanged(boolean changed, String oldDeviceId, String deviceId, String oldInstallId, String installId,
            String oldExtra, String newExtra);

    void onConfigChanged(boolean changed, JSONObject config);

    void onExtraConfigChanged(boolean changed, JSONObject config);
}
