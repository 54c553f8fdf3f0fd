/*
 * Stands in for a fragment transaction that cannot run yet. Each supported call appends an
 * operation object to a FIFO queue and returns this for chaining, whether it arrives through its
 * standard FragmentTransaction name or its Deferred/2 form. No fragment manager is touched until
 * onActivityReady or commitNow. These open a real transaction on the given activity, replay the
 * queue in recording order, clear it and commit. The standard commit methods and the rest of the
 * API throw UnsupportedOperationException, so the recorder itself cannot be committed.
 */
package com.privovio.v4.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Records fragment transaction operations and replays them on a real
 * transaction of the given activity later.
 */
public class DeferredFragmentTransaction extends FragmentTransaction implements FragmentActivityListener {
    private boolean commitAllowed = true;
    /**
     * LinkedList keeps insertion order, which applyPending relies on. For example, addDeferred
     * then addToBackStack2 are applied to the live transaction as add first, then addToBackStack.
     */
    private Queue<FragmentOp> pendingOps = new LinkedList<>();

    /**
     * Records an add with a null tag; the add(int, Fragment) override arrives here.
     */
    public DeferredFragmentTransaction addDeferred(int containerViewId, Fragment fragment) {
        return addDeferred(containerViewId, fragment, null);
    }

    /**
     * Records a tag-only add by passing Integer.MIN_VALUE as the container id, which makes the
     * replay take the add(fragment, tag) branch.
     */
    public DeferredFragmentTransaction addDeferred(Fragment fragment, String tag) {
        return addDeferred(Integer.MIN_VALUE, fragment, tag);
    }

    /**
     * AddFragmentOp reads the fragment's class name and arguments Bundle right now. No other state
     * on the passed fragment reaches the replay.
     */
    public DeferredFragmentTransaction addDeferred(int containerViewId, Fragment fragment, String tag) {
        this.pendingOps.add(new AddFragmentOp(this, containerViewId, fragment, tag));
        return this;
    }

    /**
     * Same as the tagged form with a null tag.
     */
    public DeferredFragmentTransaction replaceDeferred(int containerViewId, Fragment fragment) {
        this.pendingOps.add(new ReplaceFragmentOp(this, containerViewId, fragment, null));
        return this;
    }

    public DeferredFragmentTransaction replaceDeferred(int containerViewId, Fragment fragment, String tag) {
        this.pendingOps.add(new ReplaceFragmentOp(this, containerViewId, fragment, tag));
        return this;
    }

    /**
     * Remove, attach and detach record only the fragment's class. The replay acts on a new
     * instance of that class, not on the object passed here.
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
     * With only two ids the recorded pop slots stay 0, so the replay uses the two-argument
     * setCustomAnimations.
     */
    public DeferredFragmentTransaction setCustomAnimations2(int enter, int exit) {
        this.pendingOps.add(new SetAnimationsOp(this, enter, exit));
        return this;
    }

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
     * These overrides route the standard FragmentTransaction API to the recording methods. Code
     * written against FragmentTransaction therefore fills the queue instead of changing fragments.
     */
    @Override
    public FragmentTransaction setTransition(int transition) {
        return setTransition2(transition);
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return setCustomAnimations2(enter, exit);
    }

    @Override
    public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        return setCustomAnimations2(enter, exit, popEnter, popExit);
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return addDeferred(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addDeferred(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction remove(Fragment fragment) {
        return removeDeferred(fragment);
    }

    @Override
    public FragmentTransaction add(Fragment fragment, String tag) {
        return addDeferred(fragment, tag);
    }

    @Override
    public FragmentTransaction addToBackStack(String name) {
        return addToBackStack2(name);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replaceDeferred(containerViewId, fragment);
    }

    @Override
    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        return replaceDeferred(containerViewId, fragment, tag);
    }

    @Override
    public FragmentTransaction attach(Fragment fragment) {
        return attachDeferred(fragment);
    }

    @Override
    public FragmentTransaction detach(Fragment fragment) {
        return detachDeferred(fragment);
    }

    /**
     * Committing the recorder directly throws. A real commit only happens on the transaction that
     * applyPending builds.
     */
    @Override
    public int commit() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public int commitAllowingStateLoss() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * The rest of the transaction interface has no deferred form.
     */
    @Override
    public FragmentTransaction hide(Fragment fragment) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction show(Fragment fragment) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public boolean isEmpty() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction addSharedElement(View sharedElement, String name) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction setTransitionStyle(int styleRes) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public boolean isAddToBackStackAllowed() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction disallowAddToBackStack() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(int res) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(int res) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * Opens a new transaction on the activity's support fragment manager and applies every queued
     * operation to it in order. It returns the result uncommitted for the caller to commit. With
     * an empty queue, the returned transaction is empty.
     */
    private FragmentTransaction applyPending(FragmentActivity fragmentActivity) {
        FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (FragmentOp op : this.pendingOps) {
            op.apply(fragmentActivity, fragmentTransaction);
        }
        // Clearing after the loop keeps the iteration valid and stops a second replay from
        // repeating the same steps. If an operation throws, this line is not reached and the queue
        // stays intact.
        this.pendingOps.clear();
        return fragmentTransaction;
    }

    /**
     * Runs when the activity reports it is ready. It replays the queue and ends with commit() on
     * the new transaction, where commitNow ends with commitAllowingStateLoss().
     */
    @Override
    public void onActivityReady(FragmentActivity fragmentActivity) {
        applyPending(fragmentActivity).commit();
    }

    /**
     * Replays at once on the given activity. commitAllowingStateLoss lets the commit go through
     * even after the activity's state has been saved, at the cost that the change may not survive
     * a state restore.
     */
    public void commitNow(FragmentActivity fragmentActivity) {
        applyPending(fragmentActivity).commitAllowingStateLoss();
    }
}
