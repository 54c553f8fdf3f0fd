/*
 * Fills its bounds with a background color except for a circular hole, then strokes a ring on the
 * edge of that hole. onBoundsChange rebuilds a clip path from the bounds rectangle and the circle,
 * and draw fills through that path inside an alpha layer before drawing the ring outside the
 * layer. The setters change paint state and call invalidateSelf so the host redraws.
 */
package com.privovio.v4.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Paints everything but a circle with the configured background color.
 */
public class CircleMaskDrawable extends Drawable {

    private final int centerX;
    private final int centerY;
    private final int radius;

    private Path clipPath;
    private Paint strokePaint;
    private final RectF bounds;

    private int backgroundColor = Color.BLACK;
    private int alpha = 255;

    public CircleMaskDrawable(int centerX, int centerY, int radius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;

        bounds = new RectF();
        clipPath = new Path();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A width of 0 gives a hairline stroke, one pixel wide whatever the canvas scale.
        strokePaint.setStrokeWidth(0);
        strokePaint.setColor(Color.WHITE);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidateSelf();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidateSelf();
    }

    public void setStrokeWidth(int strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        clipPath.reset();
        // Rectangle clockwise and circle counter-clockwise: under the path's default non-zero
        // winding rule the opposite directions cancel inside the circle, so the fill skips it.
        clipPath.addRect(this.bounds, Path.Direction.CW);
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
    }

    @Override
    public void draw(Canvas canvas) {
        // The offscreen layer applies the alpha field to the whole fill at once, and restore
        // composites it back and drops the clip.
        canvas.saveLayerAlpha(bounds, alpha,
                Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG);
        canvas.clipPath(clipPath);
        canvas.drawColor(backgroundColor);
        // The ring is drawn after restore, so it is neither clipped out nor faded by the layer
        // alpha. Its radius shrinks by half the stroke width because a stroke is centred on its
        // path: radius 40 and width 4 put the path at 38, covering 36 to 40.
        canvas.restore();

        // Canvas#drawCircle's coordinates are the circle's center
        canvas.drawCircle(centerX, centerY, radius - (strokePaint.getStrokeWidth() / 2f), strokePaint);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Not supported
    }

    @Override
    public void setAlpha(int newAlpha) {
        // Values outside 0 to 255 throw rather than being clamped.
        if (newAlpha < 0 || newAlpha > 255) {
            throw new IllegalArgumentException(
                    String.format("Alpha must be in the range [0-255], received %d", newAlpha));
        }
        this.alpha = newAlpha;
    }

    @Override
    public int getOpacity() {
        // Translucent because both the hole and the alpha layer let content underneath show
        // through.
        return PixelFormat.TRANSLUCENT;
    }

}
