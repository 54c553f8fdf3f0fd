/*
 * A LinearLayout that measures the natural height of its visible children and sets its own height
 * to either that content height or a default height, depending on the maximized flag. Whenever the
 * content height changes, onMeasure records it and writes the chosen height into the layout
 * params. Otherwise it accepts the height the parent offers, so a height set from outside stays.
 * The animate methods start resizeAnimator toward one of the two heights, and clickListener is
 * installed unless click toggling is turned off. The maximized flag is saved and restored through
 * a Bundle, and a D-pad down press moves focus from the layout into its first visible focusable
 * child.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.caltanix.android.R;

import java.util.ArrayList;

/**
 * A {@link android.widget.LinearLayout} that can automatically expand/collapse itself
 * on demand, optionally animating the transition.
 */
public class ResizingLinearLayout extends LinearLayout {

    /**
     * Height in pixels used when not maximized; -1 means unset, and the first measure then copies
     * the content height.
     */
    private int defaultHeight;
    /**
     * Natural height from the last measure; it is 0 before that, so the first measure always
     * counts as a change.
     */
    private int contentHeight;
    private ResizingAnimation resizeAnimator = new ResizingAnimation(this);
    Interpolator animInterpolator = new AccelerateDecelerateInterpolator();
    private boolean animationRunning = false;
    /**
     * onMeasure reads this only when a height changes, so changing the flag alone does not resize
     * the view.
     */
    boolean maximized = false;
    private boolean toggleOnClick = true;
    private ArrayList<ExpandCollapseListener> listeners =
            new ArrayList<>();
    private OnClickListener clickListener = new ResizingClickListener(this);

    public ResizingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before the listener is wired, so the attribute decides whether the click listener
        // is installed.
        readAttributes(attrs);

        if (toggleOnClick) {
            setOnClickListener(clickListener);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        final TypedArray array = getContext()
                .obtainStyledAttributes(attrs, R.styleable.RESIZING_LINEAR_LAYOUT);
        // By default the default height is -1 (unset), maximized is false and the click listener
        // is installed.
        defaultHeight = array.getDimensionPixelSize(1, -1);
        maximized = array.getBoolean(12, false);
        toggleOnClick = array.getBoolean(0, true);
        array.recycle();
    }

    public void addListener(ExpandCollapseListener el) {
        // Duplicates are found with equals; a null listener can be added once and is skipped when
        // notifying.
        if (!listeners.contains(el)) {
            listeners.add(el);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    void notifyStart() {
        for (ExpandCollapseListener el : listeners) {
            if (el != null) {
                el.onOpen();
            }
        }
    }

    void notifyEnd() {
        for (ExpandCollapseListener el : listeners) {
            if (el != null) {
                el.onClose();
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle result = new Bundle();

        // Save the super's state
        result.putParcelable("super_state", super.onSaveInstanceState());

        // Save this class's state
        result.putBoolean("is_maximized", isMaximized());
        return result;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle asBundle = (Bundle) state;
            super.onRestoreInstanceState(asBundle.getParcelable("super_state"));
            // The flag takes effect on the next measure in which the content height changes or the
            // default height is unset.
            setMaximized(asBundle.getBoolean("is_maximized", false));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    private int measureChildrenHeight(int widthMeasureSpec) {
        int nonScrollableHeight = 0;

        // UNSPECIFIED lets each child report its full height whatever the layout's current height
        // is.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, childHeightSpec, 0);
                nonScrollableHeight += child.getMeasuredHeight();

                if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    nonScrollableHeight += lp.topMargin + lp.bottomMargin;
                }
            }
        }

        // Children of 40 and 60 pixels, the second with 8 pixel top and bottom margins, plus 10
        // pixels of padding on each side, give 40 + 60 + 16 + 20 = 136; GONE children add nothing.
        nonScrollableHeight += getPaddingTop() + getPaddingBottom();
        return nonScrollableHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        int measuredHeight = measureChildrenHeight(widthMeasureSpec);
        boolean mightGetExpanded = false;

        // With content 136 and a default of 80 from the style, the first measure compares 0 with
        // 136, so the height becomes 80, or 136 if maximized, and is written into the layout
        // params.
        if (this.contentHeight != measuredHeight) {
            this.contentHeight = measuredHeight;
            mightGetExpanded = true;
        }

        if (defaultHeight < 0) {
            defaultHeight = contentHeight;
            mightGetExpanded = true;
        }

        if (mightGetExpanded) {
            measuredHeight = maximized ? contentHeight : defaultHeight;
            getLayoutParams().height = measuredHeight;
        } else {
            // When the content is unchanged, the offered height is kept; an offered size of 0
            // falls back to the content height.
            int constraintToSet = MeasureSpec.getSize(heightMeasureSpec);

            if (constraintToSet > 0) {
                measuredHeight = constraintToSet;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public long getAnimationDuration() {
        return resizeAnimator.getDuration();
    }

    public void cancelPending() {
        // Only clears the flag; it does not stop a running animation.
        this.animationRunning = false;
    }

    public void animateToContentHeight(boolean adjustWrapHeight) {
        animateHeight(measureFullHeight(), adjustWrapHeight);
    }

    public void animateToDefaultHeight(boolean adjustWrapHeight) {
        int newHeight;

        // Aims at the other state: the default height when maximized, the full content height
        // otherwise.
        if (maximized) {
            newHeight = defaultHeight;
        } else {
            newHeight = measureFullHeight();
        }

        animateHeight(newHeight, adjustWrapHeight);
    }

    public void setMaximized(boolean newValue) {
        maximized = newValue;
    }

    public boolean isMaximized() {
        return maximized;
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
        setOnClickListener(toggleOnClick ? clickListener : null);
    }

    public boolean isToggleOnClick() {
        return toggleOnClick;
    }

    protected void onAnimationProgress(float progress) {
        // nop
    }

    private void animateHeight(int toFrameHeight, boolean modifyWrapHeight) {
        // Nothing happens when the default and content heights are equal; otherwise any running
        // animation is cancelled and cleared before the new one starts.
        if (defaultHeight != contentHeight) {
            resizeAnimator.cancel();
            clearAnimation();
            resizeAnimator.animateTo(toFrameHeight, modifyWrapHeight);
            startAnimation(resizeAnimator);
        }
    }

    private int measureFullHeight() {
        // Children are measured at the width from the last measure.
        int measureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                                                      MeasureSpec.EXACTLY);
        return measureChildrenHeight(measureSpec);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();

        // Acts only on key down and only while the layout itself holds focus; everything else goes
        // to super.
        if (findFocus() == this && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Hand the focus to the first visible focusable child
                    for (int i = 0; i < getChildCount(); ++i) {
                        View child = getChildAt(i);
                        if (child != null && child.getVisibility() == VISIBLE && child.isFocusable()) {
                            if (child.requestFocus()) {
                                return true;
                            }
                            // The loop stops at the first visible focusable child even if that
                            // child refuses focus, and the event then goes to super.
                            break;
                        }
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
