/*
 * Replays a recorded addToBackStack call by passing the stored name, unchanged and possibly null,
 * to the live transaction.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

final class BackStackTagOp implements FragmentOp {

    final DeferredFragmentTransaction owner;
    private final String tag;

    BackStackTagOp(DeferredFragmentTransaction owner2, String tag2) {
        this.owner = owner2;
        this.tag = tag2;
    }

    @Override
    public void apply(Context context, FragmentTransaction transaction) {
        transaction.addToBackStack(this.tag);
    }
}
