/*
 * Receives the outcome of a third-party authorization during account binding: on success it hands
 * the returned code or token, with the current openId, to the fragment's account presenter as a
 * LOGIN_TYPE_TT login, and on failure it shows the error and reports a bind_fail event.
 */
package app.login.sms;

import app.ad.core.LoginAppData;
import sdk.account.auth.LoginSession;
import app.login.constants.LoginConstants;

public class TtBindCallback implements LoginSession.LoginCallback {

    public final BindAccountFragment presenter;

    public TtBindCallback(BindAccountFragment presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(String authCodeOrAccessToken) {
        presenter.accountPresenter.thirdPartyLogin(presenter.presenter, LoginConstants.LoginType.LOGIN_TYPE_TT, LoginAppData.getInstance().openId, authCodeOrAccessToken);
    }

    @Override
    public void onFail(int errorCode, String msg) {
        BaseFragment.showErrorMessage(presenter.getActivity(), errorCode, msg);
        presenter.reportEvent("bind_fail", errorCode, LoginConstants.LoginType.LOGIN_TYPE_TT, 1L);
    }


}
