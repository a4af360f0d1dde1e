/*
 * A long press makes the inner field's cursor visible again, undoing what CodeClickListener hides
 * on a click.
 */
package verifycode.ui;

import android.view.View;

import com.ss.union.sdk.views.VerifyCodeEditText;

public class CodeLongClickListener implements View.OnLongClickListener {
    public final VerifyCodeEditText editText;

    public CodeLongClickListener(VerifyCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onLongClick(View v) {
        editText.editText.setCursorVisible(true);
        // Returning false leaves the long press unconsumed, so the view's own long-click handling
        // still runs.
        return false;
    }
}
