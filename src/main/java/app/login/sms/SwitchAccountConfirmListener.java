/*
 * Handles the confirm tap of the switch-account dialog by calling dismissSwitchDialog on the host,
 * the same call the close listener makes.
 */
package app.login.sms;

import android.view.View;

public class SwitchAccountConfirmListener implements View.OnClickListener {
    public final SwitchAccountFragment host;

    public SwitchAccountConfirmListener(SwitchAccountFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        SwitchAccountFragment.dismissSwitchDialog(this.host);
    }
}
