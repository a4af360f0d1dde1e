/*
 * Receives the outcome of a third-party authorization during account binding: on success it hands
 * the returned code or token, with the current openId, to the fragment's account presenter as a
 * LOGIN_TYPE_DY login, and on failure it shows the error and reports a bind_fail event.
 */
package app.login.sms;

import app.ad.core.LoginAppData;
import sdk.account.auth.LoginSession;
import app.login.constants.LoginConstants;

public class DyBindCallback implements LoginSession.LoginCallback {

    public final BindAccountFragment presenter;

    public DyBindCallback(BindAccountFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String authCodeOrAccessToken) {
        presenter.accountPresenter.thirdPartyLogin(presenter.presenter, LoginConstants.LoginType.LOGIN_TYPE_DY, LoginAppData.getInstance().openId, authCodeOrAccessToken);
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        BaseFragment.showErrorMessage(presenter.getActivity(), errorCode, errorMsg);
        presenter.reportEvent("bind_fail", errorCode, LoginConstants.LoginType.LOGIN_TYPE_DY, 2L);
    }


}
