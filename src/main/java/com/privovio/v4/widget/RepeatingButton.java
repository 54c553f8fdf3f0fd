/*
 * A view that draws only its own background drawable, at the alpha held in currentAlpha. A touch
 * down animates that alpha to 255 and posts a RepeatClickRunnable after 500 ms. A release or
 * cancel animates the alpha from 255 to 0 and removes the pending runnable, and a release also
 * performs a click. Focus changes set the alpha at once, without animating. Every background
 * setter stores the drawable in backgroundDrawable instead of passing it to View, and the measure,
 * size and alpha code need that drawable to be set.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.animation.Animator;

/**
 * A button that posts a delayed action while held down and fades its
 * background in while pressed
 */
public class RepeatingButton extends View {
    private Drawable backgroundDrawable;
    /**
     * Runs from 0 to 255; at 0, onDraw draws nothing.
     */
    private int currentAlpha = 0;
    /**
     * The runnable most recently posted, kept so it can be removed.
     */
    private Runnable longPressRunnable;
    private Animator fadeAnimator;
    /**
     * The property the fade animators drive on this view.
     */
    private com.nineoldandroids.util.IntProperty<RepeatingButton> alphaProperty =
            new RepeatingButtonProperty(this, "buttonAlpha");

    public RepeatingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RepeatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RepeatingButton(Context context) {
        super(context);
    }

    @Override
    public void setBackground(Drawable background) {
        setBackgroundDrawable(background);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (gainFocus) {
            setCurrentAlpha(255);
        } else {
            setCurrentAlpha(0);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Bounds and alpha are not set here; onSizeChanged or setCurrentAlpha applies them later.
        backgroundDrawable = new ColorDrawable(color);
        requestLayout();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.backgroundDrawable = background;
        if (background != null) {
            // Bounds are inset by the padding; before the first layout the size is 0, and
            // onSizeChanged sets the bounds again.
            background.setBounds(getPaddingLeft(), getPaddingTop(),
                                 getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            background.setAlpha(currentAlpha);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void setBackgroundResource(int resid) {
        backgroundDrawable = getResources().getDrawable(resid);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = 0;
        int w = 0;

        Drawable bg = this.backgroundDrawable;
        // The wanted size is the padding plus the drawable's intrinsic size, then limited by the
        // spec.
        w = resolveDimension(w + getPaddingLeft() + getPaddingRight() +
                             bg.getIntrinsicWidth(), widthMeasureSpec);

        h = resolveDimension(h + getPaddingTop() + getPaddingBottom() +
                             bg.getIntrinsicHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private static int resolveDimension(int measuredSize, int measureSpec) {
        // For a wanted size of 140, UNSPECIFIED gives 140, AT_MOST 100 gives 100 and EXACTLY 80
        // gives 80.
        int result = measuredSize;
        int specMode = MeasureSpec.getMode(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                break;

            case MeasureSpec.AT_MOST:
                result = Math.min(measuredSize, MeasureSpec.getSize(measureSpec));
                break;

            case MeasureSpec.EXACTLY:
                result = MeasureSpec.getSize(measureSpec);
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // The action is compared unmasked, so pointer-down, pointer-up and other actions return
        // false; down, move, up and cancel are consumed, so the view keeps getting the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressDown();
                result = true;
                break;

            case MotionEvent.ACTION_MOVE:
                result = true;
                break;

            case MotionEvent.ACTION_CANCEL:
                pressUp();
                result = true;
                break;

            case MotionEvent.ACTION_UP:
                performClick();
                pressUp();
                result = true;
                break;
        }

        return result;
    }

    private void scheduleLongPress() {
        // Removes any earlier pending runnable first, so only one is posted at a time.
        cancelLongPress();

        longPressRunnable = new RepeatClickRunnable(this);
        postDelayed(longPressRunnable, 500L);
    }

    public void cancelLongPress() {
        // Removing the runnable stops it only if it has not run yet; the field keeps its value.
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public int getCurrentAlpha() {
        return currentAlpha;
    }

    @SuppressWarnings("UnusedDeclaration")
    public void setCurrentAlpha(int currentAlpha) {
        this.currentAlpha = currentAlpha;
        this.backgroundDrawable.setAlpha(this.currentAlpha);
        invalidate();
    }

    private void cancelFadeAnimation() {
        // Stops a running fade so two animators never drive the alpha at once.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
    }

    private void animateAlpha(int newAlpha) {
        cancelFadeAnimation();

        // With a single value, the animator starts from the property's current value, so a press
        // fades in from wherever the alpha is now.
        fadeAnimator = com.nineoldandroids.animation.ObjectAnimator.ofInt(this,
                                                 alphaProperty,
                                                 new int[]{newAlpha});
        fadeAnimator.setDuration(200L);
        fadeAnimator.start();
    }

    private void animateAlphaRange(int oldAlpha, int newAlpha) {
        cancelFadeAnimation();

        // Starts at 255 whatever the current alpha is, so a release during the fade-in jumps to
        // full alpha before fading out.
        fadeAnimator = com.nineoldandroids.animation.ObjectAnimator.ofInt(this,
                                                 alphaProperty,
                                                 new int[]{oldAlpha, newAlpha});
        fadeAnimator.setDuration(200L);
        fadeAnimator.start();
    }

    private void pressDown() {
        animateAlpha(255);
        scheduleLongPress();

        // Keep the parent from intercepting the touch
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void pressUp() {
        animateAlphaRange(255, 0);
        cancelLongPress();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the drawable filling the padded area at the new size and applies the current alpha
        // again.
        backgroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                                     w - getPaddingRight(), h - getPaddingBottom());
        backgroundDrawable.setAlpha(currentAlpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentAlpha > 0) {
            backgroundDrawable.draw(canvas);
        }
    }
}
