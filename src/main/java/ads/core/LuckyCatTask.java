package ads.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One LuckyCat server call, run on a worker thread: the answer's envelope {err_no, err_tips, data} is read and
 * the outcome is posted to the main looper. An answer with err_no 0 and a data object succeeds; another err_no
 * fails with err_no and err_tips; no answer, no data or any error fails with 10002 and an empty message.
 */
public abstract class LuckyCatTask implements Runnable {

    /** Sends the request and gives the answer's body. */
    protected abstract String request() throws Exception;

    /** Runs on the main thread with the answer's data. */
    protected abstract void onData(JSONObject data);

    /** Runs on the main thread with the failure. */
    protected abstract void onError(int code, String message);

    /** The URL with the common parameters, fetched with a GET. */
    protected static String get(String url) {
        JsonUploader uploader = JsonUploader.InstanceHolder.instance;
        return uploader.readLimited(uploader.readAll(url));
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        int code = 10002;
        String message = "";
        try {
            String body = request();
            if (!TextUtils.isEmpty(body)) {
                JSONObject response = new JSONObject(body);
                final JSONObject data = response.optJSONObject("data");
                if (!CommonUtils.isSuccessResponse(response)) {
                    code = response.optInt("err_no");
                    message = response.optString("err_tips");
                } else if (data != null) {
                    handler.post(() -> onData(data));
                    return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        final int errNo = code;
        final String errTips = message;
        handler.post(() -> onError(errNo, errTips));
    }
}
