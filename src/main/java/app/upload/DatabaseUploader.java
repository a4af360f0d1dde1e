/*
 * Reports any pending play session, then turns stored launch rows into pack rows inside one
 * database transaction. upload returns false early if the device state is 0 or no header is
 * available. Otherwise it reads the five newest launches and skips the current session's one. Each
 * remaining launch gets one pack, plus one more pack for each further non-empty event batch. The
 * launch rows in the processed time range are then deleted before the transaction commits.
 */
package app.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.AppLog;
import app.config.DeviceInfoProvider;
import app.store.Event;
import app.store.EventMisc;
import app.store.EventRecord;
import app.store.EventStore;
import app.store.Pack;
import app.store.Page;
import app.store.Record;
import app.store.Session;
import app.store.Terminate;
import app.util.SdkErrorLog;
import common.utils.JsonUtils;

/**
 * Reports the current play session and packs the stored launches together with
 * their events into the pack table.
 */
public class DatabaseUploader extends Job {
    public static final long[] RETRY_DELAYS = new long[]{60_000L};
    public final DeviceInfoProvider deviceInfo;
    public final EventStore store;
    /**
     * Stays 0 until the first run gets past the state and header checks, so the first
     * getNextRunTime is 60 000 ms after the epoch and the job is already due.
     */
    public long lastRunMillis;

    public DatabaseUploader(Context context, DeviceInfoProvider deviceInfoProvider, EventStore eventStore) {
        super(context);
        store = eventStore;
        deviceInfo = deviceInfoProvider;
    }

    @Override
    public String getType() {
        return "p";
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public long getNextRunTime() {
        return lastRunMillis + 60_000L;
    }

    @Override
    public long[] getRetryDelays() {
        return RETRY_DELAYS;
    }

    @Override
    public boolean upload() {
        long curTime = System.currentTimeMillis();
        // Report play sessions
        SessionConfig sessionConfig = Engine.getSessionConfig();
        if (sessionConfig != null) {
            // getPlaySession gets the current time and 50000; a null bundle skips both logging and
            // flushing.
            final Bundle bundle = sessionConfig.getPlaySession(curTime, 50000);
            if (bundle != null) {
                AppLog.logEvent("play_session", bundle);
                Engine engine = Engine.instance;
                if (engine != null) {
                    engine.flush((String[]) null);
                }
            }
        }
        // The play session report above happens even when this check stops packing; an early
        // return here leaves lastRunMillis unchanged.
        if (deviceInfo.getState() == 0) {
            return false;
        }
        JSONObject header = deviceInfo.getHeader();
        if (header == null) {
            SdkErrorLog.error(null);
            return false;
        }
        // Record instances are reused for every row
        Session launch = (Session) EventStore.records.get("launch");
        Terminate terminate = (Terminate) EventStore.records.get("terminate");
        Page page = (Page) EventStore.records.get("page");
        Event eventV3 = (Event) EventStore.records.get("eventv3");
        EventRecord eventRecord = (EventRecord) EventStore.records.get("event");
        EventMisc eventMisc = (EventMisc) EventStore.records.get("event_misc");
        Pack pack = (Pack) EventStore.records.get("pack");
        // Passed to every pack row conversion
        ContentValues values = new ContentValues();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        // A failing endTransaction is only logged when packing itself did not fail
        boolean failed = false;
        try {
            db = store.dbHelper.getWritableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM launch ORDER BY local_time_ms DESC LIMIT 5", null);
            long maxTime = Long.MIN_VALUE;
            long minTime = Long.MAX_VALUE;
            // Keeps the original header, since header is reassigned per launch and a version
            // override must not carry over to later launches with the current version.
            JSONObject appHeader = header;
            while (cursor.moveToNext()) {
                launch.loadFromCursor(cursor);
                // Skip the launch of the current session
                if (sessionConfig != null && TextUtils.equals(launch.sessionId, sessionConfig.sessionId)) {
                    continue;
                }
                // A launch recorded under another app version gets a header copy with its own version
                if (TextUtils.equals(launch.appVersion, store.appInfo.getVersionName()) && launch.versionCode == store.appInfo.getVersionCode()) {
                    // Use same header
                    header = appHeader;
                } else {
                    JSONObject httpHeader = new JSONObject();
                    JsonUtils.copyJson(httpHeader, header);
                    httpHeader.put("app_version", launch.appVersion);
                    httpHeader.put("version_code", launch.versionCode);
                    // Override
                    header = httpHeader;
                }
                // Tracks the time range of packed launches for the delete at the end; launches at
                // 300, 200 and 100 give minTime 100 and maxTime 300.
                minTime = launch.localTimeMs < minTime ? launch.localTimeMs : minTime;
                maxTime = launch.localTimeMs > maxTime ? launch.localTimeMs : maxTime;
                JSONArray pages = store.queryPages(launch, terminate, page, db);
                int start = 0;
                int next;
                // queryEvents returns the index of the next record type to read, and the loop
                // below ends once it reaches 3, the length of types.
                Record[] types = new Record[]{eventRecord, eventV3, eventMisc};
                // Reused for every further batch
                final JSONArray[] arrays = new JSONArray[3];
                // Starts at type index 0 and fills arrays with the first batch, which goes into
                // the launch's first pack.
                next = store.queryEvents(types, start, db, launch.sessionId, arrays);
                // With pages, the first pack carries the terminate record filled by queryPages;
                // without pages the launch itself is marked standalone and sent in its place.
                if (pages.length() > 0) {
                    pack.fill(launch.localTimeMs, header, null, terminate, arrays[0], arrays[1], arrays[2]);
                } else {
                    launch.standalone = true;
                    pack.fill(launch.localTimeMs, header, launch, null, arrays[0], arrays[1], arrays[2]);
                }
                if (SdkErrorLog.debug) {
                    pages.length();
                }
                // toValues receives the shared ContentValues, and its result is what gets inserted
                // and passed back in for the next row.
                values = pack.toValues(values);
                db.insert("pack", null, values);
                // Pack the remaining events batch by batch until all record types are drained
                while (next < 3) {
                    next = store.queryEvents(types, next, db, launch.sessionId, arrays);
                    if ((arrays[0] == null) && (arrays[1] == null) && (arrays[2] == null)) {
                        // Nothing in this batch
                        continue;
                    }
                    // Follow-up packs carry neither launch nor terminate, only the events of this
                    // batch.
                    pack.fill(launch.localTimeMs, header, null, null, arrays[0], arrays[1], arrays[2]);
                    values = pack.toValues(values);
                    db.insert("pack", null, values);
                }
            }
            // Finally clean just packed launch row(s)
            if ((minTime != Long.MAX_VALUE) && (maxTime != Long.MIN_VALUE)) {
                // Launches older than minTime stay for later runs; both bounds are passed as
                // string arguments.
                db.execSQL("DELETE FROM launch WHERE local_time_ms>=? AND local_time_ms<=?", new String[]{String.valueOf(minTime), String.valueOf((maxTime))});
            }
            // Without this call endTransaction rolls back every pack insert and the delete, so an
            // exception leaves the launch rows for a later run.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            SdkErrorLog.error(e);
            failed = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    // When packing already failed, its exception has been logged, so this one is
                    // dropped.
                    if (!failed) {
                        SdkErrorLog.error(e);
                    }
                }
            }
        }
        // Stamped on success and failure alike once the header checks pass, so a failed run still
        // waits a minute before getNextRunTime comes due again.
        lastRunMillis = System.currentTimeMillis();
        return !failed;
    }
}
