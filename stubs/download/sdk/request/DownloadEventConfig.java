/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): the event tags a download reports under.
 */
package download.sdk.request;

public class DownloadEventConfig {
    public final Builder builder;

    public DownloadEventConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        public String clickTag, startTag, pauseTag, continueTag, installTag, openTag, failedTag;
        public boolean clickEventEnabled, installEventEnabled, finishEventEnabled;
    }
}
