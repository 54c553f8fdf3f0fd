/*
 * Draws a looping 8-second animation by layering five drawables, taken by id from a LayerDrawable.
 * They are a static base, a fading solid overlay, a rotating fading layer, a brief press flash and
 * an arrow that slides in. start schedules this object as a Runnable every 16 ms through the
 * drawable callback, and each run invalidates the drawable. draw then rebuilds every layer from
 * the elapsed time since start, modulo 8000. The base layer's intrinsic size sets this drawable's
 * size and the space in which the other layers are centred or placed. setDirection and
 * setSlideOffset change only where the arrow starts and how far it travels.
 */
package com.privovio.v4.fragment.pairing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.caltanix.android.R;

public class TopazAnimationDrawable extends Drawable implements Animatable, Drawable.Callback, Runnable {
    private static Interpolator sAccelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Fade-ins use the accelerating curve; fade-outs and the arrow slide use the decelerating one.
     */
    private static Interpolator sAccelerateInterpolator = new AccelerateInterpolator();
    private static Interpolator sDecelerateInterpolator = new DecelerateInterpolator();

    private Drawable topazDrawable;
    private Drawable solidDrawable;
    private Drawable rotateDrawable;
    private Drawable arrowDrawable;
    private Drawable pressDrawable;

    private boolean running = false;
    /**
     * Animation-clock time at start. draw measures elapsed time from it, so a new start resets the
     * loop to time 0.
     */
    private long startTimeMillis;

    private SlideDirection direction = SlideDirection.FROM_TOP;
    /**
     * Extra pixels added to the arrow's travel. With 0, the arrow starts just outside the top edge
     * (or the left edge for FROM_LEFT).
     */
    private int slideOffset = 0;

    public TopazAnimationDrawable(LayerDrawable layerDrawable) {
        this.topazDrawable = layerDrawable.findDrawableByLayerId(R.id.topaz);
        this.pressDrawable = layerDrawable.findDrawableByLayerId(R.id.press);
        this.arrowDrawable = layerDrawable.findDrawableByLayerId(R.id.arrow);
        this.solidDrawable = layerDrawable.findDrawableByLayerId(R.id.solid);
        this.rotateDrawable = layerDrawable.findDrawableByLayerId(R.id.rotate);

        // Bitmap filtering smooths this layer when it is drawn at arbitrary rotation angles.
        this.rotateDrawable.setFilterBitmap(true);

        enableAntiAlias(rotateDrawable);
        // The base layer fills the drawable's whole intrinsic area from the origin.
        setIntrinsicBounds(topazDrawable);
        // The arrow is not centred here, because setDirection places it.
        centerDrawables(solidDrawable, rotateDrawable, pressDrawable);
        setDirection(SlideDirection.FROM_TOP);
    }

    public void setDirection(SlideDirection direction) {
        this.direction = direction;
        if (this.direction == SlideDirection.FROM_TOP) {
            // The arrow is centred horizontally, with its bottom on the vertical midpoint. For
            // example, a 200x200 base and a 40x60 arrow give bounds 80,40,120,100.
            final int split = getIntrinsicHeight() / 2;
            final int left = (getIntrinsicWidth() / 2) - (arrowDrawable.getIntrinsicWidth() / 2);
            arrowDrawable.setBounds(
                    left,
                    split - arrowDrawable.getIntrinsicHeight(),
                    left + arrowDrawable.getIntrinsicWidth(),
                    split);
        } else {
            // The arrow's right edge sits on the horizontal midpoint and the arrow is centred
            // vertically. The same 200x200 base and 40x60 arrow give bounds 60,70,100,130.
            final int centerX = getIntrinsicWidth() / 2;
            final int left = centerX - arrowDrawable.getIntrinsicWidth();
            final int top = (getIntrinsicHeight() / 2) - (arrowDrawable.getIntrinsicHeight() / 2);
            final int bottom = top + arrowDrawable.getIntrinsicHeight();
            arrowDrawable.setBounds(left, top, centerX, bottom);
        }
    }

    public void setSlideOffset(int slideOffset) {
        this.slideOffset = slideOffset;
        // Requests a redraw so the new travel distance is used on the next frame.
        invalidateSelf();
    }

    private static void enableAntiAlias(Drawable drawable) {
        // Only a BitmapDrawable offers anti-aliasing here; other drawable types are left as they
        // are.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setAntiAlias(true);
        }
    }

    private static void setIntrinsicBounds(Drawable... drawables) {
        for (Drawable d : drawables) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
    }

    private void centerDrawables(Drawable... drawables) {
        final int w = getIntrinsicWidth();
        final int h = getIntrinsicHeight();
        for (Drawable d : drawables) {
            final int dw = d.getIntrinsicWidth();
            final int dh = d.getIntrinsicHeight();
            // Uses integer halves. For example, a 200x200 area and a 51x51 layer give 100-25=75
            // and bounds 75,75,126,126.
            final int topC = (h / 2) - (dh / 2);
            final int leftC = (w / 2) - (dw / 2);
            d.setBounds(leftC, topC, leftC + dw, topC + dh);
        }
    }

    // ================== Animation Methods ==================
    @Override
    public void start() {
        // Repeated start calls while running neither reset the clock nor schedule a second frame
        // loop.
        if (!this.running) {
            this.running = true;
            this.startTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            scheduleNextFrame();
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            // Removes the pending frame, which ends the run-and-reschedule loop.
            unscheduleSelf(this);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return topazDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return topazDrawable.getIntrinsicHeight();
    }

    private void scheduleNextFrame() {
        // Unscheduling first keeps at most one frame pending.
        unscheduleSelf(this);
        // About 60 frames per second. No frame happens unless a Callback is set on this drawable.
        scheduleSelf(this, AnimationUtils.currentAnimationTimeMillis() + 16);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Reports the change as this drawable's own, so whatever holds this drawable redraws the
        // whole composite.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long l) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, runnable, l);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, runnable);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Restoring to this count at the end returns the canvas to its state on entry, whatever
        // the layer methods did to it.
        final int saved = canvas.save();

        final long animationDelta = AnimationUtils.currentAnimationTimeMillis() - startTimeMillis;
        // loop time of 8 seconds
        final long time = animationDelta % 8000;

        // Later layers draw on top. In each loop, the arrow slides during 1000–2000 and the press
        // flash shows during 2333–2833. The solid layer runs during 2500–4000 and the rotate layer
        // during 4000–7500, while the arrow fades during 7000–7500. Before 1000 and after 7500,
        // only the base shows.
        drawTopazLayer(time, canvas);
        drawSolidLayer(time, canvas);
        drawRotateLayer(time, canvas);
        drawPressLayer(time, canvas);
        drawArrowLayer(time, canvas);

        canvas.restoreToCount(saved);
    }

    private static int toAlpha(float v) {
        // Maps progress from 0..1 to alpha 0..255 by truncation; for example, 0.5 gives 127.
        return (int) (v * 255);
    }

    private static int toInverseAlpha(float v) {
        // The reverse mapping: 0.5 gives 255-127=128.
        return 255 - toAlpha(v);
    }

    private void drawTopazLayer(long time, Canvas canvas) {
        topazDrawable.draw(canvas);
    }

    private void drawSolidLayer(long time, Canvas canvas) {
        // Fades in over 716 ms from 2500, then fades out over 784 ms until 4000. At time 2858,
        // progress 358/716=0.5 accelerates to 0.25, giving alpha 63.
        if (time >= 2500 && time <= 4000) {
            if (time < 3216) {
                float f = accelerateProgress(time - 2500, 716);
                solidDrawable.setAlpha(toAlpha(f));
                solidDrawable.draw(canvas);
            } else {
                float f = decelerateProgress(time - 3216, 784);
                solidDrawable.setAlpha(toInverseAlpha(f));
                solidDrawable.draw(canvas);
            }
        }
    }

    private void drawRotateLayer(long time, Canvas canvas) {
        if (time >= 4000 && time <= 7500) {
            // Uses the full elapsed time rather than the looped time, so the angle keeps growing
            // across loops. It advances one degree per 6 ms, a full turn every 2160 ms.
            final float degrees = (AnimationUtils.currentAnimationTimeMillis() - startTimeMillis) / 6.0f;

            final int saved2 = canvas.save();
            // Pivots on the centre of the base layer.
            canvas.rotate(degrees, getIntrinsicWidth() / 2, getIntrinsicHeight() / 2);

            // Fades in for 500 ms, stays fully opaque until 7000, then fades out by 7500.
            if (time < 4500) {
                float f = accelerateProgress(time - 4000, 500);
                rotateDrawable.setAlpha(toAlpha(f));
                rotateDrawable.draw(canvas);
            } else if (time < 7000) {
                rotateDrawable.setAlpha(255);
                rotateDrawable.draw(canvas);
            } else {
                float f = decelerateProgress(time - 7000, 500);
                rotateDrawable.setAlpha(toInverseAlpha(f));
                rotateDrawable.draw(canvas);
            }

            canvas.restoreToCount(saved2);
        }
    }

    private void drawArrowLayer(long time, Canvas canvas) {
        if (time >= 1000 && time <= 7500) {
            if (time < 2000) {
                final int saved = canvas.save();

                // Slides in over 1000 ms with deceleration. For FROM_TOP with a height of 200 and
                // offset 0, progress 0.5 at 1500 ms becomes 0.75. That gives a step of 75, so the
                // canvas shifts up by 25 px, and it reaches 0 at 2000.
                float f = decelerateProgress(time - 1000, 1000);
                if (this.direction == SlideDirection.FROM_TOP) {
                    final int arrowYMax = (getIntrinsicHeight() / 2) + slideOffset;
                    final int currentStep = (int) (f * arrowYMax);
                    canvas.translate(0, -(arrowYMax - currentStep));
                } else {
                    final int arrowXMax = (getIntrinsicWidth() / 2) + slideOffset;
                    final int currentStep = (int) (f * arrowXMax);
                    canvas.translate(-(arrowXMax - currentStep), 0);
                }

                arrowDrawable.setAlpha(255);
                arrowDrawable.draw(canvas);
                canvas.restore();
            } else if (time < 7000) {
                arrowDrawable.setAlpha(255);
                arrowDrawable.draw(canvas);
            } else {
                float f = decelerateProgress(time - 7000, 500);
                arrowDrawable.setAlpha(toInverseAlpha(f));
                arrowDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }

    private void drawPressLayer(long time, Canvas canvas) {
        // Short flash: fades in over 167 ms, stays fully opaque until 2666, then fades out over
        // 167 ms.
        if (time >= 2333 && time <= 2833) {
            if (time < 2500) {
                float f = accelerateProgress(time - 2333, 167);
                pressDrawable.setAlpha(toAlpha(f));
                pressDrawable.draw(canvas);
            } else if (time < 2666) {
                pressDrawable.setAlpha(255);
                pressDrawable.draw(canvas);
            } else {
                float f = decelerateProgress(time - 2666, 167);
                pressDrawable.setAlpha(toInverseAlpha(f));
                pressDrawable.draw(canvas);
            }
        }


    }

    @Override
    public void setAlpha(int i) {
        // The arrow, solid and rotate layers get their alpha set again each time they are drawn,
        // so this value lasts only for the base layer.
        topazDrawable.setAlpha(i);
        arrowDrawable.setAlpha(i);
        solidDrawable.setAlpha(i);
        rotateDrawable.setAlpha(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        topazDrawable.setColorFilter(colorFilter);
        arrowDrawable.setColorFilter(colorFilter);
        solidDrawable.setColorFilter(colorFilter);
        rotateDrawable.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the layers fade in and out.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void run() {
        // Frame tick: requests a redraw and then queues the next tick 16 ms ahead.
        invalidateSelf();
        scheduleNextFrame();
    }

    private static float accelerateProgress(float t, float duration) {
        // Callers pass t between 0 and duration, so the fraction stays within 0..1.
        final float value = t / duration;
        // With the default factor, the curve is x squared; for example, 0.5 gives 0.25.
        return sAccelerateInterpolator.getInterpolation(value);
    }

    private static float decelerateProgress(float t, float duration) {
        final float value = t / duration;
        // With the default factor, the curve is 1-(1-x)^2; for example, 0.5 gives 0.75.
        return sDecelerateInterpolator.getInterpolation(value);
    }
}
