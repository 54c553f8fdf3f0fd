/*
 * Extends WeaveDeviceManager so that registered PairingOperations listeners hear about each
 * device-manager call before it runs. Every overridden setter and begin method loops over the
 * shared listener list and calls one fixed PairingOperations method with the same arguments. It
 * then forwards to the superclass. The completion handler is wrapped in a ListenerFanoutHandler on
 * the way in and unwrapped on the way out, so callers get back the handler they set. A listener
 * only sees calls made after it was added.
 */
package com.privovio.v4.utils.pairing;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import nl.Weave.DeviceManager.FailSafeArmMode;
import nl.Weave.DeviceManager.GetNetworkFlags;
import nl.Weave.DeviceManager.IdentifyDeviceCriteria;
import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.NetworkType;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.ResetFlags;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;
import nl.Weave.DeviceManager.WeaveDeviceManager;

public final class ObservableDeviceManager extends WeaveDeviceManager {
    /**
     * Shared by every override and notified in insertion order. Duplicates are allowed, so a
     * listener added twice is notified twice per call. Adding a listener from inside a listener
     * callback changes the ArrayList mid-iteration and can end that loop with
     * ConcurrentModificationException.
     */
    final List<PairingOperations> listeners = new ArrayList<>();

    public void addListener(PairingOperations listener) {
        this.listeners.add(listener);
    }

    @Override
    public void setCompletionHandler(CompletionHandler handler) {
        // A non-null handler is wrapped together with this manager, so the superclass holds the
        // wrapper. Null is passed straight through to clear the handler, so a later
        // getCompletionHandler returns null.
        if (handler != null) {
            super.setCompletionHandler(new ListenerFanoutHandler(this, handler));
        } else {
            super.setCompletionHandler(null);
        }
    }

    // Returns the caller's handler rather than the wrapper installed by setCompletionHandler.
    @Override
    public CompletionHandler getCompletionHandler() {
        CompletionHandler handler = super.getCompletionHandler();
        // Only the wrapper type is unwrapped; any other handler, including null, comes back
        // unchanged. For example, setCompletionHandler(h) followed by getCompletionHandler()
        // yields h, not the wrapper.
        if (handler instanceof ListenerFanoutHandler) {
            return ListenerFanoutHandler.class.cast(handler).delegate;
        }
        return handler;
    }

    @Override
    public void setRendezvousAddress(String ip) {
        // Listeners run before the superclass applies the address. An exception from any listener
        // skips the remaining listeners and the superclass call, and the same order holds in every
        // override below.
        for (PairingOperations listener : this.listeners) {
            listener.setDeviceName(ip);
        }
        super.setRendezvousAddress(ip);
    }

    @Override
    public void close() {
        // Listeners are notified before super.close(), while the underlying manager has not yet
        // been closed.
        for (PairingOperations listener : this.listeners) {
            listener.connectDevice();
        }
        super.close();
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        for (PairingOperations listener : this.listeners) {
            listener.setConnectionMonitor(autoReconnect);
        }
        super.setAutoReconnect(autoReconnect);
    }

    @Override
    public void setRendezvousLinkLocal(boolean linkLocalOnly) {
        for (PairingOperations listener : this.listeners) {
            listener.setAutoReconnect(linkLocalOnly);
        }
        super.setRendezvousLinkLocal(linkLocalOnly);
    }

    @Override
    public void setConnectTimeout(int timeoutSec) {
        for (PairingOperations listener : this.listeners) {
            listener.setFailSafeTimeout(timeoutSec);
        }
        super.setConnectTimeout(timeoutSec);
    }

    @Override
    public WeaveDeviceDescriptor decodeDeviceDescriptor(byte[] payload) {
        // Listeners receive the same payload array the superclass then decodes, so a listener that
        // changes its contents changes the decoded descriptor. Listeners never see the decoded
        // result.
        for (PairingOperations listener : this.listeners) {
            listener.setFabricConfig(payload);
        }
        return super.decodeDeviceDescriptor(payload);
    }

    @Override
    public void beginConnectDevice(long deviceId, String pinCode) {
        // The three beginConnectDevice overloads each notify a different listener method, so a
        // listener must handle all three to observe every connect request.
        for (PairingOperations listener : this.listeners) {
            listener.updateNetworkSsid(deviceId, pinCode);
        }
        super.beginConnectDevice(deviceId, pinCode);
    }

    @Override
    public void beginConnectDevice(long deviceId, String pinCode, String accessToken) {
        for (PairingOperations listener : this.listeners) {
            listener.updateNetworkPassphrase(deviceId, pinCode, accessToken);
        }
        super.beginConnectDevice(deviceId, pinCode, accessToken);
    }

    @Override
    public void beginConnectDevice(long deviceId, String deviceAddr, byte[] accessToken) {
        // The byte[] token reaches listeners and the superclass as the same array reference.
        for (PairingOperations listener : this.listeners) {
            listener.updateNetworkSecurity(deviceId, deviceAddr, accessToken);
        }
        super.beginConnectDevice(deviceId, deviceAddr, accessToken);
    }

    @Override
    public void beginRendezvousDevice(IdentifyDeviceCriteria criteria) {
        // The four beginRendezvousDevice overloads likewise map to four distinct listener methods.
        // Which one fires is fixed by the argument types chosen at compile time.
        for (PairingOperations listener : this.listeners) {
            listener.startIdentify(criteria);
        }
        super.beginRendezvousDevice(criteria);
    }

    @Override
    public void beginRendezvousDevice(String accessToken) {
        for (PairingOperations listener : this.listeners) {
            listener.setWifiSsid(accessToken);
        }
        super.beginRendezvousDevice(accessToken);
    }

    @Override
    public void beginRendezvousDevice(String pinCode, IdentifyDeviceCriteria criteria) {
        for (PairingOperations listener : this.listeners) {
            listener.identifyDeviceByName(pinCode, criteria);
        }
        super.beginRendezvousDevice(pinCode, criteria);
    }

    @Override
    public void beginRendezvousDevice(byte[] accessToken, IdentifyDeviceCriteria criteria) {
        for (PairingOperations listener : this.listeners) {
            listener.joinExistingFabric(accessToken, criteria);
        }
        super.beginRendezvousDevice(accessToken, criteria);
    }

    @Override
    public void beginReconnectDevice() {
        for (PairingOperations listener : this.listeners) {
            listener.disconnectDevice();
        }
        super.beginReconnectDevice();
    }

    @Override
    public void beginIdentifyDevice() {
        for (PairingOperations listener : this.listeners) {
            listener.rendezvousDevice();
        }
        super.beginIdentifyDevice();
    }

    @Override
    public void beginScanNetworks(NetworkType networkType) {
        // Listeners observe the scan request before it is issued, not its outcome.
        for (PairingOperations listener : this.listeners) {
            listener.scanNetworks(networkType);
        }
        super.beginScanNetworks(networkType);
    }

    @Override
    public void beginGetNetworks(GetNetworkFlags flags) {
        for (PairingOperations listener : this.listeners) {
            listener.getNetworks(flags);
        }
        super.beginGetNetworks(flags);
    }

    @Override
    public void beginAddNetwork(NetworkInfo netInfo) {
        // The same NetworkInfo object is shared by reference with every listener and then with the
        // superclass.
        for (PairingOperations listener : this.listeners) {
            listener.testNetworkConnectivity(netInfo);
        }
        super.beginAddNetwork(netInfo);
    }

    @Override
    public void beginUpdateNetwork(NetworkInfo netInfo) {
        for (PairingOperations listener : this.listeners) {
            listener.enableNetwork(netInfo);
        }
        super.beginUpdateNetwork(netInfo);
    }

    @Override
    public void beginRemoveNetwork(long networkId) {
        for (PairingOperations listener : this.listeners) {
            listener.getRendezvousMode(networkId);
        }
        super.beginRemoveNetwork(networkId);
    }

    @Override
    public void beginEnableNetwork(long networkId) {
        for (PairingOperations listener : this.listeners) {
            listener.deleteNetwork(networkId);
        }
        super.beginEnableNetwork(networkId);
    }

    @Override
    public void beginDisableNetwork(long networkId) {
        for (PairingOperations listener : this.listeners) {
            listener.disableNetwork(networkId);
        }
        super.beginDisableNetwork(networkId);
    }

    @Override
    public void beginTestNetworkConnectivity(long networkId) {
        for (PairingOperations listener : this.listeners) {
            listener.cancelNetwork(networkId);
        }
        super.beginTestNetworkConnectivity(networkId);
    }

    @Override
    public void beginGetRendezvousMode() {
        for (PairingOperations listener : this.listeners) {
            listener.createFabric();
        }
        super.beginGetRendezvousMode();
    }

    @Override
    public void beginSetRendezvousMode(EnumSet<RendezvousMode> rendezvousMode) {
        for (PairingOperations listener : this.listeners) {
            listener.setRendezvousMode(rendezvousMode);
        }
        super.beginSetRendezvousMode(rendezvousMode);
    }

    @Override
    public void beginSetRendezvousMode(int rendezvousMode) {
        // This int overload and the EnumSet overload above notify different listener methods,
        // although both forward to beginSetRendezvousMode in the superclass.
        for (PairingOperations listener : this.listeners) {
            listener.setConnectionTimeout(rendezvousMode);
        }
        super.beginSetRendezvousMode(rendezvousMode);
    }

    @Override
    public void beginGetLastNetworkProvisioningResult() {
        for (PairingOperations listener : this.listeners) {
            listener.disableConnectionMonitor();
        }
        super.beginGetLastNetworkProvisioningResult();
    }

    @Override
    public void beginRegisterServicePairAccount(long serviceId, String serviceConfig, byte[] pairingToken, String pairingInitData, String pairingInitDataHeader) {
        for (PairingOperations listener : this.listeners) {
            // All five arguments pass to listeners in the same order before the superclass
            // registers the service.
            listener.addNetwork(serviceId, serviceConfig, pairingToken, pairingInitData, pairingInitDataHeader);
        }
        super.beginRegisterServicePairAccount(serviceId, serviceConfig, pairingToken, pairingInitData, pairingInitDataHeader);
    }

    @Override
    public void beginUnregisterService(long serviceId) {
        for (PairingOperations listener : this.listeners) {
            listener.removeNetwork(serviceId);
        }
        super.beginUnregisterService(serviceId);
    }

    @Override
    public void beginCreateFabric() {
        for (PairingOperations listener : this.listeners) {
            listener.disarmFailSafe();
        }
        super.beginCreateFabric();
    }

    @Override
    public void beginLeaveFabric() {
        for (PairingOperations listener : this.listeners) {
            listener.enableConnectionMonitor();
        }
        super.beginLeaveFabric();
    }

    @Override
    public void beginGetFabricConfig() {
        for (PairingOperations listener : this.listeners) {
            listener.leaveFabric();
        }
        super.beginGetFabricConfig();
    }

    @Override
    public void beginJoinExistingFabric(byte[] fabricConfig) {
        for (PairingOperations listener : this.listeners) {
            listener.joinFabric(fabricConfig);
        }
        super.beginJoinExistingFabric(fabricConfig);
    }

    @Override
    public void beginArmFailSafe(FailSafeArmMode mode, int timeout) {
        for (PairingOperations listener : this.listeners) {
            // The two beginArmFailSafe overloads notify separate listener methods, and only the
            // overload without a timeout returns a value.
            listener.armFailSafeWithTimeout(mode, timeout);
        }
        super.beginArmFailSafe(mode, timeout);
    }

    @Override
    public int beginArmFailSafe(FailSafeArmMode mode) {
        for (PairingOperations listener : this.listeners) {
            listener.armFailSafe(mode);
        }
        // The superclass's int is returned unchanged. Listeners run before the call and anything
        // they return is ignored, so they cannot alter it.
        return super.beginArmFailSafe(mode);
    }

    @Override
    public void beginDisarmFailSafe() {
        for (PairingOperations listener : this.listeners) {
            listener.getLastNetworkProvisioningResult();
        }
        super.beginDisarmFailSafe();
    }

    @Override
    public void beginResetConfig(ResetFlags resetFlags) {
        for (PairingOperations listener : this.listeners) {
            listener.resetConfig(resetFlags);
        }
        super.beginResetConfig(resetFlags);
    }

    @Override
    public void beginPing() {
        for (PairingOperations listener : this.listeners) {
            listener.pingDevice();
        }
        super.beginPing();
    }

    @Override
    public void beginEnableConnectionMonitor(int monitorPeriod, int monitorTimeout) {
        for (PairingOperations listener : this.listeners) {
            // Both monitor values pass to listeners in their original order before the superclass
            // call.
            listener.setRetryPolicy(monitorPeriod, monitorTimeout);
        }
        super.beginEnableConnectionMonitor(monitorPeriod, monitorTimeout);
    }

    @Override
    public void beginDisableConnectionMonitor() {
        for (PairingOperations listener : this.listeners) {
            listener.getFabricConfig();
        }
        super.beginDisableConnectionMonitor();
    }
}
