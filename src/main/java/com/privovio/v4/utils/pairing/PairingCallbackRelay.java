/*
 * Adapts the device manager's CompletionHandler interface onto a message queue. Each callback
 * method packs its code, plus any result or error, into a Message and sends it to a
 * CallbackMessageHandler. That handler unpacks the message and calls the wrapped handler on the
 * Looper thread it was built on. The relay keeps no other state, so callbacks may arrive from any
 * thread, but the relay itself must be constructed on a thread with a Looper.
 */
package com.privovio.v4.utils.pairing;

import android.os.Handler;

import java.util.EnumSet;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;
import nl.Weave.DeviceManager.WeaveDeviceManager;

/**
 * Re-posts device manager callbacks as messages to the thread that created this relay.
 */
public class PairingCallbackRelay implements WeaveDeviceManager.CompletionHandler {

    /**
     * This is the CallbackMessageHandler that holds the wrapped callback; it is typed as a plain
     * Handler because only obtainMessage and sendMessage are used here.
     */
    private final Handler handler;

    /**
     * Building the handler here fixes the delivery thread to the constructing thread's Looper;
     * constructing on a thread without one throws inside Handler.
     */
    public PairingCallbackRelay(WeaveDeviceManager.CompletionHandler callback) {
        handler = new CallbackMessageHandler(callback);
    }

    /**
     * obtainMessage takes a pooled Message with what set and obj left null, and sendMessage queues
     * it with no delay. sendMessage returns false when the Looper has quit, and then the callback
     * is not delivered.
     */
    private void sendCode(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    /**
     * This works like sendCode but stores data in obj, which the handler casts back to the type
     * its case expects.
     */
    private void sendCodeWithData(int what, Object data) {
        handler.sendMessage(handler.obtainMessage(what, data));
    }

    /**
     * Every callback without a result follows this pattern and posts only its code.
     */
    @Override
    public void onConnectDeviceComplete() {
        sendCode(CallbackMessageHandler.CONNECT_DEVICE);
    }

    @Override
    public void onRendezvousDeviceComplete() {
        sendCode(CallbackMessageHandler.RENDEZVOUS_DEVICE);
    }

    @Override
    public void onScanNetworksComplete(NetworkInfo[] networkInfo) {
        sendCodeWithData(CallbackMessageHandler.SCAN_NETWORKS, networkInfo);
    }

    @Override
    public void onGetNetworksComplete(NetworkInfo[] networkInfo) {
        sendCodeWithData(CallbackMessageHandler.GET_NETWORKS, networkInfo);
    }

    @Override
    public void onAddNetworkComplete(long network) {
        // The long is autoboxed to Long here, which is why the handler's ADD_NETWORK case casts
        // obj to Long.
        sendCodeWithData(CallbackMessageHandler.ADD_NETWORK, network);
    }

    @Override
    public void onUpdateNetworkComplete() {
        sendCode(CallbackMessageHandler.UPDATE_NETWORK);
    }

    @Override
    public void onRemoveNetworkComplete() {
        sendCode(CallbackMessageHandler.REMOVE_NETWORK);
    }

    @Override
    public void onEnableNetworkComplete() {
        sendCode(CallbackMessageHandler.ENABLE_NETWORK);
    }

    @Override
    public void onDisableNetworkComplete() {
        sendCode(CallbackMessageHandler.DISABLE_NETWORK);
    }

    @Override
    public void onTestNetworkConnectivityComplete() {
        sendCode(CallbackMessageHandler.TEST_NETWORK_CONNECTIVITY);
    }

    @Override
    public void onGetRendezvousModeComplete(EnumSet<RendezvousMode> waveRendezvousModeEnumSet) {
        sendCodeWithData(CallbackMessageHandler.GET_RENDEZVOUS_MODE, waveRendezvousModeEnumSet);
    }

    @Override
    public void onSetRendezvousModeComplete() {
        sendCode(CallbackMessageHandler.SET_RENDEZVOUS_MODE);
    }

    @Override
    public void onRegisterServicePairAccountComplete() {
        sendCode(CallbackMessageHandler.REGISTER_SERVICE_PAIR_ACCOUNT);
    }

    @Override
    public void onUnregisterServiceComplete() {
        sendCode(CallbackMessageHandler.UNREGISTER_SERVICE);
    }

    @Override
    public void onCreateFabricComplete() {
        sendCode(CallbackMessageHandler.CREATE_FABRIC);
    }

    @Override
    public void onLeaveFabricComplete() {
        sendCode(CallbackMessageHandler.LEAVE_FABRIC);
    }

    @Override
    public void onGetFabricConfigComplete(byte[] fabricConfig) {
        sendCodeWithData(CallbackMessageHandler.GET_FABRIC_CONFIG, fabricConfig);
    }

    @Override
    public void onJoinExistingFabricComplete() {
        sendCode(CallbackMessageHandler.JOIN_EXISTING_FABRIC);
    }

    @Override
    public void onArmFailSafeComplete() {
        sendCode(CallbackMessageHandler.ARM_FAIL_SAFE);
    }

    @Override
    public void onDisarmFailSafeComplete() {
        sendCode(CallbackMessageHandler.DISARM_FAIL_SAFE);
    }

    @Override
    public void onResetConfigComplete() {
        sendCode(CallbackMessageHandler.RESET_CONFIG);
    }

    @Override
    public void onIdentifyDeviceComplete(WeaveDeviceDescriptor waveDeviceDescriptor) {
        sendCodeWithData(CallbackMessageHandler.IDENTIFY_DEVICE, waveDeviceDescriptor);
    }

    @Override
    public void onDisableConnectionMonitorComplete() {
        sendCode(CallbackMessageHandler.DISABLE_CONNECTION_MONITOR);
    }

    @Override
    public void onReconnectDeviceComplete() {
        sendCode(CallbackMessageHandler.RECONNECT_DEVICE);
    }

    @Override
    public void onGetLastNetworkProvisioningResultComplete() {
        sendCode(CallbackMessageHandler.GET_LAST_NETWORK_PROVISIONING_RESULT);
    }

    @Override
    public void onEnableConnectionMonitorComplete() {
        sendCode(CallbackMessageHandler.ENABLE_CONNECTION_MONITOR);
    }

    @Override
    public void onPingComplete() {
        sendCode(CallbackMessageHandler.PING);
    }

    @Override
    public void onError(Throwable err) {
        // The error is carried in obj, so the wrapped onError also runs on the relay's Looper
        // thread.
        sendCodeWithData(CallbackMessageHandler.ON_ERROR, err);
    }

}
