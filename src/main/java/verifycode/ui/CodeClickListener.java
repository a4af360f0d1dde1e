/*
 * Click handler for the code input: it notifies the start listener held by VerifyCodeEditText, if
 * one is set, and hides the text cursor of the inner edit field.
 */
package verifycode.ui;

import android.view.View;

import com.ss.union.sdk.views.VerifyCodeEditText;

public class CodeClickListener implements View.OnClickListener {
    public final VerifyCodeEditText editText;

    public CodeClickListener(VerifyCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        if (editText.editorStartListener != null) {
            editText.editorStartListener.onTextEditorStart();
        }
        // Within these files, only CodeLongClickListener shows the cursor again.
        editText.editText.setCursorVisible(false);
    }

}
