/*
 * Replays a recorded remove by passing a newly instantiated fragment of the recorded class to the
 * live transaction's remove.
 */
package com.privovio.v4.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class RemoveFragmentOp extends FragmentLookupOp {

    final DeferredFragmentTransaction owner5;

    RemoveFragmentOp(DeferredFragmentTransaction owner, Fragment fragment) {
        super(owner, fragment);
        this.owner5 = owner;
    }

    @Override
    protected void applyFragment(FragmentTransaction transaction, Fragment fragment) {
        transaction.remove(fragment);
    }
}
