/*
 * Handles the close control of the switch-account window: it logs the click, then finishes the
 * host activity with a CANCEL_SWITCH result carrying error_code, error_msg and a result_code of
 * switch_account.
 */
package app.login.sms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import app.login.error.LoginErrorCode;
import app.login.share.EventLogger;

public class CancelSwitchClickListener implements View.OnClickListener {
    public final SwitchAccountFragment host;

    public CancelSwitchClickListener(SwitchAccountFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent("Light_GAME", "click_button", "close_switch_account_window");
        // Skipped when the activity is already finishing, so a repeated tap neither sets the
        // result again nor calls finish twice.
        if (!this.host.activity.isFinishing()) {
            Intent intent = new Intent();
            intent.putExtra("error_code", LoginErrorCode.CANCEL_SWITCH.code);
            intent.putExtra("error_msg", LoginErrorCode.CANCEL_SWITCH.message);
            intent.putExtra("result_code", "switch_account");
            // The result is RESULT_OK, so callers must read error_code from the extras to see the
            // cancellation.
            this.host.activity.setResult(Activity.RESULT_OK, intent);
            this.host.activity.finish();
        }
    }
}
