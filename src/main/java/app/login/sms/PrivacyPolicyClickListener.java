/*
 * On click, logs a click_button event tagged phone_privacy, then has the fragment open
 * ApiEndpoints.CLAUSE in a browser screen titled with the tt_ss_user_service_term string, passing
 * tab index 1.
 */
package app.login.sms;

import android.view.View;

import app.login.share.EventLogger;
import device.network.ResourceIds;
import game.sdk.api.ApiEndpoints;

public class PrivacyPolicyClickListener implements View.OnClickListener {

    public final SwitchAccountFragment fragment;

    public PrivacyPolicyClickListener(SwitchAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent("Light_GAME", "click_button", "phone_privacy", 0, 2L);
        fragment.openWebPage(ApiEndpoints.CLAUSE, fragment.getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_service_term")), 1);
    }
}
