package game.union.sdk.feature.share.record;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;

import c.e.d.d_2;
import lib.core.base.util.media.ScreenRecorder;

/**
 * Foreground service for screen recording; it is started only, never bound.
 */
public class ScreenRecordService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // From API 26 a notification must belong to an existing channel. The fixed channel id
            // is created only once and reused after that.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("id_tt_game_record");
                if (notificationChannel == null) {
                    notificationChannel = new NotificationChannel("id_tt_game_record", "录屏事件提醒", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            d_2 builder = new d_2(this, "id_tt_game_record");
            builder.M.when = System.currentTimeMillis();
            builder.m = false;
            builder.l = -2;
            builder.a(16, true);
            // Any failure while posting the notification is swallowed, so the service still
            // starts.
            startForeground(0x3E9, builder.a());
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        // The result code and data intent come from the screen-capture permission result.
        // getMediaProjection expects them unchanged.
        int intExtra = intent.getIntExtra("code", -1);
        Intent mediaProjection = (Intent) intent.getParcelableExtra("data");
        ((MediaProjectionManager) getSystemService("media_projection")).getMediaProjection(intExtra, mediaProjection);
        if (ScreenRecorder.getInstance() != null) {
            throw null;
        }
        throw null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
