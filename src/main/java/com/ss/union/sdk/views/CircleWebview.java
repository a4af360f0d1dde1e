/*
 * Draws a WebView with its corners cut to quarter-circle curves of a set radius. onMeasure records
 * the view size and setRadius the radius. draw renders the page into an offscreen bitmap, erases a
 * corner piece with each corner method, then copies the bitmap onto the real canvas at the current
 * scroll offset. The corner methods read the scroll and size fields that draw sets just before
 * calling them.
 */
package com.ss.union.sdk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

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

    public CircleWebview(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.circlePaint = new Paint();
        this.circlePaint.setColor(Color.WHITE);
        this.circlePaint.setAntiAlias(true);
        // DST_OUT keeps the destination only where this paint adds no alpha, so filling a path
        // with it clears those pixels to transparent; the white colour serves only as full
        // opacity.
        this.circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.bitmapPaint = new Paint();
        // A null transfer mode draws the finished bitmap with normal source-over blending.
        this.bitmapPaint.setXfermode(null);
    }

    /**
     * Traces from radius above the bottom-left corner down to the corner, along the bottom by
     * radius, then a 90-degree arc of a 2r square back toward the start; filling the closed path
     * erases the sliver between corner and curve.
     */
    public final void drawBottomLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo(this.scrollX, (this.scrollY + this.height) - this.radius);
        path.lineTo(this.scrollX, this.scrollY + this.height);
        path.lineTo(this.scrollX + this.radius, this.scrollY + this.height);
        RectF rectF = new RectF(this.scrollX, (this.scrollY + this.height) - (2.0f * this.radius), this.scrollX + (2.0f * this.radius), this.scrollY + this.height);
        path.arcTo(rectF, 90.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.circlePaint);
    }

    public final void drawTopLeft(Canvas canvas) {
        Path path = new Path();
        path.moveTo(this.scrollX, this.radius);
        path.lineTo(this.scrollX, this.scrollY);
        path.lineTo(this.radius, this.scrollY);
        RectF rectF = new RectF(this.scrollX, this.scrollY, this.scrollX + (2.0f * this.radius), this.scrollY + (2.0f * this.radius));
        path.arcTo(rectF, -90.0f, -90.0f);
        path.close();
        canvas.drawPath(path, this.circlePaint);
    }

    /**
     * With width 400, height 800, no scroll and radius 20, the path runs (380,800) to (400,800) to
     * (400,780), then arcs in the square 360..400 by 760..800 from 0 degrees to 90 degrees, back
     * to (380,800), enclosing the corner outside the curve.
     */
    public final void drawBottomRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo((this.scrollX + this.width) - this.radius, this.scrollY + this.height);
        path.lineTo(this.scrollX + this.width, this.scrollY + this.height);
        path.lineTo(this.scrollX + this.width, (this.scrollY + this.height) - this.radius);
        RectF rectF = new RectF((this.scrollX + this.width) - (2.0f * this.radius), (this.scrollY + this.height) - (2.0f * this.radius), this.scrollX + this.width, this.scrollY + this.height);
        path.arcTo(rectF, 0.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.circlePaint);
    }

    public final void drawTopRight(Canvas canvas) {
        Path path = new Path();
        path.moveTo(this.scrollX + this.width, this.scrollY + this.radius);
        path.lineTo(this.scrollX + this.width, this.scrollY);
        path.lineTo((this.scrollX + this.width) - this.radius, this.scrollY);
        RectF rectF = new RectF((this.scrollX + this.width) - (2.0f * this.radius), this.scrollY, this.scrollX + this.width, this.scrollY + (2.0f * this.radius));
        path.arcTo(rectF, -90.0f, 90.0f);
        path.close();
        canvas.drawPath(path, this.circlePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is kept for draw, which sizes its bitmap from it and places the right
        // and bottom corner paths with it.
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // Scroll is read on each draw so the corners follow the visible area rather than the
            // top of the page.
            this.scrollX = getScrollX();
            this.scrollY = getScrollY();
            // The bitmap holds only the view's size; its canvas is moved by the scroll, so the page
            // and the corner paths at scrolled coordinates land in it. With scrollY 300 and height
            // 800, it is 800 pixels tall and drawn back at y 300.
            Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            bitmapCanvas.translate(-this.scrollX, -this.scrollY);
            super.draw(bitmapCanvas);
            // Erasing happens in the offscreen bitmap, so only the page's own pixels are cut and
            // whatever lies behind the view shows through the corners.
            drawTopLeft(bitmapCanvas);
            drawTopRight(bitmapCanvas);
            drawBottomLeft(bitmapCanvas);
            drawBottomRight(bitmapCanvas);
            canvas.drawBitmap(bitmap, this.scrollX, this.scrollY, this.bitmapPaint);
            // A new bitmap is made for each frame and recycled as soon as it has been copied.
            bitmap.recycle();
        } catch (Exception e) {
            Log.e("CircleWebview", Log.getStackTraceString(e));
        }
    }
}
