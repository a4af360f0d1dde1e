/*
 * Copies the currency switch into paymentInGold. SubmitClickListener reads that flag to price a
 * reward in CurrencyType.GOLD when the switch is checked and in CurrencyType.RMB when it is not.
 */
package app.project.listener;

import android.widget.CompoundButton;

import com.bytedance.ug.product.luckycat.impl.project.ProjectActivity;

/**
 * 收益单位金币切换开关监听实现
 *
 */
public final class CurrencySwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ProjectActivity activity;

    public CurrencySwitchListener(ProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.activity.paymentInGold = isChecked;
    }
}
