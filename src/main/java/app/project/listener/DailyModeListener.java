/*
 * Copies a switch's checked state into activity.dailyMode, which QueryRewardClickListener turns
 * into the task category: true sends "daily" and false sends "newbie".
 */
package app.project.listener;

import android.widget.CompoundButton;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

public final class DailyModeListener
        implements CompoundButton.OnCheckedChangeListener {
    public final ProjectActivity activity;

    public DailyModeListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        activity.dailyMode = isChecked;
    }
}
