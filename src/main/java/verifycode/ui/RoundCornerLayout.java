/*
 * FrameLayout that clips everything its children draw to a rounded rectangle covering the whole
 * view, with a 6 dp corner radius converted through SdkUtils.dp2px.
 */
package verifycode.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import common.util.SdkUtils;

/**
 * 子视图按6dp圆角裁剪
 */
public class RoundCornerLayout extends FrameLayout {
    public RoundCornerLayout(Context context) {
        super(context);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the measured size, so the clip follows any change
        // in size.
        Path path = new Path();
        RectF rect = new RectF(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        path.addRoundRect(rect, SdkUtils.dp2px(getContext(), 6), SdkUtils.dp2px(getContext(), 6), Path.Direction.CW);
        // Newer platforms reject non-intersect clip operations such as REPLACE for apps that
        // target them. The one-argument clipPath, which intersects, is therefore used when both
        // the device and the target SDK are at least 26.
        if (Build.VERSION.SDK_INT >= 26 && getContext().getApplicationInfo().targetSdkVersion >= 26)
            canvas.clipPath(path);
        else
            canvas.clipPath(path, Region.Op.REPLACE);

        // The clip has to be set before super.dispatchDraw draws the children, or they would not
        // be clipped.
        super.dispatchDraw(canvas);
    }
}
