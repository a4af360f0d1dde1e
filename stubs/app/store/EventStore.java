/*
 * Stand-in: the AppLog SDK's event store (renamed app.store): its SQLite tables (events v1/v3, misc, launches,
 * terminates, pages, monitor counts, packs), reading a session's records out in batches, the monitor counts kept
 * per pack status, and sending one pack at once.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.AppLogNetwork;
import app.config.DeviceInfoProvider;
import app.config.SettingsStore;
import app.net.HttpClient;
import app.net.Net;

public class EventStore {
    /** One template record per table, by table name. */
    public static final Map<String, Record> records = new HashMap<>();
    /** Records that could not be stored. */
    public static volatile int failCount;
    public static final String monitorQuerySql =
            "SELECT * FROM " + MonitorEvent.TABLE_NAME + " WHERE local_time_ms<? ORDER BY local_time_ms LIMIT ?";
    public static final String deleteSql = "DELETE FROM " + MonitorEvent.TABLE_NAME + " WHERE local_time_ms<=?";
    static final int BATCH = 200;

    static {
        for (Record record : new Record[]{new EventRecord(), new Event(), new EventMisc(), new Session(),
                new Terminate(), new Page(), new MonitorEvent(), new Pack()}) {
            records.put(record.table(), record);
        }
    }

    public final Context context;
    public final SQLiteOpenHelper dbHelper;
    public final AppInfo appInfo;
    public final DeviceInfoProvider deviceInfo;
    public final SettingsStore settings;

    public EventStore(Context context, DeviceInfoProvider deviceInfo, SettingsStore settings) {
        this.context = context.getApplicationContext();
        this.deviceInfo = deviceInfo;
        this.settings = settings;
        appInfo = new AppInfo(this.context);
        dbHelper = new SQLiteOpenHelper(this.context, "applog_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Record record : records.values()) {
                    db.execSQL(record instanceof Pack
                            ? "CREATE TABLE pack (_id INTEGER PRIMARY KEY AUTOINCREMENT, local_time_ms INTEGER,"
                            + " value BLOB, _fail INTEGER, _full INTEGER)"
                            : "CREATE TABLE " + record.table() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " session_id TEXT, local_time_ms INTEGER, body TEXT)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Stores a record; one that cannot be stored is counted in failCount. */
    public void insert(Record record) {
        try {
            if (dbHelper.getWritableDatabase().insert(record.table(), null, record.toValues(new ContentValues())) < 0) {
                failCount++;
            }
        } catch (Exception e) {
            failCount++;
        }
    }

    /**
     * Reads the session's records of types[start..] into arrays (null where none), at most 200 in all, and deletes
     * what it read. Returns the index of the type to go on with, or types.length when all are read.
     */
    public int readEvents(Record[] types, int start, SQLiteDatabase db, String sessionId, JSONArray[] arrays) {
        Arrays.fill(arrays, null);
        String session = sessionId == null ? "" : sessionId;
        int left = BATCH;
        for (int i = start; i < types.length; i++) {
            Record type = types[i];
            JSONArray array = new JSONArray();
            long lastId = -1;
            try (Cursor cursor = db.rawQuery("SELECT * FROM " + type.table() + " WHERE session_id=? ORDER BY _id LIMIT ?",
                    new String[]{session, String.valueOf(left)})) {
                while (cursor.moveToNext()) {
                    type.load(cursor);
                    array.put(type.toJson());
                    lastId = type.rowId;
                }
            }
            if (lastId >= 0) {
                db.execSQL("DELETE FROM " + type.table() + " WHERE session_id=? AND _id<=?", new Object[]{session, lastId});
            }
            arrays[i] = array.length() > 0 ? array : null;
            left -= array.length();
            if (left <= 0) {
                return i;
            }
        }
        return types.length;
    }

    public int queryEvents(Record[] types, int start, SQLiteDatabase db, String sessionId, JSONArray[] arrays) {
        return readEvents(types, start, db, sessionId, arrays);
    }

    /** The session's pages (deleted once read); the terminate gets the session and their total duration. */
    public JSONArray queryPages(Session session, Terminate terminate, Page page, SQLiteDatabase db) {
        JSONArray pages = new JSONArray();
        String id = session.sessionId == null ? "" : session.sessionId;
        terminate.sessionId = session.sessionId;
        terminate.duration = 0;
        terminate.localTimeMs = session.localTimeMs;
        try (Cursor cursor = db.rawQuery("SELECT * FROM page WHERE session_id=? ORDER BY _id", new String[]{id})) {
            while (cursor.moveToNext()) {
                page.load(cursor);
                pages.put(page.toJson());
                terminate.duration += page.fields.optLong("duration");
                terminate.localTimeMs = Math.max(terminate.localTimeMs, page.localTimeMs);
            }
        }
        db.execSQL("DELETE FROM page WHERE session_id=?", new Object[]{id});
        return pages;
    }

    /** Sends the pack to the log hosts now; true when one took it (HTTP 200). */
    public boolean sendPack(Context context, Pack pack) {
        AppLogNetwork.prepare();
        String[] urls = new String[Net.config.hosts.length];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = HttpClient.addCommonParams(context, deviceInfo.getHeader(), Net.config.hosts[i] + "/service/2/app_log/?tt_data=a",
                    true, null);
        }
        return Net.send(urls, pack.payload, settings) == 200;
    }

    /** Adds the pack's items, per kind (launch, event_v3 ...), to the counts. */
    public void addStat(Pack pack, Map<String, Integer> stats, boolean firstTry) {
        JSONObject json = pack.json();
        for (String kind : new String[]{"launch", "terminate", "event", "event_v3", "log_data"}) {
            JSONArray items = json.optJSONArray(kind);
            if (items != null) {
                stats.merge(kind, items.length(), Integer::sum);
            }
        }
    }

    /** Keeps the counts as monitor records under the status (success, retry_success, an HTTP code ...). */
    public void saveStats(Map<String, Integer> stats, SQLiteDatabase db, String status) {
        for (Map.Entry<String, Integer> stat : stats.entrySet()) {
            MonitorEvent count = new MonitorEvent(status, stat.getKey(), stat.getValue());
            db.insert(MonitorEvent.TABLE_NAME, null, count.toValues(new ContentValues()));
        }
    }

    public static final class AppInfo {
        private final String versionName;
        private final int versionCode;

        AppInfo(Context context) {
            String name = "";
            int code = 0;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                name = info.versionName;
                code = info.versionCode;
            } catch (Exception ignored) {
            }
            versionName = name;
            versionCode = code;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
