/*
 * Logs the result of a screen-recording upload, tagged with recordType. A failure with code 30000
 * also resets the stored share_count to 0. The owner passed to the constructor is not kept.
 */
package app.result;

import app.download.net.DownloadException;
import app.download.net.ResponseCallback;
import app.login.share.EventLogger;
import app.log.LogUtils;

public class VideoUploadCallback implements ResponseCallback {
    public final int recordType;

    public VideoUploadCallback(LoginSession owner, int recordType) {
        this.recordType = recordType;
    }

    @Override
    public void onSuccess(String responseBody) {
        EventLogger.logEvent("Light_GAME", "upload_record_screen_video",
            "client_upload_video_result", "success", 0);
        LogUtils.d("fun_account 账号",
                "视频上传成功---type =" + recordType);
    }

    @Override
    public void onFailure(DownloadException exception) {
        EventLogger.logEvent("Light_GAME", "upload_record_screen_video",
            "client_upload_video_result", "fail", exception.code);
        // This is the same reset that VideoShareCallback applies for code 30000, so either failure
        // empties the share quota.
        if (exception.code == 30000) {
            LoginSession.getInstance().prefs.edit().putInt("share_count", 0).apply();
        }
        LogUtils.d("fun_account 账号",
                new StringBuilder("视频上传失败---code =").append(exception.code).append(" msg=").append(exception.message).toString());
    }
}
