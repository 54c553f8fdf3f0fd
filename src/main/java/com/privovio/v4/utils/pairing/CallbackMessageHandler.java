/*
 * Runs device manager completion callbacks on the thread whose Looper this Handler is bound to.
 * PairingCallbackRelay turns each callback into a Message whose what is one of the codes below and
 * whose obj carries any result or error. handleMessage switches on that code to call the matching
 * method on the wrapped CompletionHandler. The code constants are the only contract between the
 * two classes, so a new callback needs a code here, a send in the relay and a case in the switch.
 */
package com.privovio.v4.utils.pairing;

import android.os.Handler;
import android.os.Message;

import java.util.EnumSet;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;
import nl.Weave.DeviceManager.WeaveDeviceManager;

class CallbackMessageHandler extends Handler {
    /**
     * There is one message code per CompletionHandler callback, 100 to 127 with no gaps, and each
     * is handled by exactly one case below; a reused value would fail to compile the switch.
     */
    public static final int CONNECT_DEVICE = 100;
    public static final int SCAN_NETWORKS = 101;
    public static final int GET_NETWORKS = 102;
    public static final int ARM_FAIL_SAFE = 103;
    public static final int ADD_NETWORK = 104;
    public static final int UPDATE_NETWORK = 105;
    public static final int REMOVE_NETWORK = 106;
    public static final int ENABLE_NETWORK = 107;
    public static final int DISABLE_NETWORK = 108;
    public static final int TEST_NETWORK_CONNECTIVITY = 109;
    public static final int GET_RENDEZVOUS_MODE = 110;
    public static final int SET_RENDEZVOUS_MODE = 111;
    public static final int ON_ERROR = 112;
    public static final int PING = 113;
    public static final int RENDEZVOUS_DEVICE = 114;
    public static final int REGISTER_SERVICE_PAIR_ACCOUNT = 115;
    public static final int UNREGISTER_SERVICE = 116;
    public static final int CREATE_FABRIC = 117;
    public static final int LEAVE_FABRIC = 118;
    public static final int GET_FABRIC_CONFIG = 119;
    public static final int JOIN_EXISTING_FABRIC = 120;
    public static final int DISARM_FAIL_SAFE = 121;
    public static final int RESET_CONFIG = 122;
    public static final int IDENTIFY_DEVICE = 123;
    public static final int ENABLE_CONNECTION_MONITOR = 124;
    public static final int DISABLE_CONNECTION_MONITOR = 125;
    public static final int RECONNECT_DEVICE = 126;
    public static final int GET_LAST_NETWORK_PROVISIONING_RESULT = 127;

    /**
     * This receives every dispatched callback. It is set once in the constructor and never
     * checked, so a null callback fails with NullPointerException on the first message.
     */
    private WeaveDeviceManager.CompletionHandler callback;

    /**
     * The implicit no-argument Handler constructor binds this instance to the Looper of the
     * constructing thread, so that thread must have a Looper and all callbacks later run there.
     */
    public CallbackMessageHandler(WeaveDeviceManager.CompletionHandler callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes not listed here match no case and are dropped without any callback.
        switch (msg.what) {

            case CONNECT_DEVICE: {
                callback.onConnectDeviceComplete();
                break;
            }

            case RENDEZVOUS_DEVICE: {
                callback.onRendezvousDeviceComplete();
                break;
            }

            case SCAN_NETWORKS: {
                // msg.obj must hold the exact type each case casts to. A mismatch throws
                // ClassCastException on this handler's thread, not on the thread that posted the
                // message.
                callback.onScanNetworksComplete((NetworkInfo[]) msg.obj);
                break;
            }

            case GET_NETWORKS: {
                callback.onGetNetworksComplete((NetworkInfo[]) msg.obj);
                break;
            }

            case ARM_FAIL_SAFE: {
                callback.onArmFailSafeComplete();
                break;
            }

            case ADD_NETWORK: {
                // The relay autoboxes the primitive long into a Long when it builds the message,
                // and this cast plus auto-unboxing turn it back; a null obj would throw
                // NullPointerException here.
                callback.onAddNetworkComplete((Long) msg.obj);
                break;
            }

            case UPDATE_NETWORK: {
                callback.onUpdateNetworkComplete();
                break;
            }

            case REMOVE_NETWORK: {
                callback.onRemoveNetworkComplete();
                break;
            }

            case ENABLE_NETWORK: {
                callback.onEnableNetworkComplete();
                break;
            }

            case DISABLE_NETWORK: {
                callback.onDisableNetworkComplete();
                break;
            }

            case TEST_NETWORK_CONNECTIVITY: {
                callback.onTestNetworkConnectivityComplete();
                break;
            }

            case GET_RENDEZVOUS_MODE: {
                // The cast is unchecked because generics are erased at runtime, so only the raw
                // EnumSet type is verified.
                callback.onGetRendezvousModeComplete((EnumSet<RendezvousMode>) msg.obj);
                break;
            }

            case PING: {
                callback.onPingComplete();
                break;
            }

            case ON_ERROR: {
                // Errors travel through the same queue as completions, so they reach the callback
                // in posting order relative to them.
                callback.onError((Throwable) msg.obj);
                break;
            }

            case REGISTER_SERVICE_PAIR_ACCOUNT: {
                callback.onRegisterServicePairAccountComplete();
                break;
            }

            case UNREGISTER_SERVICE: {
                callback.onUnregisterServiceComplete();
                break;
            }

            case CREATE_FABRIC: {
                callback.onCreateFabricComplete();
                break;
            }

            case LEAVE_FABRIC: {
                callback.onLeaveFabricComplete();
                break;
            }

            case GET_FABRIC_CONFIG: {
                callback.onGetFabricConfigComplete((byte[]) msg.obj);
                break;
            }

            case JOIN_EXISTING_FABRIC: {
                callback.onJoinExistingFabricComplete();
                break;
            }

            case DISARM_FAIL_SAFE: {
                callback.onDisarmFailSafeComplete();
                break;
            }

            case RESET_CONFIG: {
                callback.onResetConfigComplete();
                break;
            }

            case IDENTIFY_DEVICE: {
                callback.onIdentifyDeviceComplete((WeaveDeviceDescriptor) msg.obj);
                break;
            }

            case ENABLE_CONNECTION_MONITOR: {
                callback.onEnableConnectionMonitorComplete();
                break;
            }

            case DISABLE_CONNECTION_MONITOR: {
                callback.onDisableConnectionMonitorComplete();
                break;
            }

            case RECONNECT_DEVICE: {
                callback.onReconnectDeviceComplete();
                break;
            }

            case GET_LAST_NETWORK_PROVISIONING_RESULT: {
                callback.onGetLastNetworkProvisioningResultComplete();
                break;
            }

            case SET_RENDEZVOUS_MODE: {
                callback.onSetRendezvousModeComplete();
                break;
            }
        }
    }


}
