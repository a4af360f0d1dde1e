/*
 * Starts the real application under Robolectric against StubServer and checks what the SDK does
 * once LoginSession reports initSuccess: the device id reaching the event reporter, the notices,
 * config and promotion requests, the notice screen (flow_type 13) and its WebView bridge, config
 * values kept in StatsConfig prefs, material downloads and event logs. GameSdkRoutes holds the
 * server's canned answers. It is reset before each test, and tests edit it before start() so that
 * the startup requests see the change. A test may call start() twice: the second call drops the
 * SDK singletons and runs onCreate again on the same Application, standing for a relaunch.
 * request() keeps what it takes from the server, because takeReceived hands each request out only
 * once.
 */
package app.result;

import static app.result.LoginTestKit.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.ss.union.login.sdk.activity.MobileActivity;

import java.io.File;
import java.nio.file.Files;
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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import ad.event.reporter.EventReporter;
import ad.event.reporter.EventReporterHolder;
import ad.material.MaterialFiles;
import app.AppGlobals;
import app.ad.core.LoginAppData;
import app.core.AppCallbacks;
import app.download.net.HttpClient;
import app.login.model.Announce;
import app.login.sms.WebViewFragment;
import downloader.core.manager.DownloadDispatcher;
import localstub.GameSdkRoutes;
import localstub.StubServer;

/** The game SDK's start as the app makes it (MYApplication.initAdSDK -> LoginSession.init) and what follows the device id. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SdkStartTest {

    /**
     * Replaced by each start(); request() always reads the current one.
     */
    private StubServer server;
    /**
     * Null until the first start; later starts reuse it and call onCreate again, since
     * getApplication returns this same object.
     */
    private Application app;
    private LoginSession session;
    /**
     * Several request() calls in one test search the same history, so lines taken from the server
     * are kept here.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void resetServer() {
        // The canned answers are static fields and would otherwise leak from one test into the
        // next.
        GameSdkRoutes.reset();
    }

    /** A fresh start of the app: the SDK singletons of an earlier start are dropped, then the application starts. */
    private void start() {
        // With the singletons dropped, the SDK init builds new ones, so the wait below can only
        // succeed on this start's session.
        LoginTestKit.freshSdk();
        server = StubServer.start();
        // Drops anything recorded before the app starts, so request() sees only this start's
        // traffic.
        server.takeReceived();
        if (app == null) {
            app = RuntimeEnvironment.getApplication();
        } else {
            app.onCreate();
        }
        // Waits for both an instance and a successful init, that is, for the device id to be
        // known.
        session = await(() -> LoginSession.instance != null && LoginSession.instance.initSuccess ? LoginSession.instance : null);
    }


    /** The request the server received on that path, once it came. */
    private String request(String path) {
        // await polls until the result is non-null; each poll moves newly received lines into
        // received.
        return await(() -> {
            received.addAll(server.takeReceived());
            // Request lines begin with the method and a space ("GET /..."), so the leading space
            // ties the match to the start of the path.
            return received.stream().filter(r -> r.contains(" " + path)).findFirst().orElse(null);
        });
    }

    /**
     * Frequency 3 reshows a notice once enough hours have passed; the frequency test below keeps
     * it after three hours and drops it after one.
     */
    private static JSONObject notice(long id, Announce.AnnounceType type, String title) throws Exception {
        return new JSONObject().put("id", id).put("type", type.code).put("frequency", 3).put("title", title)
                .put("url", "http://127.0.0.1/notice/" + id);
    }

    private MobileActivity noticeScreen() {
        // The notice screen is started from the application context, so its intent is read off the
        // application's shadow, not an activity's.
        Intent intent = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(13, intent.getIntExtra("flow_type", 0));
        return Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
    }

    private static WebViewFragment shown(MobileActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever fragment currently fills the screen's container; idling first lets a pending
        // fragment change take effect.
        return (WebViewFragment) activity.getFragmentManager().findFragmentById(
                device.network.ResourceIds.getInstance().getIdentifier("id", "fragment_container"));
    }

    @Test
    public void aStartInitsTheSdkAndAsksForNoticesConfigAndPromotions() throws Exception {
        start();
        String did = AppCallbacks.getDeviceId();
        assertFalse(did.isEmpty());
        assertSame(session, LoginAppData.getInstance().parent);
        assertSame(app, AppGlobals.contextProvider.getContext());
        EventReporter reporter = EventReporter.instance;
        // The reporter fills these params asynchronously after init, so the test polls for all
        // three keys.
        await(() -> reporter.params.has("openudid") && reporter.params.has("clientudid")
                && reporter.params.has("device_id") ? true : null);
        assertEquals(did, reporter.params.getString("device_id"));

        assertTrue(request("/game_sdk/light_game_notices").startsWith("GET"));
        assertTrue(request("/game_sdk/cross_recommend/v2").startsWith("GET"));
        String config = request("/game_sdk/config");
        // The config goes out as a POST that carries sup_record_screen=1 together with the device
        // and app ids.
        assertTrue(config, config.startsWith("POST") && config.contains("sup_record_screen=1"));
        assertTrue(config, config.contains("device_id=" + did) && config.contains("app_id="));
        // After reset the notice list is empty, so no screen is started.
        assertNull("no notices, no screen", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void twoNoticesAreShownOneAfterTheOtherThenTheUpdateIsDownloaded() throws Exception {
        // This first start only provides server.base() for the apk URL; it runs with no notices.
        start();
        // Without write permission the update notice is filtered out, so the permission is granted
        // before the relaunch.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The stub serves these bytes at /game_sdk/material/game.apk.
        GameSdkRoutes.materials.put("game.apk", new byte[]{1, 2, 3});
        String apk = server.base() + "/game_sdk/material/game.apk";
        GameSdkRoutes.notices = new JSONArray().put(notice(7, Announce.AnnounceType.ANNOUNCE, "活动公告"))
                .put(notice(8, Announce.AnnounceType.UPDATE_VERSION, "新版本").put("download_url", apk)
                        .put("package_name", "com.example.game"));
        // The relaunch, now with two notices to answer the notices request.
        start();
        MobileActivity activity = noticeScreen();

        WebViewFragment first = shown(activity);
        assertEquals("活动公告", first.announceTitleView.getText().toString());
        // Each notice page loads the notice's own url.
        assertEquals("http://127.0.0.1/notice/7", shadowOf(first.webView).getLastLoadedUrl());
        // Closing the first notice shows the next one in the same activity instead of finishing
        // it.
        assertTrue(first.closeButton.performClick());

        WebViewFragment second = shown(activity);
        assertEquals("新版本", second.announceTitleView.getText().toString());
        // The update button on the last notice starts the download and ends the screen.
        assertTrue(LoginTestKit.view(activity, "update_btn").performClick());
        assertTrue("the last notice ends the screen", activity.isFinishing());
        // DownloadDispatcher records finished downloads by URL; the entry's path is the saved
        // file.
        File file = new File(await(() -> DownloadDispatcher.getInstance().finished.get(apk)).path);
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
        // Each shown notice is stored under its id as key with a non-zero value.
        assertTrue("shown notices are remembered", EventReporterHolder.getInstance(app).getLong("7") > 0);
    }

    @Test
    public void theNoticePageTalksToTheAppThroughTheBridge() throws Exception {
        GameSdkRoutes.notices = new JSONArray().put(notice(9, Announce.AnnounceType.ANNOUNCE, "公告"));
        start();
        WebViewFragment fragment = shown(noticeScreen());
        WebView page = fragment.webView;
        // The client takes over the dispatch URL itself, and its answer is a script asking the
        // page for its message queue.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://dispatch_message/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ToutiaoJSBridge._fetchQueue();void(0);", shadowOf(page).getLastLoadedUrl());

        // One call with callback id c1 to getAnnounceID and no params.
        String queue = "[{\"__msg_type\":\"call\",\"__callback_id\":\"c1\",\"func\":\"getAnnounceID\",\"params\":{}}]";
        // The page hands its queue back Base64-encoded after the '&' of the setresult URL.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP));
        shadowOf(Looper.getMainLooper()).idle();
        String reply = shadowOf(page).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:ToutiaoJSBridge._handleMessageFromToutiao("));
        // Strips the script wrapper: from after the first '(' up to the final ')'.
        JSONObject message = new JSONObject(reply.substring(reply.indexOf('(') + 1, reply.length() - 1));
        assertEquals("c1", message.getString("__callback_id"));
        // The answer carries the id of the notice on screen, 9.
        assertEquals(9, message.getJSONObject("__params").getLong("announce_id"));
    }

    @Test
    public void thePageScriptReachesTheBridgeAndACallWithoutCallbackIdRuns() throws Exception {
        GameSdkRoutes.notices = new JSONArray().put(notice(9, Announce.AnnounceType.ANNOUNCE, "公告"));
        start();
        WebView page = shown(noticeScreen()).webView;
        // The object the page script sees as TTAndroidObj is the JsBridge; calling it directly
        // does what the script would do.
        JsBridge bridge = (JsBridge) shadowOf(page).getJavascriptInterface("TTAndroidObj");
        // This call has no __callback_id, yet it still runs.
        String queue = "[{\"__msg_type\":\"call\",\"func\":\"toast\",\"params\":{\"text\":\"已领取\"}}]";
        assertTrue(bridge.reportLocalEvent("bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.getBytes("UTF-8"), Base64.NO_WRAP)));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast shows the text from the call's params.
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoticesErrorShowsNothing() throws Exception {
        GameSdkRoutes.notices = new JSONArray().put(notice(1, Announce.AnnounceType.ANNOUNCE, "公告"));
        GameSdkRoutes.noticesError = true;
        start();
        // First waits for the notices request to arrive, then for the HTTP client to have no
        // running or queued calls, so the error answer was handled before the check.
        request("/game_sdk/light_game_notices");
        okhttp3.Dispatcher calls = HttpClient.client.dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? true : null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theConfigTurnsTheRecordScreenSwitchOnAndStoresWhatItCarries() throws Exception {
        // Edited before start so that the startup config request receives these values.
        GameSdkRoutes.config.getJSONObject("record_screen_switch").put("status", true).put("code", 3);
        GameSdkRoutes.config.getJSONObject("share_videos").put("share_count", 2);
        GameSdkRoutes.config.put("anti_addiction_config", new JSONObject().put("device_config", new JSONObject()
                .put("identify_validate_popup_config", new JSONObject().put("show", true).put("closable", false))));
        start();
        // Polls until the anti-addiction key appears, then reads the other stored values from the
        // same prefs.
        SharedPreferences prefs = await(() -> StatsConfig.instance != null && StatsConfig.instance.prefs
                .contains("key_device_un_real_name_can_play_in_22_to_8") ? StatsConfig.instance.prefs : null);
        assertTrue(prefs.getBoolean("key_r_s_status", false));
        // The record-screen status and code are stored exactly as the config gave them.
        assertEquals(3, prefs.getInt("key_r_s_code", 0));
        assertEquals(2, prefs.getInt("share_count", 0));
        assertTrue(StatsConfig.instance.isDeviceRealNameShown());
        // closable false is stored as false; the default of true in the read means the key must
        // actually have been written.
        assertFalse(prefs.getBoolean("key_device_skip_real_name", true));
    }

    @Test
    public void crossPromotionDownloadsEveryMaterial() throws Exception {
        // The loop below expects these materials to get ids 1 and 2 in the order they are added.
        GameSdkRoutes.addMaterial("a.mp4", "com.example.a", new byte[]{1, 1});
        GameSdkRoutes.addMaterial("b.mp4", "com.example.b", new byte[]{2, 2, 2});
        start();
        for (int id : new int[]{1, 2}) {
            String name = id == 1 ? "a.mp4" : "b.mp4";
            // MaterialFiles gives the local file for a material's URL and id.
            File file = MaterialFiles.getFile(app, server.base() + "/game_sdk/material/" + name, id);
            // A material status of 1 marks a finished download.
            await(() -> EventReporterHolder.getInstance(app).getMaterialStatus(id) == 1 ? true : null);
            assertArrayEquals(GameSdkRoutes.materials.get(name), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void aMaterialTheServerAnswersWithAnErrorIsLoggedAndNotMarkedDownloaded() throws Exception {
        GameSdkRoutes.addMaterial("a.mp4", "com.example.a", new byte[]{1});
        GameSdkRoutes.addMaterial("b.mp4", "com.example.b", new byte[]{2});
        // a.mp4 stays in the promotion list, but the server has no bytes for it and answers with
        // an error.
        GameSdkRoutes.materials.remove("a.mp4");
        start();
        await(() -> EventReporterHolder.getInstance(app).getMaterialStatus(2) == 1 ? true : null);
        // The failed material keeps status 0 while the other one finishes.
        assertEquals(0, EventReporterHolder.getInstance(app).getMaterialStatus(1));
        assertFalse(ShadowLog.getLogsForTag("DownloadThread").isEmpty());
    }

    @Test
    public void reportedEventsReachTheLogPathWithTheHeader() throws Exception {
        start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The reporter is given a connected Wi-Fi network before anything is reported.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Reporting only after the reporter is initialized keeps the event from racing the init.
        await(() -> EventReporter.instance.initialized ? true : null);
        EventReporter.reportUmengEvent("Light_GAME", "window_show", 5L, new JSONObject().put("notice_id", 7));
        // GameSdkRoutes.logs holds the posted log bodies; the test picks the one that carries this
        // event.
        JSONObject body = await(() -> GameSdkRoutes.logs.stream().map(l -> l.optJSONObject("body"))
                .filter(b -> b.toString().contains("window_show")).findFirst().orElse(null));
        JSONObject event = body.getJSONArray("event").getJSONObject(0);
        // The tag, label, value and extra JSON passed to reportUmengEvent come back as separate
        // fields of one event.
        assertEquals("umeng", event.getString("category"));
        assertEquals("Light_GAME", event.getString("tag"));
        assertEquals("window_show", event.getString("label"));
        assertEquals(5, event.getLong("value"));
        assertEquals(7, event.getJSONObject("ext_json").getInt("notice_id"));
        assertEquals(AppCallbacks.getDeviceId(), body.getJSONObject("header").getString("device_id"));
        // The header carries the device id and sdk_type lg_sdk.
        assertEquals("lg_sdk", body.getJSONObject("header").getString("sdk_type"));
    }
    @Test
    public void noticesAreShownAgainByTheirFrequency() throws Exception {
        start();
        // Ids 1 to 5 with frequencies 1, 2, 3, 1 and 3; id 4 has never been shown.
        Announce daily = announce(1, 1), once = announce(2, 2), twoHourly = announce(3, 3), fresh = announce(4, 1);
        Announce update = announce(5, 3);
        update.type = Announce.AnnounceType.UPDATE_VERSION.code;
        SharedPreferences shown = EventReporterHolder.getInstance(app).prefs;
        long now = System.currentTimeMillis();
        // "Today" is the framework's clock, the hours are the app's.
        shown.edit().putLong("1", ShadowSystem.currentTimeMillis()).putLong("2", now - 86_400_000L * 3)
                .putLong("3", now - 3 * 3_600_000L).commit();
        ArrayList<Announce> list = new ArrayList<>(List.of(daily, once, twoHourly, fresh, update));
        // Traced: 1 is dropped (shown today), 2 is dropped (shown once already), 3 is kept (three
        // hours ago), 4 is kept (never shown), and 5 is dropped (no write permission), which
        // leaves [3, 4].
        assertEquals("no write permission, no update notice", List.of(twoHourly, fresh),
                LoginSession.filterAnnounces(session, list));
        shown.edit().putLong("3", now - 3_600_000L).commit();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // With 3 now shown one hour ago it is dropped, and the granted permission lets the update
        // in, which gives [4, 5].
        assertEquals(List.of(fresh, update), LoginSession.filterAnnounces(session, list));
    }

    /**
     * A plain ANNOUNCE with the given id and frequency and no title or url.
     */
    private static Announce announce(long id, int frequency) {
        Announce announce = new Announce();
        announce.id = id;
        announce.type = Announce.AnnounceType.ANNOUNCE.code;
        announce.frequency = frequency;
        return announce;
    }
}
