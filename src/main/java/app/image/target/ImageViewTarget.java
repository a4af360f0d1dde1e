/*
 * ImageView target that sends every resource change through setResource. setResource hands the
 * resource to the subclass's showResource and tracks it when it is Animatable. The tracked
 * animation starts when set, follows onStart and onStop, and is stopped before a placeholder
 * replaces it. Load start, clear and failure all pass null to showResource before the view gets a
 * placeholder or error drawable.
 */
package app.image.target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.image.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {

    public Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onStart() {
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public void onStop() {
        if (animatable != null) {
            animatable.stop();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        this.view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        sizeDeterminer.clearCallbacks();
        if (animatable != null) {
            animatable.stop();
        }
        setResource(null);
        this.view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        setResource(null);
        this.view.setImageDrawable(errorDrawable);
    }

    /**
     * A null or non-Animatable resource resets the tracked animation to null.
     */
    public final void setResource(Z resource) {
        showResource(resource);
        if (resource instanceof Animatable) {
            animatable = (Animatable) resource;
            animatable.start();
        } else {
            animatable = null;
        }
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        setResource(resource);
    }

    public abstract void showResource(Z resource);

}
