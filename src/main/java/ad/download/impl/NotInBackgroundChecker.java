/*
 * App status checker installed by initHandlers; it always reports that the app is not in the
 * background.
 */
package ad.download.impl;

import download.sdk.config.AppStatusChecker;

public class NotInBackgroundChecker implements AppStatusChecker {
    public NotInBackgroundChecker(AdDownloadController controller) {
    }

    public boolean isAppInBackground() {
        return false;
    }
}
