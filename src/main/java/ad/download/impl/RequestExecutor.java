package ad.download.impl;

import ad.network.RequestHelper;

import download.sdk.config.NetworkCallback;
import download.sdk.config.NetworkExecutor;

import java.util.Map;

public class RequestExecutor implements NetworkExecutor {
    public RequestExecutor(AdDownloadController controller) {
    }

    /**
     * path carries the HTTP method. "GET" and "POST" go to RequestHelper. Any other value returns
     * without touching the callback. Exceptions are caught and dropped.
     */
    public void execute(String path, String url, Map<String, Object> method, final NetworkCallback callback) {
        int value = -1;
        try {
            // equals still runs after a hash match, because different strings can share a hash
            // code.
            switch (path.hashCode())
            {
                case 2461856:
                    if (path.equals("POST"))
                        value = 1;
                    break;
                case 70454:
                    if (path.equals("GET"))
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
                RequestHelper.post(url, method, callback);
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
