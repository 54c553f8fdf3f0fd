/*
 * Callbacks through which the pairing flow reports progress, data and failures to its screens.
 * PairingMessageHandler calls each method on its looper thread after unpacking the matching
 * message, so an implementation receives the payload that the matching send method put in.
 */
package com.privovio.v4.fragment.pairing;

import android.net.wifi.ScanResult;

import java.util.List;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;

public interface PairingCallbacks {

    public void onSuccessCheck();

    public void onFailure(Throwable t);

    /**
     * remainingSeconds arrives as text, not a number; the handler fills it from the message
     * object.
     */
    public void onStatus(int current, String remainingSeconds);

    public void onConnecting();

    public void onDeviceDiscovered();

    public void onPairingWaiting();

    public void onPairingPoll();

    public void onProvisioningStart();

    public void onProvisioningPoll();

    public void onPollStart();

    public void onPoll();

    public void onDataReady();

    public void onNetworkConfigured();

    public void onReset();

    public void onStatusChanged(int current, String remainingSeconds);

    public void onBindFailed(Throwable t);
    public void onInitFailed(Throwable t);
    public void onEnableFailed(Throwable t);
    public void onDisableFailed(Throwable t);
    public void onWifiDisabled();
    public void onRendezvousStart();
    public void onRendezvousFailed(Throwable t);
    public void onRendezvousComplete();
    public void onCancelFailed(Throwable t);
    public void onConnectStarted();
    public void onConnectFailed(Throwable t);
    public void onConnectComplete();
    public void onRegisterFailed(Throwable t);
    public void onGetFailed(Throwable t);
    /**
     * Receives the bytes given to sendDataReady, delivered one second after onDataReady.
     */
    public void onBytesReceived(byte[] bytes);
    public void onWaitFailed(Throwable t);
    public void onTestFailed(Throwable t);
    public void onNetworksFound(NetworkInfo[] networks);
    public void onNetworksUpdated(NetworkInfo[] networks);
    public void onDataFailed(Throwable t);
    public void onScanResults(List<ScanResult> aps);
    public void onScanStarted();
    public void onScanComplete();
    public void onScanFailed(Throwable t);
    public void onDeviceDescriptor(WeaveDeviceDescriptor desc);
    /**
     * networkEnabled tells whether enabling the network had completed before the failure;
     * NetworkEnableCallback uses the same flag to choose the reported operation code.
     */
    public void onFinished(boolean networkEnabled, Throwable failure);
    public void onSetupDone();
    /**
     * Receives the value passed to sendElapsed, where it is named seconds elapsed.
     */
    public void onElapsed(long elapsed);
    public void onProvisionFailed(Throwable t);

}
