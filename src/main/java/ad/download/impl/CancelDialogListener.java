/*
 * Forwards a dialog's cancel to the listener held in AlertDialogParams, and does nothing when that
 * listener is null.
 */
package ad.download.impl;

import android.content.DialogInterface;

import download.sdk.model.AlertDialogParams;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final AlertDialogParams dialogParams;

    public CancelDialogListener(AlertDialogParams dialogParams) {
        this.dialogParams = dialogParams;
    }

    public void onCancel(DialogInterface dialog) {
        // The listener is read when the cancel happens, not at construction, so a listener set on
        // the params later is still used.
        AlertDialogParams.DialogListener listener = dialogParams.listener;
        if (listener == null) {
            return;
        }
        listener.onCancel(dialog);
    }
}
