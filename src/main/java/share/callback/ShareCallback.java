/*
 * Callback that reports whether a share succeeded, and gives a code and message when it fails.
 */
package share.callback;

public interface ShareCallback {
    /**
     * 回调-share成功
     */
    void onSuccess();
    /**
     * 回调-share失败
     */
    void onFail(int retCode, String message);
}
