/*
 * Turns pairing events into numbered Handler messages and delivers them to the owning fragment's
 * PairingCallbacks on the handler's looper thread. Each send method posts one message code, with
 * its payload in obj or arg1, and handleMessage maps each code back to one callback. Several codes
 * post a follow-up code one second later, so a start event is followed by its poll or result
 * event. While holding is on, incoming messages are copied into a queue and sent again in arrival
 * order once holding is turned off.
 */
package com.privovio.v4.fragment.pairing;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;

class PairingMessageHandler extends Handler {

    final PairingFragment owner;
    /**
     * Copies of messages that arrived while holding, oldest first.
     */
    private Queue<Message> holdQueue = new LinkedList<Message>();
    /**
     * Changed only through setHolding; while true, handleMessage delivers nothing to the
     * callbacks.
     */
    private boolean holding = false;

    PairingMessageHandler(final PairingFragment owner) {
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // While holding, messages are queued and delivered once holding ends.
        if (holding) {
            new StringBuilder("Received message while in holding state. What == ").append(msg.what);
            // Delayed follow-ups that fall due during a hold are queued as well, so they arrive
            // after the hold ends instead of being dropped.
            queueMessage(msg);

        } else {
            new StringBuilder("Delivering message + ").append(msg.what);

            // Codes 2, 13, 22, 25 and 28 have no send method; they are reached only as the
            // one-second follow-ups posted by codes 3, 14, 23, 26 and 29.
            switch (msg.what) {
                case 0: {
                    owner.getCallbacks().onConnecting();
                    break;
                }
                case 1: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onEnableFailed(error);
                    break;
                }
                case 2: {
                    owner.getCallbacks().onNetworksFound((NetworkInfo[]) msg.obj);
                    break;
                }
                case 3: {
                    owner.getCallbacks().onScanStarted();
                    // Passes the same array along, so onNetworksFound gets the list given to
                    // sendScan one second after onScanStarted.
                    sendMessageDelayed(obtainMessage(2, msg.obj), 1000L);
                    break;
                }
                case 4: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onInitFailed(error);
                    break;
                }
                case 5: {
                    // The payload is a Long boxed from the long in sendElapsed; a message with
                    // another object type here would fail this cast.
                    long elapsed = (Long) msg.obj;
                    owner.getCallbacks().onElapsed(elapsed);
                    break;
                }
                case 6: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onRendezvousFailed(error);
                    break;
                }
                case 7: {
                    owner.getCallbacks().onConnectComplete();
                    break;
                }
                case 8: {
                    // arg1 carries the boolean: sendFinished stores 1 for true and 0 for false.
                    boolean networkEnabled = msg.arg1 == 1;
                    Throwable failure = (Throwable) msg.obj;
                    owner.getCallbacks().onFinished(networkEnabled, failure);
                    break;
                }
                case 9: {
                    owner.getCallbacks().onNetworkConfigured();
                    break;
                }
                case 10: {
                    owner.getCallbacks().onDisableFailed((Throwable) msg.obj);
                    break;
                }
                case 11: {
                    owner.getCallbacks().onSuccessCheck();
                    break;
                }
                case 12: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onProvisionFailed(error);
                    break;
                }
                case 13: {
                    owner.getCallbacks().onPairingWaiting();
                    break;
                }
                case 14: {
                    owner.getCallbacks().onPairingPoll();
                    // For example, sendPairingPoll calls onPairingPoll at once and
                    // onPairingWaiting about 1000 ms later; if a hold is active when that
                    // follow-up falls due, it waits for the hold to end.
                    sendMessageDelayed(obtainMessage(13), 1000L);
                    break;
                }
                case 15: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onRegisterFailed(error);
                    break;
                }
                case 16: {
                    owner.getCallbacks().onConnectStarted();
                    break;
                }
                case 17: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onConnectFailed(error);
                    break;
                }
                case 18: {
                    owner.getCallbacks().onScanComplete();
                    break;
                }
                case 19: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onScanFailed(error);
                    break;
                }
                case 20: {
                    owner.getCallbacks().onNetworksUpdated((NetworkInfo[]) msg.obj);
                    break;
                }
                case 21: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onGetFailed(error);
                    break;
                }
                case 22: {
                    byte[] bytes = (byte[]) msg.obj;
                    owner.getCallbacks().onBytesReceived(bytes);
                    break;
                }
                case 23: {
                    owner.getCallbacks().onDataReady();
                    // The session bytes from sendDataReady travel on to onBytesReceived a second
                    // after onDataReady.
                    sendMessageDelayed(obtainMessage(22, msg.obj), 1000L);
                    break;
                }
                case 24: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onWaitFailed(error);
                    break;
                }
                case 25: {
                    owner.getCallbacks().onProvisioningStart();
                    break;
                }
                case 26: {
                    owner.getCallbacks().onProvisioningPoll();
                    sendMessageDelayed(obtainMessage(25), 1000L);
                    break;
                }
                case 27: {
                    owner.getCallbacks().onTestFailed((Throwable) msg.obj);
                    break;
                }
                case 28: {
                    owner.getCallbacks().onPoll();
                    break;
                }
                case 29: {
                    owner.getCallbacks().onPollStart();
                    sendMessageDelayed(obtainMessage(28), 1000L);
                    break;
                }
                case 30: {
                    owner.getCallbacks().onReset();
                    break;
                }
                case 31: {
                    owner.getCallbacks().onWifiDisabled();
                    break;
                }
                case 32: {
                    owner.getCallbacks().onRendezvousStart();
                    break;
                }
                case 33: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onBindFailed(error);
                    break;
                }
                case 34: {
                    owner.getCallbacks().onRendezvousComplete();
                    break;
                }
                case 35: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onCancelFailed(error);
                    break;
                }
                case 36: {
                    owner.getCallbacks().onSetupDone();
                    break;
                }
                case 37: {
                    List<ScanResult> aps = (List<ScanResult>) msg.obj;
                    owner.getCallbacks().onScanResults(aps);
                    break;
                }
                case 38: {
                    // String.valueOf turns a null payload into the text "null" rather than passing
                    // null on.
                    String ssid = String.valueOf(msg.obj);
                    owner.getCallbacks().onStatus(msg.arg1, ssid);
                    break;
                }
                case 39: {
                    String ssid = String.valueOf(msg.obj);
                    owner.getCallbacks().onStatusChanged(msg.arg1, ssid);
                    break;
                }
                case 40: {
                    WeaveDeviceDescriptor desc = (WeaveDeviceDescriptor) msg.obj;
                    owner.getCallbacks().onDeviceDescriptor(desc);
                    break;
                }
                case 41: {
                    Throwable failure = (Throwable) msg.obj;
                    owner.getCallbacks().onFailure(failure);
                    break;
                }
                case 42: {
                    owner.getCallbacks().onDeviceDiscovered();
                    break;
                }
                case 43: {
                    Throwable error = (Throwable) msg.obj;
                    owner.getCallbacks().onDataFailed(error);
                    break;
                }
            }
        }

    }

    /**
     * Queues a copy of the message for delivery once holding ends.
     */
    private void queueMessage(Message msg) {
        // A copy is needed because the looper recycles the original message once handleMessage
        // returns; Message.obtain(msg) keeps its what, args, obj and target.
        holdQueue.offer(Message.obtain(msg));
    }

    void setHolding(final boolean isHolding) {
        // The flag is set before the queue is drained, so the messages sent again are delivered
        // normally; setting true only starts queuing and leaves the queue alone.
        holding = isHolding;

        if (!isHolding) {
            Message m;
            new StringBuilder("Leaving hold state. Queued message count: ").append(holdQueue.size());
            // Messages sent again go to the end of the looper queue, behind anything already
            // pending, but keep their order among themselves; turning holding back on before they
            // run queues them again.
            while (holdQueue.peek() != null) {
                m = holdQueue.poll();
                new StringBuilder("Delivering message with What == ").append(m.what);
                sendMessage(m);
            }

        }

    }

    void sendStart() {
        // Code 0 reaches onConnecting.
        sendMessage(obtainMessage(0));

    }

    void sendFailure(final Throwable t) {
        // Code 1 reaches onEnableFailed.
        sendMessage(obtainMessage(1, t));
    }

    void sendScan(final NetworkInfo[] networks) {
        // Code 3 calls onScanStarted, then code 2 follows with the same networks a second later.
        sendMessage(obtainMessage(3, networks));

    }

    void sendInitFailure(final Throwable t) {
        sendMessage(obtainMessage(4, t));

    }

    void sendElapsed(final long secondsElapsed) {
        // The long is boxed to a Long in obj.
        sendMessage(obtainMessage(5, secondsElapsed));

    }

    void sendRendezvousFailure(final Throwable t) {
        sendMessage(obtainMessage(6, t));

    }

    void sendConnectComplete() {
        sendMessage(obtainMessage(7));

    }

    void sendFinished(final boolean networkEnabled, final Throwable t) {
        // Code 8 reaches onFinished, with the failure in obj.
        sendMessage(obtainMessage(8, networkEnabled ? 1 : 0, 0, t));

    }

    void sendNetworkConfigured() {
        sendMessage(obtainMessage(9));

    }

    void sendDisableFailure(final Throwable t) {
        sendMessage(obtainMessage(10, t));

    }

    void sendSuccessCheck() {
        sendMessage(obtainMessage(11));

    }

    void sendProvisionFailure(final Throwable t) {
        sendMessage(obtainMessage(12, t));

    }

    void sendPairingPoll() {
        // Code 14 calls onPairingPoll, then onPairingWaiting a second later.
        sendMessage(obtainMessage(14));

    }

    void sendRegisterFailure(final Throwable t) {
        sendMessage(obtainMessage(15, t));

    }

    void sendConnectStarted() {
        sendMessage(obtainMessage(16));

    }

    void sendConnectFailure(final Throwable t) {
        sendMessage(obtainMessage(17, t));

    }

    void sendScanComplete() {
        sendMessage(obtainMessage(18));

    }

    void sendScanFailure(final Throwable t) {
        sendMessage(obtainMessage(19, t));

    }

    void sendNetworksUpdated(final NetworkInfo[] networks) {
        sendMessage(obtainMessage(20, networks));

    }

    void sendGetFailure(final Throwable t) {
        sendMessage(obtainMessage(21, t));

    }

    void sendDataReady(final byte[] session) {
        // Code 23 calls onDataReady, then hands the session bytes to onBytesReceived a second
        // later.
        sendMessage(obtainMessage(23, session));

    }

    void sendWaitFailure(final Throwable t) {
        sendMessage(obtainMessage(24, t));

    }

    void sendProvisioningPoll() {
        // Code 26 calls onProvisioningPoll, then onProvisioningStart a second later.
        sendMessage(obtainMessage(26));

    }

    void sendTestFailure(final Throwable t) {
        sendMessage(obtainMessage(27, t));

    }

    void sendPollStart() {
        // Code 29 calls onPollStart, then onPoll a second later.
        sendMessage(obtainMessage(29));

    }

    void sendReset() {
        sendMessage(obtainMessage(30));

    }

    void sendWifiDisabled() {
        sendMessage(obtainMessage(31));

    }

    void sendRendezvousStart() {
        sendMessage(obtainMessage(32));

    }

    void sendBindFailure(final Throwable t) {
        sendMessage(obtainMessage(33, t));

    }

    void sendRendezvousComplete() {
        sendMessage(obtainMessage(34));

    }

    void sendCancelFailure(final Throwable t) {
        sendMessage(obtainMessage(35, t));

    }

    void sendSetupDone(final long delay) {
        // The only send whose delay the caller chooses; a delay of 0 delivers as soon as the
        // looper reaches it, and a hold active when it falls due queues it.
        sendMessageDelayed(obtainMessage(36), delay);

    }

    void sendScanResults(final List<ScanResult> results) {
        sendMessage(obtainMessage(37, results));
    }

    void sendStatus(final int current, final String remainingTime) {
        // current goes in arg1 and the remaining time text in obj; arg2 stays 0.
        sendMessage(obtainMessage(38, current, 0, remainingTime));
    }

    void sendStatusChanged(final int current, final String remainingTime) {
        sendMessage(obtainMessage(39, current, 0, remainingTime));
    }

    void sendDeviceDiscovered() {
        sendMessage(obtainMessage(42));
    }

    void sendDataFailure(final Throwable t) {
        sendMessage(obtainMessage(43, t));
    }

    void sendDeviceDescriptor(final WeaveDeviceDescriptor desc) {
        // Code 40 reaches onDeviceDescriptor with the descriptor in obj.
        sendMessage(obtainMessage(40, desc));
    }

    void sendOnFailure(final Throwable t) {
        // Code 41 reaches onFailure; this is a separate path from sendFailure, whose code 1
        // reaches onEnableFailed.
        sendMessage(obtainMessage(41, t));
    }

}
