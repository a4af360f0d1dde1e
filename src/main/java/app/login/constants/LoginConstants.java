package app.login.constants;

/**
 * Login types: value is the type a user carries (the server's login_type), code is what a request sends.
 */
public class LoginConstants {

    public enum LoginType {
        LOGIN_TYPE_TT("toutiao", "1"),
        LOGIN_TYPE_DY("douyin", "2"),
        LOGIN_TYPE_PHONE("phone", "3"),
        LOGIN_TYPE_CLOUD_PHONE("cloud_phone", "4"),
        LOGIN_TYPE_GUEST("guest", "0");

        public final String value;
        public final String code;

        LoginType(String value, String code) {
            this.value = value;
            this.code = code;
        }
    }
}
