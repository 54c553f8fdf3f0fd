/*
 * Holds the state shared by recorded add and replace steps: container id, fragment class name, the
 * fragment's arguments Bundle and the tag. All of it is read once, at construction.
 */
package com.privovio.v4.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

abstract class FragmentOpBase implements FragmentOp {
    protected final int containerId;

    protected final String fragmentClass;

    protected final Bundle fragmentArgs;

    final DeferredFragmentTransaction owner;

    protected final String tag;

    FragmentOpBase(DeferredFragmentTransaction owner2, int containerViewId, Fragment fragment, String tag2) {
        this.owner = owner2;
        this.containerId = containerViewId;
        this.fragmentClass = fragment.getClass().getName();
        // getArguments may return null; the replay then sets null arguments on the new fragment.
        this.fragmentArgs = fragment.getArguments();
        this.tag = tag2;
    }
}
