/*
 * Backs the user-service link of the bind-account window: it logs a phone_privacy click, then
 * calls openWebPage with the CLAUSE endpoint and the localized tt_ss_user_service_term title as
 * the page heading.
 */
package app.login.sms;

import android.view.View;
import game.sdk.api.ApiEndpoints;
import app.login.share.EventLogger;
import device.network.ResourceIds;

public class PhonePrivacyClickListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public PhonePrivacyClickListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent("Light_GAME", "click_button", "phone_privacy", 0, 3L);
        this.fragment.openWebPage(ApiEndpoints.CLAUSE, this.fragment.getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_service_term")), 7);
    }
}
