/*
 * Animated count badge driven by two flags. Each public call sets its own flag first, then
 * animates only if the other flag already holds, so an expand while hidden is only remembered and
 * a later show fades the badge in. Every animation goes through play, which keeps the single
 * running set in animator. Each new appear or disappear cancels that set first, so two sets never
 * run at once. appear resets the view to visible at full scale and alpha before animating, while
 * disappear plays only if the badge is currently visible.
 */
package com.privovio.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.privovio.v4.utils.animation.AnimatorSetBase;
import com.privovio.v4.utils.animation.AnimatorStateListener;
import com.privovio.v4.utils.animation.BaseAnimator;
import com.privovio.v4.utils.animation.PropertyAnimator;

/**
 * Badge with the unread message count. It is expanded while there is a count to show (see
 * UnreadMarkerUpdater) and showing while nothing covers it (see DrawerPositionListener); it is
 * visible only when both hold. Expanding and shrinking scale it, showing and hiding fade it.
 */
public class UnreadMessageMarker extends TextView {

    private int count;
    private boolean expanded;
    /**
     * Starts true, so the first expand animates at once.
     */
    private boolean showing = true;
    /**
     * The set play started last, or null once it has been cancelled.
     */
    private BaseAnimator animator;

    public UnreadMessageMarker(Context context) {
        super(context);
    }

    public UnreadMessageMarker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnreadMessageMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getCount() {
        return count;
    }

    /**
     * A count of 0 keeps the last number on the badge, so it still reads while shrinking.
     */
    public void setCount(int count) {
        this.count = count;
        // Negative counts likewise leave the text unchanged, though getCount still returns them.
        if (count > 0) {
            setText(String.valueOf(count));
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isShowing() {
        return showing;
    }

    public void expand() {
        expanded = true;
        if (showing) {
            appear(PropertyAnimator.create(this, "scaleX", 0f, 1f), PropertyAnimator.create(this, "scaleY", 0f, 1f));
        }
    }

    public void shrink() {
        expanded = false;
        if (showing) {
            disappear(PropertyAnimator.create(this, "scaleX", 1f, 0f), PropertyAnimator.create(this, "scaleY", 1f, 0f));
        }
    }

    /**
     * Briefly grows and settles again, to draw the eye to a changed count.
     */
    public void bounce() {
        if (expanded && showing) {
            appear(PropertyAnimator.create(this, "scaleX", 1f, 1.3f, 1f), PropertyAnimator.create(this, "scaleY", 1f, 1.3f, 1f));
        }
    }

    public void show() {
        showing = true;
        if (expanded) {
            appear(PropertyAnimator.create(this, "alpha", 0f, 1f));
        }
    }

    public void hide() {
        showing = false;
        if (expanded) {
            disappear(PropertyAnimator.create(this, "alpha", 1f, 0f));
        }
    }

    /**
     * Makes the marker visible at full size and opacity, then plays the animators on it.
     */
    private void appear(BaseAnimator... animators) {
        // Cancelled first: a running disappear would make the marker invisible as it ends.
        cancelAnimation();
        setVisibility(View.VISIBLE);
        // Full alpha and scale are restored because a cut-short shrink or fade can leave either
        // part-way, and each set animates only its own properties: a show plays alpha alone and
        // relies on scale already being 1.
        ViewHelper.setAlpha(this, 1f);
        ViewHelper.setScaleX(this, 1f);
        ViewHelper.setScaleY(this, 1f);
        play(null, animators);
    }

    /**
     * Plays the animators, after which UnreadMarkerTransitionListener makes the marker invisible.
     */
    private void disappear(BaseAnimator... animators) {
        cancelAnimation();
        // A marker that is already invisible, for example one hidden and then shrunk, gets no
        // animation and no listener.
        if (getVisibility() == View.VISIBLE) {
            play(new UnreadMarkerTransitionListener(this), animators);
        }
    }

    private void play(AnimatorStateListener listener, BaseAnimator... animators) {
        final AnimatorSetBase set = AnimatorSetBase.create();
        set.playTogether(animators);
        // 250 ms for every scale, fade and bounce.
        set.withDuration(250L);
        if (listener != null) {
            set.addListener(listener);
        }
        // Stored before start so that a later cancelAnimation can stop this set.
        animator = set;
        set.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a second cancel does nothing.
            animator = null;
        }
    }
}
