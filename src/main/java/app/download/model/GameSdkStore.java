package app.download.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import ad.download.impl.AdDownloadController;
import ad.event.reporter.EventReporterHolder;
import app.login.model.Announce;
import app.promotion.config.PromoButtonConfig;
import app.result.VideoItem;

/**
 * The game SDK's local store: when each notice was last shown, the download events of notices and promotions,
 * the share videos the config hands out, and the cross-promotion materials with their download state.
 */
public class GameSdkStore extends SQLiteOpenHelper {

    /** The event reporting period; AppLogManager sends events only while it is above zero. */
    public static final long EVENT_PERIOD_MS = 30_000L;

    public final SharedPreferences prefs;

    public SQLiteDatabase database;

    public GameSdkStore(Context context) {
        super(context, "game_sdk.db", null, 1);
        prefs = context.getSharedPreferences("game_sdk_global", Context.MODE_PRIVATE);
        try {
            database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static GameSdkStore getInstance(Context context) {
        return EventReporterHolder.getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE share_video (share_video_id INTEGER PRIMARY KEY, video_url TEXT, cover_image TEXT,"
                + " show_count INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE material (ad_id INTEGER PRIMARY KEY, package_name TEXT, url TEXT,"
                + " status INTEGER DEFAULT 0, path TEXT)");
        db.execSQL("CREATE TABLE download_event (download_id INTEGER PRIMARY KEY, rec_id INTEGER, ad_id INTEGER,"
                + " notice_id INTEGER, position TEXT, package_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /** Keeps when the notice was shown, under its id. */
    public void recordAnnounce(Announce announce) {
        prefs.edit().putLong("" + announce.id, System.currentTimeMillis()).apply();
    }

    public long getEventPeriod(LogEvent entry) {
        return EVENT_PERIOD_MS;
    }

    public void recordDownloadEvent(AdDownloadController.EventInfo info) {
        ContentValues values = new ContentValues();
        values.put("download_id", info.downloadId);
        values.put("rec_id", info.recId);
        values.put("ad_id", info.adId);
        values.put("notice_id", info.noticeId);
        values.put("position", info.position);
        values.put("package_name", info.packageName);
        database.insertWithOnConflict("download_event", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The download event kept for this download id, or null. */
    public AdDownloadController.EventInfo getEventInfo(long downloadId) {
        try (Cursor c = database.query("download_event", null, "download_id = ?",
                new String[]{String.valueOf(downloadId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new AdDownloadController.EventInfo(downloadId, c.getLong(1), c.getLong(2), c.getLong(3),
                    c.getString(4), c.getString(5));
        }
    }

    /** Keeps the share videos the config lists; a video already kept keeps its show count. */
    public void reportVideos(List<VideoItem> videos) {
        for (VideoItem video : videos) {
            ContentValues values = new ContentValues();
            values.put("share_video_id", video.videoId);
            values.put("video_url", video.videoUrl);
            values.put("cover_image", video.coverImage);
            database.insertWithOnConflict("share_video", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** Keeps the materials; one already kept keeps its download state. */
    public void saveMaterials(List<PromoButtonConfig> materials) {
        for (PromoButtonConfig material : materials) {
            ContentValues values = new ContentValues();
            values.put("ad_id", material.adId);
            values.put("package_name", material.packageName);
            values.put("url", material.videoUrl);
            database.insertWithOnConflict("material", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /** 1 once the material's file is downloaded, else 0. */
    public int getMaterialStatus(int adId) {
        try (Cursor c = database.query("material", new String[]{"status"}, "ad_id = ?",
                new String[]{String.valueOf(adId)}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void updateMaterial(int adId, boolean downloaded, String path) {
        ContentValues values = new ContentValues();
        values.put("status", downloaded ? 1 : 0);
        values.put("path", path);
        database.update("material", values, "ad_id = ?", new String[]{String.valueOf(adId)});
    }
}
