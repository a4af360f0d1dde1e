/*
 * Copies the switch into paymentDaily. When SubmitClickListener builds the PaymentInfo, it turns
 * true into task category "daily" and false into "newbie".
 */
package app.project.listener;

import android.widget.CompoundButton;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

/**
 * 设置日常或新手切换开关监听
 *
 */
public final class DailySwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ProjectActivity activity;

    public DailySwitchListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.paymentDaily = isChecked;
    }
}
