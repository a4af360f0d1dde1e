/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the answer to a permission request.
 */
package download.sdk.config;

public interface PermissionListener {
    void onGranted();

    void onDenied(String permission);
}
