/*
 * Gives an empty default for every Weave device manager completion callback, so a subclass
 * overrides only the callbacks it cares about and the rest do nothing. The Object methods are
 * declared final and delegate straight to Object, so subclasses keep identity-based equality and
 * hashing and cannot change cloning, finalization or the string form.
 */
package com.privovio.v4.utils.pairing;

import java.util.EnumSet;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;
import nl.Weave.DeviceManager.WeaveDeviceManager;

public abstract class CompletionHandlerAdapter implements WeaveDeviceManager
        .CompletionHandler {

    /**
     * Each callback below is an empty body, so any callback a subclass does not override is
     * ignored.
     */
    @Override
    public void onConnectDeviceComplete() {
    }

    @Override
    public void onScanNetworksComplete(NetworkInfo[] results) {

    }

    @Override
    public void onGetNetworksComplete(NetworkInfo[] results) {

    }

    @Override
    public void onAddNetworkComplete(long networkId) {

    }

    @Override
    public void onUpdateNetworkComplete() {

    }

    @Override
    public void onRemoveNetworkComplete() {

    }

    @Override
    public void onEnableNetworkComplete() {

    }

    @Override
    public void onDisableNetworkComplete() {

    }

    @Override
    public void onTestNetworkConnectivityComplete() {

    }

    @Override
    public void onGetRendezvousModeComplete(EnumSet<RendezvousMode> mode) {

    }

    @Override
    public void onSetRendezvousModeComplete() {

    }

    /**
     * Empty like the others, so a subclass that does not override this discards every failure it
     * is handed.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onPingComplete() {

    }

    @Override
    public void onRendezvousDeviceComplete() {

    }

    @Override
    public void onRegisterServicePairAccountComplete() {

    }

    @Override
    public void onUnregisterServiceComplete() {

    }

    @Override
    public void onCreateFabricComplete() {

    }

    @Override
    public void onLeaveFabricComplete() {

    }

    @Override
    public void onGetFabricConfigComplete(byte[] fabricConfig) {

    }

    @Override
    public void onJoinExistingFabricComplete() {

    }

    @Override
    public void onArmFailSafeComplete() {

    }

    @Override
    public void onDisarmFailSafeComplete() {

    }

    @Override
    public void onResetConfigComplete() {

    }

    @Override
    public void onIdentifyDeviceComplete(WeaveDeviceDescriptor deviceDesc) {

    }

    @Override
    public void onDisableConnectionMonitorComplete() {

    }

    @Override
    public void onReconnectDeviceComplete() {

    }

    @Override
    public void onGetLastNetworkProvisioningResultComplete() {

    }

    @Override
    public void onEnableConnectionMonitorComplete() {

    }

    /**
     * Final and identity-based: two adapters are equal only when they are the same instance, which
     * keeps this consistent with hashCode below. The suppression covers the inspection that flags
     * an equals without a class check.
     */
    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public final boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Fixed to Object's finalizer, so no subclass can attach cleanup that runs during garbage
     * collection.
     */
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    /**
     * Keeps Object's class-name-and-hash form.
     */
    @Override
    public final String toString() {
        return super.toString();
    }

    /**
     * Object.clone throws CloneNotSupportedException unless a subclass implements Cloneable, and
     * otherwise makes a shallow copy. Being final, subclasses cannot replace it.
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
