/*
 * Closes the switch-account dialog through SwitchAccountFragment.dismissSwitchDialog, the same
 * call the confirm listener makes.
 */
package app.login.sms;

import android.view.View;

public class SwitchAccountCloseListener implements View.OnClickListener {
    public final SwitchAccountFragment host;

    public SwitchAccountCloseListener(SwitchAccountFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        SwitchAccountFragment.dismissSwitchDialog(this.host);
    }
}
