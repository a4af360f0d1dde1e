package app.login.sms;

import android.view.View;

public class SwitchAccountConfirmListener implements View.OnClickListener {
    public final SwitchAccountActivity host;

    public SwitchAccountConfirmListener(SwitchAccountActivity switchAccountActivity) {
        this.host = switchAccountActivity;
    }

    @Override
    public void onClick(View view) {
        // Confirm only dismisses the dialog, exactly as the close listener does.
        SwitchAccountActivity.dismissSwitchDialog(this.host);
    }
}
