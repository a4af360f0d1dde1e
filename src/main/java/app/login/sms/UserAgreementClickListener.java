/*
 * Backs the user-agreement link of the bind-account window: it logs a user_agreement click, then
 * calls openWebPage with the DEAL endpoint, the localized tt_ss_user_agreement title and the same
 * trailing 7 the service-terms link passes.
 */
package app.login.sms;

import android.view.View;
import game.sdk.api.ApiEndpoints;
import app.login.share.EventLogger;
import device.network.ResourceIds;

public class UserAgreementClickListener implements View.OnClickListener {
    public final BindAccountFragment fragment;

    public UserAgreementClickListener(BindAccountFragment bindAccountFragment) {
        this.fragment = bindAccountFragment;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent("Light_GAME", "click_button", "user_agreement", 0, 3L);
        this.fragment.openWebPage(ApiEndpoints.DEAL, this.fragment.getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 7);
    }
}
