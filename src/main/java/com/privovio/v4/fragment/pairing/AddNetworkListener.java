/*
 * Adds a network to the device through a two-step call chain. addNetwork passes the stored
 * NetworkInfo to beginAddNetwork, and that step's completion enables the network id it returns.
 * When enabling completes, the controller is told through sendWifiDisabled. An exception thrown
 * while starting either step, or an error the device manager reports, goes to onError, which
 * reports sendBindFailure.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

import nl.Weave.DeviceManager.NetworkInfo;

class AddNetworkListener extends CompletionHandlerAdapter {

    /*package*/ final PairingFragment pairingFragment;

    private NetworkInfo networkInfo;

    public AddNetworkListener(PairingFragment pairingFragment, NetworkInfo networkInfo) {
        this.pairingFragment = pairingFragment;
        this.networkInfo = networkInfo;
    }

    public void addNetwork() {
        try {
            new StringBuilder("Adding Network with name ").append(networkInfo.ThreadNetworkName).append(".");
            pairingFragment.deviceManager.beginAddNetwork(networkInfo);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onEnableNetworkComplete() {
        pairingFragment.controller.sendWifiDisabled();
    }

    @Override
    public void onAddNetworkComplete(long netId) {
        try {
            // The id handed back by the add step is the only value carried from one callback to
            // the next.
            pairingFragment.deviceManager.beginEnableNetwork(netId);
        } catch (Exception ex) {
            onError(ex);
        }
    }

    @Override
    public void onError(Throwable ex) {
        ex.toString();
        pairingFragment.controller.sendBindFailure(ex);
    }
}
