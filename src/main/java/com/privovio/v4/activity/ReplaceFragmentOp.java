package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.ab;

final class ReplaceFragmentOp extends FragmentOpBase {

    final DeferredFragmentTransaction owner6;

    ReplaceFragmentOp(DeferredFragmentTransaction owner, int containerViewId, Fragment fragment, String tag) {
        super(owner, containerViewId, fragment, tag);
        this.owner6 = owner;
    }

    @Override
    public void apply(Context context, ab transaction) {
        // As with add, a new instance is built with the recorded arguments. Replace has no
        // containerless case, so the container id is always passed.
        Fragment fragment = Fragment.a(context, this.fragmentClass);
        fragment.g(this.fragmentArgs);
        transaction.b(this.containerId, fragment, this.tag);
    }
}
