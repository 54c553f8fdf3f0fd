/*
 * Static reads of the pairing overrides. The two rendezvous addresses come from preferences under
 * their keys and are null when unset; the forced-second-device flag is also read from preferences.
 * Both combined checks are gated on isCustomPairingEnabled, which returns false here, so they
 * return false whatever is stored.
 */
package com.privovio.v4.fragment.pairing.config;

import com.privovio.v4.utils.PreferenceUtils;

public final class RendezvousSettings {

    public static boolean isCustomPairingEnabled() {
        return false;
    }


    public static boolean isCustomPairingConfigured() {
        return isCustomPairingEnabled() && getRendezvousIp() != null &&
                getSecondaryRendezvousIp() != null;
    }


    public static String getRendezvousIp() {
        return PreferenceUtils.getString("rendezvous_ip", null);
    }


    public static String getSecondaryRendezvousIp() {
        return PreferenceUtils.getString("secondary_rendezvous_ip", null);
    }


    public static boolean isSecondDeviceForced() {
        return isCustomPairingEnabled() && PreferenceUtils
                .getBoolean("force_2nd_device", false);
    }
}
