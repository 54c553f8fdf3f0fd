/*
 * Replays a recorded replace by building a fresh fragment of the recorded class with its recorded
 * arguments. It then puts that fragment into the container on the live transaction under the tag,
 * which may be null.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

final class ReplaceFragmentOp extends FragmentOpBase {

    final DeferredFragmentTransaction owner6;

    ReplaceFragmentOp(DeferredFragmentTransaction owner, int containerViewId, Fragment fragment, String tag) {
        super(owner, containerViewId, fragment, tag);
        this.owner6 = owner;
    }

    @Override
    public void apply(Context context, FragmentTransaction transaction) {
        Fragment fragment = Fragment.instantiate(context, this.fragmentClass);
        fragment.setArguments(this.fragmentArgs);
        // Unlike AddFragmentOp, there is no tag-only branch here, so containerId is always passed
        // as a view id.
        transaction.replace(this.containerId, fragment, this.tag);
    }
}
