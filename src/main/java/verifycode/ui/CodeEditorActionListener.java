/*
 * Forwards the keyboard's Done action, with the field's current text, to VerifyCodeEditText's done
 * listener.
 */
package verifycode.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ss.union.sdk.views.VerifyCodeEditText;

public class CodeEditorActionListener implements TextView.OnEditorActionListener{
    public final VerifyCodeEditText editText;

    public CodeEditorActionListener(VerifyCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The action is consumed only when it is Done and a listener took it; otherwise returning
        // false lets the default editor handling run.
        if (actionId == EditorInfo.IME_ACTION_DONE && editText.editorDoneListener != null) {
            editText.editorDoneListener.onEditorDone(v.getText().toString());
            return true;
        }
        return false;
    }
}
