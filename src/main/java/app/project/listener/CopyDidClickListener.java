/*
 * Handles a button press by putting the shared SDK's did on the clipboard and then confirming with
 * a long toast. It reads nothing from the activity except its application context.
 */
package app.project.listener;

import android.view.View;
import android.widget.Toast;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import device.network.ClipboardHelper;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;

/**
 * Copies the did from the shared LuckyCatSdk instance to the clipboard under an empty label.
 */
public final class CopyDidClickListener implements View.OnClickListener {
    public final ProjectActivity activity;

    public CopyDidClickListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The did is read at click time, so whatever value the SDK holds at that moment is what
        // gets copied.
        ClipboardHelper.copyText(
                activity.getApplicationContext(),
                "",
                LuckyCatSdk.Holder.INSTANCE.getDid());

        // The success toast is shown every time, because nothing here checks whether the copy
        // worked.
        Toast.makeText(
                        activity.getApplicationContext(),
                        "复制did成功",
                        Toast.LENGTH_LONG)
                .show();
    }
}
