/*
 * One queued step of a deferred transaction; its value comes from setTransition2 and is applied to
 * the live transaction when the queue is replayed.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

/**
 * Replays the recorded transition value unchanged.
 */
final class TransitionStyleOp implements FragmentOp {

    final DeferredFragmentTransaction owner;
    /**
     * Holds a transition constant for setTransition, not a style resource; setTransitionStyle is
     * not recorded by the deferred transaction.
     */
    private final int style;

    TransitionStyleOp(DeferredFragmentTransaction owner2, int style2) {
        this.owner = owner2;
        this.style = style2;
    }

    @Override
    public void apply(Context context, FragmentTransaction transaction) {
        transaction.setTransition(this.style);
    }
}
