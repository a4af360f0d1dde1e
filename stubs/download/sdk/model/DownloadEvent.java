/*
 * Stand-in: the ad SDK download library's event model (download.sdk.model.DownloadEvent), as the download event
 * logger receives it.
 */
package download.sdk.model;

import org.json.JSONObject;

public class DownloadEvent {
    public String tag;
    public String label;
    public long id;
    public long extValue;
    public JSONObject extJson;
}
