package com.privovio.v4.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.caltanix.android.framework.Main;
import com.privovio.v4.fragment.pairing.PairingPreferences;
import com.privovio.v4.utils.pairing.ConnectivityReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the system WifiManager, used to join, forget and restore networks around
 * device pairing.
 */
public final class WifiUtils {

    private static WifiManager wifiManager;

    /**
     * Returns the WifiManager.
     *
     * @return WifiManager
     */
    public static WifiManager getWifiManager() {
        if (wifiManager == null) {
            // Main.instance must already be set before the first call.
            wifiManager = (WifiManager) Main.instance.getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager;
    }

    /**
     * Returns the network id for the given ssid.
     * This method will loop through the list of configured networks, comparing each SSID,
     * and return the network id of the first match.
     *
     * @param ssid The SSID to query
     * @return the network id, or -1 if no configured network matches.
     */
    public static int getNetworkIdForSsid(String ssid) {
        int networkId = -1;

        // Stored SSIDs carry surrounding double quotes, so the input is quoted before comparing,
        // e.g. MyNet becomes "MyNet". Because of this, ssid must be non-null and non-empty.
        ssid = quoteSsid(ssid);

        for (WifiConfiguration network : getConfiguredNetworks()) {
            // The first matching configuration wins, and any later duplicates with the same SSID
            // are ignored.
            if (ssid.equals(network.SSID)) {
                StringBuilder sb = new StringBuilder()
                        .append("Found open network configuration (ID: ")
                        .append(network.networkId).append(") for SSID: ")
                        .append(ssid);
                networkId = network.networkId;
                break;
            }
        }

        if (networkId == -1) {
            StringBuilder sb = new StringBuilder()
                    .append("Network with SSID ")
                    .append(ssid)
                    .append(" not found. Returning INVALID_NETWORK_ID.");
        }

        return networkId;
    }

    // Find the network id of the configured network with the same SSID as the provided WifiConfiguration.
    private static int findNetworkId(WifiConfiguration configuration) {
        int networkId = -1;

        for (WifiConfiguration wifiConfiguration : getConfiguredNetworks()) {
            // Compares raw SSID strings without quoting, so configuration.SSID must already be in
            // stored (quoted) form, as createOpenConfig produces. Two null SSIDs count as equal.
            if (TextUtils.equals(configuration.SSID, wifiConfiguration.SSID)) {
                networkId = wifiConfiguration.networkId;
                break;
            }
        }
        return networkId;
    }

    // Wrap the SSID with quotes if it isn't already
    private static String quoteSsid(final String ssid) {
        String match = ssid;
        // Adds only the missing quotes: MyNet becomes "MyNet", "MyNet stays "MyNet", and "MyNet"
        // is unchanged.
        if (ssid.charAt(0) != '"') {
            match = '"' + match;
        }
        if (ssid.charAt(ssid.length() - 1) != '"') {
            match += '"';
        }
        return match;
    }

    /**
     * Return a list of the network configurations.
     *
     * @return the configured networks, or an empty list if none are available.
     */
    public static List<WifiConfiguration> getConfiguredNetworks() {
        // getConfiguredNetworks may return null. It is replaced with an empty list so callers can
        // iterate without a null check.
        List<WifiConfiguration> list = getWifiManager().getConfiguredNetworks();
        if (list == null) {
            list = new ArrayList<>();
        }
        StringBuilder sb = new StringBuilder()
                .append("Returning list of configured networks. Found ")
                .append(list.size()).append(" configured networks.");
        return list;
    }


    /**
     * Return a list of scan results.
     *
     * @return the scan results, or an empty list if none are available.
     */
    public static List<ScanResult> getScanResults() {
        // A null result becomes an empty list, as with configured networks.
        List<ScanResult> list = getWifiManager().getScanResults();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Registers a new connection loss receiver.
     */
    public static void registerConnectionLossReceiver() {
        // The receiver instance is not kept, so it cannot be unregistered here, and each call
        // registers another one.
        ConnectionLossWifiReceiver connectionLossWifiReceiver = new ConnectionLossWifiReceiver(Main
                .instance);
        Main.instance.registerReceiver(connectionLossWifiReceiver, ConnectivityReceiver
                .createIntentFilter());
    }

    /**
     * Clean up the pairing networks.
     * If the configuration was changed for pairing:
     * 1) Forget the pairing network
     * 2) Forget the ad hoc network
     * 3) Re-enable all configured networks
     * 4) Turn off the wifi if requested
     * Afterwards the pairing state is cleared.
     */
    public static void cleanUpPairingNetworks() {
        // Only undoes network changes that were made during pairing. The pairing state is cleared
        // either way.
        if (PairingPreferences.hasChangedConfiguration()) {
            forgetNetwork(PairingPreferences.getSsid());
            forgetNetwork(PairingPreferences.getAdhocSsid());
            // Despite its name, this re-enables every configured network and does not exclude any
            // of them.
            disableAllNetworks();
            // Wi-Fi is switched off only after the networks have been restored.
            if (PairingPreferences.shouldDisableWifiOnRestore()) {
                //cleanUp wifi to the original state
                setWifiEnabled(false);
            }
        }
        PairingPreferences.clearAll();
    }

    /**
     * Set Wifi Enabled
     *
     * @param enabled true to enable the wifi, otherwise false.
     */
    public static boolean setWifiEnabled(boolean enabled) {
        // Returns whether the system accepted the request, not whether Wi-Fi has finished changing
        // state.
        return getWifiManager().setWifiEnabled(enabled);
    }

    /**
     * Connect to an open Wi-Fi network.
     *
     * @param ssid
     * @return true connecting to the network has started, otherwise connecting to the network has
     * failed.
     */
    public static boolean connectToOpenNetwork(String ssid) {
        // The flag is set before connecting, so cleanup still runs if the connection attempt
        // fails.
        PairingPreferences.setHasChangedConfiguration(true);
        return connectToNetwork(createOpenConfig(ssid));
    }

    /**
     * Connect to a Wi-Fi network.
     *
     * @param configuration
     * @return true connecting to the network has started, otherwise connecting to the network has
     * failed.
     */
    private static boolean connectToNetwork(WifiConfiguration configuration) {
        // Try to connect via reflection. If that is unsupported on this platform
        // or fails, revert to add/enable.
        return connectViaReflection(configuration) || addAndEnableNetwork(configuration);
    }

    /**
     * Adds the network, enables it alongside the others, saves, looks its ID up again by SSID, and
     * then enables it exclusively. Returns true only if both the add and the lookup succeed.
     */
    private static boolean addAndEnableNetwork(WifiConfiguration configuration) {
        WifiManager wifiManager = getWifiManager();
        boolean result = false;
        int netId = wifiManager.addNetwork(configuration);
        // addNetwork returns -1 on failure
        if (-1 == netId) {
            StringBuilder sb = new StringBuilder()
                    .append("Unable to add network ")
                    .append(configuration);
        } else {
            // Enable the network (DO NOT disable all other networks).
            StringBuilder sb = new StringBuilder()
                    .append("Enabling network ").append(netId).append(" not disabling others.");
            wifiManager.enableNetwork(netId, false /* disableOthers */);

            // Write all network state information to the network configuration file.
            wifiManager.saveConfiguration();

            // Look up the network ID assigned after saving
            netId = findNetworkId(configuration);
            if (-1 == netId) {
                StringBuilder sb1 = new StringBuilder()
                        .append("Unable to find network matching ")
                        .append(configuration).append(" after saving configuration.");
            } else {
                StringBuilder sb1 = new StringBuilder()
                        .append("Enabling network ").append(netId).append(" and disabling others.");
                // Disconnects first so that reconnect joins the now exclusively enabled network.
                wifiManager.disconnect();
                wifiManager.enableNetwork(netId, true /* disableOthers */);
                wifiManager.reconnect();
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true as soon as invoke returns without an exception. This means only that connect
     * was called, not that the device is connected. A null listener is passed.
     */
    private static boolean connectViaReflection(WifiConfiguration configuration) {
        boolean result = true;
        // The hidden connect(WifiConfiguration, ActionListener) is only attempted on API 17 and later
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = false;
        } else {
            try {
                Class<?> listenerClass =
                        Class.forName(WifiManager.class.getName() + "$ActionListener");
                Method connectM = WifiManager.class.getMethod("connect",
                        WifiConfiguration.class,
                        listenerClass
                );
                // The method is looked up with getMethod, which finds only public methods.
                connectM.setAccessible(true);
                connectM.invoke(getWifiManager(), configuration, null);
                new StringBuilder().append("Invoked connect() for WifiConfiguration ").append
                        (configuration);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                    ClassNotFoundException e) {
                // Any reflection failure is logged to Crashlytics and yields false, so
                // connectToNetwork falls back to add and enable.
                Crashlytics.logException(e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Forget a network.
     *
     * @param ssid - The SSID to forget
     * @return true if a matching network was found and removed.
     */
    public static boolean forgetNetwork(final String ssid) {
        // A null ssid skips the lookup and counts as not found. An empty ssid would throw inside
        // quoteSsid.
        int networkId = (null == ssid) ? -1 : getNetworkIdForSsid(ssid);

        boolean success = false;

        if (networkId != -1) {
            // The result of removeNetwork is ignored, so success means only that a match was
            // found.
            getWifiManager().removeNetwork(networkId);
            getWifiManager().saveConfiguration();
            success = true;
        }

        return success;
    }

    /**
     * Re-enables every configured network without disabling the others.
     */
    public static void disableAllNetworks() {
        WifiManager wifiManager = WifiUtils.getWifiManager();
        for (WifiConfiguration wifiConfig : getConfiguredNetworks()) {
            // Passing false for disableOthers leaves every other network enabled.
            wifiManager.enableNetwork(wifiConfig.networkId, false);
        }
    }

    /**
     * Checks to see if wifi is connected
     *
     * @return true wifi is connected, otherwise false.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) Main.instance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo, meaning no Wi-Fi network info, is treated as not connected.
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Creates open config.
     *
     * @param ssid SSID
     * @return The wifi configuration
     */
    private static WifiConfiguration createOpenConfig(String ssid) {
        WifiConfiguration configuration = new WifiConfiguration();
        // Always adds quotes, unlike quoteSsid, so ssid must be passed without quotes, e.g. MyNet.
        configuration.SSID = "\"" + ssid + "\"";
        // NONE key management marks this as an open network with no key.
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // A high priority makes this network preferred over other configured networks.
        configuration.priority = 1000000;
        return configuration;
    }

    /**
     * Checks if a network is available.
     *
     * @param ssid The SSID to check availability.
     * @return true if the first configured network with this SSID is current or enabled.
     */
    public static boolean isNetworkAvailable(String ssid) {
        if (ssid != null) {
            // A null ssid returns false without scanning.
            ssid = quoteSsid(ssid);

            for (WifiConfiguration network : getConfiguredNetworks()) {
                if (ssid.equals(network.SSID)) {
                    // Only the first configuration with a matching SSID is checked.
                    return network.status == WifiConfiguration.Status.CURRENT ||
                            network.status == WifiConfiguration.Status.ENABLED;
                }
            }
        }
        return false;
    }
}
