/*
 * Drives the app's reward-video and banner ad calls the way the page and the test page start them,
 * and checks what reaches the page's named functions, the ad log tag, the stub server and the game
 * SDK's debug log. A shadow of WebView keeps every script the app evaluates in a static list, and
 * pageGot waits on that list, turns each call's JSON into a short string and empties the list.
 * Each test starts the stub server and clears the list first, then opens MainActivity through
 * open(), which waits for a non-empty device id.
 */
package com.zalleren.tiktok.js;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jowim.tcxzy.jrtt.R;
import com.zalleren.tiktok.ui.MainActivity;
import com.zalleren.tiktok.ui.TestActivity;

import ad.tiktok.adapter.RewardVideoAdapter;
import app.core.AppCallbacks;
import app.core.CallbackConfig;
import app.result.LoginSession;
import app.result.LoginTestKit;
import app.task.SdkOptions;
import lib.game.sdk.config.JsCallbackNames;
import localstub.GameSdkRoutes;
import localstub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** The ad jobs as the page and the test page start them: reward videos and banners through the ad SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = FoyoJSAdTest.PageWebView.class)
public class FoyoJSAdTest {

    /** Records every script the app hands the page. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Static, so it outlives a single test; setUp and every pageGot clear it, so each read
         * sees only calls made since the one before.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // The super call keeps ShadowWebView's own record of the last script.
            super.evaluateJavascript(script, callback);
        }
    }

    private StubServer server;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The stub server answers the app's ad, image and game-server requests.
        server = StubServer.start();
        PageWebView.scripts.clear();
    }


    /** Starts the app afresh and opens the game screen once the AppLog device id (the reward user id) is there. */
    private void open() {
        LoginTestKit.fresh();
        // With lazy application loading on, this call makes Robolectric create the application
        // here, after the reset and before the wait.
        RuntimeEnvironment.getApplication();
        // Null means "not yet", as in every await here, so this blocks until the device id is
        // non-empty.
        await(() -> AppCallbacks.getDeviceId().isEmpty() ? null : true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The data of the page's first COUNT calls of FUNCTION: a state name, or for a reward its JSON. */
    private List<String> pageGot(String function, int count) throws Exception {
        List<String> calls = await(() -> {
            List<String> got = new ArrayList<>();
            for (String s : PageWebView.scripts) {
                if (s.startsWith("javascript:" + function + "(")) {
                    // Twelve is the length of "javascript:" plus "(", and the last character is
                    // the closing ")"; for "javascript:onVideo({...})" the JSON starts at 7 + 12 =
                    // 19.
                    got.add(s.substring(function.length() + 12, s.length() - 1));
                }
            }
            return got.size() >= count ? got : null;
        });
        List<String> data = new ArrayList<>();
        for (String call : calls) {
            JSONObject json = new JSONObject(call);
            // A call whose data is an object becomes that object's text; any other call becomes
            // "code message data", so code 1 with an empty message and data "onAdShow" reads "1
            // onAdShow".
            data.add(json.optJSONObject("data") != null ? json.getJSONObject("data").toString()
                    : json.getInt("code") + " " + json.getString("message") + " " + json.getString("data"));
        }
        PageWebView.scripts.clear();
        return data;
    }

    private static List<String> watched() {
        // The four calls a fully watched reward video makes, in order: show, complete, the reward
        // check with amount 3, then close.
        return List.of("1  onAdShow", "1  onVideoComplete",
                "{\"adState\":\"onRewardVerify\",\"rewardVerify\":true,\"rewardAmount\":3,\"rewardName\":\"金币\"}",
                "1  onAdClose");
    }

    private static View banner(FrameLayout container) {
        // Waits until the ad view has been added, then returns the first child of the container.
        return await(() -> container.getChildCount() > 0 ? container.getChildAt(0) : null);
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardVideosOfTwoSlotsPlayToThePage() throws Exception {
        open();
        for (String slot : new String[] {"slot-a", "slot-b"}) {
            activity.foyoJs.loadMotivateVideoAd("{\"JSMethodName\":\"onVideo\",\"adslot\":\"" + slot + "\"}");
            assertEquals(watched(), pageGot("onVideo", 4));
            // The log line starting "codeID:<slot>," shows which slot the ad SDK was asked for.
            assertTrue(ShadowLog.getLogsForTag("fun_ad 网盟广告").stream()
                    .anyMatch(l -> l.msg.startsWith("codeID:" + slot + ",")));
        }
    }

    @Test
    public void downloadAdRunsItsAppDownloadToTheAdsDownloadCallback() throws Exception {
        open();
        activity.foyoJs.loadMotivateVideoAd("{\"JSMethodName\":\"onVideo\",\"adslot\":\"download-1\"}");
        // Five calls are awaited here, and the second one must be the bar click that starts the
        // download.
        assertEquals("1  onAdVideoBarClick", pageGot("onVideo", 5).get(1));
        List<String> events = await(() -> {
            List<String> got = new ArrayList<>();
            ShadowLog.getLogsForTag("fun_ad 网盟广告").forEach(l -> got.add(l.msg));
            // Waits until some download event is logged and the newest one is no longer an
            // active-progress line, so the finish event has arrived.
            return got.stream().anyMatch(m -> m.startsWith("onDownload")) && !got.get(got.size() - 1).startsWith(
                    "onDownloadActive") ? got : null;
        });
        // The content read back below, "app download-1", is 14 bytes, the same count the
        // active-progress line reports.
        assertTrue(events.containsAll(List.of("onIdle", "onDownloadActive App of download-1 14/14")));
        String finished = events.get(events.size() - 1);
        assertTrue(finished, finished.startsWith("onDownloadFinished App of download-1 "));
        // The finished line's prefix "onDownloadFinished App of download-1 " is 37 characters, so
        // the rest is the saved file's path.
        assertEquals("app download-1", new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(finished.substring(37))), "UTF-8"));
    }

    @Test
    public void emptyAdslotFallsBackToTheDefaultSlot() throws Exception {
        open();
        activity.foyoJs.loadMotivateVideoAd("{\"JSMethodName\":\"onVideo\",\"adslot\":\"\"}");
        assertEquals(watched(), pageGot("onVideo", 4));
        assertTrue(ShadowLog.getLogsForTag("fun_ad 网盟广告").stream()
                .anyMatch(l -> l.msg.startsWith("codeID:YOUR_AD_SLOT_ID,")));
    }

    @Test
    public void viewerActionsDuringPlaybackReachThePage() throws Exception {
        open();
        activity.foyoJs.loadMotivateVideoAd("{\"JSMethodName\":\"onVideo\",\"adslot\":\"slot-a\"}");
        pageGot("onVideo", 4);
        // An adapter made with null arguments still reaches "onVideo", so the test expects the
        // target function to come from the load just above, not from this constructor.
        RewardVideoAdapter events = new RewardVideoAdapter(null, null);
        events.onAdVideoBarClick();
        events.onSkippedVideo();
        events.onVideoError();
        assertEquals(List.of("1  onAdVideoBarClick", "1  onSkippedVideo", "1  onVideoError"), pageGot("onVideo", 3));
    }

    @Test
    @Config(application = Application.class)
    public void loadBeforeAdSdkInitReachesThePageAsLoadError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginTestKit.fresh();
        // The game SDK's session is there, but no ad SDK init ran for this app.
        LoginSession.instance = new LoginSession(app, new SdkOptions(new SdkOptions.Builder(), null));
        AppCallbacks.register(app, new CallbackConfig("1", "test"));
        await(() -> AppCallbacks.getDeviceId().isEmpty() ? null : true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.foyoJs.loadMotivateVideoAd("{\"JSMethodName\":\"onVideo\",\"adslot\":\"slot-a\"}");
        // Code 4000, the init message and the state "onLoadError" arrive as one call.
        assertEquals(List.of("4000 TTAdSdk.init has not run onLoadError"), pageGot("onVideo", 1));
    }

    @Test
    public void bannerOfThePageSlotIsShownThenDisliked() throws Exception {
        open();
        activity.foyoJs.loadBannerAd("{\"adslot\":\"banner-1\"}");
        FrameLayout container = activity.findViewById(R.id.banner_container);
        View ad = banner(container);
        assertEquals("Ad 1 for banner-1", text(ad, R.id.tv_native_ad_title));
        assertEquals("Native ad of slot banner-1", text(ad, R.id.tv_native_ad_desc));
        Button cta = ad.findViewById(R.id.btn_native_creative);
        assertEquals(View.VISIBLE, cta.getVisibility());
        assertEquals("查看详情", cta.getText().toString());
        List<String> images = new ArrayList<>();
        await(() -> {
            images.addAll(server.takeReceived());
            // The banner's image is fetched at 600 by 257 and its icon at 64 by 64, both as ad 1
            // of slot banner-1.
            return images.contains("GET /ad/image?slot=banner-1&n=1&w=600&h=257")
                    && images.contains("GET /ad/icon?slot=banner-1&n=1&w=64&h=64") ? true : null;
        });

        ad.findViewById(R.id.img_native_dislike).performClick();
        // The dislike click opens a list dialog, and picking its first item removes the banner
        // from the container.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void bannerWithoutSlotIsRefusedBySlotCheck() {
        open();
        try {
            activity.foyoJs.loadBannerAd("{}");
            fail("loaded without a slot");
        } catch (IllegalArgumentException e) {
            // The slot check throws straight out of loadBannerAd, so the page gets no callback.
            assertTrue(e.getMessage().endsWith("codeID can't be empty"));
        }
        // Running the main looper's queued work first shows that nothing added a banner later.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void testPageButtonsPlayRewardVideoAndShowBanner() throws Exception {
        open();
        activity.findViewById(R.id.btn_testPage).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, next).setup().get();

        test.findViewById(R.id.btn_reward).performClick();
        // The page function is whatever JsCallbackNames.videoAd holds when the button is pressed.
        assertEquals(watched(), pageGot(String.valueOf(JsCallbackNames.videoAd), 4));

        test.findViewById(R.id.btn_banner).performClick();
        View ad = banner(test.findViewById(R.id.banner_container));
        // With no slot from the test page, the banner uses YOUR_BANNER_AD_SLOT_ID.
        assertEquals("Ad 1 for YOUR_BANNER_AD_SLOT_ID", text(ad, R.id.tv_native_ad_title));
    }

    @Test
    public void adEventsReachTheDebugLogInDebugMode() throws Exception {
        open();
        // Only with debug mode on do ad events go to the game SDK's debug log endpoint.
        LoginSession.getInstance().debugMode = true;
        GameSdkRoutes.logs.clear();
        activity.foyoJs.loadMotivateVideoAd("{\"JSMethodName\":\"onVideo\",\"adslot\":\"slot-d\"}");
        pageGot("onVideo", 4);
        List<String> expected = List.of("init_code_id slot-d", "ad_load slot-d", "ad_load_callback slot-d",
                "ad_show null", "ad_show_callback null", "ad_close null");
        assertEquals(expected, await(() -> {
            List<String> got = new ArrayList<>();
            for (JSONObject log : GameSdkRoutes.logs) {
                JSONArray events = log.optJSONObject("body").optJSONArray("event");
                for (int i = 0; events != null && i < events.length(); i++) {
                    JSONObject e = events.optJSONObject(i);
                    if ("ad".equals(e.optString("category"))) {
                        // Show and close events carry no code_id, so they read "null" through the
                        // default.
                        got.add(e.optString("sub_category") + " " + e.optJSONObject("params").optString("code_id", "null"));
                    }
                }
            }
            // Returns once at least six ad events are logged; assertEquals then checks both their
            // order and that there are exactly six.
            return got.size() >= expected.size() ? got : null;
        }));
    }
}
