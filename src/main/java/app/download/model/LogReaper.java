/*
 * A single thread drains a blocking queue of log entries, wraps each one in a JSON body with a
 * snapshot of the shared header, and posts it gzip-compressed. Event entries go one at a time to
 * the log path, and debug entries go as their ready JSON array to the debug-log path. setIds may
 * change the header at the same time, guarded by the object's lock. The loop checks exitRequested
 * before each take, so it stops only after an entry arrives or the take is interrupted.
 */
package app.download.model;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import app.log.LogUtils;
import device.network.NetworkUtils;
import game.sdk.api.ApiEndpoints;

/**
 * Sends the queued log entries: each event to the SDK's log path, each batch of debug events to its debug-log
 * path, as gzip JSON with the app-log header.
 */
public class LogReaper extends Thread {

    public final Context context;
    public final JSONObject header;
    public final BlockingQueue<BaseEntry> queue;
    public volatile boolean exitRequested = false;

    public LogReaper(Context context, JSONObject header, BlockingQueue<BaseEntry> queue) {
        super("LogReaper");
        this.context = context;
        this.header = header;
        this.queue = queue;
    }

    /** The ids the device registration handed out, sent in the header from now on. */
    public synchronized void setIds(String deviceId, String installId) {
        try {
            header.put("device_id", deviceId);
            header.put("install_id", installId);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void run() {
        while (!exitRequested) {
            BaseEntry entry;
            try {
                // Blocks until an entry arrives; an interrupt just goes back to the exit check.
                entry = queue.take();
            } catch (InterruptedException e) {
                continue;
            }
            try {
                JSONObject body = new JSONObject();
                // Copying the header under the same lock as setIds keeps each body from seeing
                // half-updated ids.
                synchronized (this) {
                    body.put("header", new JSONObject(header.toString()));
                }
                String url;
                if (entry instanceof CancellableEntry && ((CancellableEntry) entry).data != null) {
                    LogEvent event = ((CancellableEntry) entry).data;
                    JSONObject item = new JSONObject();
                    item.put("category", event.category);
                    item.put("tag", event.tag);
                    item.put("label", event.label);
                    item.put("value", event.value);
                    if (event.extJson != null) {
                        // Parsed so it is nested as an object; text that is not valid JSON throws,
                        // and the entry is dropped.
                        item.put("ext_json", new JSONObject(event.extJson));
                    }
                    item.put("local_time_ms", event.localTimeMs);
                    body.put("event", new JSONArray().put(item));
                    url = ApiEndpoints.LOG;
                } else if (entry instanceof DataEntry && ((DataEntry) entry).data != null) {
                    body.put("event", ((DataEntry) entry).data.jsonArray);
                    url = ApiEndpoints.DEBUG_LOG;
                } else {
                    // Other entry types, or entries without data, are skipped without sending.
                    continue;
                }
                NetworkUtils.postCompressed(url, body.toString().getBytes(StandardCharsets.UTF_8),
                        NetworkUtils.Compression.GZIP, "application/json; charset=utf-8");
            } catch (Exception e) {
                // A failed entry is logged and not queued again.
                LogUtils.error("failed to send log: ", e);
            }
        }
    }
}
