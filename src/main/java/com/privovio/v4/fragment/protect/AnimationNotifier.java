/*
 * Contract for the host activity: it accepts animators to run and is told when a fragment should
 * be removed.
 */
package com.privovio.v4.fragment.protect;

import android.support.v4.app.Fragment;

import com.privovio.v4.utils.animation.BaseAnimator;

public interface AnimationNotifier {

    void queueCommittable(BaseAnimator committable);

    void onFragmentRemoved(Fragment fragment);
}
