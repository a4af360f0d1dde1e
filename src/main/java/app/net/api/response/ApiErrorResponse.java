package app.net.api.response;

import app.net.model.ErrorInfo;

/**
 * An outcome that carries the server's error detail.
 */
public class ApiErrorResponse extends ApiResponse {
    public ErrorInfo errorInfo;
}
