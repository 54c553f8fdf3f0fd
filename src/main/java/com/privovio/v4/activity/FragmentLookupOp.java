/*
 * Base for recorded operations that need only a fragment, not a container or tag. It keeps the
 * fragment's class name. On replay, it instantiates that class and hands the instance to the
 * subclass's transaction call.
 */
package com.privovio.v4.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

abstract class FragmentLookupOp implements FragmentOp {

    protected final String fragmentClass;

    final DeferredFragmentTransaction owner;

    protected abstract void applyFragment(FragmentTransaction transaction, Fragment fragment);

    protected FragmentLookupOp(DeferredFragmentTransaction owner2, Fragment fragment) {
        this.owner = owner2;
        this.fragmentClass = fragment.getClass().getName();
    }

    @Override
    public final void apply(Context context, FragmentTransaction transaction) {
        // The two-argument Fragment.instantiate sets no arguments, so the new instance has none,
        // unlike the add and replace replays.
        applyFragment(transaction, Fragment.instantiate(context, this.fragmentClass));
    }
}
