/*
 * Runnable that moves MainActivity's navigation state to the screen for the given device type:
 * DIAMOND and TOPAZ each map to their own target.
 */
package com.privovio.v4.activity;

import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.utils.NavigationTarget;

class ZillaSelectRunnable implements Runnable
{
    final MainActivity activity;
    final DeviceType zillaType;

    ZillaSelectRunnable(MainActivity activity, DeviceType zillaType)
    {
        this.activity = activity;
        this.zillaType = zillaType;
    }

    @Override
    public void run()
    {
        // Any other device type leaves the state unchanged, and a null type makes the switch throw
        // NullPointerException.
        switch (zillaType)
        {
        case DIAMOND:
            activity.stateManager.setState(NavigationTarget.DIAMOND_ZILLA);
            break;
        case TOPAZ:
            activity.stateManager.setState(NavigationTarget.TOPAZ_ZILLA);
            break;
        }
    }
}
