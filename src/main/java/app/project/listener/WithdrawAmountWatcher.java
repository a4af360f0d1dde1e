/*
 * Parses each edit as a whole number and stores it in the activity. When the text is not a valid
 * int, the last parsed number is kept.
 */
package app.project.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

/**
 * Keeps activity.withdrawValue in step with a numeric text field.
 */
public final class WithdrawAmountWatcher implements TextWatcher {
    public final ProjectActivity activity;

    public WithdrawAmountWatcher(ProjectActivity activity) {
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
        String valueStr = s.toString();

        // For example, "" or "1.5" throws NumberFormatException, which the catch drops, so the
        // field can show text that no longer matches withdrawValue.
        try {
            activity.withdrawValue = Integer.valueOf(valueStr);
        } catch (Throwable e) {
            
        }
    }
}
