package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public class GradientBackground extends GradientDrawable {

    /**
     * Creates a top to bottom gradient drawable between the two color resources
     */
    public GradientBackground(Context context, int startColor, int endColor) {
        // startColor and endColor are color resource ids, resolved once here.
        super(Orientation.TOP_BOTTOM, new int[] { context.getResources().getColor(startColor),
                context.getResources().getColor(endColor)
        });
        setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setDither(true);
    }

    /**
     * Bounds set by a host view are ignored, so the gradient keeps whatever size setDrawableSize
     * last gave it.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Overridden to disallow setting the bounds
    }

    @Override
    public void setBounds(Rect bounds) {
        // Overridden to disallow setting the bounds
    }

    /**
     * Still need to be able to change the size of the drawable
     */
    public void setDrawableSize(int width, int height) {
        // Always anchored at 0,0.
        super.setBounds(0, 0, width, height);
    }
}
