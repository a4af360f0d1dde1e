/*
 * Background thread that saves a list of promotion materials to a GameSdkStore and then downloads
 * each material's video URL to a local file. For each material, an existing file is kept when the
 * store reports a positive status for its adId and is deleted otherwise. A fresh download goes
 * through the shared HttpClient.client and, on success, is recorded in the store with its absolute
 * path. A failed download is logged, and the loop moves on to the next material.
 */
package app.download.net;

import android.util.Log;

import ad.event.reporter.EventReporterHolder;
import ad.material.MaterialFiles;
import app.download.model.GameSdkStore;
import app.login.share.EventLogger;
import app.promotion.config.PromoButtonConfig;
import app.result.LoginSession;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Download material in background Thread.
 */
public class MaterialDownloadThread extends Thread {

    public final List<PromoButtonConfig> materials;
    public GameSdkStore store;

    public MaterialDownloadThread(List<PromoButtonConfig> materials) {
        super("DownloadThread");
        this.materials = materials;
        // The store is looked up once, from the login session's app context.
        this.store = EventReporterHolder.getInstance(LoginSession.getInstance().appContext);
    }

    @Override
    public void run() {
        Thread current = currentThread();
        current.getName();
        // An empty list ends the thread before anything is saved.
        if (this.materials.isEmpty()) {
            return;
        }

        if (store != null) {
            store.saveMaterials(this.materials);
        }

        // download each material
        for (PromoButtonConfig material : this.materials) {
            String url = material.videoUrl;
            int adId = material.adId;

            BufferedSink sink = null;
            Source source = null;

            EventLogger.logDebugEvent("cross_promotion", "material_download_start", null);
            File file = MaterialFiles.getFile(LoginSession.getInstance().appContext, url, adId);
            // A status above 0 means this adId's file was already recorded, so it is skipped; a
            // file with status 0 or less is treated as stale and removed before downloading again.
            if (file != null && file.exists()) {
                int state = store.getMaterialStatus(adId);
                if (state > 0) {
                    continue;
                } else {
                    file.delete();
                }
            }

            OkHttpClient client = HttpClient.client;
            // Without an initialized shared client this throws, ending the thread and leaving the
            // remaining materials undownloaded.
            if (client == null) {
                throw new NullPointerException("please call OkHttpUtils.getInstance() for OkHttpClient!");
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();

            try {
                Response response = client.newCall(request).execute();
                source = response.body().source();
                // An error answer is no material: it goes the way of an I/O failure
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                sink = Okio.buffer(Okio.sink(file));
                sink.writeAll(source);
            } catch (IOException e) {
                Log.e("DownloadThread", Log.getStackTraceString(e));
                // The finally block still runs before the loop continues, so no store update
                // happens for this material.
                continue;
            } finally {
                // The sink is closed first so its buffered bytes are flushed into the file.
                if (sink != null) {
                    try {
                        sink.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (source != null) {
                    try {
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
            file.getName();
            // Reached only when writeAll finished without an I/O error.
            store.updateMaterial(adId, true, file.getAbsolutePath());
            EventLogger.logDebugEvent("cross_promotion", "material_download_finish", null);
        }

        current = currentThread();
        current.getName();
    }
}
