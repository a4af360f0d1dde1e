package app.login.sms;

import account.api.response.ApiErrorResponse;
import app.feedback.StageListener;
import app.log.LogUtils;
import app.login.share.EventLogger;

/**
 * Result of the slider check asked for before an SMS code is sent; logs it for the screen's scene, and once it
 * has passed the screen sends the code again.
 */
public class SmsVerifyCallback implements StageListener {
    public final BaseFragment host;
    public final int scene;
    public final ApiErrorResponse response;

    public SmsVerifyCallback(BaseFragment host, int scene, ApiErrorResponse response) {
        this.host = host;
        this.scene = scene;
        this.response = response;
    }

    @Override
    public void onStage(int error) {
        EventLogger.logEvent("Light_GAME", "slide_verification_code_result", "slide_verification_code_fail", error, this.scene);
    }

    @Override
    public void onFailure(int resultCode, String message, String token) {
        LogUtils.d("fun_account 账号", "sms verify suc:" + resultCode);
        EventLogger.logEvent("Light_GAME", "slide_verification_code_result", "slide_verification_code_success", 0, this.scene);
        host.onErrorReported(message, resultCode);
    }
}
