/*
 * When its transition ends, removes that animator's weak reference from the activity's animators
 * list, so finished transitions drop out of it.
 */
package com.privovio.v4.activity;

import com.privovio.v4.utils.CollectionUtils;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;
import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.BaseAnimator;

class TransitionAnimationAdapter extends AnimationListenerAdapter {
    final NestFragmentActivity activity;
    final BaseAnimator transition;

    TransitionAnimationAdapter(NestFragmentActivity nestFragmentActivity, BaseAnimator baseAnimator) {
        this.activity = nestFragmentActivity;
        this.transition = baseAnimator;
    }

    @Override
    public void onTransitionEnd(Animator2 animator) {
        // removeWeakRef is given the transition captured at construction, not the animator
        // argument passed to this callback.
        CollectionUtils.removeWeakRef(this.activity.animators, this.transition);
    }
}
