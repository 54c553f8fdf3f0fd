package com.privovio.v4.utils.animation;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Set used by AnimatorSetBase.create when native animators are unsupported; each method forwards
 * to one call on the wrapped library set.
 */
public class NineOldAnimatorSetImpl extends AnimatorSetBase {

    private com.nineoldandroids.a.d animatorSet;

    protected NineOldAnimatorSetImpl() {
        this.animatorSet = new com.nineoldandroids.a.d();
    }

    public AnimatorSetBase setDuration(long duration) {
        animatorSet.c(duration);
        return this;
    }

    /**
     * Returns this same set so calls can be chained.
     */
    @Override
    public BaseAnimator withDuration(long durationValue) {
        return setDuration(durationValue);
    }

    @Override
    public void setInterpolator(Interpolator interpolatorValue) {
        animatorSet.a(interpolatorValue);
    }

    @Override
    public void start() {
        animatorSet.a();
    }

    @Override
    public void cancel() {
        animatorSet.b();
    }

    @Override
    public void addListener(AnimatorStateListener listener) {
        // The forwarder reports this wrapper to the listener.
        animatorSet.a(new NineOldAnimatorEventForwarder(listener, this));
    }

    @Override
    public void removeAllListeners() {
        animatorSet.f();
    }

    @Override
    public void setStartDelay(long delayMilliseconds) {
        animatorSet.b(delayMilliseconds);
    }

    @Override
    public void setTarget(Object target) {
        animatorSet.a(target);
    }

    @Override
    public boolean isRunning() {
        return animatorSet.c();
    }

    @Override
    public boolean isStarted() {
        return animatorSet.d();
    }

    @Override
    public AnimatorBuilder play(BaseAnimator baseAnimator) {
        // Animators must come from the same non-native path; a platform animator here fails the
        // cast with ClassCastException.
        return new NineOldAnimatorBuilderImpl(this, animatorSet.a((com.nineoldandroids.a.a) baseAnimator.getTarget()));
    }

    @Override
    public void playTogether(BaseAnimator... animators) {
        animatorSet.a(toAnimatorArray(animators));
    }

    @Override
    public void playTogether(List<BaseAnimator> animators) {
        animatorSet.a(toAnimatorList(animators));
    }

    /**
     * Keeps the caller's order.
     */
    private com.nineoldandroids.a.a[] toAnimatorArray(BaseAnimator... animators) {
        List<com.nineoldandroids.a.a> list = new ArrayList<>();

        for (int i = 0; i < animators.length; i++) {
            list.add((com.nineoldandroids.a.a) animators[i].getTarget());
        }

        return list.toArray(new com.nineoldandroids.a.a[list.size()]);
    }

    private List<com.nineoldandroids.a.a> toAnimatorList(List<BaseAnimator> animators) {
        List<com.nineoldandroids.a.a> list = new ArrayList<>();

        for (int i = 0; i < animators.size(); i++) {
            list.add((com.nineoldandroids.a.a) animators.get(i).getTarget());
        }

        return list;
    }

    @Override
    public Object getTarget() {
        return animatorSet;
    }
}
