package app.passport.sdk.internal.core;

/**
 * The reply to a phone-and-code login.
 */
public class PassportResponse extends ApiResponse {
    public PassportResponse(boolean success) {
        super(success);
    }
}
