/*
 * Replays a recorded attach by attaching a newly instantiated fragment of the recorded class on
 * the live transaction.
 */
package com.privovio.v4.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class AttachFragmentOp extends FragmentLookupOp {

    final DeferredFragmentTransaction owner4;

    AttachFragmentOp(DeferredFragmentTransaction owner, Fragment fragment) {
        super(owner, fragment);
        this.owner4 = owner;
    }

    @Override
    protected void applyFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.attach(fragment);
    }
}
