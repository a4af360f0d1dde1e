/*
 * Runs screen recording inside a foreground service. onCreate makes sure the notification channel
 * exists on API 26 and above, then moves the service to the foreground with a low-priority
 * notification. onStartCommand turns the "code" and "data" extras into a MediaProjection and hands
 * it to the shared ScreenRecorder singleton. onDestroy stops that same recorder, so the caller
 * must start the service with a screen-capture permission result in those extras.
 */
package game.union.sdk.feature.share.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import lib.core.base.util.media.ScreenRecorder;

public class ScreenRecordService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                // The channel is created only once; later starts reuse the existing channel with
                // this id.
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("id_tt_game_record");
                if (notificationChannel == null) {
                    notificationChannel = new NotificationChannel("id_tt_game_record", "录屏事件提醒", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            // The channel id must match the one created above for the notification to be shown on
            // API 26 and above.
            Notification.Builder builder = new Notification.Builder(this, "id_tt_game_record");
            builder.setWhen(System.currentTimeMillis());
            builder.setShowWhen(false);
            builder.setPriority(Notification.PRIORITY_MIN);
            builder.setAutoCancel(true);
            // Any failure while posting the notification is logged, and the service still
            // starts.
            startForeground(0x3E9, builder.build());
        } catch (Throwable e) {
            Log.w("ScreenRecordService", "startForeground failed", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service ends the recording; passing true also removes the foreground
        // notification.
        ScreenRecorder.getInstance().stop();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int resultCode = intent.getIntExtra("code", -1);
        Intent data = intent.getParcelableExtra("data");
        // The intent is read without a null check; with START_NOT_STICKY the system does not
        // restart the service with a null intent.
        MediaProjection projection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
        ScreenRecorder recorder = ScreenRecorder.getInstance();
        // When no recorder instance is available, the projection is obtained but recording does
        // not start.
        if (recorder != null) {
            recorder.start(this, projection);
        }
        // Not restarted after the process dies: the projection cannot be had again without the
        // user.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start and stop.
        return null;
    }
}
