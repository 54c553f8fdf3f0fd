/*
 * Animator set obtained through create, which picks the framework or NineOldAndroids backend for
 * the device.
 */
package com.privovio.v4.utils.animation;

import com.privovio.v4.utils.DeviceUtils;

public abstract class AnimatorSetBase extends BaseAnimator implements MultiAnimatorPlayer {

    public static AnimatorSetBase create() {
        return DeviceUtils.supportsNativeAnimators() ? new AnimatorSetImpl()
                : new NineOldAnimatorSetImpl();
    }

}
