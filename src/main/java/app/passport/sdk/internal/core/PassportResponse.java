package app.passport.sdk.internal.core;

/**
 * The reply to a phone-and-code login: on success the user it signed in.
 */
public class PassportResponse extends ApiResponse {
    public LoginData user;

    public PassportResponse(boolean success) {
        super(success);
    }
}
