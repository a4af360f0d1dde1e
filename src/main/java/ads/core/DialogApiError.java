package ads.core;

/**
 * A passport error the server wants shown in a dialog.
 */
public class DialogApiError extends ApiError {
}
