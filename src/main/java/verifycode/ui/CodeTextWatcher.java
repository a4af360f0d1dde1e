/*
 * Watches the inner field of VerifyCodeEditText. Before each edit it pins the caret to the end of
 * the text and reports when the field is empty. After each edit it passes the text to
 * onCodeChanged and reports the trimmed code once the length reaches codeLength.
 */
package verifycode.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.ss.union.sdk.views.VerifyCodeEditText;

/**
 * 验证码输入控制
 */
public class CodeTextWatcher implements TextWatcher {
    public final VerifyCodeEditText editText;

    public CodeTextWatcher(VerifyCodeEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Editable text = editText.editText.getText();
        // With the caret kept at the end, typing appends to the code and deleting removes from its
        // end.
        Selection.setSelection(text, text.length());
        // This check sees the text before the edit, so it fires when an edit starts on an empty
        // field.
        if (0 == text.length() && editText.textClearListener != null) {
            editText.textClearListener.onTextCleared();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.onCodeChanged(s);
        // The test is equality, so with codeLength 6 only the edit that makes the sixth character
        // sends the code.
        if (s.length() == editText.codeLength && editText.inputCompleteListener != null) {
            editText.inputCompleteListener.onGetUserInput(s.toString().trim());
        }
    }
}
