/*
 * When the offset animation ends, reapplies the picker's current selected index, but only if the
 * picker is in state 103, which FadeEndListener sets after the slide.
 */
package com.privovio.v4.widget;

import android.view.animation.Animation;

import com.privovio.v4.utils.AnimationEndListener;

class OffsetEndListener extends AnimationEndListener {
    final PickerOffsetAnimation animation;

    final HorizontalPicker picker;

    OffsetEndListener(PickerOffsetAnimation a, HorizontalPicker p) {
        animation = a;
        picker = p;
    }

    @Override public void onAnimationEnd(Animation animation) {
        if (this.animation.picker.state == 103) {
            this.animation.picker.setSelectedIndex(this.animation.picker.getSelectedIndex());
        }
    }
}
