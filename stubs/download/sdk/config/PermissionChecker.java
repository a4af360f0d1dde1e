/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): how the library checks and asks for permissions.
 */
package download.sdk.config;

import android.app.Activity;
import android.content.Context;

public interface PermissionChecker {
    boolean hasPermission(Context context, String permission);

    void requestPermission(Activity activity, String[] permissions, PermissionListener listener);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grants);
}
