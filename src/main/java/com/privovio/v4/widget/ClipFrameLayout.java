/*
 * Clips everything the children draw to an optional rectangle. The rectangle is in this view's own
 * coordinates and is applied in dispatchDraw before the children are drawn, while the layout's own
 * background is left unclipped. With no rectangle set, drawing is unchanged.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A simple FrameLayout that clips its drawn children to a given
 * rectangle.
 *
 */
public class ClipFrameLayout extends FrameLayout {

    private Rect clipRect;

    public ClipFrameLayout(Context context) {
        super(context);
    }

    public ClipFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reuses one lazily created Rect and invalidates so the next draw uses the new bounds.
     */
    public void setClipRect(int left, int top, int right, int bottom) {
        ensureClipRect();
        clipRect.set(left, top, right, bottom);
        invalidate();
    }

    /**
     * Dropping the rectangle turns clipping off, because dispatchDraw only clips when it is
     * non-null.
     */
    public void clearClipRect() {
        clipRect = null;
        invalidate();
    }

    private void ensureClipRect() {
        if (clipRect == null) {
            clipRect = new Rect();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        super.dispatchDraw(canvas);
    }

}
