package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import app.AppLog;
import app.core.AppCallbacks;
import app.result.LoginTestKit;
import app.store.Session;
import localstub.AppLogRoutes;
import localstub.StubServer;
import sdk.monitor.MonitorUploadState;

/** The AppLog sender as the app's start runs it: packs of the session's launch and events to the app-log path, retried, dropped after five failures. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UploadJobTest {
    private Engine engine;
    private UploadJob job;

    @Before
    public void setUp() throws Exception {
        // The engine of the test before still runs on its own thread: stopped, it sends no pack into this one.
        if (Engine.instance != null) {
            Looper looper = ReflectionHelpers.<Handler>getField(Engine.instance, "handler").getLooper();
            looper.quit();
            looper.getThread().join();
        }
        StubServer.start();
        AppLogRoutes.packs.clear();
        AppLogRoutes.refuseWith = 0;
        // The monitor counts go out in a pack of their own once a minute of the clock turns: off, so the packs are the test's.
        MonitorUploadState.enabled = false;
        LoginTestKit.freshSdk();
        Application app = RuntimeEnvironment.getApplication();
        // The engine this start's SDK init made, once its first run (the launch report is its last job) is over.
        for (int i = 0; i < 1000 && (Engine.instance == null || Engine.instance.deviceInfo.context != app
                || !((SimpleUploader) Engine.instance.jobs.get(3)).done); i++) {
            Thread.sleep(10);
        }
        engine = Engine.instance;
        if (engine.deviceInfo.context != app) {
            fail("the start made no engine");
        }
        job = (UploadJob) engine.jobs.get(1);
    }

    /** An event the app logs now; the batch interval has passed, so the next upload packs it. */
    private void log(String name) {
        Bundle params = new Bundle();
        params.putInt("level", 3);
        AppLog.logEvent(name, params);
        job.lastPackTime = 0L;
    }

    @Test
    public void theStartsLaunchGoesOutOnceThenTheSessionsEventsInAPack() throws Exception {
        assertEquals(1, AppLogRoutes.packs.size());
        JSONObject sent = AppLogRoutes.packs.get(0);
        JSONObject launch = sent.getJSONObject("pack");
        assertEquals(engine.config.sessionId, launch.getJSONArray("launch").getJSONObject(0).getString("session_id"));
        assertEquals(AppCallbacks.getDeviceId(), launch.getJSONObject("header").getString("device_id"));
        assertEquals(AppCallbacks.getDeviceId(), sent.getJSONObject("query").getString("device_id"));

        log("level_up");
        assertTrue(job.upload());
        assertEquals(2, AppLogRoutes.packs.size());
        JSONObject pack = AppLogRoutes.packs.get(1).getJSONObject("pack");
        assertFalse(pack.has("launch"));
        assertEquals("level_up", pack.getJSONArray("event_v3").getJSONObject(0).getString("event"));
        assertEquals(3, pack.getJSONArray("event_v3").getJSONObject(0).getJSONObject("params").getInt("level"));

        assertTrue("nothing left to send", job.upload());
        assertEquals(2, AppLogRoutes.packs.size());
    }

    @Test
    public void thePackingJobRunsWhenDueAndAPlaySessionPastAMinuteGoesOutInALaterPack() throws Exception {
        DatabaseUploader packer = (DatabaseUploader) engine.jobs.get(0);
        assertTrue("run at the start", packer.lastRunMillis > 0);
        // A minute on: the session has played past a minute and the packing job is due again.
        ReflectionHelpers.setField(engine.config, "playedUntil", System.currentTimeMillis() - 60_000L);
        packer.lastRunMillis -= 60_000L;
        job.lastPackTime = 0L;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        JSONObject pack = LoginTestKit.await(() -> AppLogRoutes.packs.size() > 1 ? AppLogRoutes.packs.get(1) : null);
        assertEquals("play_session", pack.getJSONObject("pack").getJSONArray("event_v3").getJSONObject(0).getString("event"));
    }

    @Test
    public void anEarlierRunsLaunchIsPackedUnderItsOwnVersionAfterAnOlderVersionsOne() throws Exception {
        Session current = new Session("current", engine.store.appInfo.getVersionName(), engine.store.appInfo.getVersionCode());
        Session older = new Session("older", "0.9", 0);
        older.localTimeMs = current.localTimeMs + 1;
        engine.store.insert(current);
        engine.store.insert(older);
        assertTrue(engine.jobs.get(0).upload());
        for (Session launch : new Session[]{older, current}) {
            JSONObject pack = new JSONObject(DatabaseUtils.stringForQuery(engine.store.dbHelper.getReadableDatabase(),
                    "SELECT CAST(value AS TEXT) FROM pack WHERE local_time_ms=?", new String[]{"" + launch.localTimeMs}));
            assertEquals(launch.appVersion, pack.getJSONObject("header").getString("app_version"));
        }
    }

    @Test
    public void withNoSessionConfigTheStoredLaunchesAreStillPacked() {
        Engine.instance = null;
        assertTrue(engine.jobs.get(0).upload());
        assertEquals(0, DatabaseUtils.queryNumEntries(engine.store.dbHelper.getReadableDatabase(), "launch"));
        Engine.instance = engine;
    }

    @Test
    public void aRefusedPackIsKeptForRetriesAndDroppedAfterTheFifth() {
        log("level_up");
        AppLogRoutes.refuseWith = 500;
        for (int i = 1; i <= 5; i++) {
            assertFalse(job.upload());
            assertEquals(i, DatabaseUtils.longForQuery(engine.store.dbHelper.getReadableDatabase(),
                    "SELECT _fail FROM pack", null));
        }
        assertTrue("dropped", job.upload());
        assertEquals(0, DatabaseUtils.queryNumEntries(engine.store.dbHelper.getReadableDatabase(), "pack"));
        AppLogRoutes.refuseWith = 0;
        assertTrue(job.upload());
        assertEquals("only the launch", 1, AppLogRoutes.packs.size());
    }
}
