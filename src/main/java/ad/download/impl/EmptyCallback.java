/*
 * A ConfigCallback with no members; the controller argument is ignored.
 */
package ad.download.impl;

import download.sdk.config.ConfigCallback;

public class EmptyCallback implements ConfigCallback {
    public EmptyCallback(AdDownloadController controller) {
    }
}
