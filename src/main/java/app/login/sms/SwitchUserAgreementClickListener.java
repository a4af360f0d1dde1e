/*
 * On click, logs a click_button event tagged user_agreement, then has the fragment open
 * ApiEndpoints.DEAL in a browser screen titled with the tt_ss_user_agreement string, passing tab
 * index 5.
 */
package app.login.sms;

import android.view.View;

import app.login.share.EventLogger;
import device.network.ResourceIds;
import game.sdk.api.ApiEndpoints;

public class SwitchUserAgreementClickListener implements View.OnClickListener {

    public final SwitchAccountFragment fragment;

    public SwitchUserAgreementClickListener(SwitchAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent("Light_GAME", "click_button", "user_agreement", 0, 2L);
        fragment.openWebPage(ApiEndpoints.DEAL, fragment.getString(ResourceIds.getInstance().getIdentifier("string", "tt_ss_user_agreement")), 5);
    }
}
