/*
 * Holds a current child view and swaps in a newly created one for a given index, with or without a
 * paired in and out animation. Views come from a ViewFactory, or a blank full-size View when there
 * is none or it returns null. On attach it switches to displayedIndex without animation, and
 * displayedIndex survives instance-state save and restore. finishTransition removes the outgoing
 * view and makes the incoming one current.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.ViewAnimationListener;

/**
 * A basic view switcher that keeps a current and a next view.
 *
 */
public class MultiViewSwitcher extends FrameLayout {
    private View currentView;
    private View nextView;

    private ViewFactory viewFactory;
    private int displayedIndex = 0;
    private AnimatorSetBase transition;

    public MultiViewSwitcher(Context context) {
        super(context);
        initViews();
    }

    public MultiViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MultiViewSwitcher(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setViewFactory(ViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the view at displayedIndex, which may have been restored from saved state,
        // without animation.
        switchTo(displayedIndex, null, null);
    }

    /**
     * Runs from the constructors, before setViewFactory can be called, so both views start as
     * blank placeholders.
     */
    private void initViews() {
        currentView = createView(displayedIndex);
        nextView = createView(displayedIndex + 1);
        addView(currentView);
        addView(nextView);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle data = new Bundle();
        data.putParcelable("super_state", super.onSaveInstanceState());
        data.putInt("displayed_index", displayedIndex);
        return data;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle data = (Bundle) state;
            super.onRestoreInstanceState(data.getParcelable("super_state"));
            displayedIndex = data.getInt("displayed_index");
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * The factory may return null, in which case a blank View filling this layout is used.
     */
    private View createView(int index) {
        View view = null;
        if (viewFactory != null) {
            view = viewFactory.createView(getContext(), index, this);
        }
        if (view == null) {
            view = new View(getContext());
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
        }
        return view;
    }

    private void cancelTransition() {
        if (transition != null) {
            // A running transition is cancelled so two switches never animate at once.
            if (transition.isStarted() || transition.isRunning()) {
                transition.cancel();
            }
        }
    }

    private void switchTo(int index, BaseAnimator inAnimation, BaseAnimator outAnimation) {
        cancelTransition();
        nextView = createView(index);
        addView(nextView);
        // Both animations are needed to animate; if either is null the switch completes at once.
        if ((inAnimation == null) || (outAnimation == null)) {
            // no transition
            finishTransition();
            return;
        }
        outAnimation.setTarget(currentView);
        inAnimation.setTarget(nextView);

        // Each animated switch builds a new set that plays both animations together, with
        // listeners for the two views and for this switcher.
        transition = AnimatorSetBase.create();
        transition.playTogether(inAnimation, outAnimation);
        transition.addListener(new ViewAnimationListener(currentView, nextView));
        transition.addListener(new SwitcherAnimatorListener(this));
        transition.start();
    }

    /*package*/ final void finishTransition() {
        removeView(currentView);
        currentView = nextView;
    }
}
