package vendor.gamesdk.core.request;

import com.zalleren.tiktok.MYSDK;

import lib.game.sdk.net.ApiClient;
import lib.game.sdk.net.ResponseCallback;

import org.json.JSONObject;

/**
 * The game server's reply to FoyoJS.saveGameData: handed to MYSDK's callback, and so to the page.
 */
public class SaveGameDataCallback extends ResponseCallback {

    public SaveGameDataCallback(ApiClient client) {
        super(client, null);
    }

    @Override
    public void onSuccess(JSONObject data) {
        MYSDK.getInstance().getSaveGameDataCallback().onResult(1, "success", "");
    }

    @Override
    public void onFail(int code, String message) {
        MYSDK.getInstance().getSaveGameDataCallback().onResult(code, message, "");
    }
}
