/*
 * Action handler installed by initHandlers as GlobalHandlers.actionHandler. Both handle overloads
 * are empty, so requests routed here cause no action, whatever model, event config, options or
 * extra data they carry.
 */
package ad.download.impl;

import android.content.Context;

import download.sdk.config.ActionHandler;
import download.sdk.request.DownloadEventConfig;
import download.sdk.request.DownloadModel;
import download.sdk.request.DownloadOptions;

public class NoOpInstallHandler implements ActionHandler {
    public NoOpInstallHandler(AdDownloadController controller) {
    }

    public void handle(Context context, DownloadModel request, DownloadEventConfig listener, DownloadOptions options) {
    }

    public void handle(Context context, DownloadModel request, DownloadEventConfig listener, DownloadOptions options, String extraData) {
    }
}
