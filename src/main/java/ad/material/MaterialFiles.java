package ad.material;

import android.content.Context;

import java.io.File;

import common.util.SdkUtils;

/**
 * Where the cross-promotion materials are kept: one file per material and URL.
 */
public class MaterialFiles {

    public static File getFile(Context context, String url, int adId) {
        File dir = new File(context.getFilesDir(), "cross_promotion");
        dir.mkdirs();
        return new File(dir, adId + "_" + SdkUtils.hash(url));
    }
}
