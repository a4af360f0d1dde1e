/*
 * Stand-in: android-gif-drawable's GifImageView (pl.droidsonroids.gif), whose decoder is native code that does
 * not load on this host: a plain ImageView.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
