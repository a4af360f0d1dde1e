package vendor.gamesdk.core.request;

import com.zalleren.tiktok.MYSDK;

import lib.game.sdk.net.ApiClient;
import lib.game.sdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * The game server's reply to FoyoJS.readGameData: handed to MYSDK's callback, and so to the page.
 */
public class ReadGameDataCallback extends ResponseCallback {

    public ReadGameDataCallback(ApiClient client) {
        super(client, null);
    }

    @Override
    public void onSuccess(JSONObject data) {
        MYSDK.getInstance().getPullGameDataCallback().onResult(1, "success", data.optString("gamedata"));
    }

    @Override
    public void onFail(int code, String message) {
        MYSDK.getInstance().getPullGameDataCallback().onResult(code, message, "");
    }
}
