package app.passport.sdk.internal.core;

/**
 * Gets the text the user typed for a captcha.
 */
public interface CaptchaCallback {
    void onSuccess(String code);
}
