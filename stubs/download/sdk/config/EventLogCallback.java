/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): where the library sends its download events.
 */
package download.sdk.config;

import download.sdk.model.DownloadEvent;

public interface EventLogCallback {
    void onEvent(DownloadEvent event);

    void onV3Event(DownloadEvent event);
}
