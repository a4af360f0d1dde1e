package game.sdk.core.http;

import java.util.TreeMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * A reply whose body is read as a stream, such as a downloaded file, or whose headers are read.
 */
public class DownloadResult {

    public final int statusCode;
    public final ResponseBody body;
    /** The reply's headers, one value each, by name in any case. */
    public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public DownloadResult(int statusCode, ResponseBody body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
