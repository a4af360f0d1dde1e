/*
 * Relays the result of the third-party login that RecordVideoPreviewFragment.authorizeAndShare
 * starts. An auth code goes to the fragment's account presenter for a code login; a failure is
 * logged and shown as a toast.
 */
package share.preview;

import sdk.account.auth.LoginSession;
import common.util.SdkUtils;
import app.login.share.EventLogger;
import app.login.constants.LoginConstants;

public class RecordAuthCallback implements LoginSession.LoginCallback{

    public final RecordVideoPreviewFragment fragment;

    public RecordAuthCallback(RecordVideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(String oauthCode) {
        fragment.accountPresenter.codeLogin(fragment.presenter, oauthCode, LoginConstants.LoginType.LOGIN_TYPE_DY);
    }

    @Override public void onFail(int errorCode, String errorMessage) {
        // Event value 1 marks a failure at this callback level; handleMessage logs the same event
        // with 2 when the later code login fails.
        EventLogger.logEvent("Light_GAME","quick_share_douyin_auth","douyin_auth_result","fail",1);
        SdkUtils.showToast(fragment.getActivity(), errorMessage);
    }
}
