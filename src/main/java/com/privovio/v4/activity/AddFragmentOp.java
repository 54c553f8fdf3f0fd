/*
 * Replays a recorded add by building a fresh fragment of the recorded class, giving it the
 * recorded arguments and adding it to the live transaction, either into a container view or by tag
 * alone.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class AddFragmentOp extends FragmentOpBase {

    final DeferredFragmentTransaction owner;

    AddFragmentOp(DeferredFragmentTransaction owner2, int containerViewId, Fragment fragment, String tag) {
        super(owner2, containerViewId, fragment, tag);
        this.owner = owner2;
    }

    @Override
    public void apply(Context context, FragmentTransaction transaction) {
        // Fragment.instantiate builds the instance reflectively, so the recorded class needs a
        // public no-argument constructor; the fragment object passed at record time is not reused.
        Fragment fragment = Fragment.instantiate(context, this.fragmentClass);
        fragment.setArguments(this.fragmentArgs);
        // Integer.MIN_VALUE marks an add without a container view
        if (this.containerId == Integer.MIN_VALUE) {
            transaction.add(fragment, this.tag);
        } else {
            transaction.add(this.containerId, fragment, this.tag);
        }
    }
}
