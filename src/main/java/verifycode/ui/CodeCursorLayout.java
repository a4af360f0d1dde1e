/*
 * One cell of a verification-code input, whose state methods switch the cell between looks. Each
 * state method changes three things: the container background (error, blue or gray drawable), the
 * text, and the cursor view. The cursor blink comes from a looping animator whose updates
 * CursorFlickerListener turns into on and off colors. The fields are public and are filled in from
 * outside after construction. The container, text and cursor views are null-checked everywhere
 * they are used, but style is not.
 */
package verifycode.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import device.network.ResourceIds;

/**
 * 用户手机验证码输入时使用
 */
public class CodeCursorLayout extends RelativeLayout {
    /**
     * The methods below skip any of container, textView and cursor that is still null.
     */
    public RelativeLayout container;
    public TextView textView;
    public View cursor;
    /**
     * Must be set before showActive or showCursor is called, because both read it without a null
     * check.
     */
    public CursorStyle style;
    public ValueAnimator flickerAnimator;


    public CodeCursorLayout(Context context) {
        super(context, null, 0);

        // Runs until cancelled and reverses each 600 ms pass. The listener hides the cursor while
        // the fraction is below 0.5 and colors it otherwise, which makes it blink.
        flickerAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        flickerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flickerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        flickerAnimator.setDuration(600);
        flickerAnimator.setInterpolator(new LinearInterpolator());
        flickerAnimator.addUpdateListener(new CursorFlickerListener(this));
    }

    /**
     * Cancel stops the blink at whatever color the last update set; the callers that pass false
     * also hide the cursor view.
     */
    private void setCursorFlicker(boolean enable) {
        if (enable) {
            flickerAnimator.start();
        } else {
            flickerAnimator.cancel();
        }
    }

    public static class CursorStyle {
        /**
         * The color CursorFlickerListener gives the cursor during the visible half of the blink.
         */
        public int activeColor = Color.rgb(51, 119, 255);
        public int textSize = 17;
        public int textColor;
        public int inputType;
        public boolean showCursorEnabled = true;
        public int cursorHeight = 18;
        public int transparentColor = Color.argb(0, 0, 0, 0);

        /**
         * 光标闪烁
         */
        public boolean flickerEnabled;


        /**
         * 光标和输入框背景颜色配置
         */
        public CursorStyle() {
            int normalBackgroundColor = Color.rgb(237, 237, 240);
            int activeBackgroundColor = Color.rgb(51, 119, 255);
            int errorBackgroundColor = Color.rgb(255, 91, 76);
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public final int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Marks the cell as invalid with the error background and hides the cursor, but keeps the
     * text.
     */
    public void showError() {
        if (null != container)
            container.setBackgroundResource(ResourceIds.getInstance().getIdentifier("drawable", "lg_code_view_error"));

        if (null != cursor) {
            cursor.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }

    /**
     * Active state: empties the text, shows the cursor if the style allows it, and sets the blue
     * background.
     */
    public void showActive() {
        if (style.showCursorEnabled && null != cursor) {
            cursor.setVisibility(VISIBLE);
            setCursorFlicker(style.flickerEnabled);
        }

        if (null != textView)
            textView.setText("");

        if (null != container)
            container.setBackgroundResource(ResourceIds.getInstance().getIdentifier("drawable", "lg_code_view_blue"));
    }

    /**
     * Changes only the cursor; the text and background stay as they are.
     */
    public void showCursor() {
        if (style.showCursorEnabled && null != cursor) {
            cursor.setVisibility(VISIBLE);
            setCursorFlicker(style.flickerEnabled);
        }
    }

    /**
     * Returns an empty string, not null, when no text view is attached.
     */
    public String getText() {
        return null != textView ? textView.getText().toString() : "";
    }

    /**
     * Filled state: shows the given text on the blue background and hides the cursor.
     */
    public void setText(String text) {
        if (null != textView)
            textView.setText(text);

        if (null != container)
            container.setBackgroundResource(ResourceIds.getInstance().getIdentifier("drawable", "lg_code_view_blue"));

        if (null != cursor) {
            cursor.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }

    /**
     * Empty state: clears the text, uses the gray background and hides the cursor.
     */
    public void reset() {
        if (null != textView) {
            textView.setText("");
        }
        if (null != container)
            container.setBackgroundResource(ResourceIds.getInstance().getIdentifier("drawable", "lg_code_view_gray"));
        if (null != cursor) {
            cursor.setVisibility(GONE);
            setCursorFlicker(false);
        }
    }
}
