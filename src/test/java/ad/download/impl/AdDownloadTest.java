/*
 * Starts the app against the local stub routes with an update notice whose download link points at
 * stub material, then clicks the notice screen's update button and polls the stub's collected log
 * posts. The notice's report_value and id must come back in the value and ext_json of the
 * download's start and finish events, with position update_window, in that order.
 */
package ad.download.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.union.login.sdk.activity.MobileActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.login.model.Announce;
import app.result.LoginTestKit;
import localstub.GameSdkRoutes;

/** The ad SDK's download glue as the app's start registers it (AdAppBase.initTTSdk -> getDownloadManager). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AdDownloadTest {

    @Test
    public void anUpdateDownloadReportsItsStartAndEndForTheNotice() throws Exception {
        GameSdkRoutes.reset();
        // Served under /game_sdk/material/new.apk, the path the notice's download_url names below.
        GameSdkRoutes.materials.put("new.apk", new byte[]{4, 5, 6});
        LoginTestKit.fresh();
        LoginTestKit.start();
        Application app = RuntimeEnvironment.getApplication();
        // The report_value 21 and id 8 set here are the value and notice_id that the reported
        // events must carry.
        GameSdkRoutes.notices = new JSONArray().put(new JSONObject().put("id", 8).put("frequency", 3)
                .put("type", Announce.AnnounceType.UPDATE_VERSION.code).put("title", "新版本").put("report_value", 21)
                .put("url", "http://127.0.0.1/notice/8").put("package_name", "com.example.game")
                .put("download_url", LoginTestKit.server.base() + "/game_sdk/material/new.apk"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // A connected wifi network and the storage write permission are both in place before the
        // app starts again, so that start sees them.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The next start shows the update notice.
        LoginTestKit.fresh();
        app.onCreate();
        // The notice screen is started from the application, so its intent is read from the app's
        // started activities and the screen is built from that intent.
        Intent intent = LoginTestKit.await(() -> shadowOf(app).getNextStartedActivity());
        MobileActivity screen = Robolectric.buildActivity(MobileActivity.class, intent).setup().get();
        // Drops the logs gathered while starting, so only events sent after the click are counted.
        GameSdkRoutes.logs.clear();
        assertTrue(LoginTestKit.view(screen, "update_btn").performClick());

        List<String> reported = LoginTestKit.await(() -> {
            List<String> got = new ArrayList<>();
            for (JSONObject log : GameSdkRoutes.logs) {
                // Only the first event of each posted log body is examined.
                JSONObject e = log.optJSONObject("body").optJSONArray("event").optJSONObject(0);
                JSONObject extra = e.optJSONObject("ext_json");
                if (extra != null && List.of("click_start", "download_finish").contains(e.optString("label"))) {
                    // Each match becomes "label value notice_id position", e.g. click_start with
                    // value 21, notice 8 and position update_window.
                    got.add(e.optString("label") + " " + e.optLong("value") + " " + extra.optLong("notice_id") + " "
                            + extra.optString("position"));
                }
            }
            // Yields null until at least two matching events have arrived, so the wait keeps
            // polling.
            return got.size() >= 2 ? got : null;
        });
        assertEquals(List.of("click_start 21 8 update_window", "download_finish 21 8 update_window"), reported);
    }
}
