/*
 * Keeps ProjectActivity.paymentAmount in step with an amount input field by parsing the field's
 * text after each edit.
 */
package app.project.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

/**
 * 设置数量输入框输入变化监听，非数字输入时忽略
 *
 */
public final class AmountTextWatcher implements TextWatcher {

    public final ProjectActivity activity;

    public AmountTextWatcher(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        String value = s.toString();
        // Integer.valueOf throws NumberFormatException on empty, non-digit or out-of-int-range
        // text such as "12a" or "3000000000". The catch then leaves paymentAmount at its last
        // parsed value, while text like "12" sets it to 12.
        try {
            this.activity.paymentAmount = Integer.valueOf(value);
        } catch (Throwable throwable) {

        }
    }
}
