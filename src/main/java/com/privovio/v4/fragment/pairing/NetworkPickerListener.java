/*
 * Reports to the pairing controller how a connection attempt to a named SSID ended, tagged with
 * the fragment's current sessionId, and then ends that session.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.utils.pairing.SsidConnectionListener;

/**
 * Listens to WiFi connection attempts
 */

class NetworkPickerListener implements SsidConnectionListener {
    final PairingFragment fragment;

    NetworkPickerListener(PairingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onSsidConnected(String ssid) {
        fragment.controller.sendStatus(fragment.sessionId, ssid);
        // The status is sent before the session is cleared, so the controller still receives the
        // live id; both outcomes then set sessionId to -1.
        fragment.pairingSession = null;
        fragment.sessionId = -1;
    }

    @Override
    public void onSsidFailed(String ssid) {
        fragment.controller.sendStatusChanged(fragment.sessionId, ssid);
        fragment.pairingSession = null;
        fragment.sessionId = -1;
    }
}
