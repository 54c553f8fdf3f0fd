package com.privovio.v4.fragment.protect;

import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.drawer.ProtectDrawerFragment;
import com.privovio.v4.drawer.SettingsDrawerFragment;
import com.privovio.v4.drawer.ThermostatDrawerPanel;

/**
 * Creates zilla fragments and drawers by device type.
 */
public class FragmentFactory {

    /**
     * Creates the correct fragment based on device type
     *
     * @param deviceType   specifies which fragment to return
     * @param key          the serial number for the zilla to display
     * @param x            x pos of zilla in px
     * @param y            y pos of zilla in px
     * @param width        width of zilla in px
     * @param height       height of zilla in px
     * @param orientation  current screen orientation
     * @param duration     enter/exit animate duration
     * @param shouldAnimate true animates on enter, false does not.
     * @return fragment
     */
    public static AnimatedFragment create(DeviceType deviceType, String key, int x, int y,
                                          int width, int height, int orientation, long duration,
                                          boolean shouldAnimate) {

        // Any type other than DIAMOND or TOPAZ returns null, so callers must handle a null result.
        AnimatedFragment zilla = null;

        switch (deviceType) {
            case DIAMOND:
                zilla = ThermozillaFragment.newInstance(key, x, y, width, height, orientation,
                        duration, shouldAnimate);
                break;
            case TOPAZ:
                zilla = ProtectHomeFragment.newInstance(key, x, y, width, height, orientation,
                        duration, shouldAnimate);
                break;
        }

        return zilla;
    }

    public static SettingsDrawerFragment getDrawer(DeviceType type, String key) {
        // Returns null for any type other than DIAMOND or TOPAZ.
        SettingsDrawerFragment fragment = null;

        switch (type) {
            case DIAMOND:
                fragment = ThermostatDrawerPanel.create(key);
                break;
            case TOPAZ:
                fragment = ProtectDrawerFragment.newInstance(key);
                break;
        }

        return fragment;
    }
}
