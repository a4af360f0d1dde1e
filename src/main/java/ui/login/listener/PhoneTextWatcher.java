/*
 * Copies the phone field's text into the mobile login activity after each edit; the send-code
 * click trims it and the login click checks it for emptiness.
 */
package ui.login.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.view.MobileLoginActivity;

public final class PhoneTextWatcher implements TextWatcher {
    public final MobileLoginActivity activity;

    public PhoneTextWatcher(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        activity.phone = editable.toString();
    }

    /**
     * Only the finished text is needed, so this hook and the next do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
