/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the downloader's set-up.
 */
package downloader.core.setup;

import android.content.Context;

public class DownloaderBuilder {
    public final Context context;
    public PathResolver pathResolver;

    public DownloaderBuilder(Context context) {
        this.context = context.getApplicationContext();
    }
}
