/*
 * Notifies VerifyCodeEditText's start listener when its field gains focus, sending the same
 * callback that CodeClickListener sends on a click.
 */
package verifycode.ui;

import android.view.View;

import com.ss.union.sdk.views.VerifyCodeEditText;

public class CodeFocusListener implements View.OnFocusChangeListener {
    public final VerifyCodeEditText editText;

    public CodeFocusListener(VerifyCodeEditText editText) {
        this.editText = editText;
    }

    /**
     * Losing focus sends nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fires the click callback when focus is gained.
        if (editText.editorStartListener != null && hasFocus) {
            editText.editorStartListener.onTextEditorStart();
        }
    }
}
