/*
 * A translucent drawable that fills its bounds with one colour and scales the alpha it is given by
 * the colour's own alpha, so the colour's transparency is the most the scrim can ever reach.
 */
package com.privovio.v4.drawer.menudrawer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with one colour. The drawer lays it over the content, darker the further the
 * menu is open; a colour of 0 draws nothing.
 */
public class MenuDrawerScrim extends Drawable {
    private final Paint paint = new Paint();
    private final int baseAlpha;

    public MenuDrawerScrim(int color) {
        paint.setColor(color);
        // The unsigned shift takes the top byte of the ARGB int, its alpha, as a value from 0 to
        // 255 even when the int is negative.
        baseAlpha = color >>> 24;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // This scales the alpha rather than replacing it: with a base of 128, alpha 255 gives 128
        // and alpha 128 gives 128 * 128 / 255 = 64.
        paint.setAlpha(baseAlpha * alpha / 255);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
