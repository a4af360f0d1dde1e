/*
 * Logs a close-button click as an analytics event, then dismisses the guest switch window held in
 * host through the static dismiss method.
 */
package app.login.sms;

import android.view.View;

import app.login.share.EventLogger;

public class CloseGuestClickListener implements View.OnClickListener {

    public final GuestSwitchWindow host;

    public CloseGuestClickListener(GuestSwitchWindow window) {
        this.host = window;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent("Light_GAME", "click_button", "close_guest_switch_window");
        GuestSwitchWindow.dismiss(this.host);
    }
}
