/*
 * Receives the Douyin authorization outcome for the switch-account window. On success the auth
 * code is exchanged through LoginApi.codeLogin with the DY login type; on failure an error is
 * shown and a switch_fail event is logged.
 */
package app.login.sms;

import game.sdk.api.login.LoginApi;
import app.login.constants.LoginConstants;
import app.login.share.EventLogger;
import sdk.account.auth.LoginSession.LoginCallback;

public class DouYinAuthCallback implements LoginCallback {
    public final SwitchAccountFragment host;

    public DouYinAuthCallback(SwitchAccountFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onSuccess(String authCode) {
        // The LoginApi is created on first use and stored on the fragment, so later callbacks
        // reuse it.
        if (this.host.accountPresenter == null) {
            this.host.accountPresenter = new LoginApi(this.host.getHostActivity());
        }
        this.host.accountPresenter.codeLogin(this.host.presenter, authCode, LoginConstants.LoginType.LOGIN_TYPE_DY);
    }

    @Override
    public void onFail(int code, String msg) {
        BaseFragment.showErrorMessage(this.host.getHostActivity(), code, msg);
        EventLogger.logEvent("Light_GAME", "switch_fail", "DOUYIN_AUTH", "manual", code, 2L);
    }
}
