package ads.core;

/**
 * onResult receives the platform reference, and onFailure receives the error response.
 */
public interface RequestCallback extends BaseCallback {
    void onFailure(ErrorResponse errorResponse);

    void onResult(ShareManager.PlatformRef platformRef);
}
