package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

/**
 * WebView that draws itself into an offscreen bitmap, cuts its four corners to the set radius,
 * then copies the bitmap to the real canvas.
 */
public class CircleWebview extends WebView {
    public Paint bitmapPaint;
    public Paint circlePaint;
    public int height;
    public float radius;
    public int scrollX;
    public int scrollY;
    public int width;

    public CircleWebview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CircleWebview(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.circlePaint = new Paint();
        this.circlePaint.setColor(-1);
        this.circlePaint.setAntiAlias(true);
        // DST_OUT with an opaque paint erases the destination wherever a corner path is filled, so
        // those pixels become transparent.
        this.circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setXfermode(null);
    }

    /**
     * Each corner path is a wedge from the view corner to a quarter arc in a 2*radius square.
     * Filling it removes the area outside the arc. With radius 20, scroll (0,0) and height 100,
     * the wedge runs (0,80)-(0,100)-(20,100) and the arc box is (0,60)-(40,100).
     */
    public final void drawBottomLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo((float) this.scrollX, ((float) (this.scrollY + this.height)) - this.radius);
        path.lineTo((float) this.scrollX, (float) (this.scrollY + this.height));
        path.lineTo(((float) this.scrollX) + this.radius, (float) (this.scrollY + this.height));
        Path path2 = path;
        float f = (float) this.scrollX;
        float f2 = (float) (this.scrollY + this.height);
        Path path3 = path2;
        float f3 = (float) this.scrollX;
        float f4 = this.radius;
        RectF rectF = new RectF(f, f2 - (2.0f * f4), f3 + (2.0f * f4), (float) (this.scrollY + this.height));
        path3.arcTo(rectF, 90.0f, 90.0f);
        path3.close();
        canvas.drawPath(path3, this.circlePaint);
    }

    /**
     * Top-left corner: the arc starts at the top edge and sweeps back to the left edge.
     */
    public final void drawTopLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo((float) this.scrollX, this.radius);
        path.lineTo((float) this.scrollX, (float) this.scrollY);
        path.lineTo(this.radius, (float) this.scrollY);
        Path path2 = path;
        float f = (float) this.scrollX;
        float f2 = (float) this.scrollY;
        Path path3 = path2;
        float f3 = (float) this.scrollX;
        float f4 = (float) this.scrollY;
        float f5 = this.radius;
        RectF rectF = new RectF(f, f2, f3 + (2.0f * f5), f4 + (2.0f * f5));
        path3.arcTo(rectF, -90.0f, -90.0f);
        path3.close();
        canvas.drawPath(path3, this.circlePaint);
    }

    /**
     * Bottom-right corner: the arc runs from the right edge (0 degrees) to the bottom edge.
     */
    public final void drawBottomRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo(((float) (this.scrollX + this.width)) - this.radius, (float) (this.scrollY + this.height));
        path.lineTo((float) (this.scrollX + this.width), (float) (this.scrollY + this.height));
        path.lineTo((float) (this.scrollX + this.width), ((float) (this.scrollY + this.height)) - this.radius);
        Path path2 = path;
        float f = (float) (this.scrollX + this.width);
        float f2 = (float) (this.scrollY + this.height);
        Path path3 = path2;
        float f3 = (float) (this.scrollX + this.width);
        float f4 = (float) (this.scrollY + this.height);
        float f5 = this.radius;
        RectF rectF = new RectF(f - (2.0f * f5), f2 - (2.0f * f5), f3, f4);
        path3.arcTo(rectF, 0.0f, 90.0f);
        path3.close();
        canvas.drawPath(path3, this.circlePaint);
    }

    /**
     * Top-right corner: the arc runs from the top edge (-90 degrees) to the right edge.
     */
    public final void drawTopRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo((float) (this.scrollX + this.width), ((float) this.scrollY) + this.radius);
        path.lineTo((float) (this.scrollX + this.width), (float) this.scrollY);
        path.lineTo(((float) (this.scrollX + this.width)) - this.radius, (float) this.scrollY);
        Path path2 = path;
        float f = (float) (this.scrollX + this.width);
        float f2 = (float) this.scrollY;
        Path path3 = path2;
        float f3 = (float) (this.scrollX + this.width);
        float f4 = (float) this.scrollY;
        float f5 = this.radius;
        RectF rectF = new RectF(f - (2.0f * f5), f2, f3, f4 + (2.0f * f5));
        path3.arcTo(rectF, -90.0f, 90.0f);
        path3.close();
        canvas.drawPath(path3, this.circlePaint);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Size is cached for draw and the corner paths.
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }

    /**
     * No redraw is requested here; the radius takes effect on the next draw. A radius of 0 cuts
     * nothing.
     */
    public void setRadius(float f) {
        this.radius = f;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            this.scrollX = getScrollX();
            this.scrollY = getScrollY();
            // The bitmap holds only the view's size; its canvas is moved by the scroll, so the page
            // and the corner paths at scrolled coordinates land in it. With scrollY 300 and height
            // 800, it is 800 pixels tall and drawn back at y 300.
            Bitmap createBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap);
            canvas2.translate((float) -this.scrollX, (float) -this.scrollY);
            super.draw(canvas2);
            drawTopLeft(canvas2);
            drawTopRight(canvas2);
            drawBottomLeft(canvas2);
            drawBottomRight(canvas2);
            // bitmapPaint has no transfer mode, so the bitmap and its transparent corners are
            // composited normally.
            canvas.drawBitmap(createBitmap, (float) this.scrollX, (float) this.scrollY, this.bitmapPaint);
            // A bitmap is allocated and recycled on every frame.
            createBitmap.recycle();
        } catch (Exception e) {
            Log.e("CircleWebview", Log.getStackTraceString(e));
        }
    }
}
