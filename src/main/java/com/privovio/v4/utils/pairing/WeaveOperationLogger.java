/*
 * Turns each pairing request call and each completion callback into an event in a session log.
 * Request methods store an operation constant in currentOperation and log a message with string
 * parameters. Callbacks log a fixed operation with SUCCESS, and onError logs FAILURE against
 * whatever operation was stored last. Every path funnels through logEvent, which adds the
 * operation's proto number and the status name before passing the map to the SessionLogBuilder.
 * buildParams turns alternating key/value arguments into that map, and request methods that log
 * without an operation leave currentOperation unchanged.
 */
package com.privovio.v4.utils.pairing;

import android.util.Base64;

import com.caltanix.android.data.proto.apps.logging.weave.WeaveOperationProto$WeaveOperation;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog$Status;
import com.privovio.v4.logging.SessionLogBuilder;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import nl.Weave.DeviceManager.FailSafeArmMode;
import nl.Weave.DeviceManager.GetNetworkFlags;
import nl.Weave.DeviceManager.IdentifyDeviceCriteria;
import nl.Weave.DeviceManager.NetworkInfo;
import nl.Weave.DeviceManager.NetworkType;
import nl.Weave.DeviceManager.RendezvousMode;
import nl.Weave.DeviceManager.ResetFlags;
import nl.Weave.DeviceManager.WeaveDeviceDescriptor;
import nl.Weave.DeviceManager.WeaveDeviceException;
import nl.Weave.DeviceManager.WeaveDeviceManagerException;

/**
 * {@link PairingOperations} implementation that logs each invoked operation
 * and the callback results received.
 */
public final class WeaveOperationLogger implements PairingOperations {

    /**
     * Sink for every event; all output reaches it only through logEvent.
     */
    private final SessionLogBuilder logger;
    /**
     * Operation set by the most recent request method; starts null and is never reset, so onError
     * is silent until a request has set it and afterwards blames the last one set, even if that
     * operation's success callback already arrived.
     */
    private WeaveOperationProto$WeaveOperation currentOperation;

    /**
     * The builder is stored without a null check, so a null builder fails only on the first logged
     * event.
     */
    public WeaveOperationLogger(SessionLogBuilder logger) {
        this.logger = logger;
    }

    @Override
    public void connectDevice() {
        // Logs a bare message with no operation, status or parameters, and leaves currentOperation
        // as it was.
        logMessage("Closing WeaveDeviceManager.");
    }

    @Override
    public void updateNetworkSsid(long networkId, String ssid) {
        // Records CONNECT and logs the id as hex under "device_id"; for example 255 becomes "ff".
        // The ssid is not logged.
        currentOperation = WeaveOperationProto$WeaveOperation.CONNECT;
        logOperationWithDetails("Connecting to device.", currentOperation,
                buildParams("device_id", Long.toHexString(networkId)));
    }

    @Override
    public void updateNetworkPassphrase(long networkId, String ssid,
            String passphrase) {
        // Writes the same entry as updateNetworkSsid; neither the ssid nor the passphrase reaches
        // the log.
        currentOperation = WeaveOperationProto$WeaveOperation.CONNECT;
        logOperationWithDetails("Connecting to device.", currentOperation,
                buildParams("device_id", Long.toHexString(networkId)));
    }

    @Override
    public void updateNetworkSecurity(long networkId, String ssid,
            byte[] securityConfig) {
        // Only the hex id is logged; the security configuration bytes are left out.
        currentOperation = WeaveOperationProto$WeaveOperation.CONNECT;
        logOperationWithDetails("Connecting to device.", currentOperation,
                buildParams("device_id", Long.toHexString(networkId)));
    }

    @Override
    public void leaveFabric() {
        // Records GET_FABRIC_CONFIG, the operation onGetFabricConfigComplete reports success for.
        currentOperation = WeaveOperationProto$WeaveOperation.GET_FABRIC_CONFIG;
        logOperation("Getting fabric configuration.", currentOperation);
    }

    @Override
    public void enableNetwork(NetworkInfo networkInfo) {
        // Both values go through String.valueOf in buildParams, so the network id is logged in
        // decimal here, unlike the hex ids above. networkInfo must be non-null.
        currentOperation = WeaveOperationProto$WeaveOperation.UPDATE_NETWORK;
        logOperationWithDetails("Updating network.", currentOperation,
                buildParams(
                        "network_type", networkInfo.NetworkType_2.val,
                        "network_id", networkInfo.NetworkId));
    }

    @Override
    public void removeNetwork(long networkId) {
        // Records UNREGISTER_SERVICE with the id in hex under "service_id".
        currentOperation = WeaveOperationProto$WeaveOperation.UNREGISTER_SERVICE;
        logOperationWithDetails("Unregistering service.",
                currentOperation, buildParams(
                        "service_id", Long.toHexString(networkId)));
    }

    @Override
    public void disableNetwork(long networkId) {
        // Logs the id in decimal under "network_id".
        currentOperation = WeaveOperationProto$WeaveOperation.DISABLE_NETWORK;
        logOperationWithDetails("Disabling network.", currentOperation,
                buildParams("network_id", networkId));
    }

    @Override
    public void setConnectionMonitor(boolean enable) {
        // Logs the flag as "true" or "false" with no operation, so a later error is still
        // attributed to the previous request.
        logWithDetails("Setting auto-reconnect.",
                buildParams("value", enable));
    }

    @Override
    public void setRendezvousMode(EnumSet<RendezvousMode> mode) {
        currentOperation = WeaveOperationProto$WeaveOperation.SET_RENDEZVOUS_MODE;
        // RendezvousMode.toFlags collapses the set into a single flags value, which is logged as
        // its decimal string.
        logOperationWithDetails("Setting rendezvous mode.", currentOperation,
                buildParams("rendezvous_mode",
                        RendezvousMode.toFlags(mode)));
    }

    @Override
    public void disconnectDevice() {
        // Records RECONNECT, matched by onReconnectDeviceComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.RECONNECT;
        logOperation("Reconnecting to device.", currentOperation);
    }

    @Override
    public void addNetwork(long serviceId, String wirelessSignature,
            byte[] extraInfo, String referenceCode, String serviceProvId) {
        // Only serviceId (decimal) and wirelessSignature, under "account_id", are logged;
        // extraInfo, referenceCode and serviceProvId are left out.
        currentOperation = WeaveOperationProto$WeaveOperation.REGISTER_SERVICE_PAIR_ACCOUNT;
        logOperationWithDetails("Registering service and pairing to account.",
                currentOperation, buildParams("service_id", serviceId,
                        "account_id", wirelessSignature));
    }

    @Override
    public void setDeviceName(String hostname) {
        // Logs the hostname under "rendezvous_address" without recording an operation.
        logWithDetails("Setting rendezvous address.",
                buildParams("rendezvous_address", hostname));
    }

    @Override
    public void testNetworkConnectivity(NetworkInfo networkInfo) {
        // Records ADD_NETWORK, matched by onAddNetworkComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.ADD_NETWORK;
        // The map starts with the network type only; the security type is added just for WiFi, so
        // a WiFi network yields two entries and any other type one.
        Map<String, String> params = buildParams("network_type",
                networkInfo.NetworkType_2.val);
        if (networkInfo.NetworkType_2 == NetworkType.WiFi) {
            params.put("security_type",
                    String.valueOf(networkInfo.WiFiSecurityType_2.val));
        }
        logOperationWithDetails("Adding network.",
                currentOperation, params);
    }

    @Override
    public void armFailSafeWithTimeout(FailSafeArmMode arm_mode,
            int timeout) {
        currentOperation = WeaveOperationProto$WeaveOperation.ARM_FAILSAFE;
        // Only the arm mode value is logged; the timeout is not.
        logOperationWithDetails("Arming failsafe.", currentOperation,
                buildParams("arm_mode", arm_mode.val));
    }

    @Override
    public void rendezvousDevice() {
        // Records IDENTIFY, matched by onIdentifyDeviceComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.IDENTIFY;
        logOperation("Identifying device.", currentOperation);
    }

    @Override
    public void pingDevice() {
        currentOperation = WeaveOperationProto$WeaveOperation.PING;
        // Records PING, matched by onPingComplete.
        logOperation("Pinged device.", currentOperation);
    }

    @Override
    public void startIdentify(IdentifyDeviceCriteria criteria) {
        currentOperation = WeaveOperationProto$WeaveOperation.RENDEZVOUS;
        // Logs the four target ids from the criteria, each in hex; criteria must be non-null.
        logOperationWithDetails("Rendezvousing with device.",
                currentOperation, buildParams(
                        "fabric_id",
                        Long.toHexString(criteria.TargetFabricId),
                        "device_id",
                        Long.toHexString(criteria.TargetDeviceId),
                        "product_id",
                        Long.toHexString(criteria.TargetProductId),
                        "vendor_id",
                        Long.toHexString(criteria.TargetVendorId)));
    }

    @Override
    public void cancelNetwork(long networkId) {
        // Records TEST_NETWORK with the id in decimal.
        currentOperation = WeaveOperationProto$WeaveOperation.TEST_NETWORK;
        logOperationWithDetails("Testing network.", currentOperation,
                buildParams("network_id", networkId));
    }

    @Override
    public void getNetworks(GetNetworkFlags flags) {
        currentOperation = WeaveOperationProto$WeaveOperation.GET_NETWORKS;
        // Logs the flags' numeric value.
        logOperationWithDetails("Getting networks.", currentOperation,
                buildParams("flags", flags.val));
    }

    @Override
    public void getFabricConfig() {
        // Records DISABLE_CONNECTION_MONITOR, matched by onDisableConnectionMonitorComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.DISABLE_CONNECTION_MONITOR;
        logOperation("Disabling connection monitor.", currentOperation);
    }

    @Override
    public void createFabric() {
        // Records GET_RENDEZVOUS_MODE, matched by onGetRendezvousModeComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.GET_RENDEZVOUS_MODE;
        logOperation("Getting rendezvous mode.", currentOperation);
    }

    @Override
    public void getLastNetworkProvisioningResult() {
        // Records DISARM_FAILSAFE, matched by onDisarmFailSafeComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.DISARM_FAILSAFE;
        logOperation("Disarming failsafe.", currentOperation);
    }

    @Override
    public void setRetryPolicy(int interval, int timeout) {
        currentOperation = WeaveOperationProto$WeaveOperation.ENABLE_CONNECTION_MONITOR;
        // Logs both integers in decimal, for example interval 5 and timeout 30 as "5" and "30".
        logOperationWithDetails("Enabling connection monitor.",
                currentOperation, buildParams(
                        "interval", interval, "timeout", timeout));
    }

    @Override
    public void disarmFailSafe() {
        // Records CREATE_FABRIC, matched by onCreateFabricComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.CREATE_FABRIC;
        logOperation("Creating fabric.", currentOperation);
    }

    @Override
    public void setFabricConfig(byte[] deviceId) {
        // Encodes the bytes with Android's Base64.DEFAULT, which wraps long output and ends with a
        // line break; a null array is logged as the text "null". No operation is recorded.
        logWithDetails("Decoding device descriptor.", buildParams(
                "device_descriptor",
                deviceId == null ?
                        "null" : Base64.encodeToString(deviceId, Base64.DEFAULT)));
    }

    @Override
    public void enableConnectionMonitor() {
        // Records LEAVE_FABRIC, matched by onLeaveFabricComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.LEAVE_FABRIC;
        logOperation("Leaving fabric.", currentOperation);
    }

    @Override
    public void setWifiSsid(String productNumber) {
        // Records RENDEZVOUS and logs the argument in plain text under "pairing_code".
        currentOperation = WeaveOperationProto$WeaveOperation.RENDEZVOUS;
        logOperationWithDetails("Rendezvousing with device.",
                currentOperation, buildParams("pairing_code", productNumber));
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        // Logs the flag with no operation, leaving currentOperation unchanged.
        logWithDetails("Setting rendezvous link-local.",
                buildParams("value", autoReconnect));
    }

    @Override
    public void armFailSafe(FailSafeArmMode arm_mode) {
        // Same entry as armFailSafeWithTimeout, which has no timeout to leave out here.
        currentOperation = WeaveOperationProto$WeaveOperation.ARM_FAILSAFE;
        logOperationWithDetails("Arming failsafe.", currentOperation,
                buildParams("arm_mode", arm_mode.val));
    }

    @Override
    public void scanNetworks(NetworkType networkType) {
        // Logs the type's numeric value.
        currentOperation = WeaveOperationProto$WeaveOperation.SCAN_NETWORKS;
        logOperationWithDetails("Scanning for networks.", currentOperation,
                buildParams("network_type", networkType.val));

    }

    @Override
    public void joinFabric(byte[] fabricConfig) {
        // The fabric configuration bytes are not logged.
        currentOperation = WeaveOperationProto$WeaveOperation.JOIN_EXISTING_FABRIC;
        logOperation("Joining existing fabric.", currentOperation);
    }

    @Override
    public void deleteNetwork(long networkId) {
        // Records ENABLE_NETWORK with the id in decimal.
        currentOperation = WeaveOperationProto$WeaveOperation.ENABLE_NETWORK;
        logOperationWithDetails("Enabling network.", currentOperation,
                buildParams("network_id", networkId));
    }

    @Override
    public void disableConnectionMonitor() {
        // Records GET_LAST_NETWORK_PROVISIONING_RESULT, matched by
        // onGetLastNetworkProvisioningResultComplete.
        currentOperation = WeaveOperationProto$WeaveOperation.GET_LAST_NETWORK_PROVISIONING_RESULT;
        logOperation("Getting last network provisioning result.",
                currentOperation);
    }

    @Override
    public void setConnectionTimeout(int rendezvousMode) {
        // The int is logged as given, while setRendezvousMode converts a set with toFlags first;
        // both use the "rendezvous_mode" key.
        currentOperation = WeaveOperationProto$WeaveOperation.SET_RENDEZVOUS_MODE;
        logOperationWithDetails("Setting rendezvous mode.", currentOperation,
                buildParams("rendezvous_mode", rendezvousMode));
    }

    @Override
    public void resetConfig(ResetFlags resetFlags) {
        // Logs the reset flags' numeric value.
        currentOperation = WeaveOperationProto$WeaveOperation.RESET_CONFIG;
        logOperationWithDetails("Resetting configuration.", currentOperation,
                buildParams("flags", resetFlags.val));
    }

    @Override
    public void setFailSafeTimeout(int timeout) {
        // Logs the timeout with no operation, so currentOperation is untouched.
        logWithDetails("Setting connect timeout.", buildParams("value", timeout));
    }

    @Override
    public void joinExistingFabric(byte[] fabricConfig,
            IdentifyDeviceCriteria criteria) {
        // The fabric configuration is not logged; the criteria ids are logged in hex as in
        // startIdentify.
        currentOperation = WeaveOperationProto$WeaveOperation.RENDEZVOUS;
        logOperationWithDetails("Rendezvousing with device.", currentOperation,
                buildParams(
                        "fabric_id",
                        Long.toHexString(criteria.TargetFabricId),
                        "device_id",
                        Long.toHexString(criteria.TargetDeviceId),
                        "product_id",
                        Long.toHexString(criteria.TargetProductId),
                        "vendor_id",
                        Long.toHexString(criteria.TargetVendorId)));
    }

    @Override
    public void identifyDeviceByName(String hostname,
            IdentifyDeviceCriteria criteria) {
        currentOperation = WeaveOperationProto$WeaveOperation.RENDEZVOUS;
        // Same as joinExistingFabric's criteria ids, with the hostname added under "pairing_code".
        logOperationWithDetails("Rendezvousing with device.", currentOperation,
                buildParams(
                        "pairing_code", hostname,
                        "fabric_id", Long.toHexString(criteria.TargetFabricId),
                        "device_id", Long.toHexString(criteria.TargetDeviceId),
                        "product_id", Long.toHexString(
                                criteria.TargetProductId),
                        "vendor_id",
                        Long.toHexString(criteria.TargetVendorId)));
    }

    @Override
    public void getRendezvousMode(long networkId) {
        // Records REMOVE_NETWORK with the id in decimal.
        currentOperation = WeaveOperationProto$WeaveOperation.REMOVE_NETWORK;
        logOperationWithDetails("Removing network.",
                currentOperation, buildParams("network_id", networkId));
    }

    @Override
    public void onConnectDeviceComplete() {
        // Success callbacks log a fixed operation with SUCCESS and neither read nor reset
        // currentOperation.
        logOperationStatus("Connected to device.",
                WeaveOperationProto$WeaveOperation.CONNECT,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onRendezvousDeviceComplete() {
        logOperationStatus("Rendezvoused with device.",
                WeaveOperationProto$WeaveOperation.RENDEZVOUS,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onReconnectDeviceComplete() {
        logOperationStatus("Reconnected to device.",
                WeaveOperationProto$WeaveOperation.RECONNECT,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onIdentifyDeviceComplete(WeaveDeviceDescriptor descriptor) {
        logOperationStatus("Identified device.",
                WeaveOperationProto$WeaveOperation.IDENTIFY,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onScanNetworksComplete(NetworkInfo[] results) {
        // Logs only the count of results; results must be non-null, because reading length of a
        // null array throws NullPointerException.
        logEvent("Received network scan results.",
                WeaveOperationProto$WeaveOperation.SCAN_NETWORKS,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS,
                buildParams("network_count", results.length));
    }

    @Override
    public void onGetNetworksComplete(NetworkInfo[] results) {
        // Logs only how many networks came back; a null array would throw as in
        // onScanNetworksComplete.
        logEvent("Received configured networks from device.",
                WeaveOperationProto$WeaveOperation.GET_NETWORKS,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS,
                buildParams("network_count", results.length));
    }

    @Override
    public void onAddNetworkComplete(long networkId) {
        // Logs the id the device reports, in decimal.
        logEvent("Added network.",
                WeaveOperationProto$WeaveOperation.ADD_NETWORK,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS,
                buildParams("network_id", networkId));
    }

    @Override
    public void onUpdateNetworkComplete() {
        logOperationStatus("Updated network.",
                WeaveOperationProto$WeaveOperation.UPDATE_NETWORK,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onRemoveNetworkComplete() {
        logOperationStatus("Removed network.",
                WeaveOperationProto$WeaveOperation.REMOVE_NETWORK,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onEnableNetworkComplete() {
        logOperationStatus("Enabled network.",
                WeaveOperationProto$WeaveOperation.ENABLE_NETWORK,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);

    }

    @Override
    public void onDisableNetworkComplete() {
        logOperationStatus("Disabled network.",
                WeaveOperationProto$WeaveOperation.DISABLE_NETWORK,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onTestNetworkConnectivityComplete() {
        logOperationStatus("Network connectivity test was successful.",
                WeaveOperationProto$WeaveOperation.TEST_NETWORK,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onGetRendezvousModeComplete(EnumSet<RendezvousMode> mode) {
        // Uses the same toFlags form as setRendezvousMode, so requested and reported values can be
        // compared directly.
        logEvent("Received rendezvous mode from device.",
                WeaveOperationProto$WeaveOperation.GET_RENDEZVOUS_MODE,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS,
                buildParams("rendezvous_mode", RendezvousMode.toFlags(mode)));
    }

    @Override
    public void onSetRendezvousModeComplete() {
        logOperationStatus("Rendezvous mode set.",
                WeaveOperationProto$WeaveOperation.SET_RENDEZVOUS_MODE,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onGetLastNetworkProvisioningResultComplete() {
        logOperationStatus("Last network provisioning request was successful.",
                WeaveOperationProto$WeaveOperation.GET_LAST_NETWORK_PROVISIONING_RESULT,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onRegisterServicePairAccountComplete() {
        logOperationStatus("Device paired to account successfully.",
                WeaveOperationProto$WeaveOperation.REGISTER_SERVICE_PAIR_ACCOUNT,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onUnregisterServiceComplete() {
        logOperationStatus("Unregistered service.",
                WeaveOperationProto$WeaveOperation.UNREGISTER_SERVICE,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onCreateFabricComplete() {
        logOperationStatus("Created fabric.",
                WeaveOperationProto$WeaveOperation.CREATE_FABRIC,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onLeaveFabricComplete() {
        logOperationStatus("Left fabric.",
                WeaveOperationProto$WeaveOperation.LEAVE_FABRIC,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onGetFabricConfigComplete(byte[] fabricConfig) {
        // The returned configuration bytes are not logged.
        logOperationStatus("Received fabric configuration from device.",
                WeaveOperationProto$WeaveOperation.GET_FABRIC_CONFIG,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onJoinExistingFabricComplete() {
        logOperationStatus("Joined existing fabric.",
                WeaveOperationProto$WeaveOperation.JOIN_EXISTING_FABRIC,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onArmFailSafeComplete() {
        logOperationStatus("Armed failsafe.",
                WeaveOperationProto$WeaveOperation.ARM_FAILSAFE,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onDisarmFailSafeComplete() {
        logOperationStatus("Disarmed failsafe.",
                WeaveOperationProto$WeaveOperation.DISARM_FAILSAFE,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onResetConfigComplete() {
        logOperationStatus("Configuration reset.",
                WeaveOperationProto$WeaveOperation.RESET_CONFIG,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onPingComplete() {
        logOperationStatus("Received ping from device.",
                WeaveOperationProto$WeaveOperation.PING,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onEnableConnectionMonitorComplete() {
        logOperationStatus("Enabled connection monitor.",
                WeaveOperationProto$WeaveOperation.ENABLE_CONNECTION_MONITOR,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    @Override
    public void onDisableConnectionMonitorComplete() {
        logOperationStatus("Disabled connection monitor.",
                WeaveOperationProto$WeaveOperation.DISABLE_CONNECTION_MONITOR,
                WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS);
    }

    /**
     * Logs a FAILURE for the stored operation with details chosen by exception type.
     */
    @Override
    public void onError(Throwable e) {
        Map<String, String> params;
        // A WeaveDeviceException contributes its profile id and status code, a
        // WeaveDeviceManagerException its error code, and anything else its toString under
        // "error_msg"; a null e falls through to that last branch and is logged as "null".
        if (e instanceof WeaveDeviceException) {
            WeaveDeviceException weaveException = (WeaveDeviceException) e;
            params =
                    buildParams("profile_id", weaveException.ProfileId,
                            "status_code", weaveException.StatusCode);
        } else if (e instanceof WeaveDeviceManagerException) {
            WeaveDeviceManagerException weaveDeviceManagerException = (WeaveDeviceManagerException) e;
            params = buildParams("error_code",
                    weaveDeviceManagerException.ErrorCode);
        } else {
            params = buildParams("error_msg", e);
        }
        // With no operation stored yet the error is dropped, so failures before the first request
        // method produce no entry.
        if (currentOperation != null) {
            logEvent("Error performing Weave operation.",
                    currentOperation,
                    WeavePairingSessionLogProto$WeavePairingSessionLog$Status.FAILURE,
                    params);
        }
    }

    /**
     * These helpers only fill in nulls for the parts they lack; logEvent skips a null operation or
     * status, and a null map becomes an empty one.
     */
    private void logMessage(String message) {
        logEvent(message, null, null, null);
    }

    private void logWithDetails(String message,
            Map<String, String> params) {
        logEvent(message, null, null, params);
    }

    private void logOperation(String message,
            WeaveOperationProto$WeaveOperation operation) {
        logEvent(message, operation, null, null);
    }

    private void logOperationWithDetails(String message,
            WeaveOperationProto$WeaveOperation operation,
            Map<String, String> params) {
        logEvent(message, operation, null, params);
    }

    private void logOperationStatus(String message,
            WeaveOperationProto$WeaveOperation operation,
            WeavePairingSessionLogProto$WeavePairingSessionLog$Status status) {
        logEvent(message, operation, status, null);
    }

    /**
     * Builds the final parameter map and sends one event to the session log.
     */
    private void logEvent(String message,
            WeaveOperationProto$WeaveOperation operation,
            WeavePairingSessionLogProto$WeavePairingSessionLog$Status status,
            Map<String, String> params) {
        // The caller's map is reused and extended in place; maps from buildParams are fresh per
        // call, so no state is shared between events.
        Map<String, String> detailedParams = params;
        if (detailedParams == null) {
            detailedParams = new HashMap<>();
        }

        if (operation != null) {
            // The operation is stored as its proto number, not its name, and overwrites any
            // "operation" key a caller supplied.
            detailedParams.put("operation", String.valueOf(operation.getNumber()));
        }

        if (status != null) {
            // The status is stored as its enum name and likewise replaces any existing "status"
            // key.
            detailedParams.put("status", status.toString());
        }

        // The builder always receives a map, empty when there were no parameters, operation or
        // status.
        logger.logEvent(message, detailedParams);
    }

    /**
     * Pairs alternating keys and values, converting each with String.valueOf, so nulls become
     * "null"; for example ("network_id", 7L, "value", true) gives {network_id=7, value=true}. A
     * repeated key keeps its last value, and an odd argument count returns an empty map, dropping
     * every pair.
     */
    private static Map<String, String> buildParams(Object... keysAndValues) {
        // Half the argument count is the number of pairs, used as the initial capacity.
        final Map<String, String> params = new HashMap<>(keysAndValues.length / 2);

        if (keysAndValues.length % 2 != 0) {
            new StringBuilder().append("Couldn't add key values: ").append(Arrays.toString(keysAndValues));

        } else {
            // Stopping at length minus one keeps i + 1 inside the array; with an even count the
            // loop reads every pair exactly once.
            for (int i = 0; i < keysAndValues.length - 1; i += 2) {
                params.put(String.valueOf(keysAndValues[i]),
                        String.valueOf(keysAndValues[i + 1]));
            }
        }

        return params;
    }

}
