/*
 * Receives the outcome of a share, as a result or an error, in a ShareErrorMessages table.
 */
package share.callback;

import share.error.ShareErrorMessages;

public interface ShareListener {
    void handleResult(ShareErrorMessages shareErrorMessages);
    void handleError(ShareErrorMessages shareErrorMessages);
}
