/*
 * Builds the context menu's background paint once, just before its first draw, as a vertical
 * three-stop gradient spanning the menu's height.
 */
package com.privovio.v4.widget.schedule.ui;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.ViewTreeObserver;

class GradientPreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{
    final ContextMenu menu;

    GradientPreDrawListener(ContextMenu contextmenu)
    {
        super();
        menu = contextmenu;
    }

    @Override
    public boolean onPreDraw()
    {
        // Removing itself first makes this run only once; by pre-draw the menu has been laid out,
        // so getHeight gives its real height for the gradient's end point.
        menu.getViewTreeObserver().removeOnPreDrawListener(this);
        LinearGradient lineargradient = new LinearGradient(0.0F, 0.0F, 0.0F, menu.getHeight(), new int[] {
            -8158333, -13224394, -15658735
        }, new float[] {
            0.0F, 0.5F, 1.0F
        }, Shader.TileMode.REPEAT);
        menu.backgroundPaint = new Paint();
        menu.backgroundPaint.setStyle(Paint.Style.FILL);
        menu.backgroundPaint.setColor(0xff000000);
        menu.backgroundPaint.setShader(lineargradient);
        // Returning true lets the pending draw go ahead.
        return true;
    }
}
