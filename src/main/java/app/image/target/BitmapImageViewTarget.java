/*
 * Shows a resource by casting it to Bitmap and setting it on the ImageView; a non-Bitmap resource
 * throws ClassCastException.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageViewTarget extends ImageViewTarget {

    public BitmapImageViewTarget(ImageView view) {

        super(view);
    }

    @Override
    public void showResource(Object r) {

        ((ImageView) this.view).setImageBitmap( (Bitmap)r);
    }
}
