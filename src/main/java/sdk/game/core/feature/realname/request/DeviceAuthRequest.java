package sdk.game.core.feature.realname.request;

/**
 * 上报实名验证的基本情况
 */
public class DeviceAuthRequest extends AuthBase {
}
