/*
 * Handles the server's answer to a video share. It logs the outcome and adjusts the stored
 * share_count or third_party_scope. It then posts to owner.handler to notify and drop the pending
 * owner.videoShareCallback and clear owner.activityRef.
 */
package app.result;

import android.content.SharedPreferences;

import app.download.net.DownloadException;
import app.download.net.ResponseCallback;
import app.login.share.EventLogger;
import app.log.LogUtils;

public class VideoShareCallback implements ResponseCallback {
    public final LoginSession owner;
    public VideoShareCallback(LoginSession owner) { this.owner = owner; }
    @Override
    public void onFailure(final DownloadException exception) {
        EventLogger.logEvent("Light_GAME","share_douyin",
            "share_result_from_server",
            "fail",exception.code);
        // Code 30000 sets the remaining share count to 0. Code 10002 blanks the stored
        // third_party_scope.
        if (exception.code == 30000){
            LoginSession.getInstance().prefs.edit().putInt("share_count", 0).apply();
        } else if (exception.code == 10002){
            LogUtils.putString(LoginSession.getInstance().prefs,"third_party_scope", "");
        }
        // Without a handler the pending listener is neither notified nor cleared, and activityRef
        // is left in place.
        if (owner.handler == null) return;
        owner.handler.post(new Runnable() {
            @Override public void run() {
                // The listener is set to null right after it is called, so each registered
                // listener hears at most one result.
                if (owner.videoShareCallback != null) {
                    owner.videoShareCallback.onFail(exception.code, exception.message);
                    owner.videoShareCallback = null;
                }
                if (owner.activityRef != null){
                    owner.activityRef.clear();
                }
                LogUtils.d("fun_account 账号", new StringBuilder("视频上传失败---code =")
                        .append(exception.code).append(" msg=").append(exception.message)
                        .toString());
            }
        });
    }

    @Override
    public void onSuccess(final String responseBody) {
        EventLogger.logEvent("Light_GAME","share_douyin",
            "share_result_from_server",
            "success",0);
        SharedPreferences pref = LoginSession.getInstance().prefs;
        int shareCount = pref.getInt("share_count", 0);
        // Each confirmed share uses one unit of the share_count that ConfigCallback sets
        // from the server.
        shareCount = shareCount - 1;
        pref.edit().putInt("share_count", shareCount).apply();

        // The count is decremented even when there is no handler to deliver the success to the
        // listener.
        if (owner.handler == null) return;
        owner.handler.post(new Runnable() {
            @Override public void run() {
                if (owner.videoShareCallback !=null) {
                    owner.videoShareCallback.onSuccess(); owner.videoShareCallback = null;
                }
                if (owner.activityRef != null){
                    owner.activityRef.clear();
                }
                LogUtils.d("fun_account 账号",
                        "优质视频分享成功");
            }
        });
    }
}
