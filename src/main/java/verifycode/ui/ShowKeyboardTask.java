/*
 * Runnable that forces the soft keyboard to appear through InputMethodManager, using the activity
 * that hosts VerifyCodeEditText.
 */
package verifycode.ui;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.ss.union.sdk.views.VerifyCodeEditText;

public class ShowKeyboardTask implements Runnable {
    public final VerifyCodeEditText editText;

    public ShowKeyboardTask(VerifyCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        // The cast requires the view's context to be an Activity; any other context type throws
        // ClassCastException here.
        Activity activity = (Activity) editText.getContext();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
