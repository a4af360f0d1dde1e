/*
 * Event log callback installed by initHandlers. Each onEvent goes to
 * AdDownloadController.handleEvent with the stored controller, while onV3Event events are dropped.
 */
package ad.download.impl;

import download.sdk.config.EventLogCallback;
import download.sdk.model.DownloadEvent;

public class EventListener implements EventLogCallback {

    public final AdDownloadController controller;

    public EventListener(AdDownloadController controller) {
        this.controller = controller;
    }

    public void onEvent(DownloadEvent event) {
        AdDownloadController.handleEvent(controller, event);
    }

    public void onV3Event(DownloadEvent event) {
    }
}
