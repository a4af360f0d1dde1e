/*
 * Builds upload packs from stored events and posts them to the configured log hosts. When the
 * batch interval has passed, upload reads the current session's event rows in one transaction and
 * inserts them as pack rows. It then loads the two newest packs and sends pending monitor records
 * and the database failure count as separate packs. It posts each loaded pack to every host URL
 * and, in a second transaction, deletes accepted or abandoned packs, raises the fail count of the
 * rest and saves statistics. getNextRunTime schedules from lastSuccessTime, which upload advances
 * only after a fully successful run.
 */
package app.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.monitor.MonitorUploadState;
import util.Strings;
import app.AppLogNetwork;
import app.config.DeviceInfoProvider;
import app.config.SettingsStore;
import app.net.HttpClient;
import app.net.Net;
import app.store.Event;
import app.store.EventMisc;
import app.store.EventRecord;
import app.store.EventStore;
import app.store.MonitorEvent;
import app.store.Pack;
import app.store.Record;
import app.store.Session;
import app.log.SdkLog;

/**
 * A Job of type "s" whose two time fields persist between runs: lastPackTime gates pack building
 * and lastSuccessTime anchors the next run time.
 */
public class UploadJob extends Job {

    /**
     * Single shared slot that getNextRunTime overwrites with the clamped batch interval, so
     * getRetryDelays always returns the latest value.
     */
    public static final long[] intervalMs;
    public final EventStore store;
    public final DeviceInfoProvider deviceInfo;
    /**
     * Wall-clock time of the last pack-building pass; it starts at 0, so the first upload call
     * always builds packs.
     */
    public long lastPackTime;
    /**
     * Set only when a run ends with every loaded pack accepted or dropped and the bookkeeping
     * committed; while it is 0, getNextRunTime returns just the interval.
     */
    public long lastSuccessTime;
    public final SettingsStore settings;

    static {
        intervalMs = new long[]{60000l};
    }

    public UploadJob(Context context, EventStore store, SettingsStore settings, DeviceInfoProvider deviceInfo) {
        super(context);
        this.store = store;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public long getNextRunTime() {
        // Defaults to 30000 when unset; 120000, 0 or -5 become 60000, while 45000 is kept, so a
        // success at T gives a next run at T+45000.
        long batchInterval = settings.prefs.getLong("batch_event_interval", 30000l);
        if (batchInterval > 60000l || batchInterval <= 0) {
            batchInterval = 60000l;
        }
        // Keeps the retry delay equal to the clamped interval used for scheduling.
        intervalMs[0] = batchInterval;
        return lastSuccessTime + batchInterval;
    }

    @Override
    public long[] getRetryDelays() {
        return intervalMs;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getType() {
        return "s";
    }

    @Override
    public boolean upload() {
        ArrayList<Pack> packs;
        // New packs are built at most once per batch interval. This check reads the raw preference
        // without the clamp that getNextRunTime applies.
        if (System.currentTimeMillis() > lastPackTime + settings.prefs.getLong("batch_event_interval", 30000l)) {
            // Both the ready header and a current config are needed; without either, no packs are
            // built and lastPackTime stays unchanged, so the next call tries again.
            JSONObject deviceInfoJson = deviceInfo.getReadyHeader();
            SessionConfig config = ConfigHolder.current();
            if (config != null && deviceInfoJson != null) {
                Session session = config.getSession();
                if (session != null) {
                    boolean sendLaunch = config.sendLaunch;
                    Event eventV3 = (Event) EventStore.records.get("eventv3");
                    EventRecord event = (EventRecord) EventStore.records.get("event");
                    EventMisc eventMisc = (EventMisc) EventStore.records.get("event_misc");
                    Pack pack = (Pack) EventStore.records.get("pack");
                    ContentValues values = new ContentValues();
                    SQLiteDatabase db = null;
                    // Remembered so the catch block can undo the sent flag when the transaction
                    // rolls back.
                    boolean wasSent = session.sent;
                    try {
                        db = store.dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        Record[] types = new Record[]{event, eventV3, eventMisc};
                        JSONArray[] arrays = new JSONArray[3];
                        // The returned index says which record type to continue from; the loop
                        // below keeps reading until it reaches 3, the length of types.
                        int next = store.readEvents(types, 0, db, session.id, arrays);
                        // the first pack also carries the session while it has not been sent
                        if ((arrays[0] != null && arrays[0].length() > 0)
                                || (arrays[1] != null && arrays[1].length() > 0)
                                || (arrays[2] != null && arrays[2].length() > 0)
                                || (!session.sent && sendLaunch)) {
                            // The session is attached only when it has not been sent and the
                            // config asks for launches, so a pack with no events can still carry
                            // the launch.
                            pack.fill(System.currentTimeMillis(), deviceInfoJson,
                                    (!session.sent && sendLaunch) ? session : null, null,
                                    arrays[0], arrays[1], arrays[2]);
                            // The same ContentValues object is refilled for every insert.
                            values = pack.toValues(values);
                            db.insert("pack", null, values);
                            // Set inside the transaction so no later pack in this pass repeats the
                            // session.
                            session.sent = true;
                        }
                        while (next < 3) {
                            next = store.readEvents(types, next, db, session.id, arrays);
                            // Follow-up packs never carry the session and are inserted only when
                            // the first or second array has entries; event_misc rows alone do not
                            // produce one.
                            if ((arrays[0] != null && arrays[0].length() > 0)
                                    || (arrays[1] != null && arrays[1].length() > 0)) {
                                pack.fill(System.currentTimeMillis(), deviceInfoJson, null, null,
                                        arrays[0], arrays[1], arrays[2]);
                                values = pack.toValues(values);
                                db.insert("pack", null, values);
                            }
                        }
                        // Without this call endTransaction rolls back every pack inserted in this
                        // pass.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        SdkLog.log(e);
                        // The rolled-back first pack took the launch with it
                        session.sent = wasSent;
                    } finally {
                        if (db != null) {
                            try {
                                db.endTransaction();
                            } catch (Exception e2) {
                                SdkLog.log(e2);
                            }
                        }
                    }
                    // Updated even after a rollback, so a failed build waits a full interval
                    // before the next attempt.
                    lastPackTime = System.currentTimeMillis();
                }
            }
        }

        packs = new ArrayList<>();
        Pack template = (Pack) EventStore.records.get("pack");
        Cursor cursor = null;
        try {
            cursor = store.dbHelper.getWritableDatabase()
                    .rawQuery("SELECT * FROM pack ORDER BY local_time_ms DESC,_full DESC LIMIT 2", null);
            while (cursor.moveToNext()) {
                // A fresh instance per row keeps the list entries distinct instead of all pointing
                // at one reused object.
                template = (Pack) template.newInstance();
                template.load(cursor);
                packs.add(template);
            }
        } catch (Throwable t) {
            SdkLog.log(t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        SdkLog.log(Strings.builder("queryPack, ").append(packs.size()).append(", ").append(packs).toString(), null);
        ArrayList<Pack> okPacks = new ArrayList<>(packs.size());
        ArrayList<Pack> errPacks = new ArrayList<>(packs.size());
        JSONObject monitorHeader = deviceInfo.getHeader();
        // Monitor records are sent only while fewer than 3 sends have failed, monitoring is
        // enabled, and the store was not already found empty at the current time value.
        if (MonitorUploadState.sendFailCount < 3 && MonitorUploadState.currentTime() != MonitorUploadState.lastEmptyTime
                && MonitorUploadState.enabled) {

            Pack pack = (Pack) EventStore.records.get("pack");
            MonitorEvent monitorRecord = (MonitorEvent) EventStore.records.get(MonitorEvent.TABLE_NAME);
            JSONArray eventsCollect = new JSONArray();
            Event monitorEvent = new Event("bav2b_monitor", true, null);
            long lastTime = 0;

            SQLiteDatabase db = null;
            try {
                db = store.dbHelper.getWritableDatabase();
                db.beginTransaction();
                long theTime = MonitorUploadState.currentTime();
                // Binds the current time and 200 as the query's two parameters.
                Cursor c = db.rawQuery(EventStore.monitorQuerySql,
                        new String[]{String.valueOf(theTime), String.valueOf(200)});
                while (c.moveToNext()) {
                    // monitorRecord and monitorEvent are reused for every row; each row is copied
                    // into eventsCollect through toJson before the next load overwrites it.
                    monitorRecord.load(c);

                    JSONObject json = monitorRecord.toJson();
                    monitorEvent.data = json.toString();
                    if (ConfigHolder.current() != null) {
                        ConfigHolder.current().handleRecord(monitorEvent);
                    }
                    if (monitorRecord.localTimeMs > lastTime) {
                        lastTime = monitorRecord.localTimeMs;
                    }

                    json.toString();
                    eventsCollect.put(monitorEvent.toJson());
                }
                c.close();
                // Monitor events go into the second event array slot, with the plain header rather
                // than the ready one.
                pack.fill(System.currentTimeMillis(), monitorHeader, null, null, null, eventsCollect, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e2) {
                    }
                }

            }

            // lastTime stays 0 when no row had a positive local time; that case records the empty
            // time, which blocks this section until currentTime changes.
            if (lastTime > 0) {
                if (store.sendPack(context, pack)) {
                    if (lastTime > 0) {
                        // Rows are removed only after a successful send, bound with the largest
                        // local time that went into the pack.
                        store.dbHelper.getWritableDatabase().execSQL(EventStore.deleteSql, new String[]{String.valueOf(lastTime)});
                    }

                } else {
                    // After the third failure the condition above stops monitor uploads.
                    MonitorUploadState.sendFailCount++;
                }

            } else {
                MonitorUploadState.lastEmptyTime = MonitorUploadState.currentTime();
            }
        }

        if (EventStore.failCount > 0) {
            Pack pack = new Pack();

            // Subtracting this snapshot instead of zeroing keeps failures counted during the send:
            // 4 at the snapshot plus 1 more during sending leaves 1.
            int failCount = EventStore.failCount;
            Record dbm = new MonitorEvent("db_monitor", "db_fail", failCount);
            Event event = new Event("bav2b_monitor", true, dbm.toJson().toString());
            if (ConfigHolder.current() != null) {
                ConfigHolder.current().handleRecord(event);
            }

            JSONArray arr = new JSONArray();
            arr.put(event.toJson());
            pack.fill(System.currentTimeMillis(), store.deviceInfo.getHeader(), null, null, null, arr, null);

            if (store.sendPack(context, pack))
                EventStore.failCount -= failCount;
        }

        JSONObject deviceInfoObject = deviceInfo.getHeader();
        // One URL per host; every pack is offered to all of them.
        String[] urls = new String[Net.config.hosts.length];

        AppLogNetwork.prepare();
        for (int i = 0; i < Net.config.hosts.length; i++) {
            urls[i] = HttpClient.addCommonParams(context, deviceInfoObject,
                    Strings.concat(new StringBuilder(), Net.config.hosts[i], "/service/2/app_log/?tt_data=a"), true,
                    null);
        }

        Iterator<Pack> it = packs.iterator();
        while (it.hasNext()) {
            Pack pack = it.next();
            int code = Net.send(urls, pack.payload, settings);
            // Only 200 counts as accepted; any other code is stored in status and used to group
            // error statistics.
            if (code == 200) {
                okPacks.add(pack);
            } else {
                pack.status = code;
                errPacks.add(pack);
            }
        }

        boolean success;
        boolean saved = true;
        if (okPacks.size() > 0 || errPacks.size() > 0) {
            SQLiteDatabase db = null;
            HashMap<String, Integer> successStats = new HashMap();
            HashMap<Integer, HashMap<String, Integer>> errMap = new HashMap();
            HashMap<String, Integer> failMap = new HashMap();
            HashMap<String, Integer> droppedStats = new HashMap();
            HashMap<String, Integer> retryStats = new HashMap();

            if (okPacks.size() > 0) {
                for (int i2 = 0; i2 < okPacks.size(); i2++) {
                    // First-try successes are saved as "success", while successes after earlier
                    // failures go to failMap, saved as "retry_success".
                    if (okPacks.get(i2).failCount == 0) {
                        store.addStat(okPacks.get(i2), successStats, true);
                    } else {
                        store.addStat(okPacks.get(i2), failMap, false);
                    }
                }
            }

            Iterator<Pack> it3 = errPacks.iterator();
            while (it3.hasNext()) {
                Pack pack = it3.next();
                if (pack.failCount == 0) {
                    // First failures are grouped by HTTP status and saved under that code as text.
                    HashMap<String, Integer> codeStats = errMap.get(pack.status);
                    if (codeStats == null) {
                        codeStats = new HashMap();
                        errMap.put(pack.status, codeStats);
                    }
                    store.addStat(pack, codeStats, false);
                } else if (((long) (pack.failCount + 1)) > 5) {
                    store.addStat(pack, droppedStats, false);
                    // drop the pack
                    okPacks.add(pack);
                    it3.remove();
                } else {
                    store.addStat(pack, retryStats, false);
                }
            }

            try {
                db = store.dbHelper.getWritableDatabase();
                db.beginTransaction();

                for (Pack pack : okPacks) {
                    // Deletes by local time, so any other pack row with the same local_time_ms is
                    // removed too.
                    db.execSQL("DELETE FROM pack WHERE local_time_ms=?", new String[]{String.valueOf(pack.localTimeMs)});
                }

                for (Pack pack : errPacks) {
                    long localTs = pack.localTimeMs;
                    // The count is raised in memory and written back, so the next run sees the new
                    // value.
                    pack.failCount++;
                    db.execSQL("UPDATE pack SET _fail=" + pack.failCount + " WHERE local_time_ms=" + localTs);
                }

                Set<Integer> keys = errMap.keySet();
                for (Integer k : keys) {
                    store.saveStats(errMap.get(k), db, String.valueOf(k));
                }
                store.saveStats(successStats, db, "success");
                store.saveStats(failMap, db, "retry_success");

                store.saveStats(droppedStats, db, "13");
                store.saveStats(retryStats, db, "22");
                db.setTransactionSuccessful();
            } catch (Throwable t) {
                SdkLog.log(t);
                saved = false;
            } finally {
                if (db != null) {
                    try {
                        db.endTransaction();
                    } catch (Exception e2) {
                    }
                }
            }
        }
        // A run with no loaded packs also counts as success, since saved stays true and 0 equals
        // 0; any pack left for retry or a failed commit makes it false.
        if (saved && okPacks.size() == packs.size()) {
            success = true;
        } else {
            success = false;
        }
        if (success) {
            lastSuccessTime = System.currentTimeMillis();
        }
        return success;
    }

}
