package game.sdk.api.model;

/**
 * A new picture captcha of the given type.
 */
public class CaptchaResult extends BaseResult {
    public final int type;
    public String captcha;

    public CaptchaResult(int type) {
        this.type = type;
    }
}
