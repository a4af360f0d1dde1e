/*
 * Runs an HTTP request on a scheduler thread and delivers a parsed result. execute submits a
 * RequestTask through the shared scheduler and keeps it so cancel can complete it. The task builds
 * a GET query or a POST form from the request params, parses the JSON body and calls
 * handleResponse, which picks onSuccess or onError and records codes in the shared RequestContext.
 * Thrown failures become negative codes. The subclass's parseResponse then builds the result, the
 * task fills in code, message and URL, calls deliverResult, and posts the result with the listener
 * as message 100 to the dispatcher's handler.
 */
package ads.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

import app.net.model.ErrorInfo;
import app.passport.sdk.internal.core.ApiResponse;
import vendor.adsdk.common.text.util.StringUtils;
import vendor.luckycat.sdk.core.init.LuckyCatSdk;

public abstract class BaseRequest<R extends ApiResponse> implements Cancelable, RequestTarget {
    public static RequestListener noopCallback = new RequestListener() {
    };
    public static RequestListener fallbackHandler = new RequestListener() {
    };
    /**
     * Held weakly; run checks it first and sets -18 when it has been cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Set by execute and used by cancel to complete the running task.
     */
    public Callback task;
    public Request request;
    /**
     * Collects url, errorCode, description and errorMessage during the run; it is passed to
     * parseResponse whatever the outcome.
     */
    public RequestContext response;
    /**
     * Read when the result is posted, so after cancel clears it the posted ResultMessage carries a
     * null listener.
     */
    public RequestListener listener;
    public boolean success;
    public String url;

    /**
     * The listener gets this request as its owner, so it can reach back to the request.
     */
    public BaseRequest(Context context, Request request, RequestListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.url = request.url;
        this.request = request;
        this.listener = listener;
        if (listener != null) {
            listener.owner = this;
        }
        this.response = new RequestContext(request);
    }

    public abstract void deliverResult(R response);

    public abstract R parseResponse(boolean success, RequestContext requestContext);

    /**
     * Returns "data" when it is an object, wraps an array as {"data": [...]}, and yields null for
     * a missing key, a null root or any other value type. Example: {"data":[1,2]} gives
     * {"data":[1,2]}, and {"data":"x"} gives null.
     */
    public static JSONObject extractData(JSONObject root) {
        if (root != null && root.has("data")) {
            JSONObject data = null;
            try {
                Object rawData = root.opt("data");
                if (rawData == null) {
                    return null;
                }
                if (rawData instanceof JSONObject) {
                    data = (JSONObject) rawData;
                } else if (rawData instanceof JSONArray) {
                    JSONArray array = (JSONArray) rawData;
                    data = new JSONObject();
                    data.put("data", array);
                }
                return data;
            } catch (Exception e) {
                e.printStackTrace();
                return data;
            }
        }
        return null;
    }

    /**
     * The listener is cleared before the task is completed, so a result posted afterwards goes out
     * without a listener.
     */
    @Override
    public final void cancel() {
        this.listener = null;
        if (this.task != null) {
            this.task.onComplete();
        }
    }

    /**
     * "success" returns true even when data is null, and then onSuccess is skipped. "error" or
     * "exception" with data prefers error_code over code, keeps the old value when the field is
     * not an int, sets description and errorMessage, and calls onError. Example:
     * {"error_code":1105,"description":"x"} sets errorCode 1105 and message "x". Any other msg
     * returns false and leaves the context alone.
     */
    public final boolean handleResponse(JSONObject result, JSONObject data, String msg) {
        if ("success".equals(msg)) {
            if (data != null) {
                onSuccess(result, data);
            }
            return true;
        } else if (!"error".equals(msg) && !"exception".equals(msg)) {
            return false;
        } else {
            if (data != null) {
                if (data.has("error_code")) {
                    this.response.errorCode = data.optInt("error_code", this.response.errorCode);
                } else if (data.has("code")) {
                    this.response.errorCode = data.optInt("code", this.response.errorCode);
                }
                this.response.description = data.optString("description");
                this.response.errorMessage = this.response.description;
                onError(data, result);
                return false;
            }
            return false;
        }
    }

    public abstract void onError(JSONObject data, JSONObject result);

    public abstract void onSuccess(JSONObject result, JSONObject data);

    /**
     * The scheduler is fetched lazily on the first execute. The task is stored only after it has
     * been submitted.
     */
    public final void execute() {
        RequestTask task = new RequestTask(this, (byte) 0);
        if (task.started.compareAndSet(false, true)) {
            if (PriorityTask.scheduler == null) {
                PriorityTask.scheduler = Scheduler.getInstance();
            }
            PriorityTask.scheduler.execute(task);
        }
        this.task = task;
    }

    public static final class RequestTask extends BaseTask implements Callback {
        public RequestTarget owner;

        public RequestTask(RequestTarget owner, byte marker) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            BaseRequest self = (BaseRequest) this.owner;
            self.success = false;
            // Stays -18 unless the catch block matches a known exception type, so an unexpected
            // error ends with -18.
            int errorCode = -18;
            try {
                boolean success;
                // A cleared context gives -18 and no network gives -12, and neither one sends a
                // request.
                if (self.contextRef.get() == null) {
                    self.response.errorCode = -18;
                    success = false;
                } else if (CommonUtils.getNetworkType((Context) self.contextRef.get()) == NetworkType.NONE) {
                    self.response.errorCode = -12;
                    success = false;
                } else {
                    String body;
                    // The method must be exactly lowercase "get" or "post". Any other value leaves
                    // the body null, which leads to -18 below.
                    if ("get".equals(self.request.method)) {
                        String requestUrl = self.url;
                        // For both methods the params map supplies the parameters, and entries
                        // with an empty key or value are dropped.
                        Map<String, String> params = self.request.params;
                        UrlBuilder builder = new UrlBuilder(requestUrl);
                        if (params != null) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                                    builder.params.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        StringUtils.getHostProvider();
                        // The fixed parameters are put after the caller's entries.
                        builder.params.put("multi_login", "1");
                        builder.params.put("account_sdk_source", "app");
                        builder.params.put("passport-sdk-version", "9");
                        String uri = builder.toString();
                        self.response.url = uri;
                        if ((HostProvider) StringUtils.getHostProvider() == null) {
                            throw null;
                        }
                        body = Settings.InstanceHolder.instance.networkClient.get(uri, Integer.MAX_VALUE);
                    } else if ("post".equals(self.request.method)) {
                        String requestUrl = self.url;
                        Map<String, String> params = self.request.params;
                        // For POST, the caller params plus account_sdk_source and multi_login go
                        // into the form body, while passport-sdk-version goes only into the URL
                        // query.
                        HashMap hashMap = new HashMap();
                        UrlBuilder builder = new UrlBuilder(requestUrl);
                        if (params != null) {
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                                    hashMap.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                        hashMap.put("account_sdk_source", "app");
                        StringUtils.getHostProvider();
                        hashMap.put("multi_login", "1");
                        builder.params.put("passport-sdk-version", "9");
                        String uri = builder.toString();
                        self.response.url = uri;
                        if ((HostProvider) StringUtils.getHostProvider() == null) {
                            throw null;
                        }
                        body = new FormPoster().post(uri, hashMap);
                    } else {
                        body = null;
                    }
                    // A null or empty body counts as failure with -18.
                    if (CommonUtils.isNullOrEmpty(body)) {
                        self.response.errorCode = -18;
                        success = false;
                    } else {
                        JSONObject jSONObject = new JSONObject(body);
                        JSONObject data = BaseRequest.extractData(jSONObject);
                        String optString = jSONObject.optString("message");
                        // Without a top-level message the response is read as wrapped, and the
                        // inner "data" object supplies result, data and message. Example:
                        // {"data":{"message":"success","data":{...}}} calls handleResponse(outer
                        // data, inner data, "success").
                        if (TextUtils.isEmpty(optString)) {
                            if (data != null) {
                                success = self.handleResponse(data, BaseRequest.extractData(data), data.optString("message"));
                            } else {
                                success = false;
                            }
                        } else {
                            success = self.handleResponse(jSONObject, data, optString);
                        }
                    }
                }
                // Reached only when nothing was thrown; after an exception success stays false
                // from the start of run.
                self.success = success;
            } catch (Throwable th) {
                th.printStackTrace();
                RequestContext requestContext = self.response;
                Context context = (Context) self.contextRef.get();
                if ((HostProvider) StringUtils.getHostProvider() == null) {
                    throw null;
                }
                // ConnectTimeoutException and SocketTimeoutException are checked before
                // SocketException and the general IOException branch because they are themselves
                // IOExceptions. SSLPeerUnverifiedException is also an IOException, so it is tested
                // before that branch too.
                NetworkClient client = Settings.InstanceHolder.instance.networkClient;
                // Map the failure to an error code
                if (th instanceof ConnectTimeoutException) {
                    errorCode = -13;
                } else if (th instanceof SocketTimeoutException) {
                    errorCode = -14;
                } else if (th instanceof SocketException) {
                    "api socket exception: ".concat(String.valueOf(th));
                    errorCode = -15;
                } else if (th instanceof SSLPeerUnverifiedException) {
                    "api ssl exception: ".concat(String.valueOf(th));
                    errorCode = -21;
                } else if (!(th instanceof IOException)) {
                    "api exception: ".concat(String.valueOf(th));
                } else {
                    "api io exception: ".concat(String.valueOf(th));
                    errorCode = -15;
                }
                // Report a missing connection instead of a plain I/O failure
                if (context != null && (errorCode == -15 || errorCode == -14)) {
                    boolean networkAvailable;
                    try {
                        // "connectivity" is the ConnectivityManager service name. If the lookup
                        // throws, the network is treated as unavailable and the code becomes -12.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        networkAvailable = false;
                    }
                    if (!networkAvailable) {
                        errorCode = -12;
                    }
                }
                requestContext.errorCode = errorCode;
                // The throwable's message may be null; the fill-in below turns null into an empty
                // string.
                self.response.errorMessage = th.getMessage();
            }
            // parseResponse runs on every path, including failures, so subclasses must handle an
            // unsuccessful context.
            ApiResponse parseResponse = self.parseResponse(self.success, self.response);
            if (parseResponse != null) {
                int code = self.response.errorCode;
                // Only negative codes set locally are copied, and only into a zero errorCode or a
                // zero ErrorInfo code. Example: context -14 with response code 0 gives -14, and a
                // response already at 1105 keeps 1105.
                if (code < 0) {
                    if (parseResponse.errorCode == 0) {
                        parseResponse.errorCode = code;
                    }
                    if (parseResponse instanceof DetailedResponse) {
                        ErrorInfo errorInfo = ((DetailedResponse) parseResponse).errorInfo;
                        if (errorInfo != null && errorInfo.code == 0) {
                            errorInfo.code = self.response.errorCode;
                        }
                    }
                }
                // Any nonzero context code, positive server codes included, fills an empty
                // response message.
                if (self.response.errorCode != 0 && TextUtils.isEmpty(parseResponse.errorMessage)) {
                    String message = self.response.errorMessage;
                    if (message == null) {
                        message = "";
                    }
                    parseResponse.errorMessage = message;
                }
            }
            if (parseResponse != null) {
                RequestContext requestContext3 = self.response;
                if (requestContext3 != null) {
                    // Prefers the URL built during the run with its query. It falls back to the
                    // bare request URL when none was recorded, for example when the method matched
                    // neither branch.
                    parseResponse.urlPath = requestContext3.url;
                }
                if (TextUtils.isEmpty(parseResponse.urlPath)) {
                    parseResponse.urlPath = self.url;
                }
                // deliverResult runs synchronously on the worker thread, before the result is
                // posted to the handler.
                self.deliverResult(parseResponse);
                ResultMessage resultMessage = new ResultMessage<>(self.listener, parseResponse);
                if ((HostProvider) StringUtils.getHostProvider() == null) {
                    throw null;
                }
                // Hand the result over to the dispatcher's handler
                Handler handler = RequestDispatcher.getInstance(LuckyCatSdk.Holder.INSTANCE.context).handler;
                // Message what 100 carries the listener and the response, and the dispatcher's
                // handler looper processes it.
                Message message = Message.obtain(handler, 100);
                message.obj = resultMessage;
                handler.sendMessage(message);
            }
        }
    }
}
