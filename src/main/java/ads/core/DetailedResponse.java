package ads.core;

import app.net.model.ErrorInfo;
import app.passport.sdk.internal.core.ApiResponse;

/**
 * A passport reply that carries its error as an ErrorInfo (code and message).
 */
public class DetailedResponse extends ApiResponse {
    public ErrorInfo errorInfo;

    public DetailedResponse(boolean success) {
        super(success);
    }
}
