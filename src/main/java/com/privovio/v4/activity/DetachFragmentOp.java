/*
 * Replays a recorded detach by detaching a newly instantiated fragment of the recorded class on
 * the live transaction.
 */
package com.privovio.v4.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class DetachFragmentOp extends FragmentLookupOp {

    final DeferredFragmentTransaction owner3;

    DetachFragmentOp(DeferredFragmentTransaction owner, Fragment fragment) {
        super(owner, fragment);
        this.owner3 = owner;
    }

    @Override
    protected void applyFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.detach(fragment);
    }
}
