/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the host's HTTP, for the library's own requests.
 */
package download.sdk.config;

import java.util.Map;

public interface NetworkExecutor {
    void execute(String method, String url, Map<String, Object> params, NetworkCallback callback);
}
