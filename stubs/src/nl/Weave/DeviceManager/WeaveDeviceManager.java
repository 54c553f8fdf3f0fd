// Stand-in for the device library nl.Weave.DeviceManager (native code that talks to a device): a
// plain stand-in device in this process that keeps what each begin… call gives it and answers it.
package nl.Weave.DeviceManager;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each begin… call answers through the CompletionHandler set at the time of the call, posted to the
 * calling thread's Looper; a null handler gets no answer.
 * <p>
 * Devices in range: rendezvous with a valid pairing code meets the device with that code, a new
 * unconfigured smoke alarm the first time; the devices are kept for the process (under Robolectric,
 * for each new Application) so later managers meet them again. A rendezvous by criteria meets a
 * kept device that matches them; when none does, "no device answered" comes after the connect
 * timeout. The stand-in device doesn't authenticate: codes and access tokens only pick the device.
 * <p>
 * Pairing codes: six characters of PAIRING_CODE_CHARS (digits and capitals without I, O, Q, Z),
 * the last a Luhn mod 32 check character over the other five (e.g. ABC124), so any one mistyped
 * character is caught.
 * <p>
 * Fabric config: the fabric id (8 bytes, big-endian) and then a 16-byte fabric key. Creating a
 * fabric also forms the fabric's Thread network on the device. A scan for Wi-Fi networks reports
 * the networks the phone beside the device sees.
 * <p>
 * Registering with a service POSTs the registration as JSON to the URL that the service config
 * holds (as UTF-8 text), the way the device tells the service it now belongs to the account.
 * <p>
 * Errors: WeaveDeviceException 5/1 already in a fabric (the app takes it as created), 5/2 not in a
 * fabric, 15/1 already registered, 15/(HTTP status) the service refused; WeaveDeviceManagerException
 * 2022 invalid argument (unknown network id, bad fabric config, no service URL), 2107 not
 * connected, 2111 service unreachable, 4050 no device answered. failNext makes a chosen call fail.
 */
public class WeaveDeviceManager {

    public interface CompletionHandler {
        void onConnectDeviceComplete();

        void onRendezvousDeviceComplete();

        void onReconnectDeviceComplete();

        void onIdentifyDeviceComplete(WeaveDeviceDescriptor deviceDesc);

        void onScanNetworksComplete(NetworkInfo[] networks);

        void onGetNetworksComplete(NetworkInfo[] networks);

        void onAddNetworkComplete(long networkId);

        void onUpdateNetworkComplete();

        void onRemoveNetworkComplete();

        void onEnableNetworkComplete();

        void onDisableNetworkComplete();

        void onTestNetworkConnectivityComplete();

        void onGetRendezvousModeComplete(EnumSet<RendezvousMode> rendezvousModes);

        void onSetRendezvousModeComplete();

        void onGetLastNetworkProvisioningResultComplete();

        void onRegisterServicePairAccountComplete();

        void onUnregisterServiceComplete();

        void onCreateFabricComplete();

        void onLeaveFabricComplete();

        void onGetFabricConfigComplete(byte[] fabricConfig);

        void onJoinExistingFabricComplete();

        void onArmFailSafeComplete();

        void onDisarmFailSafeComplete();

        void onResetConfigComplete();

        void onPingComplete();

        void onEnableConnectionMonitorComplete();

        void onDisableConnectionMonitorComplete();

        void onError(Throwable err);
    }

    private static final String PAIRING_CODE_CHARS = "0123456789ABCDEFGHJKLMNPRSTUVWXY";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Random random = new Random();

    // The devices in range and the failures asked for; both start empty with each Application.
    private static Application world;
    private static final List<Device> devices = new ArrayList<Device>();
    private static final List<Object[]> failures = new ArrayList<Object[]>();

    private CompletionHandler completionHandler;
    private int connectTimeoutMs;
    private Device device;

    /**
     * For tests: the next call of the begin… method named (of any manager; of any begin… method
     * when null) answers onError(error) and changes nothing. Each call queues one failure.
     */
    public static void failNext(String beginMethod, Throwable error) {
        synchronized (devices) {
            enterWorld();
            failures.add(new Object[] {beginMethod, error});
        }
    }

    /**
     * For tests: a device that was set up before (a home's thermostat, say) is in range, with its
     * product, id and fabric config, the Wi-Fi network it was given and the fabric's Thread network.
     */
    public static void placeDevice(int productCode, long deviceId, byte[] fabricConfig, NetworkInfo network) {
        synchronized (devices) {
            enterWorld();
            Device placed = new Device(null);
            placed.identity.productCode = productCode;
            placed.identity.deviceId = deviceId;
            placed.identity.serialNumber = String.format("%016X", deviceId);
            placed.joinFabric(fabricConfig);
            placed.add(network);
            NetworkInfo thread = new NetworkInfo();
            thread.NetworkType_2 = NetworkType.Thread;
            thread.ThreadNetworkName = String.format("Fabric-%04X", placed.identity.fabricId & 0xFFFF);
            placed.add(thread);
            devices.add(placed);
        }
    }

    public static boolean isValidPairingCode(String code) {
        if (code == null || code.length() != 6) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 6; i++) {
            int value = PAIRING_CODE_CHARS.indexOf(code.charAt(5 - i));
            if (value < 0) {
                return false;
            }
            // From the right, the check character counts once and then every other one twice.
            int addend = value * (i % 2 + 1);
            sum += addend / 32 + addend % 32;
        }
        return sum % 32 == 0;
    }

    public void setCompletionHandler(CompletionHandler handler) {
        completionHandler = handler;
    }

    public CompletionHandler getCompletionHandler() {
        return completionHandler;
    }

    public void close() {
        device = null;
    }

    // The stand-in device is reached without a link, so these settings change nothing.
    public void setRendezvousAddress(String address) {
    }

    public void setAutoReconnect(boolean autoReconnect) {
    }

    public void setRendezvousLinkLocal(boolean linkLocalOnly) {
    }

    // How long, in ms, a rendezvous or connect waits before it reports that no device answered.
    public void setConnectTimeout(int timeoutMs) {
        connectTimeoutMs = timeoutMs;
    }

    public WeaveDeviceDescriptor decodeDeviceDescriptor(byte[] payload) {
        return WeaveDeviceDescriptor.decode(payload);
    }

    /**
     * Neither the pairing code here nor the access token in the overloads below is used; the
     * device id alone picks a kept device, so a wrong code still connects. The library
     * authenticates the session with the code or token and fails when it is wrong.
     */
    public void beginConnectDevice(long deviceId, String pairingCode) {
        connect("beginConnectDevice", null, deviceCriteria(deviceId));
    }

    public void beginConnectDevice(long deviceId, String pairingCode, String accessToken) {
        connect("beginConnectDevice", null, deviceCriteria(deviceId));
    }

    public void beginConnectDevice(long deviceId, String deviceAddress, byte[] accessToken) {
        connect("beginConnectDevice", null, deviceCriteria(deviceId));
    }

    public void beginRendezvousDevice(String pairingCode) {
        connect("beginRendezvousDevice", pairingCode, null);
    }

    public void beginRendezvousDevice(IdentifyDeviceCriteria criteria) {
        connect("beginRendezvousDevice", null, criteria);
    }

    public void beginRendezvousDevice(String pairingCode, IdentifyDeviceCriteria criteria) {
        connect("beginRendezvousDevice", pairingCode, criteria);
    }

    public void beginRendezvousDevice(byte[] accessToken, IdentifyDeviceCriteria criteria) {
        connect("beginRendezvousDevice", null, criteria);
    }

    public void beginReconnectDevice() {
        if (begin("beginReconnectDevice", true)) {
            answer("beginReconnectDevice", null);
        }
    }

    public void beginIdentifyDevice() {
        if (begin("beginIdentifyDevice", true)) {
            answer("beginIdentifyDevice", device.identity.copy());
        }
    }

    /**
     * Only a Wi-Fi scan reports anything, and it reports the phone's own scan results. Any other
     * network type gets an empty list at once, whereas the library has the device itself scan for
     * networks of the type asked.
     */
    public void beginScanNetworks(NetworkType networkType) {
        if (begin("beginScanNetworks", true)) {
            answer("beginScanNetworks", networkType == NetworkType.WiFi ? scanWiFi() : new NetworkInfo[0]);
        }
    }

    public void beginGetNetworks(GetNetworkFlags flags) {
        if (begin("beginGetNetworks", true)) {
            List<NetworkInfo> networks = new ArrayList<NetworkInfo>();
            for (NetworkInfo network : device.networks.values()) {
                networks.add(copy(network, flags == GetNetworkFlags.IncludeCredentials));
            }
            answer("beginGetNetworks", networks.toArray(new NetworkInfo[networks.size()]));
        }
    }

    public void beginAddNetwork(NetworkInfo netInfo) {
        if (begin("beginAddNetwork", true)) {
            answer("beginAddNetwork", Long.valueOf(device.add(copy(netInfo, true))));
        }
    }

    public void beginUpdateNetwork(NetworkInfo netInfo) {
        if (begin("beginUpdateNetwork", true) && known("beginUpdateNetwork", netInfo.NetworkId)) {
            device.networks.put(netInfo.NetworkId, copy(netInfo, true));
            answer("beginUpdateNetwork", null);
        }
    }

    public void beginRemoveNetwork(long networkId) {
        if (begin("beginRemoveNetwork", true) && known("beginRemoveNetwork", networkId)) {
            device.networks.remove(networkId);
            answer("beginRemoveNetwork", null);
        }
    }

    public void beginEnableNetwork(long networkId) {
        if (begin("beginEnableNetwork", true) && known("beginEnableNetwork", networkId)) {
            answer("beginEnableNetwork", null);
        }
    }

    public void beginDisableNetwork(long networkId) {
        if (begin("beginDisableNetwork", true) && known("beginDisableNetwork", networkId)) {
            answer("beginDisableNetwork", null);
        }
    }

    /**
     * Once the id is known the test always passes. The library has the device actually try the
     * network and answers onError when it can't connect.
     */
    public void beginTestNetworkConnectivity(long networkId) {
        if (begin("beginTestNetworkConnectivity", true) && known("beginTestNetworkConnectivity", networkId)) {
            answer("beginTestNetworkConnectivity", null);
        }
    }

    public void beginGetRendezvousMode() {
        if (begin("beginGetRendezvousMode", true)) {
            answer("beginGetRendezvousMode", device.rendezvousModes.clone());
        }
    }

    public void beginSetRendezvousMode(EnumSet<RendezvousMode> rendezvousModes) {
        if (begin("beginSetRendezvousMode", true)) {
            device.rendezvousModes = rendezvousModes.clone();
            answer("beginSetRendezvousMode", null);
        }
    }

    public void beginSetRendezvousMode(int rendezvousFlags) {
        if (begin("beginSetRendezvousMode", true)) {
            device.rendezvousModes.clear();
            for (RendezvousMode mode : RendezvousMode.values()) {
                if ((rendezvousFlags & mode.val) != 0) {
                    device.rendezvousModes.add(mode);
                }
            }
            answer("beginSetRendezvousMode", null);
        }
    }

    /**
     * Always answers success, whereas the library reports the outcome of the device's last
     * provisioning attempt and answers onError when that attempt failed.
     */
    public void beginGetLastNetworkProvisioningResult() {
        if (begin("beginGetLastNetworkProvisioningResult", true)) {
            answer("beginGetLastNetworkProvisioningResult", null);
        }
    }

    public void beginRegisterServicePairAccount(final long serviceId, final String accountId, final byte[] serviceConfig,
            final String pairingToken, final String pairingInitData) {
        final String op = "beginRegisterServicePairAccount";
        if (!begin(op, true)) {
            return;
        }
        if (device.serviceId != 0) {
            answer(op, new WeaveDeviceException(15, 1, "Already registered with a service"));
            return;
        }
        final Device registering = device;
        final Answer answer = new Answer(completionHandler, op);
        new Thread("Service registration") {
            @Override
            public void run() {
                Object result = postRegistration(registering.identity, serviceId, accountId, serviceConfig,
                        pairingToken, pairingInitData);
                if (result == null) {
                    registering.serviceId = serviceId;
                }
                answer.deliver(result, 0);
            }
        }.start();
    }

    public void beginUnregisterService(long serviceId) {
        if (begin("beginUnregisterService", true)) {
            device.serviceId = 0;
            answer("beginUnregisterService", null);
        }
    }

    public void beginCreateFabric() {
        if (begin("beginCreateFabric", true) && outsideFabric("beginCreateFabric")) {
            long fabricId = (random.nextLong() >>> 4) | 1;
            byte[] key = new byte[16];
            random.nextBytes(key);
            device.joinFabric(ByteBuffer.allocate(24).putLong(fabricId).put(key).array());
            NetworkInfo thread = new NetworkInfo();
            thread.NetworkType_2 = NetworkType.Thread;
            thread.ThreadNetworkName = String.format("Fabric-%04X", fabricId & 0xFFFF);
            device.add(thread);
            answer("beginCreateFabric", null);
        }
    }

    public void beginLeaveFabric() {
        if (begin("beginLeaveFabric", true)) {
            device.joinFabric(null);
            answer("beginLeaveFabric", null);
        }
    }

    public void beginGetFabricConfig() {
        if (begin("beginGetFabricConfig", true)) {
            answer("beginGetFabricConfig", device.fabricConfig == null
                    ? new WeaveDeviceException(5, 2, "Not a member of a fabric") : device.fabricConfig.clone());
        }
    }

    public void beginJoinExistingFabric(byte[] fabricConfig) {
        if (begin("beginJoinExistingFabric", true) && outsideFabric("beginJoinExistingFabric")) {
            if (fabricConfig == null || fabricConfig.length != 24) {
                answer("beginJoinExistingFabric", new WeaveDeviceManagerException(2022, "Bad fabric config"));
            } else {
                device.joinFabric(fabricConfig.clone());
                answer("beginJoinExistingFabric", null);
            }
        }
    }

    /**
     * Mode and timeout are ignored and nothing is armed, so nothing is ever rolled back. The
     * library has the device arm a fail-safe that undoes configuration changes unless it is
     * disarmed in time.
     */
    public void beginArmFailSafe(FailSafeArmMode mode, int timeout) {
        if (begin("beginArmFailSafe", true)) {
            answer("beginArmFailSafe", null);
        }
    }

    // Returns the fail-safe token, 0 when the call fails.
    public int beginArmFailSafe(FailSafeArmMode mode) {
        if (begin("beginArmFailSafe", true)) {
            answer("beginArmFailSafe", null);
            return random.nextInt(Integer.MAX_VALUE) + 1;
        }
        return 0;
    }

    public void beginDisarmFailSafe() {
        if (begin("beginDisarmFailSafe", true)) {
            answer("beginDisarmFailSafe", null);
        }
    }

    /**
     * Networks, fabric, service and rendezvous modes are all cleared whatever resetFlags asks. The
     * library resets only the parts of the device configuration that the flags select.
     */
    public void beginResetConfig(ResetFlags resetFlags) {
        if (begin("beginResetConfig", true)) {
            device.networks.clear();
            device.joinFabric(null);
            device.serviceId = 0;
            device.rendezvousModes.clear();
            answer("beginResetConfig", null);
        }
    }

    public void beginPing() {
        if (begin("beginPing", true)) {
            answer("beginPing", null);
        }
    }

    public void beginEnableConnectionMonitor(int monitorPeriod, int monitorTimeout) {
        if (begin("beginEnableConnectionMonitor", true)) {
            answer("beginEnableConnectionMonitor", null);
        }
    }

    public void beginDisableConnectionMonitor() {
        if (begin("beginDisableConnectionMonitor", true)) {
            answer("beginDisableConnectionMonitor", null);
        }
    }

    // Under Robolectric each test has a new Application: the devices in range start over with it.
    private static void enterWorld() {
        Application application = ActivityThread.currentApplication();
        if (application != world) {
            world = application;
            devices.clear();
            failures.clear();
        }
    }

    /**
     * Starts a begin… call: false, with onError answered, when a failure was asked for or when the
     * call needs a device and none is connected.
     */
    private boolean begin(String op, boolean needsDevice) {
        Throwable failure = null;
        synchronized (devices) {
            enterWorld();
            for (Iterator<Object[]> it = failures.iterator(); it.hasNext() && failure == null; ) {
                Object[] entry = it.next();
                if (entry[0] == null || entry[0].equals(op)) {
                    failure = (Throwable) entry[1];
                    it.remove();
                }
            }
        }
        if (failure == null && needsDevice && device == null) {
            failure = new WeaveDeviceManagerException(2107, "Not connected to a device");
        }
        if (failure != null) {
            answer(op, failure);
            return false;
        }
        return true;
    }

    private static IdentifyDeviceCriteria deviceCriteria(long deviceId) {
        IdentifyDeviceCriteria criteria = new IdentifyDeviceCriteria();
        criteria.TargetDeviceId = deviceId;
        return criteria;
    }

    private void connect(String op, String pairingCode, IdentifyDeviceCriteria criteria) {
        if (!begin(op, false)) {
            return;
        }
        Device found = null;
        synchronized (devices) {
            for (Device candidate : devices) {
                if ((pairingCode == null || pairingCode.equals(candidate.identity.pairingCode))
                        && (criteria == null || criteria.matches(candidate.identity))) {
                    found = candidate;
                    break;
                }
            }
            if (found == null && isValidPairingCode(pairingCode)) {
                Device unconfigured = new Device(pairingCode);
                if (criteria == null || criteria.matches(unconfigured.identity)) {
                    devices.add(unconfigured);
                    found = unconfigured;
                }
            }
        }
        if (found == null) {
            new Answer(completionHandler, op).deliver(
                    new WeaveDeviceManagerException(4050, "No device answered"), connectTimeoutMs);
        } else {
            device = found;
            answer(op, null);
        }
    }

    private boolean known(String op, long networkId) {
        if (device.networks.containsKey(networkId)) {
            return true;
        }
        answer(op, new WeaveDeviceManagerException(2022, "Unknown network id " + networkId));
        return false;
    }

    private boolean outsideFabric(String op) {
        if (device.fabricConfig == null) {
            return true;
        }
        answer(op, new WeaveDeviceException(5, 1, "Already a member of a fabric"));
        return false;
    }

    private void answer(String op, Object result) {
        new Answer(completionHandler, op).deliver(result, 0);
    }

    private static NetworkInfo copy(NetworkInfo source, boolean withKey) {
        NetworkInfo copy = new NetworkInfo();
        copy.NetworkId = source.NetworkId;
        copy.NetworkType_2 = source.NetworkType_2;
        copy.WiFiSSID = source.WiFiSSID;
        copy.WiFiMode_2 = source.WiFiMode_2;
        copy.WiFiRole_2 = source.WiFiRole_2;
        copy.WiFiSecurityType_2 = source.WiFiSecurityType_2;
        copy.WiFiKey = withKey && source.WiFiKey != null ? source.WiFiKey.clone() : null;
        copy.WirelessSignalStrength = source.WirelessSignalStrength;
        copy.ThreadNetworkName = source.ThreadNetworkName;
        return copy;
    }

    // The device sees the Wi-Fi networks that the phone beside it sees.
    private static NetworkInfo[] scanWiFi() {
        WifiManager wifi = (WifiManager) ActivityThread.currentApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifi.getScanResults();
        List<NetworkInfo> networks = new ArrayList<NetworkInfo>();
        for (ScanResult result : results == null ? new ArrayList<ScanResult>() : results) {
            if (result.SSID == null || result.SSID.isEmpty()) {
                continue;
            }
            String capabilities = result.capabilities == null ? "" : result.capabilities;
            NetworkInfo network = new NetworkInfo();
            network.NetworkType_2 = NetworkType.WiFi;
            network.WiFiSSID = result.SSID;
            network.WiFiMode_2 = WiFiMode.Managed;
            network.WiFiRole_2 = WiFiRole.Station;
            network.WiFiSecurityType_2 = capabilities.contains("WPA2") ? WiFiSecurityType.WPA2Personal
                    : capabilities.contains("WPA") ? WiFiSecurityType.WPAPersonal
                    : capabilities.contains("WEP") ? WiFiSecurityType.WEP : WiFiSecurityType.None;
            network.WirelessSignalStrength = (short) result.level;
            networks.add(network);
        }
        return networks.toArray(new NetworkInfo[networks.size()]);
    }

    /**
     * Tells the service at the config's URL about the device's registration. Returns null when the
     * service accepted it, else the error to answer with.
     */
    private static Object postRegistration(WeaveDeviceDescriptor identity, long serviceId, String accountId,
            byte[] serviceConfig, String pairingToken, String pairingInitData) {
        String url = serviceConfig == null ? "" : new String(serviceConfig, UTF_8);
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            return new WeaveDeviceManagerException(2022, "The service config holds no service URL");
        }
        try {
            JSONObject body = new JSONObject()
                    .put("service_id", Long.toHexString(serviceId))
                    .put("account_id", accountId)
                    .put("pairing_token", pairingToken)
                    .put("pairing_init_data", pairingInitData)
                    .put("device_id", Long.toHexString(identity.deviceId))
                    .put("fabric_id", Long.toHexString(identity.fabricId))
                    .put("vendor_id", identity.vendorCode)
                    .put("product_id", identity.productCode)
                    .put("serial_number", identity.serialNumber)
                    .put("software_version", identity.softwareVersion);
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(UTF_8));
            out.close();
            int status = connection.getResponseCode();
            connection.disconnect();
            return status / 100 == 2 ? null
                    : new WeaveDeviceException(15, status, "The service refused the registration: HTTP " + status);
        } catch (IOException | JSONException e) {
            return new WeaveDeviceManagerException(2111, "Service unreachable: " + e);
        }
    }

    private static final class Device {
        final WeaveDeviceDescriptor identity = new WeaveDeviceDescriptor();
        final Map<Long, NetworkInfo> networks = new LinkedHashMap<Long, NetworkInfo>();
        long nextNetworkId = 1;
        byte[] fabricConfig;
        volatile long serviceId;
        EnumSet<RendezvousMode> rendezvousModes = EnumSet.noneOf(RendezvousMode.class);

        // A new, unconfigured smoke alarm (the vendor and product ids the app looks for one by).
        Device(String pairingCode) {
            identity.deviceId = random.nextLong() >>> 1;
            identity.vendorCode = 9050;
            identity.productCode = 65521;
            identity.productRevision = 1;
            identity.manufacturingDate = Calendar.getInstance();
            identity.serialNumber = String.format("%016X", identity.deviceId);
            identity.softwareVersion = "2.0";
            identity.primaryWiFiMACAddress = new byte[6];
            random.nextBytes(identity.primaryWiFiMACAddress);
            identity.primary802154MACAddress = ByteBuffer.allocate(8).putLong(identity.deviceId).array();
            identity.rendezvousWiFiESSID = String.format("PROTECT-%04X", identity.deviceId & 0xFFFF);
            identity.pairingCode = pairingCode;
        }

        long add(NetworkInfo network) {
            network.NetworkId = nextNetworkId++;
            networks.put(network.NetworkId, network);
            return network.NetworkId;
        }

        void joinFabric(byte[] config) {
            fabricConfig = config;
            identity.fabricId = config == null ? 0 : ByteBuffer.wrap(config).getLong();
        }
    }

    /**
     * One answer to one begin… call, for the handler set when the call was made, run on the Looper
     * of the thread that made it.
     */
    private static final class Answer implements Runnable {
        private final CompletionHandler handler;
        private final String op;
        private final Handler poster;
        private Object result;

        Answer(CompletionHandler handler, String op) {
            this.handler = handler;
            this.op = op;
            Looper looper = Looper.myLooper();
            this.poster = new Handler(looper != null ? looper : Looper.getMainLooper());
        }

        void deliver(Object result, long delayMs) {
            if (handler != null) {
                this.result = result;
                poster.postDelayed(this, delayMs);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            if (result instanceof Throwable) {
                handler.onError((Throwable) result);
                return;
            }
            switch (op) {
                case "beginConnectDevice": handler.onConnectDeviceComplete(); break;
                case "beginRendezvousDevice": handler.onRendezvousDeviceComplete(); break;
                case "beginReconnectDevice": handler.onReconnectDeviceComplete(); break;
                case "beginIdentifyDevice": handler.onIdentifyDeviceComplete((WeaveDeviceDescriptor) result); break;
                case "beginScanNetworks": handler.onScanNetworksComplete((NetworkInfo[]) result); break;
                case "beginGetNetworks": handler.onGetNetworksComplete((NetworkInfo[]) result); break;
                case "beginAddNetwork": handler.onAddNetworkComplete((Long) result); break;
                case "beginUpdateNetwork": handler.onUpdateNetworkComplete(); break;
                case "beginRemoveNetwork": handler.onRemoveNetworkComplete(); break;
                case "beginEnableNetwork": handler.onEnableNetworkComplete(); break;
                case "beginDisableNetwork": handler.onDisableNetworkComplete(); break;
                case "beginTestNetworkConnectivity": handler.onTestNetworkConnectivityComplete(); break;
                case "beginGetRendezvousMode": handler.onGetRendezvousModeComplete((EnumSet<RendezvousMode>) result); break;
                case "beginSetRendezvousMode": handler.onSetRendezvousModeComplete(); break;
                case "beginGetLastNetworkProvisioningResult": handler.onGetLastNetworkProvisioningResultComplete(); break;
                case "beginRegisterServicePairAccount": handler.onRegisterServicePairAccountComplete(); break;
                case "beginUnregisterService": handler.onUnregisterServiceComplete(); break;
                case "beginCreateFabric": handler.onCreateFabricComplete(); break;
                case "beginLeaveFabric": handler.onLeaveFabricComplete(); break;
                case "beginGetFabricConfig": handler.onGetFabricConfigComplete((byte[]) result); break;
                case "beginJoinExistingFabric": handler.onJoinExistingFabricComplete(); break;
                case "beginArmFailSafe": handler.onArmFailSafeComplete(); break;
                case "beginDisarmFailSafe": handler.onDisarmFailSafeComplete(); break;
                case "beginResetConfig": handler.onResetConfigComplete(); break;
                case "beginPing": handler.onPingComplete(); break;
                case "beginEnableConnectionMonitor": handler.onEnableConnectionMonitorComplete(); break;
                case "beginDisableConnectionMonitor": handler.onDisableConnectionMonitorComplete(); break;
                default: throw new IllegalStateException("No answer for " + op);
            }
        }
    }
}
