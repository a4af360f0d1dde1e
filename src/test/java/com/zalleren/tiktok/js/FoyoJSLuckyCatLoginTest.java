/*
 * Drives the login calls of MainActivity's FoyoJS bridge against the stub server and reads each
 * answer from the JavaScript that the bridge evaluates in the activity's WebView. A test calls a
 * FoyoJS method with a JSON whose JSMethodName names the page callback. pageGot then waits for a
 * javascript:NAME(...) evaluation and parses its argument. WechatAuth.cancel and the
 * ServiceRegistry entry are static, so the tests that change them put them back.
 */
package com.zalleren.tiktok.js;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.preference.PreferenceManager;

import ads.core.LoginRequest;
import ads.core.LoginResponse;
import ads.core.Request;
import ads.core.PlatformLogin;
import ads.core.LuckyCatClientHolder;
import ads.core.LuckyCatUserClient;
import com.zalleren.tiktok.ui.MainActivity;


import lib.game.sdk.config.AppConfig;
import localstub.StubServer;
import localstub.WechatAuth;
import vendor.luckycat.sdk.core.init.NetworkService;
import vendor.luckycat.sdk.core.init.ServiceRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The LuckyCat WeChat login and the first-login check as the page calls them through FoyoJS. */
@RunWith(RobolectricTestRunner.class)
public class FoyoJSLuckyCatLoginTest {
    private MainActivity activity;
    private ShadowWebView web;

    @Before
    public void setUp() {
        StubServer.start();
        // cancel is static and outlives a test, so a true left by the cancelling test would make
        // every later login fail; it is cleared here and again in tearDown.
        WechatAuth.cancel = false;
        // setup() takes the activity through create, start and resume before its webView and
        // foyoJs fields are read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records the last script given to evaluateJavascript, which is how the
        // bridge's answers are read.
        web = shadowOf(activity.webView);
    }

    @After
    public void tearDown() {
        WechatAuth.cancel = false;
    }


    /** The JSON the page's function NAME was called with. */
    private JSONObject pageGot(String name) throws Exception {
        // The lambda yields null until the awaited call has been evaluated, and then yields that
        // script.
        String js = await(() -> {
            String last = web.getLastEvaluatedJavascript();
            return last != null && last.startsWith("javascript:" + name + "(") ? last : null;
        });
        // Overwrites the recorded script with an empty one, so a later pageGot for the same name
        // cannot match this old answer and has to wait for a new one.
        activity.webView.evaluateJavascript("", null);
        // Cuts "javascript:" (11 characters), the name and "(" from the front and ")" from the
        // end: for onFirst the JSON starts at index 19.
        return new JSONObject(js.substring(name.length() + 12, js.length() - 1));
    }

    private boolean firstLogin() throws Exception {
        activity.foyoJs.isSDKFirstLogin("{\"JSMethodName\":\"onFirst\"}");
        JSONObject result = pageGot("onFirst");
        // Code 1 is the answer for success; the flag sits under data.isFirstLogin.
        assertEquals(1, result.getInt("code"));
        return result.getJSONObject("data").getBoolean("isFirstLogin");
    }

    @Test
    public void weChatLoginSignsInAndIsRememberedAsNotFirst() throws Exception {
        // Nothing has been stored yet, so the check reports a first login.
        assertTrue(firstLogin());

        activity.foyoJs.login("{\"JSMethodName\":\"onLogin\"}");
        JSONObject login = pageGot("onLogin");
        assertEquals(1, login.getInt("code"));
        String account = login.getString("data");
        assertFalse(account.isEmpty());
        // The login is kept as JSON in the default shared preferences under login_result, and the
        // check reads it from there.
        JSONObject stored = new JSONObject(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("login_result", ""));
        assertTrue(stored.getLong("userId") > 0);
        assertFalse(stored.getString("userName").isEmpty());
        // The stored uid must match the one the LuckyCat client holds after the login.
        assertEquals("the LuckyCat client's uid", stored.getLong("userId"), ((LuckyCatUserClient) LuckyCatClientHolder.Holder.INSTANCE.client).userId);

        // The name is cleared so that the next check shows it is filled again from the stored
        // login.
        AppConfig.fyUserName = "";
        assertFalse(firstLogin());
        assertEquals(account, AppConfig.fyUserName);
    }

    @Test
    public void cancelledWeChatAuthReachesThePageAsLoginFail() throws Exception {
        WechatAuth.cancel = true;
        activity.foyoJs.login("{\"JSMethodName\":\"onLogin\"}");
        JSONObject login = pageGot("onLogin");
        assertEquals(-2, login.getInt("code"));
        assertEquals("luckycatLogin fail", login.getString("message"));
    }

    @Test
    public void codeThePassportDoesNotKnowIsRefused() throws Exception {
        // Kept so that the finally block can put the real service back for later tests.
        NetworkService weChat = ServiceRegistry.get(NetworkService.class);
        // The replacement skips the auth step and hands the platform's login result a token the
        // stub passport does not know.
        ServiceRegistry.register(NetworkService.class, (NetworkService) (scope, state, listener) -> {
            Bundle result = new Bundle();
            result.putString("access_token", "made-up");
            PlatformLogin.platformFactories.get(listener.platform).create(listener).onLoginResult(result);
        });
        try {
            activity.foyoJs.login("{\"JSMethodName\":\"onLogin\"}");
            JSONObject login = pageGot("onLogin");
            // 1011 is the passport's refusal, which reaches the page unchanged as the code.
            assertEquals(1011, login.getInt("code"));
            assertEquals("luckycatLogin fail", login.getString("message"));
        } finally {
            // The registry is shared across tests, so the original service must be restored even
            // when an assertion fails.
            ServiceRegistry.register(NetworkService.class, weChat);
        }
    }

    @Test
    public void aRefusedLoginHandsOnTheConflictingAccountAndTheCancelDetails() throws Exception {
        // Error 1041 carries the conflicting account's name, mobile, old nickname and profile key;
        // 1075 carries the nickname and cancel time.
        JSONObject conflict = new JSONObject().put("error_code", 1041).put("screen_name", "用户7")
                .put("mobile", "138****0007").put("platform_screen_name_conflict", "老昵称").put("profile_key", "pk7");
        JSONObject cancelling = new JSONObject().put("error_code", 1075).put("nick_name", "用户8").put("cancel_time", 99);
        LoginResponse[] responses = new LoginResponse[2];
        for (int i = 0; i < 2; i++) {
            // The request is never sent: each error payload is passed straight to handleResponse.
            LoginRequest request = new LoginRequest(activity, new Request("http://127.0.0.1/passport/auth/login/", "get", null), null);
            JSONObject data = i == 0 ? conflict : cancelling;
            request.handleResponse(new JSONObject().put("message", "error").put("data", data), data, "error");
            responses[i] = request.parseResponse(false, request.response);
        }
        assertEquals("用户7", responses[0].accountInfo.name);
        assertEquals("138****0007", responses[0].accountInfo.mobile);
        assertEquals("老昵称", responses[0].accountInfo.oldNickname);
        assertEquals("pk7", responses[0].profileKey);
        assertEquals("用户8", responses[1].nickName);
        assertEquals(99, responses[1].cancelTime);
    }

    @Test
    public void storedLoginThatDoesNotParseAnswersFail() throws Exception {
        // commit() writes at once, so the check reads the broken value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("login_result", "{broken").commit();
        activity.foyoJs.isSDKFirstLogin("{\"JSMethodName\":\"onFirst\"}");
        // A stored login that cannot be parsed gives code -2, not a first-login answer.
        assertEquals(-2, pageGot("onFirst").getInt("code"));
    }
}
