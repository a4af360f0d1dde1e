/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the answer to one of the library's requests.
 */
package download.sdk.config;

public interface NetworkCallback {
    void onResponse(String body);

    void onError(Throwable error);
}
