/*
 * Stand-in: the AppLog SDK's launch report (renamed app.upload.LaunchReportJob): once the device has its id, this
 * run's launch goes out at once with the device header, unless a pack has already carried it.
 */
package app.upload;

import android.content.Context;

import org.json.JSONObject;

import app.config.DeviceInfoProvider;
import app.store.Pack;
import app.store.Session;

public class LaunchReportJob extends Job {
    public final DeviceInfoProvider deviceInfo;
    public final SessionConfig config;

    public LaunchReportJob(Context context, DeviceInfoProvider deviceInfo, SessionConfig config) {
        super(context);
        this.deviceInfo = deviceInfo;
        this.config = config;
    }

    @Override
    public String getType() {
        return "a";
    }

    @Override
    public boolean isReady() {
        return deviceInfo.getState() != 0;
    }

    @Override
    public long getNextRunTime() {
        return 0L;
    }

    @Override
    public long[] getRetryDelays() {
        return new long[]{60_000L};
    }

    @Override
    public boolean upload() {
        JSONObject header = deviceInfo.getReadyHeader();
        Session session = config.getSession();
        if (header == null || session.sent) {
            return header != null;
        }
        Pack pack = new Pack();
        pack.fill(System.currentTimeMillis(), header, session, null, null, null, null);
        session.sent = config.store.sendPack(context, pack);
        return session.sent;
    }
}
