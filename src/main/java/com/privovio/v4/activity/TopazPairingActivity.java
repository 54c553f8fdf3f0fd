/*
 * Runs the flow that pairs a new TOPAZ device and adds it to a structure, either on its own or
 * with an existing TOPAZ or DIAMOND device on the same fabric. A headless PairingFragment, tagged
 * "device_manager_fragment", carries out the device operations. Its results come back through the
 * listener methods implemented here, and each of those updates pairingState and pushes the next
 * screen through showFragment. The flow keeps its progress in pairingState, which survives
 * recreation through the saved-instance bundle. fabricInfo comes from a loader with id 1 and is
 * also saved, and the session log builder is taken from the attached PairingFragment. The launch
 * method picks the first screen, and a cancel flag in pairingState stops any further screen
 * changes.
 */
package com.privovio.v4.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltanix.android.R;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog$Status;
import com.caltanix.android.framework.Main;
import com.caltanix.annotations.savestate.Save;
import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.DescriptiveFormatter;
import com.privovio.v4.data.DisplayFormatter;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.FabricInfo;
import com.privovio.v4.data.account.ProductKeyPair;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.cloud.service.NestService;
import com.privovio.v4.data.cloud.service.SubscriptionThread;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.fragment.LoadingFragment;
import com.privovio.v4.fragment.pairing.AddToAccountErrorFragment;
import com.privovio.v4.fragment.pairing.AddToAccountErrorListener;
import com.privovio.v4.fragment.pairing.AddToAccountServiceErrorFragment;
import com.privovio.v4.fragment.pairing.AddToAccountServiceErrorListener;
import com.privovio.v4.fragment.pairing.AddingToAccountFragment;
import com.privovio.v4.fragment.pairing.AdditionalDevicePullTabFragment;
import com.privovio.v4.fragment.pairing.AdditionalWakeConfirmListener;
import com.privovio.v4.fragment.pairing.WifiSettingsErrorFragment;
import com.privovio.v4.fragment.pairing.ChecklistControl;
import com.privovio.v4.fragment.pairing.ConnectingDeviceFragment;
import com.privovio.v4.fragment.pairing.ConnectingDiamondFragment;
import com.privovio.v4.fragment.pairing.ConnectingExistingFragment;
import com.privovio.v4.fragment.pairing.WifiConnectingFragment;
import com.privovio.v4.fragment.pairing.RendezvousExistingErrorFragment;
import com.privovio.v4.fragment.pairing.CopyingInfoFragment;
import com.privovio.v4.fragment.pairing.CriticalErrorFragment;
import com.privovio.v4.fragment.pairing.CriticalErrorListener;
import com.privovio.v4.fragment.pairing.CustomWhereFragment;
import com.privovio.v4.fragment.pairing.CustomWhereListener;
import com.privovio.v4.fragment.pairing.DeviceSetupListener;
import com.privovio.v4.fragment.pairing.WifiErrorFragment;
import com.privovio.v4.fragment.pairing.EntryTypeSelectFragment;
import com.privovio.v4.fragment.pairing.EntryTypeSelectListener;
import com.privovio.v4.fragment.pairing.RestartErrorFragment;
import com.privovio.v4.fragment.pairing.PairingHelpBuilder;
import com.privovio.v4.fragment.pairing.HiddenNetworksFragment;
import com.privovio.v4.fragment.pairing.HiddenNetworksUnsupportedFragment;
import com.privovio.v4.fragment.pairing.InterconnectErrorFragment;
import com.privovio.v4.fragment.pairing.InterconnectErrorListener;
import com.privovio.v4.fragment.pairing.MultipleConnectionsErrorFragment;
import com.privovio.v4.fragment.pairing.NetworkListFragment;
import com.privovio.v4.fragment.pairing.NetworkNameListener;
import com.privovio.v4.fragment.pairing.NetworkPasswordActions;
import com.privovio.v4.fragment.pairing.NetworkPasswordFragment;
import com.privovio.v4.fragment.pairing.NetworkSelectListener;
import com.privovio.v4.fragment.pairing.NetworkSsidFragment;
import com.privovio.v4.fragment.pairing.NoWifiErrorFragment;
import com.privovio.v4.fragment.pairing.PairingCallbacks;
import com.privovio.v4.fragment.pairing.PairingCodeEntryFragment;
import com.privovio.v4.fragment.pairing.PairingCodeListener;
import com.privovio.v4.fragment.pairing.PairingCompletable;
import com.privovio.v4.fragment.pairing.PairingCompleteFragment;
import com.privovio.v4.fragment.pairing.PairingCompleteListener;
import com.privovio.v4.fragment.pairing.PairingErrorListener;
import com.privovio.v4.fragment.pairing.PairingFlowListener;
import com.privovio.v4.fragment.pairing.PairingFragment;
import com.privovio.v4.fragment.pairing.PairingFragmentListener;
import com.privovio.v4.fragment.pairing.PairingHelpListener;
import com.privovio.v4.fragment.pairing.PairingNavigationListener;
import com.privovio.v4.fragment.pairing.TooManyDevicesFragment;
import com.privovio.v4.fragment.pairing.PairingRendezvousListener;
import com.privovio.v4.fragment.pairing.PairingRetryListener;
import com.privovio.v4.fragment.pairing.PairingSelectionListener;
import com.privovio.v4.fragment.pairing.PairingStatusProvider;
import com.privovio.v4.fragment.pairing.PairingPreferences;
import com.privovio.v4.fragment.pairing.PathlightActions;
import com.privovio.v4.fragment.pairing.PathlightFragment;
import com.privovio.v4.fragment.pairing.PrepareDeviceActions;
import com.privovio.v4.fragment.pairing.PrepareDeviceFragment;
import com.privovio.v4.fragment.pairing.PrepareExistingDeviceActions;
import com.privovio.v4.fragment.pairing.PrepareExistingDeviceFragment;
import com.privovio.v4.fragment.pairing.PullTabFragment;
import com.privovio.v4.fragment.pairing.ReachabilityAlert;
import com.privovio.v4.fragment.pairing.RendezvousDiamondErrorFragment;
import com.privovio.v4.fragment.pairing.RendezvousDiamondErrorListener;
import com.privovio.v4.fragment.pairing.RendezvousErrorFragment;
import com.privovio.v4.fragment.pairing.RendezvousErrorListener;
import com.privovio.v4.fragment.pairing.SecurityTypeFragment;
import com.privovio.v4.fragment.pairing.SecurityTypeListener;
import com.privovio.v4.fragment.pairing.SelectDeviceFragment;
import com.privovio.v4.fragment.pairing.SelectLanguageFragment;
import com.privovio.v4.fragment.pairing.PairingIntroFragment;
import com.privovio.v4.fragment.pairing.SpokenWhereFragment;
import com.privovio.v4.fragment.pairing.SpokenWhereListener;
import com.privovio.v4.fragment.pairing.WrongPairingCodeFragment;
import com.privovio.v4.fragment.pairing.WakeConfirmListener;
import com.privovio.v4.fragment.pairing.config.RendezvousSettings;
import com.privovio.v4.fragment.pairing.scan.ScanCodeFragment;
import com.privovio.v4.fragment.pairing.scan.ScanResultListener;
import com.privovio.v4.fragment.settings.protect.WhereSelectBuilder;
import com.privovio.v4.fragment.settings.protect.ProtectSettingsListener;
import com.privovio.v4.logging.SessionLogBuilder;
import com.privovio.v4.logging.SessionLogWriter;
import com.privovio.v4.utils.AndroidUtils;
import com.privovio.v4.utils.StringUtils;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.WeaveErrors;
import com.privovio.v4.utils.WifiUtils;
import com.privovio.v4.utils.pairing.ConnectivityReceiver;
import com.privovio.v4.utils.pairing.FabricInfoLoader;
import com.privovio.v4.utils.pairing.ParcelableDeviceDescriptor;
import com.privovio.v4.utils.pairing.ParcelableNetworkInfo;
import com.privovio.v4.utils.pairing.errors.PairingErrorFormatter;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import nl.Weave.DeviceManager.FailSafeArmMode;
import nl.Weave.DeviceManager.GetNetworkFlags;
import nl.Weave.DeviceManager.IdentifyDeviceCriteria;
import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.NetworkType;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.TargetDeviceModes;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;
import nl.Weave.DeviceManager.WiFiSecurityType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every screen and device-manager listener, so each pairing screen and the
 * PairingFragment report back here, and all flow decisions are made in this one class.
 */
public final class TopazPairingActivity extends AbsStructureSettingsActivity implements ScanResultListener, PairingCallbacks,
        PairingStatusProvider, PairingCompletable, PairingCodeListener, EntryTypeSelectListener,
        PairingCompleteListener, NetworkSelectListener, AddToAccountErrorListener,
        RendezvousErrorListener, RendezvousDiamondErrorListener, CriticalErrorListener,
        InterconnectErrorListener, AddToAccountServiceErrorListener, PairingFlowListener,
        PairingHelpListener, PairingSelectionListener, PairingErrorListener, PairingNavigationListener,
        PairingRetryListener, PairingRendezvousListener, PairingFragmentListener, NetworkNameListener,
        SecurityTypeListener, NetworkPasswordActions, PathlightActions, PrepareDeviceActions,
        PrepareExistingDeviceActions, DeviceSetupListener, SpokenWhereListener,
        WakeConfirmListener, AdditionalWakeConfirmListener, CustomWhereListener,
        ProtectSettingsListener, AlertClickListener {
    /**
     * The same account id goes to registerServiceAccount and unregisterService, so a retry
     * registers the same account. Long.decode accepts the 0x prefix, and the value fits in a
     * signed long.
     */
    private static final long serviceAccountId = Long.decode("0x18B4300100000001");
    /**
     * 25 000 ms. This is the timeout passed to registerAccount.
     */
    private static final long networkUnreachableTimeoutMs = TimeUnit.SECONDS.toMillis(25);
    /**
     * 45 000 ms. startNetworkConnection passes this to startPairing for both the station and the
     * adhoc connection.
     */
    private static final long stationTimeoutMs = TimeUnit.SECONDS.toMillis(45);
    /**
     * 30 000 ms, narrowed to int for rendezvousWithCriteria. onConnectExistingDevice uses it as
     * the station identify timeout, and it is also one term of scanTimeoutMs.
     */
    private static final int statusPollDelayMs = (int) TimeUnit.SECONDS.toMillis(30);
    /**
     * 60 000 ms. It is the rendezvous timeout for the adhoc and DIAMOND identify paths, and the
     * second term of scanTimeoutMs.
     */
    private static final int rendezvousTimeoutMs = (int) TimeUnit.SECONDS.toMillis(60);
    /**
     * 2 000 ms. This is the delay before the first station Wi-Fi scan and between later rescans in
     * onScanResults.
     */
    private static final long scanRetryDelayMs = TimeUnit.SECONDS.toMillis(2);
    /**
     * 30 000 + 60 000 = 90 000 ms. The int sum is widened to long. onScanResults stops scanning
     * once this much time has passed since startStationScan.
     */
    private static final long scanTimeoutMs = statusPollDelayMs + rendezvousTimeoutMs;
    /**
     * Passed to FabricInfoLoader, so the loaded FabricInfo only describes these two product types.
     */
    private static final EnumSet<DeviceType> supportedDeviceTypes = EnumSet.of(DeviceType.TOPAZ, DeviceType.DIAMOND);
    private final AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
    /**
     * Receives the result of loader id 1, which is started by loadFabricInfo and reattached in
     * onCreate after recreation.
     */
    private final android.support.v4.app.LoaderManager.LoaderCallbacks<FabricInfo> fabricLoaderCallbacks = new FabricInfoCallbacks(this);
    /**
     * Counts consecutive 2101-coded failures in startRendezvous. It goes back to 0 only when the
     * retry limit is passed, not when a rendezvous succeeds.
     */
    private int rendezvousRetryCount = 0;
    /**
     * Posts the delayed PairingRefreshRunnable that startRendezvous uses for its retries.
     */
    private Handler retryHandler = new Handler();
    /**
     * Cache subdirectory that SessionLogWriter writes finished session logs into.
     */
    private File sessionLogDir;
    /**
     * Taken from the first PairingFragment attached. It stays null until then, and most users
     * check for that, but onDeviceDescriptor does not.
     */
    SessionLogBuilder sessionLogger;
    /**
     * Installed as the process-wide default handler in onCreate and restored in onDestroy.
     */
    private TopazCrashHandler uncaughtExceptionHandler;
    /**
     * Holds all progress of the flow. It is replaced wholesale from the bundle in onCreate and by
     * resetPairingState, so any reference held elsewhere goes stale.
     */
    private PairingState pairingState = new PairingState();
    /**
     * Created in onCreate, registered only once a pairing-code rendezvous starts, and unregistered
     * in onProvisioningStart and onDestroy.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * Null until the loader delivers a result, and set back to null by onAddAnother. While it is
     * null, hasDeviceType, getExistingDevices and getFabricId fall back to cached structure data.
     */
    @Save
    FabricInfo fabricInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        retryHandler = new Handler();
        // All session logs go into one directory under the app cache, so the system may clear
        // them.
        sessionLogDir = new File(getCacheDir(), "weave_session_logs");
        uncaughtExceptionHandler = new TopazCrashHandler(this);
        // The handler applies to every thread in the process, not only this activity, which is why
        // onDestroy restores the previous one.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        connectivityReceiver = new PairingConnectionLossReceiver(this, this);
        // On recreation the whole flow state comes back under the same "saved_state" key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            pairingState = savedInstanceState.getParcelable("saved_state");
            // Reattaches callbacks only to a loader that is already running. Otherwise a fabric
            // load started before recreation would deliver its result to the destroyed instance.
            if (getSupportLoaderManager().getLoader(1) != null) {
                getSupportLoaderManager().initLoader(1, null, fabricLoaderCallbacks);
            }
        } else {
            // Only on a fresh start: add the headless device fragment, compute the existing-device
            // fields, and load FabricInfo when launch chose the DIAMOND path by setting
            // should_query_assisting_devices.
            ensureDeviceManagerFragment();
            updateExistingDeviceState();
            Intent intent = AndroidUtils.orEmptyIntent(getIntent());
            boolean isAssisted = intent.getBooleanExtra("should_query_assisting_devices", false);
            if (isAssisted) {
                loadFabricInfo();
            }
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the first PairingFragment's session store is kept. Later attachments, such as the
        // same tag after recreation, do not replace it.
        if (sessionLogger == null && fragment instanceof PairingFragment) {
            sessionLogger = ((PairingFragment) fragment).getSessionStore();
        }
    }

    @Override
    protected boolean shouldObserveData() {
        return false;
    }

    /**
     * Fills attemptCount, hasPassword and serialNumber from the devices already in the structure.
     * It runs at start, after a reset, and after an assisting device identifies itself.
     */
    private void updateExistingDeviceState() {
        Set<String> existingDevices = getExistingDevices(DeviceType.TOPAZ);
        // An empty set also covers fabricInfo being null, so the cached TOPAZ keys for the
        // structure id from refreshHeaderTitle() are used instead.
        if (existingDevices.isEmpty()) {
            existingDevices = DataCache.getDeviceKeysOfType(DeviceType.TOPAZ, refreshHeaderTitle());
        }
        // attemptCount is the number of existing TOPAZ devices. isReady reports more
        // than one.
        pairingState.attemptCount = existingDevices.size();
        // hasPassword is the switch for the additional-device path. It is true when custom pairing
        // is enabled or the structure already has a DIAMOND or TOPAZ device.
        pairingState.hasPassword = RendezvousSettings.isCustomPairingEnabled() || hasDeviceType(DeviceType.DIAMOND) || hasDeviceType(DeviceType.TOPAZ);
        // With exactly one existing device its display name is shown. With zero or two or more,
        // the generic additional-device label is used instead.
        if (existingDevices.size() == 1) {
            pairingState.serialNumber = DeviceInfo.getDisplayNameFor(this, (String) existingDevices.iterator().next());
        } else {
            pairingState.serialNumber = getString(R.string.topaz_pairing_additional_existing_device_label);
        }
    }

    /**
     * Hex-encodes the given address and returns the display name of the first product whose
     * DescriptiveFormatter label equals that hex. It returns null if none matches or the structure
     * cannot be loaded.
     */
    private String findProductName(byte[] target) {
        String targetHex = StringUtils.toHex(target);
        for (ProductKeyPair pkp : getProductKeyPairs()) {
            DisplayFormatter formatter = pkp.getProduct().getDisplayFormatter(pkp.getKey());
            if (formatter instanceof DescriptiveFormatter && targetHex.equals(((DescriptiveFormatter) formatter).getLabel())) {
                return formatter.getDisplayName(this);
            }
        }
        return null;
    }

    /**
     * Returns an empty list when Structure.load finds no structure, so findProductName just finds
     * nothing.
     */
    private List<ProductKeyPair> getProductKeyPairs() {
        Structure location = Structure.load(refreshHeaderTitle());
        return location == null ? Collections.<ProductKeyPair>emptyList() : location.getProductKeyPairs();
    }

    /**
     * Collects the keys of products of the given type from fabricInfo into a set, so duplicate
     * keys count once. It is empty while fabricInfo is null.
     */
    private Set<String> getExistingDevices(DeviceType deviceType) {
        if (fabricInfo == null) {
            return Collections.emptySet();
        }
        Set<String> deviceIds = new HashSet<>();
        for (ProductKeyPair pair : fabricInfo.getPairs()) {
            if (pair.getProduct() == deviceType) {
                deviceIds.add(pair.getKey());
            }
        }
        return deviceIds;
    }

    @Override
    public boolean isReady() {
        // Example: 2 existing TOPAZ devices gives attemptCount 2, so this returns true, while 0 or
        // 1 returns false.
        return pairingState.attemptCount > 1;
    }

    @Override
    public String getStatusText() {
        return pairingState.serialNumber;
    }

    /**
     * Adds the headless fragment only when none with the tag exists, so repeated calls do not
     * create a second device manager.
     */
    public void ensureDeviceManagerFragment() {
        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment deviceManagerFragment = supportFragmentManager.findFragmentByTag("device_manager_fragment");
        if (deviceManagerFragment == null) {
            android.support.v4.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Container id 0 attaches the fragment without a view. commitAllowingStateLoss lets
            // this run even after state has been saved.
            transaction.add(0, PairingFragment.newInstance(), "device_manager_fragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Called from onPause while finishing, so the device manager goes away with the activity.
     */
    public void removeDeviceManagerFragment() {
        android.support.v4.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
        Fragment deviceManagerFragment = supportFragmentManager.findFragmentByTag("device_manager_fragment");
        if (deviceManagerFragment != null) {
            android.support.v4.app.FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
            supportFragmentTransaction.remove(deviceManagerFragment);
            supportFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onConnecting() {
        // Re-enables the subscription thread that startNetworkConnection turned off. If the device
        // manager is gone, it goes straight to the completion screen.
        SubscriptionThread.setEnabled(true);
        PairingFragment deviceManager = getDeviceManagerFragment();
        if (deviceManager != null) {
            deviceManager.startAccountService();
        } else {
            onPoll();
        }
    }

    @Override
    public void onRendezvousStart() {
        new StringBuilder("Network Unreachable after ").append(networkUnreachableTimeoutMs).append(". Finishing without Big Get.");
        // Same ending as onPoll, and also re-enables the subscription thread first.
        SubscriptionThread.setEnabled(true);
        onPoll();
    }

    @Override
    public void onPollStart() {
        notifyRendezvousStarting();
    }

    @Override
    public void onPoll() {
        // Restarts the service subscription if it is stopped, refreshes the existing-device count,
        // then shows completion for the chosen where.
        NestService nestService = Main.instance.getNestService();
        if (nestService != null && !nestService.isSubscribed()) {
            nestService.startSubscription();
        }
        updateExistingDeviceState();
        // UUID.fromString needs ipAddress to hold the where UUID string set by onWhereSelected. A
        // null or malformed value throws here.
        showFragment(PairingCompleteFragment.newInstance(UUID.fromString(pairingState.ipAddress)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        PairingFragment deviceManager = getDeviceManagerFragment();
        if (deviceManager != null) {
            // Auto retry is switched on while visible and off again in onPause.
            deviceManager.enableAutoRetry();
        }
        // A LoadingFragment means the flow is waiting for FabricInfo. initLoader reuses loader 1
        // and forceLoad starts a fresh load.
        if (getContentFragment() instanceof LoadingFragment) {
            loadFabricInfo();
        }
    }

    @Override
    public void finish() {
        // isPairingComplete is false only while PairingPreferences marks the configuration as
        // changed. In that case the user must confirm, and onAlertSelected handles result 1.
        if (!isPairingComplete()) {
            AlertFactory.createExitConfirmation(this, 1, -1).show(getSupportFragmentManager(), "dialog");
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        super.finish();
    }

    /**
     * Back during an unfinished pairing cancels the flow, like a confirmed exit but without the
     * analytics event.
     */
    private void handleBack() {
        if (!isPairingComplete()) {
            setCancelled(true);
            ReachabilityAlert.show(getContentFragment());
        } else {
            finishActivity();
        }
    }

    @Override
    public void onAlertSelected(NestAlert alert, int result) {
        // Result 1 confirms the exit. setCancelled(true) sets the flag that stops showFragment and
        // replaceFragmentByName, so later device callbacks cannot change the screen.
        if (result == 1) {
            analyticsTracker.trackEvent(AnalyticsEvent.create("NestProtectPairingInfo", "SessionCancelled"));
            setCancelled(true);
            ReachabilityAlert.show(getContentFragment());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver may never have been registered, hence the safe unregister.
        AndroidUtils.unregisterReceiverSafely(this, connectivityReceiver);
        uncaughtExceptionHandler.restoreDefaultHandler();
        uncaughtExceptionHandler = null;
        // Only a real finish, not a configuration change, cleans up pairing networks, restores
        // subscriptions, stops the device manager and records the session as failed.
        if (isFinishing()) {
            WifiUtils.cleanUpPairingNetworks();
            SubscriptionThread.setEnabled(true);
            NestService nestService = Main.instance.getNestService();
            if (nestService != null) {
                nestService.startSubscription();
            }
            PairingFragment deviceManagerFragment = getDeviceManagerFragment();
            if (deviceManagerFragment != null) {
                deviceManagerFragment.stopPairing();
            }
            submitSessionLog(false);
        }
    }

    /**
     * Ends the session with the given status. It writes the log in the background and clears the
     * session only when the builder reports it complete, and returns whether it wrote.
     */
    boolean submitSessionLog(boolean success) {
        if (sessionLogger == null) {
            return false;
        }
        sessionLogger.endSession(success ? WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS
                : WeavePairingSessionLogProto$WeavePairingSessionLog$Status.FAILURE);
        if (!sessionLogger.isComplete()) {
            return false;
        }
        // SessionLogWriter.execute runs the write off the main thread. The session is then cleared
        // so the same log is not written twice.
        new SessionLogWriter(sessionLogDir).execute(new WeavePairingSessionLogProto$WeavePairingSessionLog[]{sessionLogger.build()});
        sessionLogger.clearSession();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("saved_state", pairingState);
    }

    @Override
    protected void onPause() {
        // While finishing, the device fragment is removed. Otherwise auto retry is paused until
        // onResume.
        if (isFinishing()) {
            removeDeviceManagerFragment();
        } else {
            PairingFragment deviceManagerFragment = getDeviceManagerFragment();
            if (deviceManagerFragment != null) {
                deviceManagerFragment.disableAutoRetry();
            }
        }
        super.onPause();
    }

    @Override
    public boolean isPairingComplete() {
        // Inverts a stored flag. launch clears it, so a fresh flow counts as complete until
        // onConnectExistingDevice sets it.
        return !PairingPreferences.hasChangedConfiguration();
    }

    public void setCancelled(boolean cancelled) {
        // The cancel flag is stored in wifiConnected. This is the field that showFragment and
        // replaceFragmentByName check.
        pairingState.wifiConnected = cancelled;
    }

    @Override
    public void onWhereSelected(UUID uuid) {
        // ipAddress holds the chosen where UUID. buildPairingInitJson sends it as where_id.
        pairingState.ipAddress = uuid.toString();
        // The spoken where defaults to the chosen where. onSpokenWhereSelected overrides it.
        pairingState.locale = pairingState.ipAddress;
        // An UNKNOWN location has no spoken form, so the user picks one first. Known locations go
        // straight to the pathlight screen.
        if (Location.fromUuid(uuid) == Location.UNKNOWN) {
            showFragment(SpokenWhereFragment.newInstance());
        } else {
            showLocationFragment(uuid, pairingState.secondaryDevice);
        }
    }

    /**
     * timezone holds a custom where name. When it is set, that name is shown instead of looking
     * the UUID up. Example: a custom where "Attic" shows "Attic".
     */
    private void showLocationFragment(UUID whereUuid, ParcelableDeviceDescriptor secondaryDevice) {
        String device = pairingState.timezone;
        if (TextUtils.isEmpty(pairingState.timezone)) {
            device = Location.getNameForUuid(whereUuid, refreshHeaderTitle());
        }
        showFragment(PathlightFragment.newInstance(device, whereUuid, secondaryDevice));
    }

    @Override
    public void onPathlightContinue(OnOffMode pairingStage) {
        // pairingStage must be set before registerWithService, because buildPairingInitJson reads
        // its level.
        pairingState.pairingStage = pairingStage;
        continueToNextStep();
    }

    /**
     * Registration starts before the adding screen is pushed. onAddToAccountTryAgain uses the
     * opposite order.
     */
    private void continueToNextStep() {
        notifyRendezvousStopped();
        registerWithService();
        showFragment(AddingToAccountFragment.newInstance());
    }

    @Override
    public void onAddWhereRequested() {
        showFragment(CustomWhereFragment.newUnsafeNetworkInstance(true));
    }

    @Override
    public void onCustomWhereChanged(String customWhere) {
        // An existing name reuses its UUID and clears any custom name. A new name creates a Where
        // and keeps the name in timezone, so the JSON carries custom_where_name.
        UUID uuid = Location.findUuidByName(customWhere, refreshHeaderTitle());
        if (uuid != null) {
            pairingState.timezone = null;
            onWhereSelected(uuid);
        } else {
            Where where = Where.create(customWhere);
            pairingState.timezone = customWhere;
            onWhereSelected(where.getUuid());
        }
    }

    @Override
    public void onSpokenWhereSelected(Location nextFragment) {
        // Overrides the spoken where set by onWhereSelected. The where in ipAddress is kept.
        pairingState.locale = nextFragment.getUuid().toString();
        showLocationFragment(UUID.fromString(pairingState.ipAddress), pairingState.secondaryDevice);
    }

    /**
     * Chooses the first screen from the cached structure data. The checks go in this order: the
     * device limit, DIAMOND devices (load FabricInfo first), TOPAZ devices (assisted pairing), and
     * otherwise the intro.
     */
    public static void launch(Context context, String settingsKey) {
        boolean pairingAllowed = DataCache.canAddDeviceToUser(AccountPrefs.getUserId(), settingsKey);
        Intent intent = new Intent(context, TopazPairingActivity.class);
        if (!pairingAllowed) {
            intent.putExtra("fragment_class", TooManyDevicesFragment.class.getName());
        } else if (hasDiamondDevices(settingsKey)) {
            intent.putExtra("fragment_class", LoadingFragment.class.getName());
            intent.putExtra("should_query_assisting_devices", true);
        } else if (hasAssistingDevices(settingsKey)) {
            intent.putExtra("fragment_class", PrepareExistingDeviceFragment.class.getName());
        } else {
            intent.putExtra("fragment_class", PairingIntroFragment.class.getName());
        }
        intent.putExtra("settings_key", settingsKey);
        // A device without Wi-Fi, or one where the native library cannot load, gets an error
        // screen instead. Both overrides drop the query flag so onCreate does not start a fabric
        // load.
        PackageManager pm = context.getPackageManager();
        if (pm != null && !pm.hasSystemFeature("android.hardware.wifi")) {
            intent.putExtra("fragment_class", NoWifiErrorFragment.class.getName());
            intent.removeExtra("should_query_assisting_devices");
        } else {
            try {
                // UnsatisfiedLinkError is an Error, not an Exception, so both catch blocks are
                // needed to handle a missing library.
                System.loadLibrary("WeaveDeviceManager");
            } catch (Exception e1) {
                intent.putExtra("fragment_class", MultipleConnectionsErrorFragment.class.getName());
                intent.removeExtra("should_query_assisting_devices");
            } catch (Error e2) {
                intent.putExtra("fragment_class", MultipleConnectionsErrorFragment.class.getName());
                intent.removeExtra("should_query_assisting_devices");
            }
        }
        // Clears the changed-configuration flag, so a new flow can exit without confirmation until
        // an existing-device pairing begins.
        PairingPreferences.setHasChangedConfiguration(false);
        context.startActivity(intent);
    }

    @Override
    protected boolean ensureAnimatorList() {
        return false;
    }

    @Override
    protected boolean shouldUseConnectivityReceiver() {
        return false;
    }

    /**
     * Returns null when the fragment is absent. Several callers call into the result without
     * checking.
     */
    public PairingFragment getDeviceManagerFragment() {
        return (PairingFragment) getSupportFragmentManager().findFragmentByTag("device_manager_fragment");
    }

    private void resetDeviceFragment() {
        PairingFragment deviceManagerFragment = getDeviceManagerFragment();
        if (deviceManagerFragment != null) {
            deviceManagerFragment.resetPairing();
        }
    }

    /**
     * Starts a pairing-code rendezvous with the new device. Additional-device mode selects
     * SECOND_DEVICE_NEW and otherwise SINGLE_DEVICE, and onRendezvousComplete and onConnectStarted
     * branch on this choice.
     */
    public void startRendezvous() {
        try {
            if (pairingState.hasPassword) {
                pairingState.pairingMode = PairingFlow.SECOND_DEVICE_NEW;
            } else {
                pairingState.pairingMode = PairingFlow.SINGLE_DEVICE;
            }
            notifyRendezvousStarting();
            notifyRendezvousStopped();
            WifiUtils.registerConnectionLossReceiver();
            getDeviceManagerFragment().rendezvousWithPairingCode();
            // The connectivity receiver is registered only after the rendezvous call returns
            // without throwing.
            registerConnectionLossReceiver();
        } catch (Exception e) {
            new StringBuilder("Exception when attempting to rendezvous: ").append(e.toString());
            // Retry a transient failure up to five times, one second apart.
            if (WeaveErrors.isErrorCode2101(e)) {
                // Example: the sixth consecutive 2101 failure makes the count 6, which is above 5,
                // so the error screen shows and the count resets to 0.
                rendezvousRetryCount++;
                if (rendezvousRetryCount > 5) {
                    rendezvousRetryCount = 0;
                    showFragment(RendezvousErrorFragment.newInstance(PairingErrorFormatter.formatCode(2, e)));
                    return;
                }
                retryHandler.postDelayed(new PairingRefreshRunnable(this), 1000L);
                return;
            }
            // Any other exception skips the retries and shows the rendezvous error right away.
            showFragment(RendezvousErrorFragment.newInstance(PairingErrorFormatter.formatCode(2, e)));
        }
    }

    private void registerConnectionLossReceiver() {
        // Registered once rendezvous starts. onProvisioningStart and onDestroy unregister it.
        registerReceiver(connectivityReceiver, ConnectivityReceiver.createIntentFilter());
    }

    private void unregisterConnectionLossReceiver() {
        AndroidUtils.unregisterReceiverSafely(this, connectivityReceiver);
    }

    /**
     * Handles a failed connection to the device's network. The network is forgotten and all
     * networks disabled, so the phone does not stay on it.
     */
    public void onRendezvousFailedWithName(String rendezvousName) {
        boolean showSwitchSuggestion = shouldShowNetworkSwitch(rendezvousName);
        String errorCode = PairingErrorFormatter.formatCode(1);
        WifiUtils.forgetNetwork(rendezvousName);
        WifiUtils.disableAllNetworks();
        // Only when the network is not visible and the settings watchdog is supported does the
        // user get the Wi-Fi settings screen instead of a plain rendezvous error.
        if (showSwitchSuggestion) {
            logPairingError("NestProtectPairingError", "RendezvousSamsung", errorCode, null);
            Fragment nextFragment = WifiSettingsErrorFragment.create(errorCode);
            // This source value makes onWifiSettingsRetryRequested resume station pairing rather than the
            // second-device path.
            nextFragment.getArguments().putString("auto_network_switch_source", "shown_from_new_device");
            showFragment(nextFragment);
            return;
        }
        showFragment(RendezvousErrorFragment.newInstance(errorCode));
    }

    private boolean shouldShowNetworkSwitch(String rendezvousName) {
        return !WifiUtils.isNetworkAvailable(rendezvousName) && WifiSettingsErrorFragment.isWatchdogSupported(this);
    }

    @Override
    public void onWifiSettingsRetryRequested() {
        // Reads the source marker put into the error fragment's arguments. Null arguments or any
        // other value continue station pairing.
        Bundle args = getContentFragment().getArguments();
        String source = args == null ? null : args.getString("auto_network_switch_source");
        if ("shown_from_adhoc_rendezvous".equals(source)) {
            continueWithSecondDevice();
        } else {
            continueStationPairing();
        }
    }

    @Override
    public void onNetworkSelected(ScanResult network) {
        // The chosen SSID becomes the token that connectToDeviceNetwork and continueStationPairing
        // read later.
        getDeviceManagerFragment().storeToken(network.SSID);
        startNetworkConnection(2, network.SSID);
        if (pairingState.hasPassword) {
            showFragment(CopyingInfoFragment.newInstance());
        } else {
            showFragment(ConnectingDeviceFragment.newInstance());
        }
    }

    @Override
    public void onRendezvousComplete() {
        // Clearing isDeviceReady lets onScanResults act on a device SSID again.
        pairingState.isDeviceReady = false;
        PairingFragment deviceManager = getDeviceManagerFragment();
        switch (pairingState.pairingMode) {
            case SINGLE_DEVICE:
            case SECOND_DEVICE_NEW:
                deviceManager.identifyDevice();
                return;
            // For the existing-device modes the station scan is cancelled, since a rendezvous
            // already succeeded, before the device is identified.
            case SECOND_DEVICE_EXISTING:
            case SECOND_DEVICE_EXISTING_ADHOC:
            case SECOND_DEVICE_EXISTING_DIAMOND:
                notifyRendezvousStarting();
                notifyRendezvousStopped();
                deviceManager.cancelScan();
                deviceManager.identifyDevice();
                return;
            // Any other mode does nothing, so the flow waits without a new screen.
            default:
                new StringBuilder("Unhandled rendezvousState: ").append(pairingState.pairingMode);
                return;
        }
    }

    @Override
    public void onDeviceDescriptor(WeaveDeviceDescriptor device) {
        new StringBuilder("Identify Device Success. Software version is ").append(device.softwareVersion);
        PairingFragment deviceManager = getDeviceManagerFragment();
        // The mode decides which role the identified device plays: the new device being paired, or
        // the existing device that supplies network data.
        switch (pairingState.pairingMode) {
            case SINGLE_DEVICE:
            case SECOND_DEVICE_NEW:
                // sessionLogger must be non-null here, unlike in the other session-log helpers.
                sessionLogger.setNewDevice(device);
                pairingState.secondaryDevice = new ParcelableDeviceDescriptor(device);
                // This applies to the new device. Arming the fail-safe with Reset leads to
                // onConnectStarted, or to onEnableFailed.
                deviceManager.armFailSafe(FailSafeArmMode.Reset);
                return;
            case SECOND_DEVICE_EXISTING:
            case SECOND_DEVICE_EXISTING_ADHOC:
            case SECOND_DEVICE_EXISTING_DIAMOND:
                // The existing device's descriptor is kept in primaryDevice. logWifiEnableFailure
                // compares its firmware with the new device's.
                sessionLogger.setAssistingDevice(device);
                pairingState.primaryDevice = new ParcelableDeviceDescriptor(device);
                updateExistingDeviceState();
                // The device's 802.15.4 MAC is matched against product labels. When it matches,
                // its name replaces the generic label in serialNumber.
                String productName = findProductName(device.primary802154MACAddress);
                if (productName != null) {
                    pairingState.serialNumber = productName;
                }
                // Requesting networks with credentials continues in onNetworksUpdated, or in
                // onGetFailed if it fails.
                deviceManager.fetchNetworks(GetNetworkFlags.IncludeCredentials);
                return;
            default:
                new StringBuilder("Rendezvous state ").append(pairingState.pairingMode).append(" was not handled.");
                return;
        }
    }

    @Override
    public void onFailure(Throwable e) {
        new StringBuilder("Identify Device Failure: ").append(e.toString());
        // replaceFragmentTarget picks the DIAMOND or standard rendezvous error screen from
        // pairingState.deviceType.
        showFragment(replaceFragmentTarget(PairingErrorFormatter.formatCode(11, e)));
    }

    @Override
    public void onBindFailed(Throwable e) {
        new StringBuilder("Copy Thread Failure: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(18, e);
        logPairingError("NestProtectPairingError", "CopyThread", errorMessage, e);
        // Profile status 0/65 is handled separately. With a TOPAZ in the structure, a DIAMOND flow
        // restarts on the TOPAZ-assisted path, and otherwise the interconnect error shows. Without
        // a TOPAZ, the flow falls through to testing Wi-Fi and creating a fabric.
        if (WeaveErrors.isProfileStatus0_65(e)) {
            if (hasDeviceType(DeviceType.TOPAZ)) {
                if (pairingState.deviceType == DeviceType.DIAMOND) {
                    resetPairingState();
                    showFragment(PrepareExistingDeviceFragment.newInstance());
                    return;
                }
                showFragment(InterconnectErrorFragment.newInstance(errorMessage));
                return;
            }
            // This flag makes onSuccessCheck skip the fabric-config test.
            pairingState.isWifiConfigured = true;
            onWifiDisabled();
            return;
        }
        showFragment(CriticalErrorFragment.newInstance(errorMessage));
    }

    /**
     * Drops the current session without writing it. onAddAnother uses this before starting over.
     */
    private void cleanupSessionLog() {
        if (sessionLogger != null) {
            sessionLogger.clearSession();
        }
    }

    /**
     * Starts a new session log tagged with the user id, the structure id and the device
     * environment. The existing TOPAZ and DIAMOND flows call it.
     */
    private void setupSessionLog() {
        if (sessionLogger != null) {
            sessionLogger.startSession();
            sessionLogger.setAccountInfo(AccountPrefs.getUserId(), refreshHeaderTitle());
            sessionLogger.setEnvironment(this);
        }
    }

    /**
     * Tests the first Wi-Fi entry among the networks stored by onNetworksUpdated. If there is
     * none, the flow ends with error code 5.
     */
    @Override
    public void onWifiDisabled() {
        PairingFragment deviceManager = getDeviceManagerFragment();
        NetworkInfo[] networks = deviceManager.getNetworks();
        notifyRendezvousStarting();
        notifyRendezvousStopped();
        NetworkInfo[] arr$ = networks;
        int len$ = arr$.length;
        for (int i$ = 0; i$ < len$; i$++) {
            NetworkInfo info = arr$[i$];
            if (info.NetworkType_2 == NetworkType.WiFi) {
                deviceManager.testNetwork(info);
                return;
            }
        }
        showFragment(CriticalErrorFragment.newInstance(PairingErrorFormatter.formatCode(5)));
    }

    @Override
    public void onSuccessCheck() {
        PairingFragment deviceManager = getDeviceManagerFragment();
        // isWifiConfigured makes this create a new fabric. Otherwise the new device joins the
        // fabric config stored by onBytesReceived.
        if (pairingState.isWifiConfigured) {
            deviceManager.createFabric();
        } else {
            deviceManager.joinFabric(deviceManager.getFabricConfig());
        }
    }

    @Override
    public void onCancelFailed(Throwable e) {
        new StringBuilder("Copy Wifi Failure: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(6, e);
        logPairingError("NestProtectPairingError", "CopyWifi", errorMessage, e);
        logWifiEnableFailure(e);
        showFragment(CriticalErrorFragment.newInstance(errorMessage));
    }

    /**
     * Records software versions only for a 0/65 failure where the existing device has upgraded
     * firmware and the new one does not, and only when both descriptors are known.
     */
    private void logWifiEnableFailure(Throwable e) {
        if (WeaveErrors.isProfileStatus0_65(e)) {
            if (pairingState.primaryDevice != null
                    && pairingState.secondaryDevice != null
                    && pairingState.primaryDevice.isFirmwareUpgraded()
                    && !pairingState.secondaryDevice.isFirmwareUpgraded()) {
                analyticsTracker.trackEvent(
                        AnalyticsEvent.create(
                                "NestProtectPairingError",
                                "EnableWifi_2ndDevice"),
                        EventProperties.of(
                                "Software Version (Existing Device)",
                                pairingState.primaryDevice.softwareVersion,
                                "Software Version (New Device)",
                                pairingState.secondaryDevice.softwareVersion));
            }
        }
    }

    @Override
    public void onInterconnectLearnMore() {
        PairingFragment deviceManager = getDeviceManagerFragment();
        // Returns to the copying screen before retrying the Thread join, using the first Thread
        // entry among the stored networks.
        replaceFragmentByName(CopyingInfoFragment.class.getName());
        for (NetworkInfo info : deviceManager.getNetworks()) {
            if (info.NetworkType_2 == NetworkType.Thread) {
                deviceManager.connectNetwork(info);
                return;
            }
        }
        showFragment(CriticalErrorFragment.newInstance(PairingErrorFormatter.formatCode(17)));
    }

    @Override
    public void onConnectFailed(Throwable e) {
        new StringBuilder("Join Existing Fabric failure: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(19, e);
        logPairingError("NestProtectPairingError", "JoinFabric", errorMessage, e);
        showFragment(CriticalErrorFragment.newInstance(errorMessage));
    }

    @Override
    public void onPairingWaiting() {
        // Both this and onScanComplete move the flow on to where selection.
        showWhereList();
    }

    @Override
    public void onScanStarted() {
        notifyRendezvousStarting();
    }

    @Override
    public void onRendezvousFailed(Throwable e) {
        new StringBuilder("Rendezvous Failure: ").append(e.toString());
        // Clearing isDeviceReady lets the still-running station scan move to the adhoc network
        // when a device SSID appears.
        pairingState.isDeviceReady = false;
        String errorMessage = PairingErrorFormatter.formatCode(2, e);
        logRendezvousError(errorMessage, pairingState.pairingMode, e);
        // For the station existing-device mode, errors in the 4050 group are ignored, so the scan
        // and the adhoc fallback carry on. Other errors cancel the scan and show the
        // existing-device error.
        if (pairingState.pairingMode == PairingFlow.SECOND_DEVICE_EXISTING) {
            if (!WeaveErrors.isProfileStatusInGroup4050(e)) {
                new StringBuilder("Station rendezvous failed with unexpected error: ").append(e);
                getDeviceManagerFragment().cancelScan();
                showFragment(RendezvousExistingErrorFragment.create(errorMessage));
            }
        } else if (pairingState.pairingMode == PairingFlow.SECOND_DEVICE_EXISTING_ADHOC) {
            showFragment(RendezvousExistingErrorFragment.create(errorMessage));
        } else if (pairingState.pairingMode == PairingFlow.SECOND_DEVICE_EXISTING_DIAMOND) {
            showFragment(RendezvousDiamondErrorFragment.newInstance(errorMessage));
        } else if (WeaveErrors.isProfileStatus4_6(e)) {
            showFragment(WrongPairingCodeFragment.create(errorMessage));
        } else {
            showFragment(RendezvousErrorFragment.newInstance(errorMessage));
        }
    }

    private void logRendezvousError(String errorCode, PairingFlow mode, Throwable e) {
        // The three existing-device modes are logged as "Access Token" rendezvous and all other
        // modes as "Pairing Code".
        boolean isExistingDevice = EnumSet.of(PairingFlow.SECOND_DEVICE_EXISTING, PairingFlow.SECOND_DEVICE_EXISTING_ADHOC,
                PairingFlow.SECOND_DEVICE_EXISTING_DIAMOND).contains(mode);
        analyticsTracker.trackEvent(
                AnalyticsEvent.create(
                        "NestProtectPairingError",
                        "Rendezvous"),
                EventProperties.of("error_code", errorCode, "error_msg", e, "rendezvous_type", isExistingDevice ? "Access Token" : "Pairing Code"));
    }

    @Override
    public void onRestartRequested() {
        // Resets everything, then takes the additional-device path if a TOPAZ exists and the
        // first-device entry screen otherwise.
        resetPairingState();
        updateExistingDeviceState();
        if (hasDeviceType(DeviceType.TOPAZ)) {
            pairingState.hasPassword = true;
            showFragment(PrepareExistingDeviceFragment.newInstance());
            return;
        }
        pairingState.hasPassword = false;
        showFragment(EntryTypeSelectFragment.newInstanceWithBackButtonOption(true));
    }

    @Override
    public void onTryAgain() {
        startDiamondRendezvous();
    }

    /**
     * authMethod 1 matches the mode connectToAdhocNetwork passes to startPairing, and 2 the mode
     * used by the station paths. Any other value is ignored.
     */
    @Override
    public void onStatus(int authMethod, String ssid) {
        if (1 == authMethod) {
            pairingState.pairingMode = PairingFlow.SECOND_DEVICE_EXISTING_ADHOC;
            // Switches to adhoc mode and identifies the existing device with the 60 000 ms
            // timeout.
            startIdentifyRendezvous(rendezvousTimeoutMs);
        } else if (2 == authMethod) {
            startRendezvous();
        }
    }

    /**
     * Failure counterpart of onStatus. Mode 1 looks up the adhoc SSID stored by
     * connectToAdhocNetwork, and mode 2 goes through onRendezvousFailedWithName.
     */
    @Override
    public void onStatusChanged(int authMethod, String ssid) {
        if (1 == authMethod) {
            String adhocSsid = PairingPreferences.getAdhocSsid();
            boolean showSwitchSuggestion = shouldShowNetworkSwitch(adhocSsid);
            String errorMessage = PairingErrorFormatter.formatCode(1);
            if (showSwitchSuggestion) {
                Fragment nextFragment = WifiSettingsErrorFragment.create(errorMessage);
                // This source value routes onWifiSettingsRetryRequested to continueWithSecondDevice.
                nextFragment.getArguments().putString("auto_network_switch_source", "shown_from_adhoc_rendezvous");
                showFragment(nextFragment);
                return;
            }
            showFragment(RendezvousExistingErrorFragment.create(errorMessage));
        } else if (2 == authMethod) {
            onRendezvousFailedWithName(ssid);
        }
    }

    @Override
    public void onEnableFailed(Throwable e) {
        new StringBuilder("Arm Failsafe Failure: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(3, e);
        logPairingError("NestProtectPairingError", "ArmFailsafe", errorMessage, e);
        showFragment(RestartErrorFragment.create(errorMessage));
    }

    /**
     * Runs once the fail-safe is armed on the new device. A single device goes on to a Wi-Fi scan,
     * and a second new device joins the first Thread network copied from the existing device.
     */
    @Override
    public void onConnectStarted() {
        PairingFragment manager = getDeviceManagerFragment();
        if (manager != null) {
            switch (pairingState.pairingMode) {
                case SINGLE_DEVICE:
                    notifyRendezvousStarting();
                    notifyRendezvousStopped();
                    manager.scanNetworks(NetworkType.WiFi);
                    return;
                case SECOND_DEVICE_NEW:
                    notifyRendezvousStarting();
                    notifyRendezvousStopped();
                    for (NetworkInfo info : manager.getNetworks()) {
                        if (info.NetworkType_2 == NetworkType.Thread) {
                            manager.connectNetwork(info);
                            return;
                        }
                    }
                    // Code 17 means no Thread network was found among the stored networks.
                    showFragment(CriticalErrorFragment.newInstance(PairingErrorFormatter.formatCode(17)));
                    return;
                default:
                    new StringBuilder("Unhandled rendezvous state after Arm Failsafe: ").append(pairingState.pairingMode);
                    return;
            }
        }
    }

    @Override
    public void onNetworksFound(NetworkInfo[] networks) {
        // The networks are wrapped in parcelable form so the list screen can keep them.
        ArrayList<ParcelableNetworkInfo> pNetworks = ParcelableNetworkInfo.fromNetworkInfoArray(networks);
        // secondaryDevice must already be set by onDeviceDescriptor. Only upgraded firmware
        // enables the extra list options passed to NetworkListFragment.
        boolean newFirmware = pairingState.secondaryDevice.isFirmwareUpgraded();
        Fragment currentFragment = getContentFragment();
        // An open list is refreshed in place. The list is first shown only from the connecting
        // screen, and results arriving on any other screen are dropped.
        if (currentFragment instanceof NetworkListFragment) {
            ((NetworkListFragment) currentFragment).refreshNetworks(pNetworks);
        } else if (currentFragment instanceof ConnectingDeviceFragment) {
            showFragment(NetworkListFragment.create(pNetworks, newFirmware));
        }
    }

    @Override
    public void onNetworkConfigured() {
        notifyRendezvousStarting();
    }

    @Override
    public void onScanFailed(Throwable e) {
        new StringBuilder("Scan Networks failure: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(4, e);
        logPairingError("NestProtectPairingError", "ScanNetworks", errorMessage, e);
        showFragment(RestartErrorFragment.create(errorMessage));
    }

    @Override
    public void onElapsed(long networkId) {
        notifyRendezvousStarting();
        notifyRendezvousStopped();
        // The network id is kept in endTime and used for the connection monitor.
        pairingState.endTime = networkId;
        getDeviceManagerFragment().enableConnectionMonitor(networkId);
    }

    @Override
    public void onRegisterFailed(Throwable e) {
        new StringBuilder("Add Network failure: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(5, e);
        logPairingError("NestProtectPairingError", "AddNetwork", errorMessage, e);
        showFragment(RestartErrorFragment.create(errorMessage));
    }

    @Override
    public void onFinished(boolean cleanup, Throwable e) {
        new StringBuilder("Enable and Test Network failure: ").append(e.toString());
        // cleanup picks error code 7, and otherwise error code 6.
        showFragment(WifiErrorFragment.create(PairingErrorFormatter.formatCode(cleanup ? 7 : 6, e)));
    }

    @Override
    public void onConnectComplete() {
        notifyRendezvousStarting();
        notifyRendezvousStopped();
        // A successful network connection leads on to creating the fabric.
        getDeviceManagerFragment().createFabric();
    }

    @Override
    public void onAddToAccountTryAgain() {
        showFragment(AddingToAccountFragment.newInstance());
        notifyRendezvousStopped();
        registerWithService();
    }

    @Override
    public void onBackRequested() {
        handleBack();
    }

    /**
     * Sends the structure, where, night light and spoken where choices as JSON. The fixed account
     * id keeps a retry registering the same account.
     */
    private void registerWithService() {
        String payload = buildPairingInitJson(refreshHeaderTitle(), pairingState);
        getDeviceManagerFragment().registerServiceAccount(serviceAccountId, payload);
    }

    @Override
    public void onProvisioningStart() {
        // The connection-loss receiver is removed before the fail-safe is disarmed, so leaving the
        // device network during provisioning does not trigger it.
        unregisterConnectionLossReceiver();
        getDeviceManagerFragment().disarmFailSafe();
    }

    @Override
    public void onProvisionFailed(Throwable e) {
        // One silent retry before the failure is reported.
        if (pairingState.errorCode <= 0 && !WeaveErrors.isProfileStatus0_65(e)) {
            pairingState.errorCode++;
            getDeviceManagerFragment().unregisterService(serviceAccountId);
        } else {
            new StringBuilder("Register Service Pair Account failure: ").append(e.toString());
            pairingState.errorCode = 0;
            String errorMessage = PairingErrorFormatter.formatCode(9, e);
            logPairingError("NestProtectPairingError", "RegisterServicePairAccount", errorMessage, e);
            // Profile 15 errors get the service-specific error screen.
            if (WeaveErrors.isProfileId15(e)) {
                showFragment(AddToAccountServiceErrorFragment.newInstance(errorMessage));
            } else {
                showFragment(AddToAccountErrorFragment.newInstance(errorMessage));
            }
        }
    }

    @Override
    public void onReset() {
        registerWithService();
    }

    /**
     * An unregister failure still re-registers, so the silent retry goes ahead either way.
     */
    @Override
    public void onTestFailed(Throwable e) {
        new StringBuilder("Unregister Service failure: ").append(e.toString());
        registerWithService();
    }

    @Override
    public void onNetworkSelected(ParcelableNetworkInfo info) {
        pairingState.ssid = info.wifiSsid;
        pairingState.securityType = info.wifiSecurityType;
        // The key bytes are copied into a String. A null key leaves the passphrase null.
        pairingState.passphrase = info.wifiKey == null ? null : new String(info.wifiKey);
        handleSecurityType(pairingState.securityType);
    }

    private void handleSecurityType(WiFiSecurityType securityType) {
        // Open networks connect at once with a null password. Every other security type asks for a
        // password, even when a key was copied.
        if (securityType == WiFiSecurityType.None) {
            connectToNetwork(pairingState.ssid, null, pairingState.securityType);
        } else {
            showFragment(NetworkPasswordFragment.newInstance(pairingState.ssid, pairingState.securityType));
        }
    }

    @Override
    public void onRescanRequested() {
        PairingFragment deviceManager = getDeviceManagerFragment();
        if (deviceManager != null) {
            deviceManager.scanNetworks(NetworkType.WiFi);
        }
    }

    @Override
    public void onDataReady() {
        // After the existing device has supplied its data, the mode becomes SECOND_DEVICE_NEW, so
        // the next rendezvous and identify treat the target as the new device.
        switch (pairingState.pairingMode) {
            case SECOND_DEVICE_EXISTING:
            case SECOND_DEVICE_EXISTING_ADHOC:
            case SECOND_DEVICE_EXISTING_DIAMOND:
                pairingState.pairingMode = PairingFlow.SECOND_DEVICE_NEW;
                return;
            default:
                return;
        }
    }

    private void openNestWebsite() {
        notifyRendezvousStopped();
        // Pairing networks are removed before registerAccount runs with the 25 000 ms unreachable
        // timeout.
        WifiUtils.cleanUpPairingNetworks();
        getDeviceManagerFragment().registerAccount("http://www.vendor.example", networkUnreachableTimeoutMs);
    }

    @Override
    public void onWaitFailed(Throwable e) {
        new StringBuilder("Set Rendezvous Mode failure. ").append(e.toString());
        // A failure to set the rendezvous mode is treated the same as success.
        onDataReady();
    }

    @Override
    public void onDeviceDiscovered() {
        notifyRendezvousStarting();
        // The session is logged as successful here. Its timed analytics event ends with the same
        // device-type split as SessionStarted.
        submitSessionLog(true);
        String deviceType = pairingState.hasPassword ? "Additional Device" : "First Device";
        analyticsTracker.stopTimingEvent(
                AnalyticsEvent.create(
                        "NestProtectPairingInfo",
                        "SessionFinished"),
                EventProperties.of("device_type", deviceType));
        getDeviceManagerFragment().shutdownDevice(1000L);
    }

    @Override
    public void onDisableFailed(Throwable e) {
        new StringBuilder("Disarm Failsafe Failure: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(10, e);
        logPairingError("NestProtectPairingError", "DisarmFailsafe", errorMessage, e);
        showFragment(CriticalErrorFragment.newInstance(errorMessage));
    }

    @Override
    public void onSetupDone() {
        openNestWebsite();
    }

    @Override
    public void onScanComplete() {
        showWhereList();
    }

    @Override
    public void onProvisioningPoll() {
        notifyRendezvousStarting();
    }

    @Override
    public void onInitFailed(Throwable e) {
        new StringBuilder("Create Fabric failed with error: ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(8, e);
        logPairingError("NestProtectPairingError", "CreateFabric", errorMessage, e);
        showFragment(CriticalErrorFragment.newInstance(errorMessage));
    }

    /**
     * The connecting screen is shown first. addNetwork results continue in onElapsed or
     * onRegisterFailed.
     */
    private void connectToNetwork(String ssid, String password, WiFiSecurityType securityType) {
        showFragment(WifiConnectingFragment.create(ssid));
        notifyRendezvousStopped();
        getDeviceManagerFragment().addNetwork(ssid, password, securityType);
    }

    /**
     * Device-side service subscriptions are paused during pairing. onConnecting, onRendezvousStart
     * and onDestroy turn them back on.
     */
    private void startNetworkConnection(int authorizationMode, String rendezvousAddress) {
        getDeviceManagerFragment().startPairing(authorizationMode, rendezvousAddress, stationTimeoutMs);
        SubscriptionThread.setEnabled(false);
        // getNestService() is assumed non-null here, unlike in onPoll and onDestroy.
        Main.instance.getNestService().stopSubscription();
    }

    private void showWhereList() {
        // Back is disabled, so the user cannot return past a device that has already joined the
        // network.
        showFragment(new WhereSelectBuilder(refreshHeaderTitle()).setBackButtonDisabled(true).setHeaderText(this, R.string.topaz_pairing_where_list_body).build());
    }

    void showFragment(Fragment nextFragment) {
        // Once the flow is cancelled, no screen is pushed, so callbacks arriving after the exit
        // confirmation leave the screen unchanged.
        if (!pairingState.wifiConnected) {
            pushFragment(nextFragment);
        }
    }

    @Override
    public void replaceFragmentByName(String name) {
        // Same cancel gate as showFragment. The fragment class name is passed to changeSubtitle.
        if (!pairingState.wifiConnected) {
            super.changeSubtitle(name);
        }
    }

    /**
     * Builds the registration payload. Example: it gives {"structure_id":"s1","where_id":"<where
     * uuid>","night_light_status":<level>,"spoken_where_id":"<uuid>"}, plus custom_where_name when
     * one was typed.
     */
    public static String buildPairingInitJson(String structureId, PairingState pairingState) {
        JSONObject json = new JSONObject();
        try {
            json.put("structure_id", structureId);
            json.put("where_id", pairingState.ipAddress);
            // pairingStage must be set by onPathlightContinue first. A null value throws a
            // NullPointerException that the JSONException catch does not handle.
            json.put("night_light_status", pairingState.pairingStage.getLevel());
            json.put("spoken_where_id", pairingState.locale);
            if (pairingState.timezone != null) {
                json.put("custom_where_name", pairingState.timezone);
            }
            return json.toString();
        } catch (JSONException e) {
            new StringBuilder("JSONException generating pairing initialization data: ").append(e.toString());
            // On a JSON failure, an empty object is sent instead of nothing.
            return "{}";
        }
    }

    @Override
    public void onPasswordSubmitted(String password) {
        // The typed password replaces any key copied from the network info before connecting.
        pairingState.passphrase = password;
        connectToNetwork(pairingState.ssid, pairingState.passphrase, pairingState.securityType);
    }

    @Override
    public void onPairingCodeEntered(String pairingCode) {
        PairingFragment deviceManager = getDeviceManagerFragment();
        deviceManager.setPairingCode(pairingCode);
        // A null token makes connectToDeviceNetwork send the user to SelectDeviceFragment to pick
        // the device's network.
        deviceManager.storeToken(null);
        logSessionStarted();
    }

    private void logSessionStarted() {
        // Additional-device mode picks both the analytics label and the pull-tab screen variant.
        String deviceParam = pairingState.hasPassword ? "Additional Device" : "First Device";
        analyticsTracker.trackEvent(
                AnalyticsEvent.create(
                        "NestProtectPairingInfo",
                        "SessionStarted"),
                EventProperties.of("device_type", deviceParam));
        if (pairingState.hasPassword) {
            showFragment(AdditionalDevicePullTabFragment.newInstance());
        } else {
            showFragment(PullTabFragment.newInstance());
        }
    }

    @Override
    public void onWakeConfirmed() {
        showFragment(SelectLanguageFragment.newInstance());
    }

    @Override
    public void onAdditionalWakeConfirmed() {
        showFragment(SelectLanguageFragment.newInstance());
    }

    @Override
    public void onStepComplete() {
        showFragment(PrepareDeviceFragment.newInstance());
    }

    @Override
    public void onContinueRequested() {
        // With custom pairing configured, the Wi-Fi connection step is skipped and the rendezvous
        // goes to the configured address. A toast shows that address.
        if (RendezvousSettings.isCustomPairingConfigured()) {
            String rendezvousAddress = RendezvousSettings.getRendezvousIp();
            getDeviceManagerFragment().setRendezvousAddress(rendezvousAddress);
            Toast.makeText(this, "Rendezvous to: " + rendezvousAddress, Toast.LENGTH_SHORT).show();
            startRendezvous();
            return;
        }
        connectToDeviceNetwork();
    }

    @Override
    public void onHelpRequested() {
        analyticsTracker.trackScreen("Add/Protect/Help/PrepareDevice");
        showFragment(new PairingHelpBuilder().title(R.string.topaz_pairing_prep_device_helpcontent_title).body(R.string.topaz_pairing_prep_device_helpcontent_body1).build());
    }

    @Override
    public void onStepFailed() {
        analyticsTracker.trackScreen("Add/Protect/Help/SelectLanguage");
        showFragment(new PairingHelpBuilder().title(R.string.topaz_pairing_language_selection_helpcontent_title).body(R.string.topaz_pairing_language_selection_helpcontent_body1).header(R.string.topaz_pairing_language_selection_helpcontent_header2).listItem(R.string.topaz_pairing_language_selection_helpcontent_body2).listItem(R.string.topaz_pairing_language_selection_helpcontent_body3).listItem(R.string.topaz_pairing_language_selection_helpcontent_body4).build());
    }

    @Override
    public void onContinue() {
        analyticsTracker.trackScreen("Add/Protect/Help/AdhocConnect");
        showFragment(new PairingHelpBuilder().title(R.string.topaz_pairing_error_adhoc_helpcontent_title).body(R.string.topaz_pairing_error_adhoc_helpcontent_body1).header(R.string.topaz_pairing_error_adhoc_helpcontent_header2).body(R.string.topaz_pairing_error_adhoc_helpcontent_body2).build());
    }

    @Override
    public void onInterconnectContinue() {
        analyticsTracker.trackScreen("Add/Protect/Help/InterconnectTimeout");
        showFragment(new PairingHelpBuilder().title(R.string.topaz_pairing_error_interconnect_helpcontent_title).body(R.string.topaz_pairing_error_interconnect_helpcontent_body1).header(R.string.topaz_pairing_error_interconnect_helpcontent_header2).body(R.string.topaz_pairing_error_interconnect_helpcontent_body2).build());
    }

    @Override
    public void onAddToAccountLearnMore() {
        analyticsTracker.trackScreen("Add/Protect/Help/AddToAccountTimeout");
        showFragment(new PairingHelpBuilder().title(R.string.topaz_pairing_error_account_helpcontent_title).body(R.string.topaz_pairing_error_account_helpcontent_body1).build());
    }

    @Override
    public void onConnectExistingDevice() {
        showFragment(ConnectingExistingFragment.newInstance());
        // The existing TOPAZ flow runs a station identify rendezvous and a Wi-Fi scan for the
        // device's adhoc network side by side. Whichever succeeds first continues.
        pairingState.deviceType = DeviceType.TOPAZ;
        setupSessionLog();
        if (RendezvousSettings.isCustomPairingConfigured()) {
            String rendezvousAddress = RendezvousSettings.getSecondaryRendezvousIp();
            getDeviceManagerFragment().setRendezvousAddress(rendezvousAddress);
        }
        notifyRendezvousStopped();
        // Marks the configuration as changed, so finish now asks for confirmation.
        PairingPreferences.setHasChangedConfiguration(true);
        // If Wi-Fi was off, it is turned on and the preference records that it should be turned
        // off again on restore.
        if (!WifiUtils.getWifiManager().isWifiEnabled()) {
            PairingPreferences.setDisableWifiOnRestore(true);
            WifiUtils.setWifiEnabled(true);
        }
        if (WifiUtils.isWifiConnected()) {
            // isDeviceReady stops onScanResults from switching to the adhoc network while the
            // station rendezvous is still running.
            pairingState.isDeviceReady = true;
            pairingState.pairingMode = PairingFlow.SECOND_DEVICE_EXISTING;
            startIdentifyRendezvous(statusPollDelayMs);
        }
        // The scan starts even when Wi-Fi was not connected, so the adhoc path alone can still
        // find the device.
        startStationScan(scanRetryDelayMs);
    }

    private boolean hasDeviceType(DeviceType type) {
        // Without fabricInfo only TOPAZ can be answered, from the cached structure data. DIAMOND
        // then reads as absent.
        return fabricInfo == null ? type == DeviceType.TOPAZ && hasAssistingDevices(refreshHeaderTitle()) : fabricInfo.containsProduct(type);
    }

    public void loadFabricInfo() {
        new StringBuilder("Initializing Loader for FabricInfo on Structure ").append(refreshHeaderTitle())
                .append(" with supported types ").append(supportedDeviceTypes).append(".");
        // Loader id 1 matches the one reattached in onCreate. forceLoad starts the load even if
        // initLoader returned an existing loader.
        getSupportLoaderManager().initLoader(1, FabricInfoLoader.buildArguments(refreshHeaderTitle(), supportedDeviceTypes), fabricLoaderCallbacks).forceLoad();
    }

    private static boolean hasAssistingDevices(String structureId) {
        return !DataCache.getTopazForStructure(structureId).isEmpty();
    }

    private static boolean hasDiamondDevices(String structureId) {
        return !DataCache.getDiamondsForStructure(structureId).isEmpty();
    }

    /**
     * Without fabricInfo, the choice comes from cached TOPAZ data. With it, TOPAZ present and
     * DIAMOND absent gives the assisted screen, and every other combination, including any
     * DIAMOND, gives the intro.
     */
    final Fragment chooseNextFragment() {
        if (fabricInfo == null) {
            return hasAssistingDevices(refreshHeaderTitle()) ? PrepareExistingDeviceFragment.newInstance() : PairingIntroFragment.create();
        } else {
            new StringBuilder("Received assisting device response: ").append(fabricInfo);
            if (!hasDeviceType(DeviceType.DIAMOND) && fabricInfo.containsProduct(DeviceType.TOPAZ)) {
                return PrepareExistingDeviceFragment.newInstance();
            }
            return PairingIntroFragment.create();
        }
    }

    private void startStationScan(long delayMs) {
        // The start time is the base from which onScanResults measures the 90 000 ms scan limit.
        pairingState.startTime = SyncedClock.getCurrentTimeMillis();
        getDeviceManagerFragment().scheduleScan(delayMs);
    }

    /**
     * Identifies a TOPAZ on this structure's fabric in user-selected mode, with the given timeout.
     */
    private void startIdentifyRendezvous(int timeoutMs) {
        IdentifyDeviceCriteria criteria = new IdentifyDeviceCriteria();
        criteria.TargetVendorId = 9050;
        criteria.TargetProductId = 65521;
        criteria.TargetFabricId = getFabricId();
        criteria.TargetModes = TargetDeviceModes.UserSelectedMode;
        new StringBuilder("Attempting rendezvous with Topaz on fabric ID ")
                .append(Long.toHexString(criteria.TargetFabricId).toUpperCase(Locale.US));
        getDeviceManagerFragment().rendezvousWithCriteria(criteria, timeoutMs);
    }

    private void connectToAdhocNetwork(String ssid) {
        SubscriptionThread.setEnabled(false);
        Main.instance.getNestService().stopSubscription();
        // The previously stored adhoc network is forgotten before the new SSID replaces it, so the
        // phone does not keep old device networks.
        WifiUtils.forgetNetwork(PairingPreferences.getAdhocSsid());
        PairingPreferences.setAdhocSsid(ssid);
        startNetworkConnection(1, ssid);
    }

    /**
     * Wakes the known DIAMOND devices, then identifies one on the fabric with the 60 000 ms
     * timeout. No TargetModes are set here, unlike the TOPAZ criteria.
     */
    private void startDiamondRendezvous() {
        wakeDiamondThermostats();
        showFragment(ConnectingDiamondFragment.newInstance());
        pairingState.pairingMode = PairingFlow.SECOND_DEVICE_EXISTING_DIAMOND;
        pairingState.deviceType = DeviceType.DIAMOND;
        IdentifyDeviceCriteria criteria = new IdentifyDeviceCriteria();
        criteria.TargetVendorId = 9050;
        criteria.TargetProductId = 65520;
        criteria.TargetFabricId = getFabricId();
        new StringBuilder("Attempting rendezvous with Diamonds on fabric ID ")
                .append(Long.toHexString(criteria.TargetFabricId).toUpperCase(Locale.US));
        getDeviceManagerFragment().rendezvousWithCriteria(criteria, rendezvousTimeoutMs);
    }

    /**
     * Uses the fabric id from fabricInfo, or from the structure when there is none. It falls back
     * to -256L when the structure is missing, and passes -256L as parseHexLong's default.
     */
    private long getFabricId() {
        String fabricIdHex;
        if (fabricInfo == null) {
            Structure location = Structure.load(refreshHeaderTitle());
            if (location == null) {
                return -256L;
            }
            fabricIdHex = location.getFabricIdHex();
        } else {
            fabricIdHex = fabricInfo.getFabricId();
        }
        return StringUtils.parseHexLong(fabricIdHex, -256L);
    }

    @Override
    public void onScanResults(List<ScanResult> results) {
        new StringBuilder("Received ").append(results.size()).append(" scan results.");
        PairingFragment deviceManager = getDeviceManagerFragment();
        // At most one matching device SSID is considered for each batch of results.
        String nestSsid = findNestSsid(results);
        long elapsed = SyncedClock.getCurrentTimeMillis() - pairingState.startTime;
        // Example: with startTime at T, a matching SSID at T+10 000 while not ready switches to
        // the adhoc network. With no SSID at T+91 000, 91 000 > 90 000 ends with error code 13,
        // and otherwise the scan runs again after 2 000 ms.
        if (!TextUtils.isEmpty(nestSsid) && !pairingState.isDeviceReady) {
            deviceManager.cancelScan();
            connectToAdhocNetwork(nestSsid);
        } else if (elapsed > scanTimeoutMs) {
            deviceManager.cancelScan();
            showFragment(RendezvousExistingErrorFragment.create(PairingErrorFormatter.formatCode(13)));
        } else {
            if (pairingState.isDeviceReady && !TextUtils.isEmpty(nestSsid)) {
                new StringBuilder("Found SSID ").append(nestSsid).append(" but the station rendezvous has not yet timed out.");
            }
            deviceManager.scheduleScan(scanRetryDelayMs);
        }
    }

    // A device's access point SSID ends with the last four characters of one of the structure's device keys.
    private String findNestSsid(List<ScanResult> results) {
        Structure location = Structure.load(refreshHeaderTitle());
        if (location == null) {
            return null;
        }
        Set<String> devices = location.getTopazKeys();
        if (devices.size() == 0) {
            return null;
        }
        for (ScanResult result : results) {
            // matches requires the whole SSID to fit the pattern, so only a prefix, a dash and
            // exactly four digits or uppercase letters qualify.
            if (result.SSID.matches("NEST-[0-9A-Z]{4}")) {
                for (String serialNumber : devices) {
                    // Keys shorter than four characters are skipped. Example: a key ending in
                    // "12AB" matches an SSID ending in "12AB", and the first such match is
                    // returned.
                    if (serialNumber.length() >= 4) {
                        String serialSuffix = serialNumber.substring(serialNumber.length() - 4);
                        if (result.SSID.endsWith(serialSuffix)) {
                            return result.SSID;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onEnterCodeSelected() {
        showFragment(PairingCodeEntryFragment.newInstance());
    }

    @Override
    public void onScanCodeSelected() {
        showFragment(ScanCodeFragment.newInstance());
    }

    @Override
    public void onAddAnother() {
        analyticsTracker.trackEvent(AnalyticsEvent.create("NestProtectPairingInfo", "AddAnother"));
        // The old session is dropped without writing, and the device fragment is reset, before the
        // next device starts.
        cleanupSessionLog();
        resetDeviceFragment();
        // With DIAMOND devices, the loading screen waits for fresh FabricInfo. Otherwise
        // fabricInfo is cleared so chooseNextFragment uses the cached structure data.
        if (hasDiamondDevices(refreshHeaderTitle())) {
            showFragment(new LoadingFragment());
            loadFabricInfo();
            return;
        }
        fabricInfo = null;
        showFragment(chooseNextFragment());
    }

    private void wakeDiamondThermostats() {
        // Only DIAMOND keys from fabricInfo are used, so nothing is sent while fabricInfo is null.
        Set<String> diamonds = getExistingDevices(DeviceType.DIAMOND);
        if (diamonds.size() > 0) {
            new StringBuilder("Waking thermostats: ").append(diamonds);
            ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
            for (String serial : diamonds) {
                // One update for each device is collected and sent as a single batch through
                // Main.instance.
                builder.clearEntry(serial);
            }
            Main.instance.enqueueRequest(builder.getPendingUpdates());
        }
    }

    @Override
    public void onDone() {
        // Goes through finish, which may still ask for confirmation.
        finish();
    }

    @Override
    public void onNetworksUpdated(NetworkInfo[] networks) {
        String.format("Get Networks Success, found %d networks.", Integer.valueOf(networks.length));
        PairingFragment deviceManager = getDeviceManagerFragment();
        // The networks are stored before the fabric config request, whose reply continues in
        // onBytesReceived.
        deviceManager.setNetworks(networks);
        deviceManager.requestFabricConfig();
    }

    @Override
    public void onGetFailed(Throwable e) {
        new StringBuilder("Get Networks failed. ").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(14, e);
        logPairingError("NestProtectPairingError", "GetNetworks", errorMessage, e);
        showFragment(replaceFragmentTarget(errorMessage));
    }

    /**
     * Decodes the descriptor from a scanned code, takes the pairing code from it, and uses the
     * rewritten rendezvous ESSID as the token. The session then starts as if the code had been
     * typed.
     */
    @Override
    public void onScanResult(byte[] descriptor) {
        WeaveDeviceDescriptor decodedDescriptor = WeaveDeviceDescriptor.decode(descriptor);
        PairingFragment deviceManager = getDeviceManagerFragment();
        deviceManager.setPairingCode(decodedDescriptor.pairingCode);
        deviceManager.storeToken(decodedDescriptor.rendezvousWiFiESSID.replace("PROTECT", "NEST"));
        logSessionStarted();
    }

    @Override
    public void onBytesReceived(byte[] fabricConfig) {
        PairingFragment deviceManager = getDeviceManagerFragment();
        // The stored config is what onSuccessCheck later passes to joinFabric.
        deviceManager.setFabricConfig(fabricConfig);
        // "::" is the IPv6 unspecified address, so rendezvous is not bound to one device address.
        // Thread rendezvous is enabled before recreateDeviceManager.
        deviceManager.setRendezvousAddress("::");
        deviceManager.setRendezvousMode(EnumSet.of(RendezvousMode.EnableThreadRendezvous));
        deviceManager.recreateDeviceManager();
        // The entry screen has no back button, since the existing device's data has already been
        // collected.
        showFragment(EntryTypeSelectFragment.newInstanceWithBackButtonOption(false));
    }

    @Override
    public void onPairingPoll() {
        notifyRendezvousStarting();
    }

    @Override
    public void onDataFailed(Throwable e) {
        new StringBuilder("Get Fabric Config failed!").append(e.toString());
        String errorMessage = PairingErrorFormatter.formatCode(15, e);
        logPairingError("NestProtectPairingError", "GetFabricConfiguration", errorMessage, e);
        showFragment(replaceFragmentTarget(errorMessage));
    }

    @Override
    public void onOtherNetworkSelected() {
        showFragment(NetworkSsidFragment.newInstance());
    }

    @Override
    public void onRetryRequested() {
        // Additional-device mode recreates the device manager and returns to device preparation.
        // First-device mode clears the network choice and returns to the list.
        if (pairingState.hasPassword) {
            getDeviceManagerFragment().recreateDeviceManager();
            replaceFragmentByName(PrepareDeviceFragment.class.getName());
            return;
        }
        pairingState.passphrase = null;
        pairingState.securityType = WiFiSecurityType.NotSpecified;
        pairingState.ssid = null;
        replaceFragmentByName(NetworkListFragment.class.getName());
    }

    private void connectToDeviceNetwork() {
        // If Wi-Fi cannot be turned on, the flow restarts after a toast instead of going on.
        if (!WifiUtils.getWifiManager().isWifiEnabled()) {
            PairingPreferences.setDisableWifiOnRestore(true);
            if (!WifiUtils.setWifiEnabled(true)) {
                Toast.makeText(this, "Unable to enable Wifi!", Toast.LENGTH_SHORT).show();
                restartPairing();
                return;
            }
        }
        String token = getDeviceManagerFragment().getToken();
        // A stored token leads to a station connection using mode 2. A missing token sends the
        // user to choose the device's network.
        if (token != null) {
            startNetworkConnection(2, token);
            if (pairingState.hasPassword) {
                showFragment(CopyingInfoFragment.newInstance());
            } else {
                showFragment(ConnectingDeviceFragment.newInstance());
            }
        } else {
            showFragment(SelectDeviceFragment.newInstance());
        }
    }

    @Override
    public void onTroubleshootingRequested() {
        // secondaryDevice must already be set. Hidden networks are offered only on upgraded
        // firmware.
        if (pairingState.secondaryDevice.isFirmwareUpgraded()) {
            showFragment(HiddenNetworksFragment.newInstance());
        } else {
            showFragment(HiddenNetworksUnsupportedFragment.newInstance());
        }
    }

    @Override
    public void onNetworkNameChosen(String ssid) {
        pairingState.ssid = ssid;
        showFragment(SecurityTypeFragment.newInstance());
    }

    @Override
    public void onSecurityTypeChosen(WiFiSecurityType securityType) {
        pairingState.securityType = securityType;
        handleSecurityType(securityType);
    }

    @Override
    public void onLearnMore() {
        continueStationPairing();
    }

    private void continueStationPairing() {
        // In additional-device mode, the copying screen shows and the connection restarts with the
        // stored token. Otherwise the flow returns to device preparation.
        if (pairingState.hasPassword) {
            showFragment(CopyingInfoFragment.newInstance());
            startNetworkConnection(2, getDeviceManagerFragment().getToken());
            return;
        }
        replaceFragmentByName(PrepareDeviceFragment.class.getName());
    }

    private void continueWithSecondDevice() {
        if (pairingState.hasPassword) {
            replaceFragmentByName(PrepareExistingDeviceFragment.class.getName());
        } else {
            replaceFragmentByName(PrepareDeviceFragment.class.getName());
        }
    }

    /**
     * Chooses the error screen from deviceType, which startDiamondRendezvous sets to DIAMOND and
     * onConnectExistingDevice sets to TOPAZ.
     */
    private Fragment replaceFragmentTarget(String errorMessage) {
        return pairingState.deviceType == DeviceType.DIAMOND ? RendezvousDiamondErrorFragment.newInstance(errorMessage) : RendezvousErrorFragment.newInstance(errorMessage);
    }

    @Override
    public void onExistingDeviceRetryRequested() {
        replaceFragmentByName(PrepareExistingDeviceFragment.class.getName());
    }

    @Override
    public void onSkip() {
        restartPairing();
    }

    @Override
    public void onStartAgainRequested() {
        restartPairing();
    }

    @Override
    public void onDiamondSetupRequested() {
        setupSessionLog();
        // Without a known DIAMOND in fabricInfo, the flow falls back to the normal entry screen.
        if (hasDeviceType(DeviceType.DIAMOND)) {
            startDiamondRendezvous();
        } else {
            showFragment(EntryTypeSelectFragment.newInstance());
        }
    }

    @Override
    public void onRetry() {
        handleBack();
    }

    @Override
    public void onTroubleshoot() {
        showFragment(NetworkSsidFragment.newInstance());
    }

    @Override
    public void onTryAgainRequested() {
        restartPairing();
    }

    /**
     * Removes pairing networks, replaces all flow state with defaults, recomputes the
     * existing-device fields, and resets the device manager, in that order.
     */
    private void resetPairingState() {
        WifiUtils.cleanUpPairingNetworks();
        pairingState = new PairingState();
        updateExistingDeviceState();
        resetDeviceFragment();
    }

    private void restartPairing() {
        resetPairingState();
        // Returns to the entry screen if it is on the back stack, and otherwise to the assisted
        // preparation screen.
        if (hasBackStackEntry(EntryTypeSelectFragment.class.getName())) {
            replaceFragmentByName(EntryTypeSelectFragment.class.getName());
        } else {
            replaceFragmentByName(PrepareExistingDeviceFragment.class.getName());
        }
    }

    /**
     * Calls stopChecklist on the current screen when it is a ChecklistControl. Other screens are
     * left alone.
     */
    private void notifyRendezvousStarting() {
        Fragment currentFragment = getContentFragment();
        if (currentFragment instanceof ChecklistControl) {
            ((ChecklistControl) currentFragment).stopChecklist();
        }
    }

    /**
     * Calls startChecklist on the current screen when it is a ChecklistControl. Several callbacks
     * call this right after notifyRendezvousStarting.
     */
    private void notifyRendezvousStopped() {
        Fragment currentFragment = getContentFragment();
        if (currentFragment instanceof ChecklistControl) {
            ((ChecklistControl) currentFragment).startChecklist();
        }
    }

    /**
     * Sends one analytics event with the formatted error code and the throwable. Callers pass null
     * when there is no exception.
     */
    private void logPairingError(String category, String action, String errorCode, Throwable error) {
        analyticsTracker.trackEvent(
                AnalyticsEvent.create(category, action),
                EventProperties.of("error_code", errorCode, "error_msg", error));
    }
}
