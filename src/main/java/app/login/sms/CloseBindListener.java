/*
 * Click handler for the bind-account window's close control: it logs a close-click event, then
 * ends the bind fragment with error code -1004 and a cancel message.
 */
package app.login.sms;

import android.view.View;

import app.login.share.EventLogger;

public class CloseBindListener implements View.OnClickListener {

    public final BindAccountFragment dialog;

    public CloseBindListener(BindAccountFragment fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent("Light_GAME", "click_button", "close_bind_account_window");
        this.dialog.finishWithBindError(-1004, "取消绑定",null);
    }
}
