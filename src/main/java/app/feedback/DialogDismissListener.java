/*
 * Clears the owner's current dialog reference when that dialog is dismissed, keeping it in the
 * owner's previousDialog field instead.
 */
package app.feedback;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final VerifyController owner;

  public DialogDismissListener(VerifyController owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Dismissals of any other dialog leave the owner untouched.
    if (dialog.equals(owner.dialog)) {
      owner.previousDialog = owner.dialog;
      owner.dialog = null;
    }
  }
}
