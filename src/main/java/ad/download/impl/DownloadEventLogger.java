/*
 * Receives download events through the ad SDK's logger interface. onEvent events go to
 * AdDownloadController.handleEvent, the same path EventListener uses; onV3Event events go nowhere.
 */
package ad.download.impl;

import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;

import download.sdk.model.DownloadEvent;

public class DownloadEventLogger implements TTDownloadEventLogger {

    public final AdDownloadController controller;

    public DownloadEventLogger(AdDownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(DownloadEvent event) {
        event.toString();
        AdDownloadController.handleEvent(controller, event);
    }

    @Override
    public void onV3Event(DownloadEvent event) {
        event.toString();
    }

    @Override
    public boolean shouldFilterOpenSdkLog() {
        return false;
    }
}
