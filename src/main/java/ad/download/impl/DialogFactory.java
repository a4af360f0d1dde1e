/*
 * Builds the download SDK's alert dialogs and toasts from AlertDialogParams. A custom view is
 * shown as given. Otherwise the dialog is themed, with a title, a message, two buttons and an
 * optional icon. Its clicks and cancel reach the params listener through PositiveClickListener,
 * NegativeClickListener and CancelDialogListener.
 */
package ad.download.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import device.network.ResourceIds;

import download.sdk.config.UiFactory;
import download.sdk.model.AlertDialogParams;

import common.util.SdkUtils;

public class DialogFactory implements UiFactory {
    public DialogFactory(AdDownloadController controller) {
    }

    /**
     * Returns null for null params. Otherwise the returned dialog is already showing.
     */
    public Dialog showAlertDialog(AlertDialogParams params) {
        AlertDialog dialog;
        if (params == null) {
            dialog = null;
        }
        else if (params.customView != null) {
            // The custom-view dialog gets no title, buttons or listeners, and neither back nor an
            // outside touch dismisses it.
            dialog = new AlertDialog.Builder(params.context).create();
            dialog.setView(params.customView);
            dialog.setCancelable(false);
            dialog.show();
        }
        else {
            AlertDialog.Builder builder;
            ResourceIds resourceIds;
            String themeName;
            if (Build.VERSION.SDK_INT >= 21) {
                resourceIds = ResourceIds.getInstance();
                themeName = "Theme.Dialog.TTDownload";
            }
            else {
                resourceIds = ResourceIds.getInstance();
                themeName = "Theme.Dialog.TTDownloadOld";
            }
            // The theme is looked up by name at run time: API 21 and later use the TTDownload
            // style, older releases use TTDownloadOld.
            int style = resourceIds.getIdentifier("style", themeName);
            builder = new AlertDialog.Builder(params.context, style).setTitle(params.title).setMessage(params.message).setPositiveButton(params.positiveText, new PositiveClickListener(params)).setNegativeButton(params.negativeText, new NegativeClickListener(params)).setOnCancelListener(new CancelDialogListener(params));
            Drawable drawable = params.icon;
            if (drawable != null) {
                builder.setIcon(drawable);
            }
            dialog = builder.show();
            // Set after show, because builder.show is what creates the dialog that receives this
            // flag.
            dialog.setCanceledOnTouchOutside(params.cancelOnTouchOutside);
        }
        return dialog;
    }

    /**
     * Only the message is shown; the drawable and duration are ignored.
     */
    public void showToastWithDuration(Context context, String message, Drawable drawable, int duration) {
        SdkUtils.showToast(context, message);
    }
}
