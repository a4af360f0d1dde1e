/*
 * Stand-in: android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose decoder is native code that does
 * not load on this host: shows the GIF resource's first frame, decoded by the platform.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
