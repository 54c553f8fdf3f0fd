/*
 * Animator state callback that hides an UnreadMessageMarker once its animation ends, and ignores
 * start and cancel.
 */
package com.privovio.v4.widget;

import android.view.View;

import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimatorStateListener;

class UnreadMarkerTransitionListener implements AnimatorStateListener {
    final UnreadMessageMarker marker;

    UnreadMarkerTransitionListener(UnreadMessageMarker marker) {
        this.marker = marker;
    }

    @Override
    public void onAnimationStart(Animator2 animation) { }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        // INVISIBLE rather than GONE, so the marker keeps its place in the layout.
        marker.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator2 animation) { }
}
