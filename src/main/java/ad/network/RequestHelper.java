/*
 * Runs the download library's NetworkCallback requests on the shared HttpClient: get sends no
 * parameters, post turns a map into string key-value pairs, and adapt forwards the reply body or
 * DownloadException to the caller.
 */
package ad.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.download.net.DownloadException;
import app.download.net.HttpClient;
import app.download.net.KeyValuePair;
import app.download.net.ResponseCallback;
import download.sdk.config.NetworkCallback;

/**
 * The download library's requests, made with the SDK's HTTP client.
 */
public class RequestHelper {

    public static void get(String url, NetworkCallback callback) {
        // Passes null for the parameter list, while post always passes a list, which may be empty.
        HttpClient.instance.request(url, null, adapt(callback));
    }

    public static void post(String url, Map<String, Object> params, NetworkCallback callback) {
        List<KeyValuePair> pairs = new ArrayList<>();
        // A null map gives an empty list, so the request is still made.
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf turns 5 into "5" and a null value into the text "null".
                pairs.add(new KeyValuePair(param.getKey(), String.valueOf(param.getValue())));
            }
        }
        HttpClient.instance.request(url, pairs, adapt(callback));
    }

    /**
     * callback must be non-null; it is first used when the reply arrives, not here.
     */
    private static ResponseCallback adapt(final NetworkCallback callback) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                callback.onResponse(body);
            }

            @Override
            public void onFailure(DownloadException e) {
                callback.onError(e);
            }
        };
    }
}
