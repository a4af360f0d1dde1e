/*
 * Stand-in: the AppLog SDK's engine (renamed app.upload), started by the SDK's init: its store, settings, device
 * header and session, and the jobs (packing old launches, sending packs, sending packs until once succeeds, the
 * launch report once) run on its own thread when due; a failed job waits its retry delay. A job's isReady() says
 * whether it needs the device's header and the network before it is run at all (the senders do; the packing of
 * old launches works on the local tables and checks the header itself). flush() sends the packs at once.
 */
package app.upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.DeviceInfoProvider;
import app.config.SettingsStore;
import app.store.EventStore;
import device.network.NetworkUtils;

public class Engine {
    public static volatile Engine instance;
    public final SettingsStore settings;
    public final DeviceInfoProvider deviceInfo;
    public final EventStore store;
    public final SessionConfig config;
    public final List<Job> jobs;
    private final Map<Job, Long> retryAt = new HashMap<>();
    private final Handler handler;

    public Engine(Context context) {
        settings = new SettingsStore(context);
        deviceInfo = new DeviceInfoProvider(context);
        store = new EventStore(context, deviceInfo, settings);
        config = new SessionConfig(store);
        ConfigHolder.current = config;
        jobs = List.of(new DatabaseUploader(context, deviceInfo, store), new UploadJob(context, store, settings, deviceInfo),
                new BatchUploader(context, store, settings, deviceInfo), new SimpleUploader(context, deviceInfo, config));
        HandlerThread thread = new HandlerThread("applog_engine");
        thread.start();
        handler = new Handler(thread.getLooper());
        instance = this;
        handler.post(this::runDue);
    }

    public static SessionConfig getSessionConfig() {
        Engine engine = instance;
        return engine == null ? null : engine.config;
    }

    /** Sends the packs now, on the engine's thread. */
    public void flush(String[] types) {
        handler.post(() -> {
            for (Job job : jobs) {
                if (job instanceof UploadJob) {
                    job.upload();
                }
            }
        });
    }

    private void runDue() {
        long now = System.currentTimeMillis();
        long next = now + 60_000L;
        for (Job job : jobs) {
            if (job.isReady() && (deviceInfo.getReadyHeader() == null || !NetworkUtils.isNetworkAvailable(job.context))) {
                continue;
            }
            long due = Math.max(job.getNextRunTime(), retryAt.getOrDefault(job, 0L));
            if (due <= now) {
                if (job.upload()) {
                    retryAt.remove(job);
                    due = job.getNextRunTime();
                } else {
                    due = now + job.getRetryDelays()[0];
                    retryAt.put(job, due);
                }
            }
            next = Math.min(next, Math.max(due, now + 1000L));
        }
        handler.postDelayed(this::runDue, next - now);
    }
}
