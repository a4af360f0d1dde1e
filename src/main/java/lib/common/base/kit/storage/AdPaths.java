package lib.common.base.kit.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the video-editing resources the SDK config hands out are kept.
 */
public class AdPaths {

    public static String getEffectDir(Context context) {
        return new File(context.getFilesDir(), "smart_edit/effect").getPath();
    }

    public static String getBgmDir(Context context) {
        return new File(context.getFilesDir(), "smart_edit/bgm").getPath();
    }
}
