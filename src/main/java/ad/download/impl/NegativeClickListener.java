/*
 * Forwards a dialog's negative button click to the listener in AlertDialogParams. The button index
 * is ignored, and a null listener makes the click do nothing. The listener is read at click time,
 * so one attached to the params after the dialog is built still hears it.
 */
package ad.download.impl;

import android.content.DialogInterface;

import download.sdk.model.AlertDialogParams;

public final class NegativeClickListener implements DialogInterface.OnClickListener {

    public final AlertDialogParams dialogParams;

    public NegativeClickListener(AlertDialogParams dialogParams) {
        this.dialogParams = dialogParams;
    }

    public void onClick(DialogInterface dialog, int which) {
        AlertDialogParams.DialogListener listener = dialogParams.listener;
        if (listener == null) {
            return;
        }
        listener.onNegativeClick(dialog);
    }
}
