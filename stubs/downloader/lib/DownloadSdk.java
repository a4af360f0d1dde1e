/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the library's entry point and its config.
 */
package downloader.lib;

import android.content.Context;

public final class DownloadSdk {
    private static DownloadSdk instance;
    public final Context context;
    public final SdkConfig config = new SdkConfig();

    private DownloadSdk(Context context) {
        this.context = context;
    }

    public static synchronized DownloadSdk getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadSdk(context.getApplicationContext());
        }
        return instance;
    }
}
