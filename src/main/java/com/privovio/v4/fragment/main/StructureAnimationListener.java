/*
 * Reacts to the expand animation started by StructureLayoutRunnable: the background and structure
 * list become visible when it starts, and the fragment's expand wrap-up runs when it ends or is
 * cancelled.
 */
package com.privovio.v4.fragment.main;

import android.view.View;

import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;

class StructureAnimationListener extends AnimationListenerAdapter {
    private final StructureLayoutRunnable postRunnable;

    StructureAnimationListener(StructureLayoutRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    /**
     * Cancellation runs the same wrap-up as a normal end, so the animating flag and the hardware
     * layer are reset even when the animation is cut short.
     */
    @Override
    public void onAnimationCancel(Animator2 animation) {
        postRunnable.layoutListener.fragment.onExpandFinished();
    }

    @Override
    public void onAnimationEnd(Animator2 animation) {
        postRunnable.layoutListener.fragment.onExpandFinished();
    }

    @Override
    public void onAnimationStart(Animator2 animation) {
        postRunnable.layoutListener.fragment.background.setVisibility(View.VISIBLE);
        postRunnable.layoutListener.fragment.structureList.setVisibility(View.VISIBLE);
    }
}
