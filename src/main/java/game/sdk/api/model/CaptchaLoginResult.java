package game.sdk.api.model;

/**
 * A login refused until the picture captcha in captchaData is answered.
 */
public class CaptchaLoginResult extends BaseResult {
    public String captchaData;
    public int captchaScenario;
}
