/*
 * Makes the inherited upload job one-shot: it asks to run at time zero until an upload returns
 * true, and then never again.
 */
package app.upload;

import android.content.Context;

import app.config.DeviceInfoProvider;
import app.config.SettingsStore;
import app.store.EventStore;

public class BatchUploader extends UploadJob {
    public boolean done;

    public BatchUploader(final Context context, final EventStore store, final SettingsStore settings, final DeviceInfoProvider deviceInfoProvider) {
        super(context, store, settings, deviceInfoProvider);
    }

    @Override
    public long getNextRunTime() {
        return done ? Long.MAX_VALUE : 0L;
    }

    @Override
    public boolean upload() {
        // A later failed attempt would reset done, so scheduling resumes.
        done = super.upload();
        return done;
    }
}
