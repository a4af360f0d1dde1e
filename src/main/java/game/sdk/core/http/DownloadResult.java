package game.sdk.core.http;

import okhttp3.ResponseBody;

/**
 * A reply whose body is read as a stream, such as a downloaded file.
 */
public class DownloadResult {

    public final int statusCode;
    public final ResponseBody body;

    public DownloadResult(int statusCode, ResponseBody body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
