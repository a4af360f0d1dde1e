/*
 * Stand-in: the ad SDK's download event logger hook (com.bytedance.sdk.openadsdk.TTDownloadEventLogger).
 */
package com.bytedance.sdk.openadsdk;

import download.sdk.model.DownloadEvent;

public interface TTDownloadEventLogger {
    void onEvent(DownloadEvent event);

    void onV3Event(DownloadEvent event);

    boolean shouldFilterOpenSdkLog();
}
