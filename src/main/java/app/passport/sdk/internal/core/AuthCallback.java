package app.passport.sdk.internal.core;

/**
 * Outcome of a phone login: success, failure with its code, or a captcha to solve first.
 */
public interface AuthCallback {
    void onSuccess(ApiResponse response);

    void onFailure(ApiResponse response, int errorCode);

    void onCaptcha(ApiResponse response, String captcha);
}
