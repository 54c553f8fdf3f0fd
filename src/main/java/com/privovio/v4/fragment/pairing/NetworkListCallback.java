/*
 * Takes the networks listed by the device, sets each entry's NetworkId to -1, and hands them to
 * the pairing controller. An error is reported as a get failure.
 */
package com.privovio.v4.fragment.pairing;

import nl.Weave.DeviceManager.NetworkInfo;

import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;

class NetworkListCallback extends CompletionHandlerAdapter {
    final PairingFragment fragment;

    NetworkListCallback(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onGetNetworksComplete(NetworkInfo[] networkInfos) {
        // Reset the network ids
        for (NetworkInfo info : networkInfos) {
            info.NetworkId = -1L;
        }
        this.fragment.controller.sendNetworksUpdated(networkInfos);
    }

    @Override
    public void onError(Throwable ex) {
        this.fragment.controller.sendGetFailure(ex);
    }
}
