/*
 * Dialog click handler that copies a fixed text to the system clipboard and shows a short toast.
 * It then opens the project if the owner is already unlocked. Otherwise it adds the owner's tap
 * count to the code entered so far and unlocks on a match.
 */
package ads.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public final class CopyClickListener implements DialogInterface.OnClickListener {

    public final ProjectLauncher owner;

    public final Activity activity;

    public final String text;

    public CopyClickListener(ProjectLauncher owner, Activity activity, String text) {
        this.owner = owner;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
        Toast.makeText(activity, "已复制内容到剪贴板", Toast.LENGTH_SHORT).show();
        if (owner.projectUnlocked) {
            ProjectLauncher.openProject(activity);
        } else {
            // Each click appends the current tap count as text and resets it, so taps of 1 then 2
            // build "12", which is compared with the string form of the global code.
            owner.enteredCode.append(owner.titleTaps);
            owner.titleTaps = 0;
            if (String.valueOf(Globals.Holder.instance.getCode()).equals(owner.enteredCode.toString())) {
                owner.projectUnlocked = true;
                ProjectLauncher.openProject(activity);
            }
        }
    }

}
