/*
 * Shows a resource by casting it to Drawable and setting it on the ImageView; a null resource
 * clears the image.
 */
package app.image.target;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageViewTarget extends ImageViewTarget {

    public DrawableImageViewTarget(ImageView view) {

        super(view);
    }

    @Override
    public void showResource(Object r) {

        ((ImageView) this.view).setImageDrawable((Drawable)r);
    }
}
