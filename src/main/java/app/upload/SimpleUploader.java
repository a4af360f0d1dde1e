package app.upload;

import android.content.Context;

import app.config.DeviceInfoProvider;

/**
 * Runs once: after an upload attempt reports success it is not scheduled again.
 */
public class SimpleUploader extends LaunchReportJob {
    public boolean done;

    public SimpleUploader(final Context context, DeviceInfoProvider deviceInfoProvider, SessionConfig sessionConfig) {
        super(context, deviceInfoProvider, sessionConfig);
    }

    @Override
    public long getNextRunTime() {
        // Long.MAX_VALUE after a successful upload keeps the job from running again; 0 keeps it
        // due until then.
        return done ? Long.MAX_VALUE : 0L;
    }

    @Override
    public boolean upload() {
        done = super.upload();
        return done;
    }
}
