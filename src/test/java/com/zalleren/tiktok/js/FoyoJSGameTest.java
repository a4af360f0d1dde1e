/*
 * Calls FoyoJS game-server methods as the page would and checks both what the stub server received
 * and what the page's named function was called with. pageGot waits for the WebView's last
 * evaluated script to be a call of the given function and parses its JSON. received drains the
 * server's request log until a POST to a path turns up and decodes its form fields. Each test
 * starts the stub server, drops earlier requests and uses a user name unique to that test.
 */
package com.zalleren.tiktok.js;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;

import com.zalleren.tiktok.ui.MainActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

import lib.game.sdk.config.AppConfig;
import lib.game.sdk.config.JsCallbackNames;
import lib.game.sdk.util.SignUtils;
import localstub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The game server jobs as the page calls them through FoyoJS, results read from the page's named functions. */
@RunWith(RobolectricTestRunner.class)
public class FoyoJSGameTest {
    private StubServer server;
    private MainActivity activity;
    private ShadowWebView web;

    @Before
    public void setUp() {
        server = StubServer.start();
        // Drops requests left from earlier tests, so received sees only this test's calls.
        server.takeReceived();
        // A new name per test is why the save-and-read test can expect empty data on its first
        // read.
        AppConfig.fyUserName = "player" + System.nanoTime();
    }

    @After
    public void tearDown() {
        StubServer.start();
        AppConfig.fyUserName = "";
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf(activity.webView);
    }


    /** The JSON the page's function NAME was called with. */
    private JSONObject pageGot(String name) throws Exception {
        String js = await(() -> {
            String last = web.getLastEvaluatedJavascript();
            return last != null && last.startsWith("javascript:" + name + "(") ? last : null;
        });
        // Replacing the last evaluated script with "" keeps a later wait on the same name from
        // matching this call again.
        activity.webView.evaluateJavascript("", null);
        // Twelve is "javascript:" plus "(", and the final ")" is cut off.
        return new JSONObject(js.substring(name.length() + 12, js.length() - 1));
    }

    /** The form fields of the last request the server received on PATH. */
    private Map<String, String> received(String path) throws Exception {
        String line = await(() -> {
            for (String r : server.takeReceived()) {
                // The first matching line of each drained batch is returned, and the rest of that
                // batch is dropped.
                if (r.startsWith("POST " + path + " ")) {
                    return r;
                }
            }
            return null;
        });
        Map<String, String> fields = new HashMap<>();
        // Skipping "POST " (5 characters) finds the space after the path, and the form body
        // follows it, e.g. "POST /api/login uid=4242&nickname=..." yields uid and nickname.
        for (String pair : line.substring(line.indexOf(' ', 5) + 1).split("&")) {
            // The limit of 2 keeps any "=" inside a value, and a key with no "=" gets an empty
            // value.
            String[] kv = pair.split("=", 2);
            fields.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return fields;
    }

    @Test
    public void startPostsSignedInstallThenLoadsHomePage() throws Exception {
        open();
        Map<String, String> install = received("/api/install");
        String pkg = activity.getPackageName();
        assertEquals(pkg, install.get("package"));
        assertEquals("YOUR_GAME_ID", install.get("game_id"));
        // psign is the hash of package name, then tm, then the secret, joined in that order.
        assertEquals(SignUtils.hash(pkg + install.get("tm") + "YOUR_SIGN_SECRET"), install.get("psign"));
        assertEquals("http://game-cdn.example/douyin45", await(web::getLastLoadedUrl));
    }

    @Test
    public void unreachableServerStillLoadsHomeAndAnswersThePage() throws Exception {
        // Nothing listens on port 1, so every server call fails.
        System.setProperty("app.server", "http://127.0.0.1:1");
        open();
        assertEquals("http://game-cdn.example/douyin45", await(web::getLastLoadedUrl));
        activity.foyoJs.readGameData("{\"JSMethodName\":\"onRead\"}");
        // A failed read still answers the page, with code -1.
        assertEquals(-1, pageGot("onRead").getInt("code"));
    }

    @Test
    public void savedGameDataIsReadBackLastSaveFirst() throws Exception {
        open();
        activity.foyoJs.readGameData("{\"JSMethodName\":\"onRead\"}");
        JSONObject before = pageGot("onRead");
        assertEquals(1, before.getInt("code"));
        assertEquals("", before.getString("data"));

        activity.foyoJs.saveGameData("{\"JSMethodName\":\"onSave\",\"gameData\":\"{\\\"level\\\":3}\"}");
        assertEquals(1, pageGot("onSave").getInt("code"));
        activity.foyoJs.saveGameData("{\"JSMethodName\":\"onSave\",\"gameData\":\"{\\\"level\\\":4}\"}");
        assertEquals(1, pageGot("onSave").getInt("code"));
        Map<String, String> save = received("/api/gamedata/save");
        assertEquals(AppConfig.fyUserName, save.get("username"));

        activity.foyoJs.readGameData("{\"JSMethodName\":\"onRead\"}");
        // Level 4 was saved last, and it is what comes back.
        assertEquals("{\"level\":4}", pageGot("onRead").getString("data"));
    }

    @Test
    public void timestampIsTheServerTimeInSeconds() throws Exception {
        open();
        long before = System.currentTimeMillis() / 1000L;
        activity.foyoJs.timestamp("{\"JSMethodName\":\"onTime\"}");
        long time = Long.parseLong(pageGot("onTime").getString("data"));
        // Both bounds are whole seconds, taken before the call and after the answer.
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000L);
    }

    @Test
    public void firstLoginCheckLogsAStoredUserInOnTheGameServer() throws Exception {
        open();
        // The stored login has no fyUserName yet, which the check fills in below.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("login_result",
                "{\"userId\":\"4242\",\"userName\":\"WeChat user\",\"avatarUrl\":\"http://a.example/1.png\"}").commit();
        // Login results go to the function named in JsCallbackNames.login, so it is set before the
        // check.
        JsCallbackNames.login = "onLogin";
        activity.foyoJs.isSDKFirstLogin("{\"JSMethodName\":\"onFirst\"}");
        assertEquals(false, pageGot("onFirst").getJSONObject("data").getBoolean("isFirstLogin"));
        Map<String, String> login = received("/api/login");
        assertEquals("4242", login.get("uid"));
        assertEquals("WeChat user", login.get("nickname"));
        // The game server's user name for uid 4242 comes back as "fy4242".
        assertEquals("fy4242", pageGot("onLogin").getString("data"));
        assertEquals("fy4242", AppConfig.fyUserName);
        JSONObject stored = new JSONObject(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("login_result", ""));
        assertEquals("fy4242", stored.getString("fyUserName"));
        assertEquals("4242", stored.getString("userId"));
    }

    @Test
    public void walletInfoReportsTheGoldBalanceToTheGameServer() throws Exception {
        open();
        activity.foyoJs.getWalletInfo("{\"JSMethodName\":\"onWallet\"}");
        JSONArray wallet = pageGot("onWallet").getJSONObject("data").getJSONArray("walletInfo");
        String gold = null;
        for (int i = 0; i < wallet.length(); i++) {
            if ("GOLD".equals(wallet.getJSONObject(i).getString("moneyType"))) {
                // Gold stays null when no GOLD entry exists.
                gold = String.valueOf(wallet.getJSONObject(i).getInt("amount"));
            }
        }
        Map<String, String> report = received("/api/coin/report");
        assertEquals(gold, report.get("coin"));
        assertEquals(AppConfig.fyUserName, report.get("username"));
    }

    @Test
    public void taskRewardReachesThePageTaskRewardFunction() throws Exception {
        open();
        activity.foyoJs.getLuckyCatRequstId("{\"JSMethodName\":\"onId\"}");
        // The task reward must carry a request id fetched first from the same game server.
        String requestId = pageGot("onId").getJSONObject("data").getString("requestId");
        activity.foyoJs.getTaskReward("{\"JSMethodName\":\"onReward\",\"amount\":30,\"requestId\":\"" + requestId
                + "\",\"taskKey\":\"AnswerUpgrade\",\"consumeDesc\":\"答题过关\",\"taskCategory\":\"daily\"}");
        JSONObject reward = pageGot("onReward");
        assertEquals(reward.toString(), 1, reward.getInt("code"));
        assertEquals(30, reward.getJSONObject("data").getInt("amount"));
    }

    @Test
    public void withdrawInfoListAnswersItsOwnFunction() throws Exception {
        open();
        activity.foyoJs.getWithdrawInfo("{\"JSMethodName\":\"onInfo\",\"withdrawId\":\"1\"}");
        pageGot("onInfo");
        activity.foyoJs.getWithdrawInfoList("{\"JSMethodName\":\"onList\",\"requestNum\":10,\"offset\":\"0\"}");
        assertEquals(1, pageGot("onList").getInt("code"));
        // The info call stored its function name here, and the list call answered on its own name
        // without changing it.
        assertEquals("onInfo", JsCallbackNames.withdrawInfo);
    }
}
