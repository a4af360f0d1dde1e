package ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Overlay a title-bar screen may hold for swipe gestures; the listener gets the swipes it reports.
 */
public class SwipeOverlayView extends FrameLayout {
    public SwipeListener swipeListener;

    public interface SwipeListener {
    }

    public SwipeOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }
}
