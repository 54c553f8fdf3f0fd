/*
 * One-shot pre-draw hook: on the first pre-draw after it is registered, it unregisters itself,
 * queues the fragment's enter animator on the activity's AnimationNotifier and lets that frame
 * draw.
 */
package com.privovio.v4.fragment.protect;

import android.view.ViewTreeObserver;

class AnimateOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final AnimatedFragment fragment;
    final ViewTreeObserver observer;

    AnimateOnPreDrawListener(AnimatedFragment fragment, ViewTreeObserver observer) {
        this.fragment = fragment;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        this.observer.removeOnPreDrawListener(this);

        AnimationNotifier notifier = this.fragment.getAnimationNotifier();
        notifier.queueCommittable(this.fragment.createEnterAnimator());
        return true;
    }
}
