package lib.core.base.util.media;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;

import game.platform.file.media.VideoFileHelper;

/**
 * Records the screen through a MediaProjection into a new mp4 of the record folder, one recording at a time.
 */
public class ScreenRecorder {
    private static ScreenRecorder instance;

    public MediaProjection projection;
    public MediaRecorder recorder;
    public VirtualDisplay display;
    /** The file of the current or last recording. */
    public String path;

    public static synchronized ScreenRecorder getInstance() {
        if (instance == null) {
            instance = new ScreenRecorder();
        }
        return instance;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * Mirrors the screen into the recorder. False, and nothing recorded, without a projection (capture refused),
     * while another recording runs, or when the recorder cannot start.
     */
    public synchronized boolean start(Context context, MediaProjection projection) {
        if (projection == null || recorder != null) {
            return false;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // the encoder wants even sizes
        int width = metrics.widthPixels / 2 * 2;
        int height = metrics.heightPixels / 2 * 2;
        String file = VideoFileHelper.getRecordDir() + "screen_record_" + System.currentTimeMillis() + ".mp4";
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(file);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoEncodingBitRate(5 * width * height);
            mediaRecorder.prepare();
            // the system may end the capture itself (another app casts, the user revokes it)
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stop();
                }
            }, null);
            display = projection.createVirtualDisplay("tt_game_record", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder.release();
            if (display != null) {
                display.release();
                display = null;
            }
            return false;
        }
        this.projection = projection;
        this.recorder = mediaRecorder;
        this.path = file;
        return true;
    }

    /** Ends the recording and the projection; the recording's file, or null when none was running. */
    public synchronized String stop() {
        MediaRecorder mediaRecorder = recorder;
        if (mediaRecorder == null) {
            return null;
        }
        recorder = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any frame was written: the file holds nothing
            e.printStackTrace();
        }
        mediaRecorder.release();
        display.release();
        display = null;
        MediaProjection ended = projection;
        projection = null;
        ended.stop();
        return path;
    }
}
