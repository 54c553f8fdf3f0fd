package com.privovio.v4.widget;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the ResizingLinearLayout towards the target height
 */
public class ResizingAnimation extends Animation implements Animation.AnimationListener {
    final ResizingLinearLayout layout;

    private float density;
    private int startHeight;
    private int heightDelta;
    private Rect clipRect;

    public ResizingAnimation(ResizingLinearLayout layout) {
        this.layout = layout;
        this.density = layout.getResources().getDisplayMetrics().density;
        this.clipRect = new Rect();
        this.setAnimationListener(this);
    }

    /**
     * Changes the target height of the resizing animation layout
     * @param targetHeight the target height to attempt to animate to
     * @param withAnimation should we use the computed animation or instantly apply the transformation
     */
    public void animateTo(int targetHeight, boolean withAnimation) {
        this.reset();
        this.setStartTime(0);
        this.setInterpolator(layout.animInterpolator);
        // Preserve the origin value so that we can lerp later
        this.startHeight = this.layout.getHeight();
        this.heightDelta = targetHeight - startHeight;
        // Flips maximized on every call, whether targetHeight grows or shrinks the layout.
        this.layout.maximized = !layout.maximized;
        if (withAnimation) {
            // the animation duration is computed from a reference speed
            final int pixelsPerSecond = 680;
            // The speed is in dp per second; computeDuration converts it using density.
            applyDuration(pixelsPerSecond);
        } else {
            // Zero duration applies the target height on the first frame.
            setDuration(0);
        }
    }

    /**
     * True when the animation is expanding the layout, false when it is collapsing the layout
     */
    private boolean isExpanding() {
        return heightDelta > 0;
    }

    /**
     * Sets up the animation duration based on starting pixels per second speed
     */
    private void applyDuration(int pixelsPerSecond) {
        // Clamped to 200..400 ms. Example: 408 px at density 2 is 204 dp, which takes 0.3 s at 680
        // dp/s, giving 300 ms.
        setDuration(Math.min(
                400,
                Math.max(200, computeDuration(pixelsPerSecond))));
    }

    /**
     * Computes the total duration the animation should take, based on the pixels per second speed starting point.
     *
     * @return the number of milliseconds the animation should run for
     */
    private int computeDuration(int pixelsPerSecond) {
        /* Pixels / pixelsPerSecond gives us a duration in seconds.
           This value is adjusted to density because pixelsPerSecond is defined as density independent pixel per second,
           but our actual position on screen is in device pixels.
         */
        return (int) ((Math.abs(heightDelta) / (float)pixelsPerSecond) * 1000f / density);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // On every frame, calculate our current position
        final int currentHeight = startHeight + Math.round(heightDelta * interpolatedTime);
        // Progress runs 0 to 1 while expanding and 1 to 0 while collapsing.
        layout.onAnimationProgress(isExpanding() ? interpolatedTime : 1.0f - interpolatedTime);
        // Skips layout requests on frames where the rounded height has not changed.
        if (currentHeight != layout.getLayoutParams().height) {
            layout.getLayoutParams().height = currentHeight;
            if (isExpanding()) {
                // Update the clip bounds
                layout.getDrawingRect(clipRect);
                clipRect.bottom = clipRect.top + currentHeight;
                // Keep the expanded area visible on screen
                layout.requestRectangleOnScreen(clipRect, true);
            }
            layout.requestLayout();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // A zero delta counts as expanding here.
        if (heightDelta < 0) {
            layout.notifyStart();
        } else {
            layout.notifyEnd();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
