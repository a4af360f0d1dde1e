package game.platform.file.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;

/**
 * Where screen recordings are kept, and the first frame of one for its cover.
 */
public class VideoFileHelper {

    public static class ThumbResult {
        /** Null when the file has no frame to show. */
        public Bitmap bitmap;
    }

    /** The recordings folder in the public Movies folder, ending with a separator; created when missing. */
    public static String getRecordDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "tt_game_record");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static ThumbResult loadThumbnail(String path) {
        ThumbResult result = new ThumbResult();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            result.bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
