package app.login.sms;

import game.sdk.api.model.LoginResult;

/**
 * Keeps the fragment and the captcha-raising login result for the captcha dialog.
 */
public class CaptchaResultListener implements CaptchaFragment.CaptchaCallback {
    public final BaseFragment fragment;
    public final LoginResult result;

    public CaptchaResultListener(BaseFragment fragment, LoginResult result) {
        this.fragment = fragment;
        this.result = result;
    }
}
