/*
 * Wraps a NineOldAndroids AnimatorSet behind the AnimatorSetBase interface, mirroring the
 * framework version call for call. Each method forwards to one owned set, and children are
 * unwrapped through getTarget. Listeners attach through NineOldAnimatorEventForwarder so callbacks
 * carry this wrapper.
 */
package com.privovio.v4.utils.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class NineOldAnimatorSetImpl extends AnimatorSetBase {

    /**
     * Created once in the constructor and returned raw by getTarget, so this set can nest inside
     * another NineOldAndroids set.
     */
    private com.nineoldandroids.animation.AnimatorSet animatorSet;

    /**
     * Callers outside the package go through AnimatorSetBase.create, which picks this class when
     * supportsNativeAnimators returns false.
     */
    protected NineOldAnimatorSetImpl() {
        this.animatorSet = new com.nineoldandroids.animation.AnimatorSet();
    }

    public AnimatorSetBase setDuration(long duration) {
        // Returns this so the duration call can chain; the value applies to the set's child
        // animations.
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
        // Each call wraps the listener in a new forwarder; removeAllListeners is the only way to
        // drop it.
        animatorSet.addListener(new NineOldAnimatorEventForwarder(listener, this));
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
        // The passed animator must be NineOldAndroids-backed; each call returns a fresh builder.
        return new NineOldAnimatorBuilderImpl(this, animatorSet.play((com.nineoldandroids.animation.Animator) baseAnimator.getTarget()));
    }

    @Override
    public void playTogether(BaseAnimator... animators) {
        // Array order is kept, and each element must be NineOldAndroids-backed or the cast in
        // toAnimatorArray fails.
        animatorSet.playTogether(toAnimatorArray(animators));
    }

    @Override
    public void playTogether(List<BaseAnimator> animators) {
        animatorSet.playTogether(toAnimatorList(animators));
    }

    private com.nineoldandroids.animation.Animator[] toAnimatorArray(BaseAnimator... animators) {
        List<com.nineoldandroids.animation.Animator> list = new ArrayList<>();

        for (int i = 0; i < animators.length; i++) {
            list.add((com.nineoldandroids.animation.Animator) animators[i].getTarget());
        }

        return list.toArray(new com.nineoldandroids.animation.Animator[list.size()]);
    }

    private List<com.nineoldandroids.animation.Animator> toAnimatorList(List<BaseAnimator> animators) {
        List<com.nineoldandroids.animation.Animator> list = new ArrayList<>();

        for (int i = 0; i < animators.size(); i++) {
            list.add((com.nineoldandroids.animation.Animator) animators.get(i).getTarget());
        }

        return list;
    }

    @Override
    public Object getTarget() {
        return animatorSet;
    }
}
