/*
 * Stand-in: the ad SDK's download library (renamed packages download.*, downloader.*, sdk.download.*): an app to download (an update or a promoted game).
 */
package download.api.model;

import download.sdk.request.DownloadModel;

public class AppDownloadModel implements DownloadModel {
    public final long id;
    public final String logExtra, downloadUrl, packageName, appName;
    public final long sourceId;

    public AppDownloadModel(Builder builder) {
        id = builder.id;
        logExtra = builder.logExtra;
        downloadUrl = builder.downloadUrl;
        packageName = builder.packageName;
        appName = builder.appName;
        sourceId = builder.sourceId;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    /** The source the download came from, carried by its events. */
    @Override
    public long getExtraValue() {
        return sourceId;
    }

    public static class Builder {
        public long id;
        public String logExtra, downloadUrl, packageName, appName;
        public long sourceId;
    }
}
