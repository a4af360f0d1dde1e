package app.project.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

/**
 * Copies the field's text into activity.withdrawKey after every edit. Clearing the field stores
 * an empty string, not null.
 */
public final class WithdrawKeyWatcher implements TextWatcher {
    public final ProjectActivity activity;

    public WithdrawKeyWatcher(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(
            CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(
            CharSequence s, int start, int before, int count) {}

    @Override
    public final void afterTextChanged(Editable s) {
        activity.withdrawKey = s.toString();
    }
}
