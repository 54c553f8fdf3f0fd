/*
 * Holds off showing drawer help until an animation ends. The device type and message captured at
 * construction are passed unchanged to MainActivity.showDrawerHelp.
 */
package com.privovio.v4.activity;

import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.animation.Animator2;
import com.privovio.v4.utils.animation.AnimationListenerAdapter;

class DelayedAlertListener extends AnimationListenerAdapter
{
    final MainActivity activity;
    final DeviceType zillaType;
    final String message;

    DelayedAlertListener(MainActivity activity, DeviceType zillaType, String message)
    {
        this.activity = activity;
        this.zillaType = zillaType;
        this.message = message;
    }

    @Override
    public void onAnimationEnd(Animator2 animation)
    {
        activity.showDrawerHelp(zillaType, message);
    }
}
