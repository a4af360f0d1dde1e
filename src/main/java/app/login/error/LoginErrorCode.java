package app.login.error;

/**
 * Error codes a login screen returns when the user leaves it.
 */
public enum LoginErrorCode {
    CANCEL_SWITCH(-1005, "取消切换账号");

    public final int code;
    public final String message;

    LoginErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
