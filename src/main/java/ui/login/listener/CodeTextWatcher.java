/*
 * Copies the code field's text into the mobile login activity after each edit, so the login click
 * always reads the latest input.
 */
package ui.login.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;

public final class CodeTextWatcher implements TextWatcher {
    public final MobileLoginActivity activity;

    public CodeTextWatcher(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.code = editable.toString();
    }

    /**
     * Only the finished text matters, so the two earlier hooks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
