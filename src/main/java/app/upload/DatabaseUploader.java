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
    public final DeviceInfoProvider settings;
    public final EventStore store;
    public long lastRunMillis;

    public DatabaseUploader(Context context, DeviceInfoProvider deviceInfoProvider, EventStore eventStore) {
        super(context);
        store = eventStore;
        settings = deviceInfoProvider;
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
        // Due 60 seconds after the last run that got past the state and header checks; early
        // returns leave lastRunMillis unchanged.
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
            final Bundle bundle = sessionConfig.getPlaySession(curTime, 50000);
            if (bundle != null) {
                AppLog.logEvent("play_session", bundle);
                Engine engine = Engine.instance;
                if (engine != null) {
                    engine.flush((String[]) null);
                }
            }
        }
        // State 0 stops before packing, but the play session above has already been reported.
        if (settings.getState() == 0) {
            return false;
        }
        JSONObject header = settings.getHeader();
        if (header == null) {
            SdkErrorLog.error(null);
            return false;
        }
        // Record instances are reused for every row
        Session s = (Session) EventStore.records.get("launch");
        Terminate t = (Terminate) EventStore.records.get("terminate");
        Page pageObj = (Page) EventStore.records.get("page");
        Event e3 = (Event) EventStore.records.get("eventv3");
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
            // If every row was skipped or the table is empty, these keep their sentinel values and
            // nothing is deleted.
            long maxTime = Long.MIN_VALUE;
            long minTime = Long.MAX_VALUE;
            JSONObject appHeader = header;
            while (cursor.moveToNext()) {
                s.loadFromCursor(cursor);
                // Skip the launch of the current session
                if (sessionConfig != null && TextUtils.equals(s.sessionId, sessionConfig.sessionId)) {
                    continue;
                }
                // A launch recorded under another app version gets a header copy with its own version
                if (TextUtils.equals(s.appVersion, store.appInfo.getVersionName()) && s.versionCode == store.appInfo.getVersionCode()) {
                    // Use same header
                    header = appHeader;
                } else {
                    JSONObject httpHeader = new JSONObject();
                    JsonUtils.copyJson(httpHeader, header);
                    httpHeader.put("app_version", s.appVersion);
                    httpHeader.put("version_code", s.versionCode);
                    // Override
                    header = httpHeader;
                }
                minTime = s.localTimeMs < minTime ? s.localTimeMs : minTime;
                maxTime = s.localTimeMs > maxTime ? s.localTimeMs : maxTime;
                JSONArray pages = store.queryPages(s, t, pageObj, db);
                int minsp = 0;
                int msp;
                // queryEvents returns the index of the next record type to read, and the loop
                // below ends once it reaches 3, the length of recs.
                Record[] recs = new Record[]{eventRecord, e3, eventMisc};
                // Reused for every further batch
                final JSONArray[] arrays = new JSONArray[3];
                msp = store.queryEvents(recs, minsp, db, s.sessionId, arrays);
                // A launch with pages packs its terminate record; one without pages packs the
                // launch itself, marked standalone.
                if (pages.length() > 0) {
                    pack.fill(s.localTimeMs, header, null, t, arrays[0], arrays[1], arrays[2]);
                } else {
                    s.standalone = true;
                    pack.fill(s.localTimeMs, header, s, null, arrays[0], arrays[1], arrays[2]);
                }
                if (SdkErrorLog.debug) {
                    pages.length();
                }
                // The returned values object is the one inserted and passed to the next
                // conversion.
                values = pack.toValues(values);
                db.insert("pack", null, values);
                // Pack the remaining events batch by batch until all record types are drained
                while (msp < 3) {
                    msp = store.queryEvents(recs, msp, db, s.sessionId, arrays);
                    if ((arrays[0] == null) && (arrays[1] == null) && (arrays[2] == null)) {
                        // Nothing in this batch
                        continue;
                    }
                    pack.fill(s.localTimeMs, header, null, null, arrays[0], arrays[1], arrays[2]);
                    values = pack.toValues(values);
                    db.insert("pack", null, values);
                }
            }
            // Finally clean just packed launch row(s)
            if ((minTime != Long.MAX_VALUE) && (maxTime != Long.MIN_VALUE)) {
                db.execSQL("DELETE FROM launch WHERE local_time_ms>=? AND local_time_ms<=?", new String[]{String.valueOf(minTime), String.valueOf((maxTime))});
            }
            // Without this, endTransaction rolls back every pack insert and the launch delete, so
            // an exception anywhere above undoes the whole run.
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
                    // An endTransaction failure never changes the returned result.
                    if (!failed) {
                        SdkErrorLog.error(e);
                    }
                }
            }
        }
        // Set even when packing failed, so a failed run also waits 60 seconds before the next one.
        lastRunMillis = System.currentTimeMillis();
        return !failed;
    }
}
