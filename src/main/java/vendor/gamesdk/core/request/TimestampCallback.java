package vendor.gamesdk.core.request;

import com.zalleren.tiktok.MYSDK;

import lib.game.sdk.net.ApiClient;
import lib.game.sdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * The game server's reply to FoyoJS.timestamp: handed to MYSDK's callback, and so to the page.
 */
public class TimestampCallback extends ResponseCallback {

    public TimestampCallback(ApiClient client) {
        super(client, null);
    }

    @Override
    public void onSuccess(JSONObject data) {
        MYSDK.getInstance().getTimestampCallback().onResult(1, "success", data.optString("timestamp"));
    }

    @Override
    public void onFail(int code, String message) {
        MYSDK.getInstance().getTimestampCallback().onResult(code, message, "");
    }
}
