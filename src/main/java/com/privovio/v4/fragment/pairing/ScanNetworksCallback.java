/*
 * Ends a network scan by clearing the fragment's scanning flag. It then either runs the action
 * queued in pendingNetwork on the main handler or sends the scan results to the controller. Errors
 * also clear the flag and report a scan failure.
 */
package com.privovio.v4.fragment.pairing;

import nl.Weave.DeviceManager.NetworkInfo;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class ScanNetworksCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    ScanNetworksCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onScanNetworksComplete(NetworkInfo[] networkInfos) {
        new StringBuilder("onScanNetworksComplete. Network count: ").append(networkInfos.length);
        // The flag is cleared on both the success and the error path, so a new scan is not blocked
        // after either.
        this.fragment.scanning = false;
        // A queued action takes priority and these results are not sent; the field is cleared
        // after posting so the action runs only once.
        if (this.fragment.pendingNetwork != null) {
            this.fragment.mainHandler.post(this.fragment.pendingNetwork);
            this.fragment.pendingNetwork = null;
        } else {
            this.fragment.controller.sendScan(networkInfos);
        }
    }

    @Override
    public void onError(Throwable ex) {
        final StringBuilder stringBuilder = new StringBuilder("Error response received from beginScanNetworks: ");
        stringBuilder.append(ex.toString());
        this.fragment.scanning = false;
        this.fragment.controller.sendScanFailure(ex);
    }
}
