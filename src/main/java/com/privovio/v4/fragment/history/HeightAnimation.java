package com.privovio.v4.fragment.history;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that resizes a view when interpolating between a start and end
 * height over the domain [0, 1].
 */
class HeightAnimation extends Animation {
    // view being animated
    private View view;

    // start height in pixels
    private int fromHeight;

    // end height in pixels
    private int toHeight;

    /**
     * Reused on every frame instead of allocating a Rect per call.
     */
    private Rect drawingRect;

    /**
     * Sets up the animation using the given from and to heights.
     *
     * @param view       View to animate.
     * @param fromHeight Starting height in pixels.
     * @param toHeight   Ending height in pixels.
     */
    public HeightAnimation(View view, int fromHeight, int toHeight) {
        this.view = view;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.drawingRect = new Rect();
    }

    /**
     * Resizes the {@code View} to the new height, interpolating linearly between
     * {@code fromHeight} and {@code toHeight} over the length of the animation.
     */
    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {

        // Linear between the two heights. For example, 60 to 200 px at interpolatedTime 0.5 gives
        // 60 + round(70) = 130.
        int newHeight = fromHeight + Math
                .round((toHeight - fromHeight) * interpolatedTime);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = newHeight;
        // Setting params.height alone does not resize the view; requestLayout makes the new height
        // take effect.
        view.requestLayout();

        // ask the parent to bring the animated view on screen
        view.getDrawingRect(drawingRect);
        view.requestRectangleOnScreen(drawingRect);
    }
}
