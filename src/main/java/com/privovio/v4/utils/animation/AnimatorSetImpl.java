/*
 * Wraps a framework AnimatorSet behind the AnimatorSetBase interface: each call forwards to one
 * owned set. play and playTogether unwrap the given BaseAnimators through getTarget before handing
 * them over. Listeners are attached through AnimatorEventForwarder so callbacks carry this
 * wrapper.
 */
package com.privovio.v4.utils.animation;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AnimatorSetImpl extends AnimatorSetBase {

    /**
     * Created once in the constructor and exposed as the raw object through getTarget.
     */
    private android.animation.AnimatorSet animatorSet;

    /**
     * Callers outside the package go through AnimatorSetBase.create.
     */
    protected AnimatorSetImpl() {
        this.animatorSet = new android.animation.AnimatorSet();
    }

    public AnimatorSetBase setDuration(long duration) {
        // The set's duration replaces the durations of its child animations.
        animatorSet.setDuration(duration);
        return this;
    }

    @Override
    public BaseAnimator withDuration(long durationValue) {
        return setDuration(durationValue);
    }

    @Override
    public void setInterpolator(Interpolator interpolatorValue) {
        animatorSet.setInterpolator(interpolatorValue);
    }

    @Override
    public void start() {
        animatorSet.start();
    }

    @Override
    public void cancel() {
        animatorSet.cancel();
    }

    @Override
    public void addListener(AnimatorStateListener listener) {
        // Wrapped so the listener receives this object, not the framework set.
        animatorSet.addListener(new AnimatorEventForwarder(listener, this));
    }

    @Override
    public void removeAllListeners() {
        animatorSet.removeAllListeners();
    }

    @Override
    public void setStartDelay(long delayMilliseconds) {
        animatorSet.setStartDelay(delayMilliseconds);
    }

    @Override
    public void setTarget(Object target) {
        animatorSet.setTarget(target);
    }

    @Override
    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    @Override
    public boolean isStarted() {
        return animatorSet.isStarted();
    }

    @Override
    public AnimatorBuilder play(BaseAnimator baseAnimator) {
        // Each call returns a new builder tied to the set's builder for that animator.
        return new AnimatorSetBuilderImpl(this, animatorSet.play((Animator) baseAnimator.getTarget()));
    }

    @Override
    public void playTogether(BaseAnimator... animators) {
        // Every element must be framework-backed; a NineOldAndroids animator fails the cast in
        // toAnimatorArray.
        animatorSet.playTogether(toAnimatorArray(animators));
    }

    @Override
    public void playTogether(List<BaseAnimator> animators) {
        animatorSet.playTogether(toAnimatorList(animators));
    }

    /**
     * Keeps argument order, so the i-th wrapper maps to the i-th framework animator.
     */
    private android.animation.Animator[] toAnimatorArray(BaseAnimator... animators) {
        List<android.animation.Animator> list = new ArrayList<>();

        for (int i = 0; i < animators.length; i++) {
            list.add((Animator) animators[i].getTarget());
        }

        return list.toArray(new Animator[list.size()]);
    }

    private List<android.animation.Animator> toAnimatorList(List<BaseAnimator> animators) {
        List<android.animation.Animator> list = new ArrayList<>();

        for (int i = 0; i < animators.size(); i++) {
            list.add((Animator) animators.get(i).getTarget());
        }

        return list;
    }

    @Override
    public Object getTarget() {
        // Returning the raw set lets this set be nested inside another framework set.
        return animatorSet;
    }
}
