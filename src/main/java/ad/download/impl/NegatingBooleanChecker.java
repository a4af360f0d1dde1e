/*
 * Boolean checker whose check ignores its argument and returns the inverse of the constructor
 * flag, so negate true gives false.
 */
package ad.download.impl;

import download.sdk.config.BooleanChecker;

public class NegatingBooleanChecker implements BooleanChecker {
    public final boolean negate;

    public NegatingBooleanChecker(AdDownloadController controller, boolean negate) {
        this.negate = negate;
    }

    public boolean check(boolean value) {
        return !negate;
    }
}
