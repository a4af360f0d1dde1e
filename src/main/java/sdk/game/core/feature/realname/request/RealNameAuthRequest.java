package sdk.game.core.feature.realname.request;

/**
 * 提交实名验证
 */
public class RealNameAuthRequest extends AuthBase {
    /**
     * 真实姓名
     */
    public String realName;
    /**
     * 身份证脱敏信息
     */
    public String maskedIdNumber;
    /** The account's open id and token, sent with the form. */
    public String userId;
    public String token;
}
