package lib.game.sdk.net;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.zalleren.tiktok.callback.IMYResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game server reply, {"code":1,"message":"..","data":{..}} where code 1 is success, handed to an
 * IMYResultCallback when one is given. The other game server calls override onSuccess/onFail to hand on the data.
 * A reply that is not JSON fails with -2, a request that gets no reply with -1.
 */
public class ResponseCallback implements OnResponseListener<String> {
    public final ApiClient client;
    public final IMYResultCallback callback;

    public ResponseCallback(ApiClient client, IMYResultCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        JSONObject reply;
        try {
            reply = new JSONObject(response.get());
        } catch (JSONException | RuntimeException e) {
            onFail(-2, "parse response error");
            return;
        }
        int code = reply.optInt("code");
        if (code == 1) {
            JSONObject data = reply.optJSONObject("data");
            onSuccess(data == null ? new JSONObject() : data);
        } else {
            onFail(code, reply.optString("message"));
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        onFail(-1, String.valueOf(response.getException()));
    }

    @Override
    public void onFinish(int what) {
    }

    public void onSuccess(JSONObject data) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void onFail(int code, String message) {
        if (callback != null) {
            callback.onFail(code, message);
        }
    }
}
