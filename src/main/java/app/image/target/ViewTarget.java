/*
 * Resolves a target's size from the view it draws into. SizeDeterminer answers at once when the
 * view is laid out; otherwise it queues callbacks and registers itself as a pre-draw listener
 * until a draw finds a positive width and height.
 */
package app.image.target;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A target drawn into a view: its size is the view's laid-out size.
 */
public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {

    public final T view;
    public final SizeDeterminer sizeDeterminer;

    public ViewTarget(T view) {
        this.view = view;
        this.sizeDeterminer = new SizeDeterminer(view);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        sizeDeterminer.getSize(cb);
    }

    @Override
    public void removeSizeCallback(SizeReadyCallback cb) {
        // Only drops the callback; the pre-draw listener stays registered until a draw with a size
        // clears it.
        sizeDeterminer.callbacks.remove(cb);
    }

    /**
     * Answers a size request at once when the view has a size, else at the view's next draw that
     * has one.
     */
    public static final class SizeDeterminer implements ViewTreeObserver.OnPreDrawListener {
        public final View view;
        public final List<SizeReadyCallback> callbacks = new ArrayList<SizeReadyCallback>();

        public SizeDeterminer(View view) {
            this.view = view;
        }

        public void getSize(SizeReadyCallback cb) {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                cb.onSizeReady(view.getWidth(), view.getHeight());
                return;
            }
            // Registers the listener only for the first queued callback, so it is added once per
            // batch.
            if (callbacks.isEmpty()) {
                view.getViewTreeObserver().addOnPreDrawListener(this);
            }
            callbacks.add(cb);
        }

        @Override
        public boolean onPreDraw() {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                // Iterates over a copy so that a callback which removes itself does not disturb
                // the loop.
                for (SizeReadyCallback cb : new ArrayList<SizeReadyCallback>(callbacks)) {
                    cb.onSizeReady(view.getWidth(), view.getHeight());
                }
                clearCallbacks();
            }
            // Returning true lets the draw go ahead.
            return true;
        }

        public void clearCallbacks() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            callbacks.clear();
        }
    }
}
