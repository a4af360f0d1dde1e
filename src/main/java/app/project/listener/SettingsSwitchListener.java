/*
 * Writes the switch state to localEnabled on the shared Settings instance rather than to the
 * activity. The change therefore outlives the activity's own fields and applies wherever that
 * instance is read.
 */
package app.project.listener;

import android.widget.CompoundButton;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

import ads.core.Settings;

/**
 * 切换全局设置中的开关
 *
 */
public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ProjectActivity activity;

    public SettingsSwitchListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Settings settings = Settings.InstanceHolder.instance;
        settings.localEnabled = isChecked;
    }
}
