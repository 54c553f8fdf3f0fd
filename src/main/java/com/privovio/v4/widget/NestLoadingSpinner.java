/*
 * Shows an image that spins continuously while the view is visible and attached to a window. The
 * constructors build the single ImageView child, optionally read a drawable and a duration from
 * XML, and then build a linear, endlessly repeating 0 to 360 degree rotation on that child.
 * onAttachedToWindow and setVisibility start the rotation, and onDetachedFromWindow and any
 * non-VISIBLE visibility cancel it. The view takes the measured size of its image and lays the
 * image over its whole area.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.caltanix.android.R;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;

/**
 * Loading spinner that continuously rotates an image while it is visible.
 */
public class NestLoadingSpinner extends ViewGroup {

    /**
     * Length of one full turn in milliseconds. It defaults to 2000 and can be replaced by the XML
     * attribute before setupAnimation reads it.
     */
    private long durationMs;
    private ImageView spinnerImage;
    private BaseAnimator animator;

    public NestLoadingSpinner(Context context) {
        super(context);
        this.durationMs = 2000L;
        initViews();
        setupAnimation();
    }

    public NestLoadingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.durationMs = 2000L;
        initViews();
        // Runs after initViews because the drawable attribute is set on spinnerImage, and before
        // setupAnimation so that a duration from XML reaches the animator.
        readAttributes(attrs);
        setupAnimation();
    }

    public NestLoadingSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.durationMs = 2000L;
        initViews();
        readAttributes(attrs);
        setupAnimation();
    }

    private void initViews() {
        Context context = getContext();
        spinnerImage = new ImageView(context);
        setupImageView(spinnerImage);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NestLoadingSpinner);
        int count = array.getIndexCount();

        // Only attributes actually present in XML are visited: index 0 supplies the image drawable
        // and index 1 supplies the turn duration.
        for (int i = 0; i < count; ++i) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    spinnerImage.setImageDrawable(array.getDrawable(attr));
                    break;
                case 1:
                    durationMs = array.getInteger(attr, 2000);
                    break;
                default:
                    break;
            }
        }

        array.recycle();
    }

    private void setupAnimation() {
        // The rotation runs from 0 to 360 with a LinearInterpolator and repeats, so each turn ends
        // where the next begins and the speed stays constant.
        animator = createRotation(spinnerImage, 0, 360);
        animator.withDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new ViewAnimationListener(spinnerImage));
    }

    private BaseAnimator createRotation(ImageView image, int from, int to) {
        PropertyAnimator rotation = PropertyAnimator.create(image, "rotation", from, to);
        // repeat forever
        rotation.setRepeatCount(-1);
        return rotation;
    }

    private void setupImageView(ImageView loadingCircle) {
        loadingCircle.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The image is added as the only child, so onMeasure and onLayout can size and place it
        // directly.
        addView(loadingCircle, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The image is measured with this view's own specs, and its measured size then becomes
        // this view's size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        /* Size this view to the measured spinner image. */

        setMeasuredDimension(
                spinnerImage.getMeasuredWidth(),
                spinnerImage.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Fills this view's bounds, with coordinates relative to the view: for example, l=10 and
        // r=58 gives a 48 px wide image starting at 0.
        spinnerImage.layout(0, 0, r - l, b - t);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A spinner attached while GONE or INVISIBLE stays still until setVisibility(VISIBLE) is
        // called.
        if (getVisibility() == View.VISIBLE) {
            startSpinning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Every non-VISIBLE value cancels the rotation, so a hidden spinner keeps no animation
        // running.
        if (visibility == View.VISIBLE) {
            startSpinning();
        } else {
            stopSpinning();
        }
    }

    private void startSpinning() {
        // The isRunning check means that repeated VISIBLE calls don't call start() again on an
        // animation that is already turning.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    private void stopSpinning() {
        animator.cancel();
    }
}
