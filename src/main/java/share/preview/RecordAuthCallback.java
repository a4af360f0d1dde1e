package share.preview;

import game.platform.auth.LoginSession;
import game.union.base.common.util.StringUtils;
import app.login.share.EventLogger;
import game.union.sdk.account.core.model.LoginTypeHolder;

/**
 * Handles the login outcome for RecordVideoPreviewFragment.
 */
public class RecordAuthCallback implements LoginSession.LoginCallback{

    public final RecordVideoPreviewFragment fragment;

    public RecordAuthCallback(RecordVideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the returned code to the fragment's account presenter.
     */
    @Override public void onSuccess(String oauthCode) {
        fragment.accountPresenter.login(fragment.presenter, oauthCode, LoginTypeHolder.LoginType.LOGIN_TYPE_DY);
    }

    /**
     * Logs a failure and shows the returned message.
     */
    @Override public void onFail(int errorCode, String errorMessage) {
        EventLogger.logEvent("Light_GAME","quick_share_douyin_auth","douyin_auth_result","fail",1);
        StringUtils.showToast(fragment.getActivity(), errorMessage);
    }
}
