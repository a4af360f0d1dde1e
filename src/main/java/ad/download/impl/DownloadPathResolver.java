/*
 * Resolves the folder downloads are saved in, falling back to internal storage when the app's
 * external storage is unavailable.
 */
package ad.download.impl;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import downloader.core.setup.PathResolver;

/**
 * Downloads go to the app's own download folder.
 */
public class DownloadPathResolver implements PathResolver {

    @Override
    public File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so this method
        // never returns null.
        return dir != null ? dir : new File(context.getFilesDir(), "downloads");
    }
}
