/*
 * Declares the commands a pairing client can issue to a device. By extending CompletionHandler it
 * also requires every completion callback, so an implementation can be passed straight to
 * PairingCallbackRelay to receive those callbacks on its Looper thread.
 */
package com.privovio.v4.utils.pairing;

import java.util.EnumSet;

import nl.Weave.DeviceManager.FailSafeArmMode;
import nl.Weave.DeviceManager.GetNetworkFlags;
import nl.Weave.DeviceManager.IdentifyDeviceCriteria;
import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.NetworkType;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.ResetFlags;
import nl.Weave.DeviceManager.WeaveDeviceManager;

public interface PairingOperations extends WeaveDeviceManager.CompletionHandler {


    void connectDevice();

    void rendezvousDevice();

    void setConnectionTimeout(int connectionTimeout);

    void setRetryPolicy(int connectionRetries, int connectionRetryInterval);

    void scanNetworks(NetworkType networkType);

    void getNetworks(GetNetworkFlags getNetworkFlags);

    void armFailSafe(FailSafeArmMode failSafeArmMode);

    /**
     * Unlike armFailSafe, this also takes a timeout that the parameter name gives in minutes.
     */
    void armFailSafeWithTimeout(FailSafeArmMode failSafeArmMode, int failSafeTimeoutInMinutes);

    void setFailSafeTimeout(int failSafeTimeoutInMinutes);

    void addNetwork(long networkType, String ssid, byte[] security, String password, String wirelessSuite);

    /**
     * These take the long network id type that onAddNetworkComplete reports.
     */
    void updateNetworkSsid(long networkId, String ssid);

    void updateNetworkPassphrase(long networkId, String ssid, String password);

    void updateNetworkSecurity(long networkId, String ssid, byte[] security);

    void removeNetwork(long netId);

    void deleteNetwork(long networkId);

    void cancelNetwork(long networkId);

    void disableNetwork(long netId);

    /**
     * This takes a whole NetworkInfo, the element type of the arrays delivered by
     * onScanNetworksComplete and onGetNetworksComplete.
     */
    void enableNetwork(NetworkInfo networkInfo);

    void testNetworkConnectivity(NetworkInfo networkInfo);

    void getRendezvousMode(long timeout);

    /**
     * This accepts the same EnumSet type that onGetRendezvousModeComplete reports.
     */
    void setRendezvousMode(EnumSet<RendezvousMode> waveRendezvousModeEnumSet);

    void createFabric();

    void leaveFabric();

    void getFabricConfig();

    /**
     * fabricConfig has the byte array type that onGetFabricConfigComplete reports.
     */
    void joinExistingFabric(byte[] fabricConfig, IdentifyDeviceCriteria identifyDeviceCriteria);

    void joinFabric(byte[] fabricConfig);

    void setFabricConfig(byte[] payload);

    void identifyDeviceByName(String deviceName, IdentifyDeviceCriteria identifyDeviceCriteria);

    void disarmFailSafe();

    void setDeviceName(String deviceName);

    void resetConfig(ResetFlags resetFlags);

    void startIdentify(IdentifyDeviceCriteria identifyDeviceCriteria);

    void enableConnectionMonitor();

    void disableConnectionMonitor();

    void setAutoReconnect(boolean autoReconnect);

    void setWifiSsid(String wifiSsid);

    void disconnectDevice();

    void pingDevice();

    void setConnectionMonitor(boolean enable);

    void getLastNetworkProvisioningResult();
}
