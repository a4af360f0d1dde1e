/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the dialogs and toasts the library shows through the host.
 */
package download.sdk.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import download.sdk.model.AlertDialogParams;

public interface UiFactory {
    Dialog showAlertDialog(AlertDialogParams params);

    void showToastWithDuration(Context context, String message, Drawable drawable, int duration);
}
