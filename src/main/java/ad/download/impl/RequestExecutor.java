package ad.download.impl;

import ad.network.RequestHelper;

import download.sdk.config.NetworkCallback;
import download.sdk.config.NetworkExecutor;

import java.util.Map;

public class RequestExecutor implements NetworkExecutor {
    public RequestExecutor(AdDownloadController controller) {
    }

    /**
     * The HTTP method "GET" or "POST" goes to RequestHelper with the url and params. Any other method
     * returns without touching the callback. Exceptions are caught and dropped.
     */
    public void execute(String method, String url, Map<String, Object> params, final NetworkCallback callback) {
        int value = -1;
        try {
            // equals still runs after a hash match, because different strings can share a hash
            // code.
            switch (method.hashCode())
            {
                case 2461856:
                    if (method.equals("POST"))
                        value = 1;
                    break;
                case 70454:
                    if (method.equals("GET"))
                        value = 0;
                    break;
                default:
                    value = -1;
                    break;
            }
            if (value == 0) {
                RequestHelper.get(url, callback);
                return;
            }
            else if (value == 1) {
                RequestHelper.post(url, params, callback);
                return;
            }
            else {
                return;
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }
}
