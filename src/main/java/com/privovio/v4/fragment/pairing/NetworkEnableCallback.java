/*
 * Drives the device manager through enabling and testing a Wi-Fi network, one asynchronous step
 * per completion callback. The normal chain is enable network, test connectivity, disable the
 * connection monitor, then sendConnectComplete on the owner's controller. Some errors retry after
 * a second through NetworkRetryTask. Others start a rendezvous with the owner's pairing code,
 * which re-enables the monitor and resumes from the last provisioning result. Any other error
 * disables the monitor and reports through reportFailure, and the flags below carry this state
 * between callbacks.
 */
package com.privovio.v4.fragment.pairing;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.utils.WeaveErrors;
import com.privovio.v4.utils.pairing.CompletionHandlerAdapter;
import com.privovio.v4.utils.pairing.errors.PairingErrorFormatter;

class NetworkEnableCallback extends CompletionHandlerAdapter {

    final PairingFragment owner;
    private long networkId;
    private boolean rendezvousDone = false;
    /**
     * Set once enabling succeeds; it picks between skipping and repeating the test after a
     * rendezvous, and it picks the operation code in reportFailure.
     */
    private boolean networkEnabled = false;
    /**
     * Package-visible so NetworkRetryTask can tell whether a failure is already being reported.
     */
    boolean monitorFailed = false;
    private Throwable failure;

    public NetworkEnableCallback(final PairingFragment owner, final long networkId) {
        this.owner = owner;
        this.networkId = networkId;
    }

    @Override
    public void onEnableNetworkComplete() {
        new StringBuilder("Enable Network Complete. Start Test Network for ").append(networkId);

        this.networkEnabled = true;
        owner.deviceManager.beginTestNetworkConnectivity(networkId);
    }

    @Override
    public void onTestNetworkConnectivityComplete() {
        owner.deviceManager.beginDisableConnectionMonitor();
    }

    @Override
    public void onEnableConnectionMonitorComplete() {
        // After a rendezvous, fetch the last provisioning result instead of enabling the network again.
        if (rendezvousDone) {
            rendezvousDone = false;
            owner.deviceManager.beginGetLastNetworkProvisioningResult();
        } else {
            new StringBuilder("Starting Enable Network with ID ").append(networkId);
            owner.deviceManager.beginEnableNetwork(networkId);
        }
    }

    @Override
    public void onRendezvousDeviceComplete() {
        rendezvousDone = true;
        owner.deviceManager.beginEnableConnectionMonitor(500, 5000);
    }

    @Override
    public void onError(Throwable error) {
        if (WeaveErrors.isProfileStatus0_64(error)) {
            // Retries after 1000 ms on the owner's main handler; NetworkRetryTask reads
            // monitorFailed to choose between disabling the monitor and resuming from the last
            // provisioning result.
            owner.mainHandler.postDelayed(new NetworkRetryTask(this), 1000L);

        } else if (WeaveErrors.isProfileStatusInGroup4050B(error)) {
            new StringBuilder("Lost connection to device. Attempting to reconnect via rendezvous. ")
                    .append(error.toString());

            owner.deviceManager.beginRendezvousDevice(owner.pairingCode);
        } else {
            new StringBuilder("Unable to enable and test network. Disabling connection monitor. Error: ")
                    .append(error.toString());
            // Recorded before the disable call so onDisableConnectionMonitorComplete reports the
            // failure instead of sending connect complete; if starting the disable throws, the
            // stored error is reported at once.
            monitorFailed = true;
            failure = error;
            try {
                owner.deviceManager.beginDisableConnectionMonitor();
            } catch (Exception ex) {
                reportFailure(failure);
            }
        }
    }

    @Override
    public void onDisableConnectionMonitorComplete() {
        if (monitorFailed) {
            reportFailure(failure);

        } else {
            owner.controller.sendConnectComplete();
        }
    }

    @Override
    public void onGetLastNetworkProvisioningResultComplete() {
        // After a rendezvous that followed a successful enable, the test is skipped and the
        // monitor is disabled, which ends in connect complete unless a failure was recorded;
        // otherwise the network is tested again.
        if (networkEnabled) {
            networkEnabled = false;
            owner.deviceManager.beginDisableConnectionMonitor();
        } else {
            new StringBuilder("Got last network provisioning result as success, testing network ").append(networkId);
            owner.deviceManager.beginTestNetworkConnectivity(networkId);
        }
    }

    private void reportFailure(final Throwable t) {
        // Operation code 6 marks the enable step, 7 the test step.
        String event = "EnableWifiNetwork";
        int opCode = 6;
        if (networkEnabled) {
            opCode = 7;
            event = "TestWifiNetwork";
        }
        // For example, a failure after onEnableNetworkComplete gives opCode 7 and event
        // TestWifiNetwork, and sendFinished receives networkEnabled as true.
        final String code = PairingErrorFormatter.formatCode(opCode, t);
        owner.analytics.trackEvent(
                AnalyticsEvent.create("NestProtectPairingError", event),
                EventProperties
                    .of("error_code", code, "error_msg", t));

        owner.controller.sendFinished(networkEnabled, t);
    }

}
