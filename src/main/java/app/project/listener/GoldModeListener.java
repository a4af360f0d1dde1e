/*
 * Copies a switch's checked state into activity.goldMode, which QueryRewardClickListener uses to
 * price the original reward in GOLD when true and RMB when false.
 */
package app.project.listener;

import android.widget.CompoundButton;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

public final class GoldModeListener
        implements CompoundButton.OnCheckedChangeListener {
    public final ProjectActivity activity;

    public GoldModeListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        activity.goldMode = isChecked;
    }
}
