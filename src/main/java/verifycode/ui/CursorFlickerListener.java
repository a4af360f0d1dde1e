/*
 * Drives the blink of a CodeCursorLayout cursor: the cursor is transparent while the animated
 * fraction is below one half and takes the style's active color otherwise. It reads cursor and
 * style without null checks.
 */
package verifycode.ui;

import android.animation.ValueAnimator;

public class CursorFlickerListener implements ValueAnimator.AnimatorUpdateListener {
    public final CodeCursorLayout cursorView;

    public CursorFlickerListener(CodeCursorLayout cursorView) {
        this.cursorView = cursorView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation.getAnimatedFraction() < 0.5f)
            cursorView.cursor.setBackgroundColor(0);
        else
            cursorView.cursor.setBackgroundColor(cursorView.style.activeColor);
    }
}
