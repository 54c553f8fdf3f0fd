package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.privovio.v4.utils.DeviceUtils;

/**
 * Extension of {@link ScrollView} that assumes child views are always going to be opaque.
 * This means, we bypass drawing of any background if a view covers the entire scroll area
 */
public class AssumeOpaqueChildScrollView extends ScrollView {

    private Drawable background;

    public AssumeOpaqueChildScrollView(final Context context) {
        super(context);
        init();
    }

    public AssumeOpaqueChildScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AssumeOpaqueChildScrollView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With fillViewport off, a short child leaves a gap below it that dispatchDraw paints.
        setFillViewport(false);
        setupBackground();
    }

    private void setupBackground() {
        // The background is kept here and drawn by hand in dispatchDraw; the view's own is
        // replaced by a transparent one.
        background = getBackground();

        // if the background is a color and not a drawable, handle as drawable
        if (!DeviceUtils.isColorDrawableSupported() && background instanceof ColorDrawable) {
            final ColorDrawable colorDrawable = (ColorDrawable) background;
            background = new PaintDrawable(sampleColor(colorDrawable));
        }

        // clear the view's background
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private int sampleColor(final ColorDrawable colorDrawable) {
        // Drawing into a 1x1 bitmap yields the drawable's effective ARGB color as a single pixel.
        final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        colorDrawable.setBounds(0, 0, 1, 1);
        colorDrawable.draw(canvas);
        final int sample = bitmap.getPixel(0, 0);
        bitmap.recycle();
        return sample;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (background == null) {
            // bypass optimized drawing
            super.dispatchDraw(canvas);
            return;
        }

        final View child = getChildAt(0);
        // With no child the whole view area is background.
        if (child == null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        } else if (child.getHeight() < getHeight()) {
            // paint only the region below the bottom of the child
            background.setBounds(0, child.getHeight(), getWidth(), getHeight());
            background.draw(canvas);
        }
        // When the child covers the full height, nothing is painted behind it, since it is assumed
        // opaque.
        super.dispatchDraw(canvas);
    }
}
