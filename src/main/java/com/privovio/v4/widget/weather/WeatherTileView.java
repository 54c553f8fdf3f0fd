/*
 * View that draws one bitmap at its intrinsic size, shifted by an X and Y offset, over its own
 * background; ClearNightWeatherView uses it for the nebula. The bitmap and the background are both
 * dropped when the view leaves the window.
 */
package com.privovio.v4.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.privovio.v4.utils.ViewUtils;

public class WeatherTileView extends View {

    private BitmapDrawable drawable;
    private int offsetY;
    private int offsetX;

    public WeatherTileView(final Context c, final AttributeSet as, final int ds) {
        super(c, as, ds);
    }

    public WeatherTileView(final Context c) {
        super(c);
    }

    public WeatherTileView(final Context c, final AttributeSet as) {
        super(c, as);
    }

    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }

    @Override
    protected void onDraw(final Canvas c) {
        super.onDraw(c);
        // Bounds are reset to the intrinsic size on every draw, so the bitmap is never scaled to
        // the view. save and restore keep the translation from affecting later drawing on the
        // canvas.
        if (drawable != null) {
            c.save();
            c.translate(offsetX, offsetY);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(c);
            c.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the view holds neither drawable, so setDrawable must be called again before
        // it draws a bitmap.
        clearDrawable();
    }

    public void clearDrawable() {
        ViewUtils.setBackgroundCompat(this, null);
        this.drawable = null;
    }
}
