/*
 * Replays a recorded setCustomAnimations call from four stored animation ids, in the order enter,
 * exit, pop enter and pop exit.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

final class SetAnimationsOp implements FragmentOp {

    final DeferredFragmentTransaction owner;
    private final int[] indices;

    /**
     * The two-id form leaves the pop slots at their default 0, so {enter, exit, 0, 0} replays as
     * the two-argument call.
     */
    SetAnimationsOp(DeferredFragmentTransaction owner2, int enter, int exit) {
        this.owner = owner2;
        this.indices = new int[4];
        this.indices[0] = enter;
        this.indices[1] = exit;
    }

    SetAnimationsOp(DeferredFragmentTransaction owner2, int enter, int exit, int popEnter, int popExit) {
        this.owner = owner2;
        this.indices = new int[4];
        this.indices[0] = enter;
        this.indices[1] = exit;
        this.indices[2] = popEnter;
        this.indices[3] = popExit;
    }

    @Override
    public void apply(Context context, FragmentTransaction transaction) {
        // the pop animations are only used when both of them are set
        if (this.indices[2] == 0 || this.indices[3] == 0) {
            transaction.setCustomAnimations(this.indices[0], this.indices[1]);
        } else {
            transaction.setCustomAnimations(this.indices[0], this.indices[1], this.indices[2], this.indices[3]);
        }
    }
}
