package app.login.sms;

import android.view.View;

public class SwitchAccountCloseListener implements View.OnClickListener {
    public final SwitchAccountActivity host;

    public SwitchAccountCloseListener(SwitchAccountActivity switchAccountActivity) {
        this.host = switchAccountActivity;
    }

    @Override
    public void onClick(View view) {
        // Closing dismisses the dialog the same way as the confirm button.
        SwitchAccountActivity.dismissSwitchDialog(this.host);
    }
}
