/*
 * Retained, view-less fragment that owns the device manager for a pairing session and offers one
 * method per device operation. Most operations follow one pattern: install that operation's
 * completion handler (a callback wrapped in PairingCallbackRelay) on the shared deviceManager,
 * then call the matching begin method. If begin throws, the exception is passed to that same
 * handler's onError, so success and failure reach the callback by one path. Since each operation
 * sets the handler before starting, operations are issued one after another. deviceManager is
 * created in onCreate on first creation and replaced by restartSession or recreateDeviceManager.
 * The callback classes receive this fragment and work through its package fields: the scan flag,
 * the pending network, stored networks and fabric config, and the phone-side SsidConnector.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.framework.Main;
import com.privovio.v4.activity.LoginActivity;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.account.UserAccount;
import com.privovio.v4.data.bucket.parser.BucketListResponseHandler;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.fragment.BaseFragment;
import com.privovio.v4.fragment.pairing.config.RendezvousSettings;
import com.privovio.v4.logging.SessionLogBuilder;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.ReachabilityChecker;
import com.privovio.v4.utils.WifiUtils;

import java.util.EnumSet;

import nl.Weave.DeviceManager.FailSafeArmMode;
import nl.Weave.DeviceManager.GetNetworkFlags;
import nl.Weave.DeviceManager.IdentifyDeviceCriteria;
import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.NetworkType;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.WeaveDeviceManager;
import nl.Weave.DeviceManager.WiFiMode;
import nl.Weave.DeviceManager.WiFiRole;
import nl.Weave.DeviceManager.WiFiSecurityType;

public final class PairingFragment extends BaseFragment {
    /**
     * Application context taken in onAttach, used for the local broadcast manager and for
     * unregistering the scan receiver.
     */
    Context appContext;
    /**
     * Phone-side connection to an SSID, set by startPairing and cancelled and cleared by
     * stopPairing.
     */
    com.privovio.v4.utils.pairing.SsidConnector pairingSession;
    /**
     * Session id given to startPairing for the current connection; stopPairing resets it to -1
     * when it cancels one.
     */
    int sessionId;
    private String ownerId;
    /**
     * Fabric configuration bytes kept by setFabricConfig and returned by getFabricConfig.
     */
    private byte[] fabricConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Add-network request parked by addNetwork while a device scan is in progress; resetPairing
     * drops it.
     */
    NetworkConnectRunnable pendingNetwork;

    /**
     * Scan-result receiver; onDestroy and cancelScan unregister it when receiverRegistered is set.
     */
    BroadcastReceiver scanReceiver;
    /**
     * Set by scanNetworks to refuse a second scan and checked by addNetwork; resetPairing clears
     * it.
     */
    boolean scanning = false;
    boolean receiverRegistered = false;
    /**
     * Bound to the looper of the thread that builds the fragment; runs the WifiScanStarter posted
     * by scheduleScan.
     */
    private Handler scanHandler = new Handler();
    private Runnable scanRunnable;
    private NetworkInfo[] networks;

    /**
     * Created in onCreate; onDestroy removes timeoutRunnable and pollRunnable from it.
     */
    Handler mainHandler;

    Runnable pollRunnable;

    Runnable timeoutRunnable;

    /**
     * Base64 service configuration taken from the user account and decoded in
     * registerServiceAccount.
     */
    private String serviceKey;
    final AnalyticsTracker analytics = AnalyticsTracker.getInstance();

    private String accountId;
    private String accessToken;
    /**
     * One parser shared by every account request made by startAccountService.
     */
    final BucketListResponseHandler parser = new BucketListResponseHandler();

    /**
     * Session log shared by each device manager this fragment creates; exposed through
     * getSessionStore.
     */
    private final SessionLogBuilder sessionStore = new SessionLogBuilder();

    /**
     * Receives the results of the SsidConnector started by startPairing.
     */
    private final com.privovio.v4.utils.pairing.SsidConnectionListener pairingCallback = new NetworkPickerListener(this);

    /**
     * Listener for rendezvous commands started by beginRendezvousDevice.
     */
    private WeaveDeviceManager.CompletionHandler rendezvousHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new RendezvousCallback(this));
    /**
     * Each handler below is built once with a callback bound to this fragment and reused on every
     * call of its operation.
     */
    private WeaveDeviceManager.CompletionHandler rendezvousModeHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new RendezvousModeCallback(this));

    private WeaveDeviceManager.CompletionHandler scanNetworksHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new ScanNetworksCallback(this));

    private WeaveDeviceManager.CompletionHandler addNetworkHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new AddNetworkCallback(this));

    private WeaveDeviceManager.CompletionHandler registerHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new RegisterAccountListener(this));

    private WeaveDeviceManager.CompletionHandler unregisterHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new UnregisterServiceListener(this));

    private WeaveDeviceManager.CompletionHandler armHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new ArmFailSafeCallback(this));

    private WeaveDeviceManager.CompletionHandler disarmHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new DisarmFailSafeCallback(this));

    private WeaveDeviceManager.CompletionHandler getNetworksHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new NetworkListCallback(this));

    private WeaveDeviceManager.CompletionHandler fabricConfigHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new FabricConfigCallback(this));

    private WeaveDeviceManager.CompletionHandler joinFabricHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new JoinFabricCallback(this));

    private WeaveDeviceManager.CompletionHandler identifyHandler = new com.privovio.v4.utils.pairing.PairingCallbackRelay(
            new IdentifyDeviceCallback(this));

    /**
     * Current device manager: replaced by startSession and recreateDeviceManager, closed and set
     * to null in onDestroy.
     */
    WeaveDeviceManager deviceManager;
    /**
     * Set through setPairingCode and sent by rendezvousWithPairingCode.
     */
    String pairingCode;
    int pendingState;
    /**
     * Built in the constructor; sends status and setup-done messages and holds the auto-retry
     * flag.
     */
    PairingMessageHandler controller;

    public PairingFragment() {
        // Retained across configuration changes, so the device manager and session fields survive
        // activity re-creation.
        setRetainInstance(true);
        controller = new PairingMessageHandler(this);
    }

    public static PairingFragment newInstance() {
        return new PairingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-null saved state skips both starting a session and loading credentials.
        if (savedInstanceState == null) {
            // Starts the analytics timing and creates the first device manager before credentials
            // are read.
            startSession();

            // load user credentials
            UserAccount user = Main.instance.getUserAccount();
            if (user != null) {
                accountId = user.getPairingToken();
                accessToken = user.getWeaveAccessToken();
                serviceKey = user.getServiceConfig();
                ownerId = user.getUserId();
            } else {
                WifiUtils.cleanUpPairingNetworks();
                LoginActivity.launch(getActivity());
            }
        }

        // Created on every onCreate, so onDestroy can use it even when no session was started.
        mainHandler = new Handler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is closed and pending timeout and poll posts are removed, so neither runs
        // after teardown.
        if (deviceManager != null) {
            deviceManager.close();
            deviceManager = null;
        }
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.removeCallbacks(pollRunnable);
        if (scanRunnable != null) {
            scanHandler.removeCallbacks(scanRunnable);
        }

        if (scanReceiver != null && receiverRegistered) {
            // Cleared before unregistering, so a repeated onDestroy skips the second unregister.
            receiverRegistered = false;
            AndroidUtils.unregisterReceiverSafely(appContext, scanReceiver);
        }

        cleanUpNetworks();
    }

    public void cleanUpNetworks() {
        WifiUtils.cleanUpPairingNetworks();
    }

    /**
     * Clears the scan state and the pending network, then restarts the pairing session.
     */
    public void resetPairing() {
        // Clearing scanning lets the next scanNetworks call start; the pending network is
        // discarded rather than added.
        scanning = false;
        pendingNetwork = null;

        restartSession();
    }

    /**
     * Starts a new pairing session with a fresh device manager.
     */
    private void startSession() {
        // Timing for the session-finished event begins on each start, including restarts.
        analytics.startTimingEvent(
                AnalyticsEvent.create("NestProtectPairingInfo", "SessionFinished"));
        deviceManager = createDeviceManager();
    }

    public void restartSession() {
        // Requires an existing deviceManager; it is closed before startSession replaces it.
        deviceManager.close();
        startSession();
    }

    public void recreateDeviceManager() {
        // Same as restartSession but without starting a new analytics timing.
        deviceManager.close();
        deviceManager = createDeviceManager();
    }

    private WeaveDeviceManager createDeviceManager() {
        com.privovio.v4.utils.pairing.ObservableDeviceManager manager = new com.privovio.v4.utils.pairing.ObservableDeviceManager();
        // Each new manager reports to a WeaveOperationLogger on the shared sessionStore, so one
        // log spans every manager of this fragment.
        manager.addListener(new com.privovio.v4.utils.pairing.WeaveOperationLogger(sessionStore));
        return manager;
    }

    public final void scheduleScan(long delayMillis) {
        new StringBuilder("Requesting scan results with ").append(delayMillis).append(" delay.");

        // The starter is created once; later calls remove its pending post first, so only the
        // latest request runs. Example: scheduleScan(2000) then scheduleScan(500) leaves a single
        // run 500 ms after the second call.
        if (scanRunnable == null) {
            scanRunnable = new WifiScanStarter(this);
        } else {
            scanHandler.removeCallbacks(scanRunnable);
        }

        scanHandler.postDelayed(scanRunnable, delayMillis);
    }

    public final void cancelScan() {
        if (receiverRegistered) {
            AndroidUtils.unregisterReceiverSafely(appContext, scanReceiver);
        }
        if (scanRunnable != null) {
            scanHandler.removeCallbacks(scanRunnable);
        }
    }

    public final void startPairing(int sessionId, String ssid, long remainingTime) {
        // A null SSID only sends a status message for the given session id; no connection is
        // started.
        if (ssid == null) {
            controller.sendStatus(sessionId, ssid);
        } else {
            // Any earlier connection attempt is cancelled before the new session id and connector
            // replace it.
            stopPairing();

            this.sessionId = sessionId;
            pairingSession = new com.privovio.v4.utils.pairing.SsidConnector(getActivity(), ssid, remainingTime,
                    pairingCallback);
            pairingSession.connect();
        }
    }

    public final void stopPairing() {
        if (pairingSession != null) {
            pairingSession.cancel();
            pairingSession = null;
            sessionId = -1;
        }
    }

    /**
     * Requests the current user's data from the service.
     */
    public final void startAccountService() {
        UserAccount user = Main.instance.getUserAccount();
        // Does nothing without a signed-in user; otherwise it queues a request whose response is
        // parsed by the shared parser and delivered to BigGetResponseListener.
        if (user != null) {
            ApiRequest bigGet = ApiRequest.forMobileUser(user, new BigGetResponseListener(this), parser);
            Main.instance.enqueueRequest(bigGet);
        }
    }

    public final void identifyDevice() {
        try {
            deviceManager.setConnectTimeout(60000);
            deviceManager.setCompletionHandler(identifyHandler);
            deviceManager.beginIdentifyDevice();
        } catch (Exception e) {
            // Setting the timeout and handler sit inside the try, so a failure there also reaches
            // identifyHandler.
            identifyHandler.onError(e);
        }
    }

    public final void setNetworks(NetworkInfo[] info) {
        networks = info;
    }

    public final NetworkInfo[] getNetworks() {
        return networks;
    }

    public final void setFabricConfig(byte[] config) {
        fabricConfig = config;
    }

    public final byte[] getFabricConfig() {
        return fabricConfig;
    }

    public final void setRendezvousAddress(String address) {
        deviceManager.setRendezvousAddress(address);
    }

    public void setPairingCode(String code) {
        pairingCode = code;
    }

    public void storeToken(String token) {
        // The token is stored and read back through PairingPreferences' SSID accessors rather than
        // a field.
        PairingPreferences.setSsid(token);
    }

    public String getToken() {
        return PairingPreferences.getSsid();
    }

    public void registerAccount(String location, long timeoutMs) {

        ReachabilityChecker checker = new ReachabilityChecker(location, 500L, timeoutMs);
        // The checker is started before its receiver is registered with the local broadcast
        // manager.
        checker.execute();

        LocalBroadcastManager.getInstance(appContext).registerReceiver(new ReachabilityReceiver2(this),
                ReachabilityChecker.getIntentFilter());
    }

    public void enableAutoRetry() {
        // Auto-retry is on when the controller is not holding; disableAutoRetry turns holding on.
        controller.setHolding(false);
    }

    public void disableAutoRetry() {
        controller.setHolding(true);
    }


    /**
     * The parameter shadows the fabricConfig field: the bytes passed in are sent, not the stored
     * config.
     */
    public void joinFabric(byte[] fabricConfig) {
        deviceManager.setCompletionHandler(joinFabricHandler);

        try {
            deviceManager.beginJoinExistingFabric(fabricConfig);
        } catch (Exception exception) {
            joinFabricHandler.onError(exception);
        }
    }

    public void connectNetwork(NetworkInfo info) {
        // AddNetworkListener both starts the add through addNetwork() and receives its completion,
        // so it is installed as the handler first.
        AddNetworkListener connectTask = new AddNetworkListener(this, info);

        deviceManager.setCompletionHandler(new com.privovio.v4.utils.pairing.PairingCallbackRelay(connectTask));
        connectTask.addNetwork();
    }

    public void testNetwork(NetworkInfo info) {
        // Same pattern as connectNetwork, with NetworkCopyListener as starter and handler.
        NetworkCopyListener copyTask = new NetworkCopyListener(this, info);

        deviceManager.setCompletionHandler(new com.privovio.v4.utils.pairing.PairingCallbackRelay(copyTask));
        copyTask.addNetwork();
    }

    public void rendezvousWithCriteria(IdentifyDeviceCriteria deviceCriteria, int options) {
        new StringBuilder("Begin Rendezvous Device with access token ").append(accessToken).append(".");
        // A positive options value is used as the connect timeout; zero or negative falls back to
        // 60000. Example: 30000 gives 30000, 0 gives 60000.
        deviceManager.setConnectTimeout(options > 0 ? options : 60000);
        deviceManager.setCompletionHandler(rendezvousHandler);

        try {
            // The token is decoded inside the try, so a Base64 IllegalArgumentException also goes
            // to rendezvousHandler.
            deviceManager.beginRendezvousDevice(getAccessTokenBytes(), deviceCriteria);
        } catch (Exception e) {
            rendezvousHandler.onError(e);
        }
    }

    /**
     * Get the access token decoded from base64, or empty bytes if a second device is forced.
     */
    private byte[] getAccessTokenBytes() {
        if (RendezvousSettings.isSecondDeviceForced()) {
            return new byte[0];
        } else {
            return Base64.decode(accessToken, Base64.DEFAULT);
        }
    }

    public void requestFabricConfig() {
        deviceManager.setCompletionHandler(fabricConfigHandler);

        try {
            deviceManager.beginGetFabricConfig();
        } catch (Exception exception) {
            fabricConfigHandler.onError(exception);
        }
    }

    public void rendezvousWithPairingCode() {
        new StringBuilder("Begin Rendezvous Device with pairing code ").append(pairingCode).append(".");
        deviceManager.setConnectTimeout(60000);
        deviceManager.setCompletionHandler(rendezvousHandler);

        try {
            deviceManager.beginRendezvousDevice(pairingCode);
        } catch (Exception e) {
            rendezvousHandler.onError(e);
        }
    }

    public boolean scanNetworks(NetworkType type) {
        // A second call during a scan returns false without touching the handler. If begin throws,
        // the flag stays set, true is still returned and the error goes through
        // scanNetworksHandler.
        if (scanning) {
            return false;
        } else {
            scanning = true;

            deviceManager.setCompletionHandler(scanNetworksHandler);
            try {
                deviceManager.beginScanNetworks(type);
            } catch (Exception e) {
                scanNetworksHandler.onError(e);
            }
            return true;
        }
    }

    public void addNetwork(String ssid, String wifiKey, WiFiSecurityType securityType) {
        if (scanning) {
            // During a scan the request is stored in pendingNetwork, replacing any earlier one,
            // instead of replacing the scan's handler.
            pendingNetwork = new NetworkConnectRunnable(this, ssid, wifiKey, securityType);
        } else {
            NetworkInfo info = buildNetworkInfo(ssid, wifiKey, securityType);
            deviceManager.setCompletionHandler(addNetworkHandler);

            try {
                deviceManager.beginAddNetwork(info);
            } catch (Exception e) {
                addNetworkHandler.onError(e);
            }
        }
    }

    public void createFabric() {
        // FabricCreateListener starts the fabric creation and also receives its completion.
        FabricCreateListener createTask = new FabricCreateListener(this);

        deviceManager.setCompletionHandler(new com.privovio.v4.utils.pairing.PairingCallbackRelay(createTask));
        createTask.createFabric();
    }

    public void registerServiceAccount(long deviceId, String deviceAlias) {
        deviceManager.setCompletionHandler(registerHandler);
        // Decoded before the try, so malformed Base64 throws IllegalArgumentException to the
        // caller instead of reaching registerHandler.
        byte[] serviceConfiguration = Base64.decode(serviceKey, Base64.DEFAULT);

        try {
            deviceManager.beginRegisterServicePairAccount(deviceId, ownerId, serviceConfiguration,
                    accountId, deviceAlias);
        } catch (Exception e) {
            registerHandler.onError(e);
        }
    }

    public void unregisterService(long deviceId) {
        try {
            deviceManager.setCompletionHandler(unregisterHandler);
            // The handler is set inside the try, so a failure there also reaches
            // unregisterHandler.
            deviceManager.beginUnregisterService(deviceId);
        } catch (Exception e) {
            unregisterHandler.onError(e);
        }
    }

    public void shutdownDevice(final long delayMillis) {
        try {
            // With no completion handler the result of this call is not observed; finally passes
            // delayMillis to sendSetupDone whether or not the call threw.
            deviceManager.setCompletionHandler(null);
            deviceManager.beginSetRendezvousMode(0);
        } catch (Exception e) {
            new StringBuilder("Error shutting down device: ").append(e.toString());
        } finally {
            controller.sendSetupDone(delayMillis);
        }
    }

    public void setRendezvousMode(EnumSet<RendezvousMode> modes) {
        new StringBuilder("Begin Set Rendezvous Mode to ").append(modes);
        deviceManager.setCompletionHandler(rendezvousModeHandler);

        try {
            deviceManager.beginSetRendezvousMode(modes);
        } catch (Exception e) {
            rendezvousModeHandler.onError(e);
        }
    }

    public int armFailSafe(FailSafeArmMode armMode) {
        // Returns -1 when begin throws, otherwise whatever beginArmFailSafe returned.
        int returnValue = -1;
        deviceManager.setCompletionHandler(armHandler);
        try {
            returnValue = deviceManager.beginArmFailSafe(armMode);
        } catch (Exception e) {
            armHandler.onError(e);
        }

        return returnValue;
    }

    public void disarmFailSafe() {
        deviceManager.setCompletionHandler(disarmHandler);
        try {
            deviceManager.beginDisarmFailSafe();
        } catch (Exception e) {
            disarmHandler.onError(e);
        }
    }

    public void fetchNetworks(GetNetworkFlags options) {
        deviceManager.setCompletionHandler(getNetworksHandler);

        try {
            deviceManager.beginGetNetworks(options);
        } catch (Exception e) {
            getNetworksHandler.onError(e);
        }
    }

    /**
     * Calls {@code WeaveDeviceManager.beginEnableConnectionMonitor(...)}.
     */
    public void enableConnectionMonitor(long ssidHash) {
        // A fresh NetworkEnableCallback carries ssidHash for use on completion; there is no try
        // here, so a throw from begin reaches the caller.
        deviceManager.setCompletionHandler(new com.privovio.v4.utils.pairing.PairingCallbackRelay(
                new NetworkEnableCallback(this, ssidHash)));
        deviceManager.beginEnableConnectionMonitor(500, 5000);
    }

    public SessionLogBuilder getSessionStore() {
        return sessionStore;
    }

    /**
     * Builds a managed-mode station Wi-Fi entry; a null password leaves WiFiKey unset, and
     * getBytes uses the platform default charset.
     */
    private static NetworkInfo buildNetworkInfo(String address, String password,
                                                WiFiSecurityType security) {
        NetworkInfo info = new NetworkInfo();
        info.WiFiSSID = address;
        info.WiFiMode_2 = WiFiMode.Managed;
        info.WiFiRole_2 = WiFiRole.Station;
        info.WiFiSecurityType_2 = security;
        info.NetworkType_2 = NetworkType.WiFi;
        if (password != null) {
            info.WiFiKey = password.getBytes();
        }

        return info;
    }

    final PairingCallbacks getCallbacks() {
        // getActivity is null once detached, and instanceof then fails, so callers get a no-op
        // implementation rather than null.
        final Activity activity = getActivity();
        if (activity instanceof PairingCallbacks) {
            return (PairingCallbacks) activity;
        }

        return new NoOpPairingCallbacks();
    }
}
