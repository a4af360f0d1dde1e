package app.project.listener;

import android.widget.CompoundButton;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import vendor.luckycat.sdk.core.init.LuckyCatSdk;

/**
 * Writes the switch state straight into the shared LuckyCatSdk instance, not into the activity.
 */
public final class FirstDebugSwitchListener
        implements CompoundButton.OnCheckedChangeListener {
    public final ProjectActivity activity;

    public FirstDebugSwitchListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        LuckyCatSdk.Holder.INSTANCE.firstDebugSwitch = isChecked;
    }
}
