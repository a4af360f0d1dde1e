/*
 * Stand-in: the AppLog SDK's device header (renamed app.config): the app and device fields every pack carries,
 * with the ids the device registration (app.core.AppCallbacks) handed out. State 0 means no device id yet.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppCallbacks;

public class DeviceInfoProvider {
    public final Context context;

    public DeviceInfoProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getState() {
        return AppCallbacks.getDeviceId().isEmpty() ? 0 : 1;
    }

    public JSONObject getHeader() {
        JSONObject header = new JSONObject();
        try {
            header.put("aid", AppCallbacks.getAid());
            header.put("device_id", AppCallbacks.getDeviceId());
            header.put("install_id", AppCallbacks.getIid());
            header.put("package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                header.put("app_version", info.versionName);
                header.put("version_code", info.versionCode);
            } catch (Exception ignored) {
            }
            header.put("os", "Android");
            header.put("os_version", Build.VERSION.RELEASE);
            header.put("os_api", Build.VERSION.SDK_INT);
            header.put("device_model", Build.MODEL);
        } catch (JSONException ignored) {
        }
        return header;
    }

    /** The header once the device has its id, else null. */
    public JSONObject getReadyHeader() {
        return getState() == 0 ? null : getHeader();
    }
}
