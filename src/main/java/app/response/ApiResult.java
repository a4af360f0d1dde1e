/*
 * Holds a response code and an optional message, and falls back to a built-in code-to-text table
 * when no message is set.
 */
package app.response;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ApiResult {
    public int code;
    public String message;
    public Map<Integer, String> messages;

    public ApiResult() {
        this.messages = new HashMap<>();
        this.messages.put(0, "成功");
        this.messages.put(-1004, "您好，您已取消操作");
        this.messages.put(-202, "系统错误，请稍后再试");
        this.messages.put(-203, "参数错误");
    }

    /**
     * A non-empty message wins. Otherwise the table text for code is used, and a code missing from
     * the table, such as 5, gets the same text as -202.
     */
    public String getMessage() {
        if (!TextUtils.isEmpty(this.message)) {
            return this.message;
        }
        String msg = this.messages.get(this.code);
        if (msg == null) {
            return "系统错误，请稍后再试";
        }
        return this.messages.get(this.code);
    }
}
