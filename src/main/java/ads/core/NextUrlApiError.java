package ads.core;

/**
 * A passport error that sends the user on to a page.
 */
public class NextUrlApiError extends ApiError {
}
