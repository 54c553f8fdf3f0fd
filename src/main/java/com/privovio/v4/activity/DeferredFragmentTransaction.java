package com.privovio.v4.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ab;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Records fragment transaction operations and replays them on a real
 * transaction of the given activity later.
 */
public class DeferredFragmentTransaction extends ab implements FragmentActivityListener {
    private boolean commitAllowed = true;
    /**
     * A LinkedList queue keeps insertion order, so ops replay in the order they were recorded.
     */
    private Queue<FragmentOp> pendingOps = new LinkedList<>();

    public DeferredFragmentTransaction addDeferred(int containerViewId, Fragment fragment) {
        return addDeferred(containerViewId, fragment, null);
    }

    public DeferredFragmentTransaction addDeferred(Fragment fragment, String tag) {
        // Integer.MIN_VALUE means "no container view", which AddFragmentOp checks for. A real
        // container id must never equal it.
        return addDeferred(Integer.MIN_VALUE, fragment, tag);
    }

    public DeferredFragmentTransaction addDeferred(int containerViewId, Fragment fragment, String tag) {
        // Only the fragment's class name, arguments and tag are recorded. A new instance is built
        // at replay, so the object passed here is not the one added.
        this.pendingOps.add(new AddFragmentOp(this, containerViewId, fragment, tag));
        return this;
    }

    public DeferredFragmentTransaction replaceDeferred(int containerViewId, Fragment fragment) {
        this.pendingOps.add(new ReplaceFragmentOp(this, containerViewId, fragment, null));
        return this;
    }

    public DeferredFragmentTransaction replaceDeferred(int containerViewId, Fragment fragment, String tag) {
        this.pendingOps.add(new ReplaceFragmentOp(this, containerViewId, fragment, tag));
        return this;
    }

    /**
     * Remove, attach and detach record only the fragment's class name. At replay they act on a new
     * instance of that class.
     */
    public DeferredFragmentTransaction removeDeferred(Fragment fragment) {
        this.pendingOps.add(new RemoveFragmentOp(this, fragment));
        return this;
    }

    public DeferredFragmentTransaction attachDeferred(Fragment fragment) {
        this.pendingOps.add(new AttachFragmentOp(this, fragment));
        return this;
    }

    public DeferredFragmentTransaction detachDeferred(Fragment fragment) {
        this.pendingOps.add(new DetachFragmentOp(this, fragment));
        return this;
    }

    /**
     * The pop slots stay 0 here, so replay uses the two-animation form.
     */
    public DeferredFragmentTransaction setCustomAnimations2(int enter, int exit) {
        this.pendingOps.add(new SetAnimationsOp(this, enter, exit));
        return this;
    }

    /**
     * If popEnter or popExit is 0, both are dropped at replay.
     */
    public DeferredFragmentTransaction setCustomAnimations2(int enter, int exit, int popEnter, int popExit) {
        this.pendingOps.add(new SetAnimationsOp(this, enter, exit, popEnter, popExit));
        return this;
    }

    public DeferredFragmentTransaction setTransition2(int transition) {
        this.pendingOps.add(new TransitionStyleOp(this, transition));
        return this;
    }

    public DeferredFragmentTransaction addToBackStack2(String name) {
        this.pendingOps.add(new BackStackTagOp(this, name));
        return this;
    }

    /**
     * These overrides map the transaction interface onto the deferred methods, so callers going
     * through that interface also only queue ops.
     */
    @Override
    public ab a(int transition) {
        return setTransition2(transition);
    }

    @Override
    public ab a(int enter, int exit) {
        return setCustomAnimations2(enter, exit);
    }

    @Override
    public ab a(int enter, int exit, int popEnter, int popExit) {
        return setCustomAnimations2(enter, exit, popEnter, popExit);
    }

    @Override
    public ab a(int containerViewId, Fragment fragment) {
        return addDeferred(containerViewId, fragment);
    }

    @Override
    public ab a(int containerViewId, Fragment fragment, String tag) {
        return addDeferred(containerViewId, fragment, tag);
    }

    @Override
    public ab a(Fragment fragment) {
        return removeDeferred(fragment);
    }

    @Override
    public ab a(Fragment fragment, String tag) {
        return addDeferred(fragment, tag);
    }

    @Override
    public ab a(String name) {
        return addToBackStack2(name);
    }

    @Override
    public ab b(int containerViewId, Fragment fragment) {
        return replaceDeferred(containerViewId, fragment);
    }

    @Override
    public ab b(int containerViewId, Fragment fragment, String tag) {
        return replaceDeferred(containerViewId, fragment, tag);
    }

    @Override
    public ab b(Fragment fragment) {
        return attachDeferred(fragment);
    }

    @Override
    public ab c(Fragment fragment) {
        return detachDeferred(fragment);
    }

    @Override
    public int a() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public int b() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * Builds a new transaction from the activity and applies every queued op in order. It then
     * empties the queue, so ops are never replayed twice.
     */
    private ab applyPending(FragmentActivity fragmentActivity) {
        ab fragmentTransaction = fragmentActivity.e().a();
        for (FragmentOp op : this.pendingOps) {
            op.apply(fragmentActivity, fragmentTransaction);
        }
        this.pendingOps.clear();
        return fragmentTransaction;
    }

    /**
     * Runs when the activity reports it is ready. It replays the queue and ends with a() on the
     * new transaction, where commitNow ends with b().
     */
    @Override
    public void onActivityReady(FragmentActivity fragmentActivity) {
        applyPending(fragmentActivity).a();
    }

    /**
     * Replays the queue without waiting for onActivityReady. Because the queue is then empty, a
     * later onActivityReady replays only ops added after this call.
     */
    public void commitNow(FragmentActivity fragmentActivity) {
        applyPending(fragmentActivity).b();
    }
}
