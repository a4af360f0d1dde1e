/*
 * Runs one API call off the calling thread and hands a typed response back to the caller. A
 * subclass supplies buildResult, deliverResult, onSuccess and onError. execute submits a
 * RequestRunnable, whose run calls doRequest to check connectivity, send a GET or POST and parse
 * the JSON reply, and turns any thrown exception into a negative error code. The ApiResult made in
 * the constructor collects the query, error code and messages along the way and is passed to
 * buildResult. The built response goes to deliverResult on the worker thread and is then posted,
 * with the listener, to the dispatcher's main handler.
 */
package app.net.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.ad.core.AppContextProvider;
import app.AppGlobals;
import app.download.http.HttpRequest;
import app.download.net.HttpClient;
import app.download.net.KeyValuePair;
import app.net.api.callback.ApiCallback;
import app.net.api.callback.ApiListener;
import app.net.api.callback.ApiTaskHost;
import app.net.api.response.ApiErrorResponse;
import app.net.api.response.ApiResponse;
import app.net.api.response.ResponseListener;
import app.net.entity.ApiRequest;
import app.net.entity.ApiResult;
import app.net.thread.pool.ExecutorTask;
import app.net.thread.pool.TaskExecutor;
import app.net.util.AsyncRunnable;
import app.net.util.NetworkType;
import ads.core.UrlBuilder;
import app.log.LogUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiTask<R extends ApiResponse>
        implements ApiTaskHost, ApiCallback {
    /**
     * Shared no-op listener instances, created once in the static block below.
     */
    public static ApiListener emptyListener;
    public static LegacyListener legacyListener;
    public ApiRequest request;
    public ApiResult result;
    /**
     * Written only by RequestRunnable.run: reset to false, then set to doRequest's return value,
     * so it stays false when doRequest throws.
     */
    public boolean succeeded;
    public ResponseListener listener;

    public String url;
    /**
     * A weak reference, so a pending task does not keep the Context alive; if it has been cleared
     * by the time the request runs, doRequest fails with -18.
     */
    public WeakReference<Context> contextRef;

    static {
        emptyListener = new ApiListener() {
        };
        legacyListener = new LegacyListener() {
        };
    }

    public ApiTask(Context context, ApiRequest request, ResponseListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.url = request.url;
        this.request = request;
        this.listener = listener;
        // Gives the listener a link back to this task; a null listener is accepted and simply gets
        // no link.
        if (listener != null)
            listener.task = this;

        // Created up front so that every path, including exceptions caught in run, has an object
        // to write the query and error fields into.
        this.result = new ApiResult(request);
    }

    /**
     * Returns the "data" member when it is an object, or wraps it when it is an array, so callers
     * always get an object or null; for example {"data":[1,2]} yields {"data":[1,2]}.
     */
    public final JSONObject extractData(JSONObject root) {
        if ((root == null) || (!root.has("data")))
            return null;
        try {
            Object obj = root.opt("data");
            if (obj == null) {
                return null;
            }
            if ((obj instanceof JSONObject)) {
                return (JSONObject) obj;
            }
            if ((obj instanceof JSONArray)) {
                JSONArray array = (JSONArray) obj;
                JSONObject wrapper = new JSONObject();
                wrapper.put("data", array);
                return wrapper;
            }
            // Any other data type, such as a string or number, counts as no data.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true only when handleResponse reports success; early failures set result.errorCode
     * and return false, while network and JSON exceptions propagate to run, which maps them to
     * codes.
     */
    public final boolean doRequest() throws Exception {
        if (this.contextRef.get() == null) {
            this.result.errorCode = -18;
            return false;
        }
        Context context = this.contextRef.get();
        NetworkType networkType = NetworkType.MOBILE;
        // Starts from MOBILE, so if the connectivity or telephony services throw, the request
        // still goes ahead as if on mobile.
        try {
            ConnectivityManager cm = ((ConnectivityManager) context.getSystemService("connectivity"));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if ((networkInfo == null) || (!networkInfo.isAvailable())) {
                networkType = NetworkType.NONE;
            } else {
                int type = networkInfo.getType();
                // Type 1 maps to WIFI and type 0 is refined by telephony subtype; any other
                // connection type keeps the MOBILE default.
                if (1 == type) {
                    networkType = NetworkType.WIFI;
                } else if (type == 0) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
                    switch (tm.getNetworkType()) {
                        case 8:
                        case 9:
                        case 10:
                        case 3:
                        case 15:
                        case 5:
                        case 6:
                        case 12:
                        case 14:
                            networkType = NetworkType.MOBILE_3G;
                            break;
                        case 13:
                            networkType = NetworkType.MOBILE_4G;
                            break;
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        default:
                            networkType = NetworkType.MOBILE;
                    }
                }
            }
        } catch (Throwable throwable) {
            // network type stays MOBILE when it can't be read
        }

        // Fails fast without sending anything when no usable network was found.
        if (networkType == NetworkType.NONE) {
            this.result.errorCode = -12;
            return false;
        }

        String resp = null;
        // The method is matched case-sensitively; any value other than "get" or "post" leaves resp
        // null, which fails below with -18.
        if ("get".equals(this.request.method)) {
            Map<String, String> params = this.request.params;
            UrlBuilder urlBuilder = new UrlBuilder(this.url);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with an empty key or value are dropped rather than sent as blank
                    // parameters.
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        urlBuilder.params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Throws NullPointerException when no provider is set, which run reports as -18.
            Objects.requireNonNull(AppGlobals.getProvider());
            // Added after the caller's entries, so these fixed values are written last.
            urlBuilder.params.put("account_sdk_source", "app");
            urlBuilder.params.put("passport-sdk-version", String.valueOf(9));
            String query = urlBuilder.toString();
            // Kept so run can report the exact URL that was requested in the response's url.
            this.result.query = query;
            Objects.requireNonNull(AppGlobals.getProvider());
            HttpClient client = HttpClient.instance;
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url(query);
            resp = client.execute(builder.build());
        } else if ("post".equals(this.request.method)) {
            Map<String, String> params = this.request.params;
            Map<String, String> form = new HashMap<>();
            UrlBuilder urlBuilder = new UrlBuilder(this.url);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        form.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            // the account source goes into the body, the SDK version into the query
            form.put("account_sdk_source", "app");
            Objects.requireNonNull(AppGlobals.getProvider());
            urlBuilder.params.put("passport-sdk-version", String.valueOf(9));
            String query = urlBuilder.toString();
            this.result.query = query;
            Objects.requireNonNull(AppGlobals.getProvider());
            // Pairs follow HashMap iteration, so the order of body fields is not defined.
            ArrayList<KeyValuePair> pairs = new ArrayList<>();
            if (!form.isEmpty()) {
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    pairs.add(new KeyValuePair(entry.getKey(), entry.getValue()));
                }
            }
            resp = HttpClient.instance.fetch(query, pairs);
        }
        // An empty or missing body is treated as a generic failure, -18.
        if (AppGlobals.isEmpty(resp)) {
            this.result.errorCode = -18;
            return false;
        }

        // A body that is not a JSON object throws here; run catches it and reports -18.
        JSONObject root = new JSONObject(resp);
        JSONObject data = this.extractData(root);
        String message = root.optString("message");
        if (!TextUtils.isEmpty(message)) {
            return this.handleResponse(root, data, message);
        }
        // Handles an envelope nested one level deeper, e.g.
        // {"data":{"message":"success","data":{...}}}: the inner object becomes the root and its
        // own "data" the payload.
        if (data != null) {
            return this.handleResponse(data, this.extractData(data), data.optString("message"));
        }
        // Neither a top-level message nor a data object: fails without setting an error code.
        return false;
    }

    /**
     * Only the message "success" counts as success, and onSuccess is called only when data is
     * present; "error" or "exception" copies error details from data and calls onError.
     */
    public final boolean handleResponse(JSONObject root, JSONObject data, String message) throws JSONException {
        boolean success;
        if ("success".equals(message)) {
            success = true;
            if (data != null) {
                this.onSuccess(root, data);
            }
        } else {
            success = false;
            // Any other message, or an error without data, returns false without touching result.
            if (("error".equals(message)) || ("exception".equals(message))) {
                if (data != null) {
                    // "error_code" takes priority over "code"; if neither is present the previous
                    // errorCode is kept.
                    if (data.has("error_code")) {
                        this.result.errorCode = data.optInt("error_code",
                                this.result.errorCode);
                    } else if (data.has("code")) {
                        this.result.errorCode = data.optInt("code",
                                this.result.errorCode);
                    }

                    // The description is used as both description and message; optString gives ""
                    // when it is missing.
                    this.result.description = data.optString("description");
                    this.result.message = this.result.description;
                    this.onError(data, root);
                }
            }
        }

        return success;
    }

    /**
     * Each call builds a fresh runnable, so the started guard only stops one runnable from being
     * submitted twice; calling execute again sends a second request.
     */
    public final void execute() {
        ExecutorTask task = new RequestRunnable(this);
        if (task.started.compareAndSet(false, true)) {
            // The shared executor is created on first use and then reused by every task.
            if (ExecutorTask.executor == null) {
                ExecutorTask.executor = TaskExecutor.getInstance();
            }
            ExecutorTask.executor.submit(task);
        }
    }

    public abstract void deliverResult(R response);

    public abstract R buildResult(boolean bSucceeded, ApiResult result);

    public abstract void onError(JSONObject errorObj, JSONObject rootObj);

    public abstract void onSuccess(JSONObject rootObj, JSONObject dataObj) throws JSONException;

    /**
     * Worker body: runs doRequest, turns failures into error codes, builds the response, fills in
     * code, message and url, then delivers it and posts it to the main handler.
     */
    public static class RequestRunnable extends AsyncRunnable {
        public ApiTaskHost target;

        public RequestRunnable(ApiTaskHost target) {
            this.target = target;
        }

        @Override
        public void run() {
            final ApiTask task = (ApiTask) this.target;
            task.succeeded = false;
            try {
                task.succeeded = task.doRequest();
            } catch (Throwable ex) {
                ex.printStackTrace();
                int errorCode;

                Context context = (Context) task.contextRef.get();
                Objects.requireNonNull(AppGlobals.getProvider());

                // Specific exceptions are checked before IOException, which they all extend;
                // otherwise they would all be reported as -15.
                if (ex instanceof ConnectTimeoutException) {
                    errorCode = -13;
                } else if (ex instanceof SocketTimeoutException) {
                    errorCode = -14;
                } else if (ex instanceof SocketException) {
                    LogUtils.log("api socket exception: ", ex);
                    errorCode = -15;
                } else if (ex instanceof SSLPeerUnverifiedException) {
                    LogUtils.log("api ssl exception: ", ex);
                    errorCode = -21;
                } else if (ex instanceof IOException) {
                    LogUtils.log("api io exception: ", ex);
                    errorCode = -15;
                } else {
                    LogUtils.log("api exception: ", ex);
                    errorCode = -18;
                }
                if (context != null) {
                    // A socket or timeout failure with no active network is reported as -12, the
                    // same code as the pre-request network check.
                    if (errorCode == -15 || errorCode == -14) {
                        boolean net = false;
                        try {
                            ConnectivityManager cm = ((ConnectivityManager) context.getSystemService("connectivity"));
                            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                            net = networkInfo != null && networkInfo.isAvailable();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        if (!net) {
                            errorCode = -12;
                        }
                    }
                }
                task.result.errorCode = errorCode;
                // The exception text is used later as the response message when the subclass
                // leaves it empty.
                task.result.message = ex.getMessage();
            }
            // Called for both success and failure, with the filled-in result; a null response
            // means nothing is delivered or posted.
            ApiResponse rsp = task.buildResult(task.succeeded, task.result);
            if (rsp != null) {
                // Negative codes fill only zero fields: with errorCode -14 and rsp.code 0, code
                // becomes -14, while a non-zero code set by the subclass is kept.
                if (task.result.errorCode < 0) {
                    if (rsp.code == 0) {
                        rsp.code = task.result.errorCode;
                    }
                    if ((rsp instanceof ApiErrorResponse)) {
                        ApiErrorResponse errorRsp = (ApiErrorResponse) rsp;
                        if (errorRsp.errorInfo != null) {
                            if (errorRsp.errorInfo.code == 0) {
                                errorRsp.errorInfo.code = task.result.errorCode;
                            }
                        }
                    }
                }
                // Ensures a failed response carries a message, using "" when the result has none.
                if (task.result.errorCode != 0) {
                    if (TextUtils.isEmpty(rsp.message)) {
                        String str = task.result.message;
                        if (str == null) {
                            str = "";
                        }
                        rsp.message = str;
                    }
                }
            }
            // query is still null when the request failed before a URL was built, for example with
            // no network, so the next check falls back to the task's base url.
            if (!(rsp == null || task.result == null)) {
                rsp.url = task.result.query;
            }
            if ((rsp != null) && (TextUtils.isEmpty(rsp.url))) {
                rsp.url = task.url;
            }
            if (rsp != null) {
                // deliverResult runs on the worker thread, before the result is posted to the main
                // handler.
                task.deliverResult(rsp);
                TaskResult<ApiResponse> taskResult = new TaskResult<>(task.listener, rsp);
                // hand the result over to the dispatcher's handler
                Handler handler = ApiDispatcher.getInstance(
                        ((AppContextProvider) AppGlobals.getProvider()).getContext()).mainHandler;
                // The message is sent to the dispatcher's main handler with what set to 100 and
                // the listener-response pair as its object.
                Message message = Message.obtain(handler, 100);
                message.obj = taskResult;
                handler.sendMessage(message);
            }
        }
    }
}
