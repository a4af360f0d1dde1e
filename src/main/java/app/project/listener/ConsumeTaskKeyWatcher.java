/*
 * TextWatcher that copies the whole field text into the activity's paymentOrderId after each edit;
 * clearing the field stores an empty string, not null, and the before and on-change hooks do
 * nothing.
 */
package app.project.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

/**
 * 设置订单号输入框输入变化监听
 *
 */
public final class ConsumeTaskKeyWatcher implements TextWatcher {

    public final ProjectActivity activity;

    public ConsumeTaskKeyWatcher(ProjectActivity activity) {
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
        this.activity.paymentOrderId = s.toString();
    }
}
