/*
 * Copies the switch state into the activity's prepayDaily flag on every toggle, overwriting the
 * previous value. It leaves paymentDaily untouched, so this switch and DailySwitchListener's
 * switch are independent.
 */
package app.project.listener;

import android.widget.CompoundButton;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

/**
 * 设置收益新手或日常切换开关监听实现
 *
 */
public final class DailyToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ProjectActivity activity;

    public DailyToggleListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.prepayDaily = isChecked;
    }
}
