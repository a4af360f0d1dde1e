package app.download.net;

/**
 * The answer to a request made through HttpClient.request: the body of a successful reply, or the failure.
 */
public interface ResponseCallback {

    void onSuccess(String body);

    void onFailure(DownloadException e);
}
