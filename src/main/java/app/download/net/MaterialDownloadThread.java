package app.download.net;

import android.util.Log;

import ad.event.reporter.EventReporterHolder;
import ad.material.MaterialFiles;
import app.download.model.GlobalConfig;
import app.login.share.EventLogger;
import app.promotion.config.PromoButtonConfig;
import app.result.LoginManager;
import d.k.b.d.a0;
import d.k.b.d.e_2;
import d.k.b.d.x;
import d.k.b.d.z;
import app.bytes.p;
import app.bytes.r;
import app.bytes.w;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Download material in background Thread.
 */
public class MaterialDownloadThread extends Thread {

    public final List<PromoButtonConfig> materials;
    public GlobalConfig cache;

    public MaterialDownloadThread(List<PromoButtonConfig> materials) {
        super("DownloadThread");
        this.materials = materials;
        // The holder may return null, in which case saveMaterials is skipped.
        this.cache = EventReporterHolder.getInstance(LoginManager.getInstance().appContext);
    }

    @Override
    public void run() {
        Thread current = currentThread();
        current.getName();
        // An empty list has nothing to save or download.
        if (this.materials.isEmpty()) {
            return;
        }

        if (cache != null) {
            cache.saveMaterials(this.materials);
        }

        // download each material
        for (PromoButtonConfig material : this.materials) {
            String url = material.packageName; // packageName as url
            int adId = material.adId;

            r sink = null;
            d.k.b.e.x source = null;

            EventLogger.logDebugEvent("cross_promotion", "material_download_start", null);
            File f = MaterialFiles.getFile(LoginManager.getInstance().appContext, url, adId);
            // An existing file counts as done when its stored status is above zero; otherwise it
            // is deleted and fetched again.
            if (f != null && f.exists()) {
                int state = cache.getMaterialStatus(adId);
                if (state > 0) {
                    continue;
                } else {
                    f.delete();
                }
            }

            x client = HttpClient.client;
            // Throwing here ends the whole thread, not just this material.
            if (client == null) {
                throw new NullPointerException("please call OkHttpUtils.getInstance() for OkHttpClient!");
            }
            a0.a_2 requestBuilder = new a0.a_2();
            requestBuilder.a(url);
            a0 request = requestBuilder.a();

            try {
                e_2 call = client.a(request);
                source = ((z) call).b().g.z();
                w out = p.a(f);
                sink = new r(out);
                sink.a(source);
            } catch (IOException e) {
                Throwable error = e;
                Log.getStackTraceString(error);
                // On an I/O failure the finally block still closes both streams, then the loop
                // moves on without marking this material.
                continue;
            } finally {
                // Sink is closed before source; a close failure is only printed, so the other
                // close still runs.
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
            f.getName();
            // Reached only when no IOException was thrown; records the file as done with its
            // absolute path.
            cache.updateMaterial(adId, true, f.getAbsolutePath());
            EventLogger.logDebugEvent("cross_promotion", "material_download_finish", null);
        }

        current = currentThread();
        current.getName();
    }
}
