/*
 * Runs one JSON API call as a background job and reports the outcome to a MessageHandler. A
 * subclass supplies buildParams, post and parseData; run calls fetchAndParse, which checks the
 * context and connectivity, calls post with the built params, and reads the reply's message field.
 * On success parseData fills the response model. On failure an error code and message are written
 * into that same model. The model object is the shared state: it feeds buildParams, collects every
 * result or error, and is sent as the handler message payload. PostApiTask fixes post so that
 * subclasses only build params and parse data.
 */
package app.api.request;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.webview.dialog.WebErrors;
import app.task.Job;
import common.util.SdkUtils;
import app.download.net.KeyValuePair;
import device.network.MessageHandler;
import device.network.NetworkUtils;
import device.network.ResourceIds;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Define base API task
 */
public class ApiTasks {
    /**
     * Define base api task
     */
    public static abstract class ApiTask<T extends RequestModel> extends Job {
        /**
         * Read by buildParams, written by every failure path and by parseData, then handed to the
         * handler as msg.obj.
         */
        public T response;
        public MessageHandler handler;
        /**
         * Held weakly; if the context has been collected, fetchAndParse stops at once with ret
         * -18.
         */
        public WeakReference<Context> contextRef;
        public String url;

        public ApiTask(Context context, MessageHandler handler, String url, T response) {
            this.contextRef = new WeakReference<>(context);
            this.handler = handler;
            this.response = response;
            this.url = url;
        }

        /**
         * Returns the raw reply text. Any exception it throws is caught in fetchAndParse and
         * recorded as ret -18.
         */
        public abstract String post(String url, Map<String, String> params);

        public abstract Map<String, String> buildParams(T response);

        public abstract void parseData(JSONObject jsonObject, T response);

        public final boolean fetchAndParse() throws JSONException {

            if (contextRef.get() == null) {
                response.ret = -18;
                return false;
            }

            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(contextRef.get());

            // Looked up before the connectivity check because the same text becomes msg both when
            // there is no network and when post times out.
            String messageNetworkDisconnectedText = contextRef.get().getString(
                    ResourceIds.getInstance().
                            getIdentifier("string", "game_sdk_network_error_tips"));

            if (networkType == NetworkUtils.NetworkType.NONE) {
                response.ret = -12;
                response.msg = messageNetworkDisconnectedText;
                return false;
            }

            String jsonString = null;

            try {
                jsonString = post(url, buildParams(response));
            } catch (Exception e) {
                response.ret = -18;
                response.msg = e.getMessage();
                if (e instanceof SocketTimeoutException) {
                    response.msg = messageNetworkDisconnectedText;
                }
            }

            // After a caught exception jsonString is still null, so the call ends here keeping the
            // ret and msg set above. An empty reply also ends here with ret -18.
            if (SdkUtils.isEmpty(jsonString)) {
                response.ret = -18;
                return false;
            }

            // A reply without a message key makes getString throw JSONException, which run maps
            // through WebErrors.getErrorCode to 18.
            JSONObject json = new JSONObject(jsonString);
            String message = json.getString("message");
            // Falls back to device time in seconds, e.g. 5000 ms gives 5.
            response.serverTimestamp = json.optLong("server_timestamp", System.currentTimeMillis() / 1000);

            // Counts as success even without a data object; parseData is then skipped.
            if ("success".equals(message)) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    parseData(data, response);
                }

                return true;
            } else if ("error".equals(message)) {
                response.logId = json.optString("logid");
                // An error reply must carry data; if it is missing, getJSONObject throws and run
                // maps the exception.
                JSONObject data = json.getJSONObject("data");
                String errorName = data.optString("name");

                if ("session_expired".equals(errorName)) {
                    response.ret = -24;
                } else {
                    // A missing error_code keeps the current ret value.
                    response.ret = data.optInt("error_code", response.ret);
                    response.msg = data.optString("error_msg");
                }
            }

            // Reached after an error reply, or for any other message value, which leaves ret and
            // msg as they were.
            return false;
        }

        @Override
        public final void run() {
            // retrieve JSON result from remote api
            boolean isSuccess = true;
            try {
                isSuccess = fetchAndParse();
            } catch (Throwable ex) {
                // Catches anything thrown by fetchAndParse or parseData. If the context is already
                // gone, getErrorCode skips its connectivity check.
                response.ret = WebErrors.getErrorCode(contextRef.get(), ex);
                isSuccess = false;
            }

            // The handler is optional; without one the result stays only in the response object.
            if (handler != null) {
                // 10 reports success, 11 failure
                Message msg = handler.obtainMessage(isSuccess ? 10 : 11);
                msg.obj = response;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Define api task that posts its params as a form.
     */
    public static abstract class PostApiTask<T extends RequestModel> extends ApiTask<T> {
        public PostApiTask(Context context, MessageHandler handler, String url, T response) {
            super(context, handler, url, response);
        }

        @Override
        public final String post(String appUrl, Map<String, String> params) {
            List<KeyValuePair> pairs = new ArrayList<>();
            if (params != null)
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with an empty key or value are dropped, e.g. {a=1, b=""} keeps only
                    // a.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        pairs.add(new KeyValuePair(entry.getKey(), entry.getValue()));
                    }
                }

            // Whatever appendParams returns is the text that fetchAndParse parses as JSON.
            return NetworkUtils.appendParams(appUrl, pairs);
        }
    }
}
