/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): what a dialog the library asks the host to show says, and who hears its buttons.
 */
package download.sdk.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AlertDialogParams {
    public Context context;
    public String title, message, positiveText, negativeText;
    public Drawable icon;
    public View customView;
    public boolean cancelOnTouchOutside;
    public DialogListener listener;

    public interface DialogListener {
        void onPositiveClick(android.content.DialogInterface dialog);

        void onNegativeClick(android.content.DialogInterface dialog);

        void onCancel(android.content.DialogInterface dialog);
    }
}
