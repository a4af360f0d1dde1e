/*
 * Boolean checker installed by initHandlers; its check returns false for any input.
 */
package ad.download.impl;

import download.sdk.config.BooleanChecker;

public class FalseBooleanChecker implements BooleanChecker {
    public FalseBooleanChecker(AdDownloadController controller) {
    }

    public boolean check(boolean value) {
        return false;
    }
}
