/*
 * Pairs the fragment that raised a captcha challenge with the failed result, both fixed at
 * construction, for the CaptchaFragment that receives it.
 */
package app.login.sms;

import game.sdk.api.model.BaseResult;

public class CaptchaResultListener implements CaptchaFragment.CaptchaCallback {
    public final BaseFragment fragment;
    public final BaseResult result;

    public CaptchaResultListener(BaseFragment fragment, BaseResult result) {
        this.fragment = fragment;
        this.result = result;
    }
}
