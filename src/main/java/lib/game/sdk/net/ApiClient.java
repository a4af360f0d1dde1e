package lib.game.sdk.net;

import android.preference.PreferenceManager;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.zalleren.tiktok.MYSDK;
import com.zalleren.tiktok.ui.MYApplication;

import app.net.model.LoginUser;
import app.settings.ServerSetting;
import lib.game.sdk.config.AppConfig;
import lib.game.sdk.util.SignUtils;
import vendor.gamesdk.core.model.RewardRequest;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's client: one NoHttp queue that the app's signed form POSTs go through.
 */
public class ApiClient {
    private static ApiClient instance;

    public final RequestQueue queue = NoHttp.newRequestQueue();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void add(int what, StringRequest request, OnResponseListener<String> listener) {
        queue.add(what, request, listener);
    }

    /**
     * Logs a LuckyCat user in on the game server. The user is kept at once in the "login_result" preference;
     * on success the server's account name and token join it and the name becomes AppConfig.fyUserName.
     * The outcome goes to MYSDK's login callback.
     */
    public void login(LoginUser user) {
        final JSONObject loginResult = new JSONObject();
        try {
            loginResult.put("userId", String.valueOf(user.userId));
            loginResult.put("userName", user.userName);
            loginResult.put("avatarUrl", user.avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveLoginResult(loginResult);
        String timestamp = "" + System.currentTimeMillis() / 1000L;
        StringRequest request = new StringRequest(ServerSetting.url(AppConfig.loginUrl), RequestMethod.POST);
        TreeMap<String, String> map = new TreeMap<>();
        map.put("game_id", "YOUR_GAME_ID");
        map.put("channel_id", "YOUR_CHANNEL_ID");
        map.put("plt", "1");
        map.put("uid", String.valueOf(user.userId));
        map.put("nickname", user.userName);
        map.put("avatar", user.avatarUrl);
        map.put("tm", timestamp);
        map.put("ver", "v1");
        map.put("sign", SignUtils.sign(map, "YOUR_SIGN_KEY"));
        request.add(map);
        add(19, request, new ResponseCallback(this, null) {
            @Override
            public void onSuccess(JSONObject data) {
                AppConfig.fyUserName = data.optString("username");
                try {
                    loginResult.put("fyUserName", AppConfig.fyUserName);
                    loginResult.put("fyToken", data.optString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveLoginResult(loginResult);
                MYSDK.getInstance().getLoginCallback().onSuccess(AppConfig.fyUserName);
            }

            @Override
            public void onFail(int code, String message) {
                MYSDK.getInstance().getLoginCallback().onLoginFail(code, message);
            }
        });
    }

    private static void saveLoginResult(JSONObject loginResult) {
        PreferenceManager.getDefaultSharedPreferences(MYApplication.sContext).edit()
                .putString("login_result", loginResult.toString()).apply();
    }

    /** The page's task reward: a LuckyCat reward order for the task, answered to MYSDK's task reward callback. */
    public void submitReward(RewardRequest reward) {
        MYSDK.getInstance().getTaskReward(reward.amount, reward.requestId, reward.taskKey, reward.consumeDesc,
                reward.taskCategory);
    }
}
