/*
 * Fills the inherited messages map with user-facing Chinese texts keyed by share result code, so a
 * code returned by a share attempt can be shown as a message.
 */
package share.error;

import app.response.ApiResult;

public class ShareErrorMessages extends ApiResult {

    public ShareErrorMessages() {
        messages.put(-202, "视频被UFO抓走了(>﹏<)");
        messages.put(-1001, "您还没有抖音哦，请下载最新版本后进行分享");
        messages.put(-1002, "您的抖音版本或系统版本过低，请升级后再进行尝试");
        messages.put(-1003, "您好，您发布的内容有误，请稍后重试");
        messages.put(-1004, "您好，您发布的内容有误，请稍后重试");
        messages.put(-1005, "您好，分享功能需要访问外部存储权限，请授权后重试");

        // Zero marks success; the negative codes below are failures, with -2 for a share the user
        // cancelled.
        messages.put(0, "内容发布成功");
        messages.put(-1, "内容发布失败");
        messages.put(-2, "您已取消分享");
        messages.put(-3, "内容发布失败");
        messages.put(-4, "没有分享权限");
        messages.put(-5, "内容不符合发布要求");
    }
}
