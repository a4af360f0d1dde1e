/*
 * Stand-in: the Toutiao open-platform SDK's authorization answer: error code 0 with the code, else the error.
 */
package account.open.platform.sdk.authorize.model;

public class AuthResp extends BaseEvent {
    public int errorCode;
    public String errorMsg;
    public String authCode;
}
