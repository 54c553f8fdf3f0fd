/*
 * Copies a WiFi network onto the device as a chain of device-manager calls, each started from the
 * previous call's completion. The order is add network, store the returned id, enable a connection
 * monitor, enable the network, disable the monitor, test connectivity, and finally
 * sendSuccessCheck. While the monitor is active, an isProfileStatusInGroup4050B error starts a
 * rendezvous with the pairing code, and the rendezvous completion asks for the last provisioning
 * result. While that request is pending, an isProfileStatus0_64 error asks again after 1500 ms,
 * and a result that arrives rejoins the chain at the monitor-disable step. Any other error reports
 * sendCancelFailure.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Handler;

import com.privovio.v4.utils.WeaveErrors;
import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

import nl.Weave.DeviceManager.NetworkInfo;

class NetworkCopyListener extends CompletionHandlerAdapter {

    final PairingFragment pairingFragment;

    private NetworkInfo networkInfo;
    /**
     * True only from the monitor-enabled callback until the enable completes or fails to start; it
     * gates the rendezvous recovery in onError.
     */
    private boolean connectionMonitorActive = false;
    /**
     * True only while a provisioning-result request started after rendezvous is outstanding; it
     * gates the 1500 ms re-request in onError.
     */
    private boolean provisioningPending = false;
    private Handler handler;
    private Runnable retryRunnable = new ProvisioningRetryRunnable(this);

    public NetworkCopyListener(PairingFragment pairingFragment, NetworkInfo networkInfo) {
        this.pairingFragment = pairingFragment;
        this.networkInfo = networkInfo;
        handler = new Handler();
    }

    /*
     * Fires off an initial call to AddNetwork.
     */
    public void addNetwork() {
        try {
            new StringBuilder("Adding network with SSID ").append(networkInfo.WiFiSSID);
            pairingFragment.deviceManager.beginAddNetwork(networkInfo);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onAddNetworkComplete(long netId) {
        try {
            new StringBuilder("Add Network complete (").append(netId).append("). Enabling connection monitor.");
            // Stored on networkInfo because the enable and connectivity-test steps read the id
            // back from there.
            networkInfo.NetworkId = netId;
            pairingFragment.deviceManager.beginEnableConnectionMonitor(500, 5000);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onEnableConnectionMonitorComplete() {
        try {
            new StringBuilder("Enable Connection Monitor complete. Enabling network with ID ").append(networkInfo.NetworkId);
            // Set before beginEnableNetwork so that an error reported while enabling can take the
            // rendezvous path.
            connectionMonitorActive = true;
            pairingFragment.deviceManager.beginEnableNetwork(networkInfo.NetworkId);
        } catch (Exception ex) {
            connectionMonitorActive = false;
            onError(ex);
        }
    }

    @Override
    public void onEnableNetworkComplete() {
        try {
            connectionMonitorActive = false;
            pairingFragment.deviceManager.beginDisableConnectionMonitor();
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onRendezvousDeviceComplete() {
        try {
            provisioningPending = true;
            pairingFragment.deviceManager.beginGetLastNetworkProvisioningResult();
        } catch (Exception ex) {
            provisioningPending = false;
            onError(ex);
        }
    }

    @Override
    public void onGetLastNetworkProvisioningResultComplete() {
        provisioningPending = false;
        // Reuses the enable-complete handler to disable the monitor and continue to the
        // connectivity test.
        onEnableNetworkComplete();
    }

    @Override
    public void onDisableConnectionMonitorComplete() {
        try {
            new StringBuilder("Disabled Connection Monitor successfully. Testing network with ID ").append(networkInfo.NetworkId);
            pairingFragment.deviceManager.beginTestNetworkConnectivity(networkInfo.NetworkId);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onTestNetworkConnectivityComplete() {
        try {
            pairingFragment.controller.sendSuccessCheck();
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onError(Throwable ex) {
        if (connectionMonitorActive && WeaveErrors.isProfileStatusInGroup4050B(ex)) {
            connectionMonitorActive = false;
            // The flag is cleared first, so a second such error after this rendezvous is no longer
            // handled this way.
            pairingFragment.deviceManager.beginRendezvousDevice(pairingFragment.pairingCode);
        } else if (provisioningPending && WeaveErrors.isProfileStatus0_64(ex)) {
            handler.postDelayed(retryRunnable, 1500);
        } else {
            new StringBuilder("Error copying Wifi network: ").append(ex.toString());
            pairingFragment.controller.sendCancelFailure(ex);
        }
    }
}
