package app.passport.sdk.internal.core;

import ads.core.AuthResult;

/**
 * A passport server reply as the requests hand it on: the outcome (AuthResult), the raw reply, and the captcha
 * image the server asks to be solved before it goes on (empty when it asks none).
 */
public class ApiResponse extends AuthResult {
    public Object result;
    public String captchaData;

    public ApiResponse(boolean success) {
        this.success = success;
    }
}
