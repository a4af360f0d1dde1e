/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): where downloaded files go.
 */
package downloader.core.setup;

import android.content.Context;

import java.io.File;

public interface PathResolver {
    File getDownloadDir(Context context);
}
