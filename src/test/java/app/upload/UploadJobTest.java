package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.DeviceInfoProvider;
import app.config.SettingsStore;
import app.core.AppCallbacks;
import app.core.CallbackConfig;
import app.store.Event;
import app.store.EventStore;
import localstub.AppLogRoutes;
import localstub.StubServer;

/** The AppLog sender: packs of the session's events to the app-log path, retried, dropped after five failures. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobTest {
    private EventStore store;
    private VideoConfig config;
    private UploadJob job;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        AppLogRoutes.packs.clear();
        AppLogRoutes.refuseWith = 0;
        Application app = RuntimeEnvironment.getApplication();
        AppCallbacks.register(app, new CallbackConfig("4321", "test"));
        // The ids of this install: the ones the registration stored (an earlier test's app had others).
        SharedPreferences ids = app.getSharedPreferences("applog_ids", Context.MODE_PRIVATE);
        for (int i = 0; i < 500 && (AppCallbacks.getDeviceId().isEmpty()
                || !AppCallbacks.getDeviceId().equals(ids.getString("device_id", ""))); i++) {
            Thread.sleep(10);
        }
        SettingsStore settings = new SettingsStore(app);
        DeviceInfoProvider deviceInfo = new DeviceInfoProvider(app);
        store = new EventStore(app, deviceInfo, settings);
        config = new VideoConfig(store);
        ConfigHolder.current = config;
        job = new UploadJob(app, store, settings, deviceInfo);
    }

    private void log(String name) {
        Event event = new Event(name, false, "{\"level\":3}");
        config.handleRecord(event);
        store.insert(event);
    }

    @Test
    public void theSessionsEventsGoOutOnceInAPackWithItsLaunch() throws Exception {
        log("level_up");
        assertTrue(job.upload());
        assertEquals(1, AppLogRoutes.packs.size());
        JSONObject sent = AppLogRoutes.packs.get(0);
        JSONObject pack = sent.getJSONObject("pack");
        assertEquals("level_up", pack.getJSONArray("event_v3").getJSONObject(0).getString("event"));
        assertEquals(3, pack.getJSONArray("event_v3").getJSONObject(0).getJSONObject("params").getInt("level"));
        assertEquals(config.sessionId, pack.getJSONArray("launch").getJSONObject(0).getString("session_id"));
        assertEquals(AppCallbacks.getDeviceId(), pack.getJSONObject("header").getString("device_id"));
        assertEquals(AppCallbacks.getDeviceId(), sent.getJSONObject("query").getString("device_id"));

        assertTrue("nothing left to send", job.upload());
        assertEquals(1, AppLogRoutes.packs.size());
    }

    @Test
    public void aRefusedPackIsKeptForRetriesAndDroppedAfterTheFifth() {
        log("level_up");
        AppLogRoutes.refuseWith = 500;
        for (int i = 1; i <= 5; i++) {
            assertFalse(job.upload());
            assertEquals(i, DatabaseUtils.longForQuery(store.dbHelper.getReadableDatabase(),
                    "SELECT _fail FROM pack", null));
        }
        assertTrue("dropped", job.upload());
        assertEquals(0, DatabaseUtils.queryNumEntries(store.dbHelper.getReadableDatabase(), "pack"));
        AppLogRoutes.refuseWith = 0;
        assertTrue(job.upload());
        assertTrue(AppLogRoutes.packs.isEmpty());
    }
}
