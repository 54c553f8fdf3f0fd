package com.privovio.v4.widget;

import android.view.animation.Animation;

import com.privovio.v4.utils.AnimationEndListener;

/**
 * Resets the picker state and applies the target index once the shrink
 * animation ends.
 */
class PickerShrinkFinisher extends AnimationEndListener {
    final PickerShrinkStarter parent;

    PickerShrinkFinisher(PickerShrinkStarter p) {
        parent = p;
    }

    @Override public void onAnimationEnd(Animation animation) {
        // The state is set before setSelectedIndex, so that call already sees state 100.
        parent.picker.state = 100;
        parent.picker.setSelectedIndex(parent.targetIndex);
    }
}
