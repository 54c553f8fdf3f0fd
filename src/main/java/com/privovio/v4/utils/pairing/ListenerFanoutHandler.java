/*
 * Broadcasts every result of a WeaveDeviceManager operation to observers. Each completion and
 * error callback goes first to every PairingOperations listener held by the
 * ObservableDeviceManager session, in the order its listeners collection iterates, and then to the
 * single wrapped delegate handler. Every method follows this listener-then-delegate order and
 * passes its arguments unchanged. The session's listener collection is shared state that is read
 * fresh on each call. Listeners run synchronously on the calling thread, so a slow listener delays
 * the delegate, and an exception from one listener skips the remaining listeners and the delegate.
 */
package com.privovio.v4.utils.pairing;

import java.util.EnumSet;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;
import nl.Weave.DeviceManager.WeaveDeviceManager;

/**
 * Acts as a decorator: any CompletionHandler call made on it reaches the observers first and the
 * wrapped handler last, with the same arguments.
 */
final class ListenerFanoutHandler implements WeaveDeviceManager.CompletionHandler {

    /**
     * Read on every callback rather than copied, so listeners added to or removed from the session
     * between callbacks take effect at the next one.
     */
    final ObservableDeviceManager session;
    /**
     * Receives each callback after all listeners. It must be non-null, because every method calls
     * it without a check.
     */
    final WeaveDeviceManager.CompletionHandler delegate;

    /**
     * Holds references only; nothing is copied or registered here.
     */
    ListenerFanoutHandler(ObservableDeviceManager session, WeaveDeviceManager.CompletionHandler delegate) {
        this.session = session;
        this.delegate = delegate;
    }

    /**
     * Connection result goes to the listeners in iteration order, then to the delegate.
     */
    @Override
    public void onConnectDeviceComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onConnectDeviceComplete();
        }
        delegate.onConnectDeviceComplete();
    }

    @Override
    public void onRendezvousDeviceComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onRendezvousDeviceComplete();
        }
        delegate.onRendezvousDeviceComplete();
    }

    @Override
    public void onReconnectDeviceComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onReconnectDeviceComplete();
        }
        delegate.onReconnectDeviceComplete();
    }

    /**
     * The same descriptor object goes to every listener and to the delegate, so a listener that
     * mutates it changes what the delegate sees.
     */
    @Override
    public void onIdentifyDeviceComplete(WeaveDeviceDescriptor deviceDesc) {
        for (PairingOperations listener : session.listeners) {
            listener.onIdentifyDeviceComplete(deviceDesc);
        }
        delegate.onIdentifyDeviceComplete(deviceDesc);
    }

    @Override
    public void onScanNetworksComplete(NetworkInfo[] networks) {
        for (PairingOperations listener : session.listeners) {
            listener.onScanNetworksComplete(networks);
        }
        delegate.onScanNetworksComplete(networks);
    }

    /**
     * The networks array is shared here in the same way as in the scan callback.
     */
    @Override
    public void onGetNetworksComplete(NetworkInfo[] networks) {
        for (PairingOperations listener : session.listeners) {
            listener.onGetNetworksComplete(networks);
        }
        delegate.onGetNetworksComplete(networks);
    }

    @Override
    public void onAddNetworkComplete(long networkId) {
        for (PairingOperations listener : session.listeners) {
            listener.onAddNetworkComplete(networkId);
        }
        delegate.onAddNetworkComplete(networkId);
    }

    @Override
    public void onUpdateNetworkComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onUpdateNetworkComplete();
        }
        delegate.onUpdateNetworkComplete();
    }

    @Override
    public void onRemoveNetworkComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onRemoveNetworkComplete();
        }
        delegate.onRemoveNetworkComplete();
    }

    @Override
    public void onEnableNetworkComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onEnableNetworkComplete();
        }
        delegate.onEnableNetworkComplete();
    }

    @Override
    public void onDisableNetworkComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onDisableNetworkComplete();
        }
        delegate.onDisableNetworkComplete();
    }

    @Override
    public void onTestNetworkConnectivityComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onTestNetworkConnectivityComplete();
        }
        delegate.onTestNetworkConnectivityComplete();
    }

    @Override
    public void onGetRendezvousModeComplete(EnumSet<RendezvousMode> rendezvousModes) {
        for (PairingOperations listener : session.listeners) {
            listener.onGetRendezvousModeComplete(rendezvousModes);
        }
        delegate.onGetRendezvousModeComplete(rendezvousModes);
    }

    @Override
    public void onSetRendezvousModeComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onSetRendezvousModeComplete();
        }
        delegate.onSetRendezvousModeComplete();
    }

    /**
     * Carries no result payload; listeners are simply notified before the delegate.
     */
    @Override
    public void onGetLastNetworkProvisioningResultComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onGetLastNetworkProvisioningResultComplete();
        }
        delegate.onGetLastNetworkProvisioningResultComplete();
    }

    @Override
    public void onRegisterServicePairAccountComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onRegisterServicePairAccountComplete();
        }
        delegate.onRegisterServicePairAccountComplete();
    }

    @Override
    public void onUnregisterServiceComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onUnregisterServiceComplete();
        }
        delegate.onUnregisterServiceComplete();
    }

    @Override
    public void onCreateFabricComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onCreateFabricComplete();
        }
        delegate.onCreateFabricComplete();
    }

    @Override
    public void onLeaveFabricComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onLeaveFabricComplete();
        }
        delegate.onLeaveFabricComplete();
    }

    @Override
    public void onGetFabricConfigComplete(byte[] config) {
        for (PairingOperations listener : session.listeners) {
            listener.onGetFabricConfigComplete(config);
        }
        delegate.onGetFabricConfigComplete(config);
    }

    @Override
    public void onJoinExistingFabricComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onJoinExistingFabricComplete();
        }
        delegate.onJoinExistingFabricComplete();
    }

    @Override
    public void onArmFailSafeComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onArmFailSafeComplete();
        }
        delegate.onArmFailSafeComplete();
    }

    @Override
    public void onDisarmFailSafeComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onDisarmFailSafeComplete();
        }
        delegate.onDisarmFailSafeComplete();
    }

    @Override
    public void onResetConfigComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onResetConfigComplete();
        }
        delegate.onResetConfigComplete();
    }

    @Override
    public void onPingComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onPingComplete();
        }
        delegate.onPingComplete();
    }

    @Override
    public void onEnableConnectionMonitorComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onEnableConnectionMonitorComplete();
        }
        delegate.onEnableConnectionMonitorComplete();
    }

    @Override
    public void onDisableConnectionMonitorComplete() {
        for (PairingOperations listener : session.listeners) {
            listener.onDisableConnectionMonitorComplete();
        }
        delegate.onDisableConnectionMonitorComplete();
    }

    @Override
    public void onError(Throwable err) {
        for (PairingOperations listener : session.listeners) {
            listener.onError(err);
        }
        delegate.onError(err);
    }
}
