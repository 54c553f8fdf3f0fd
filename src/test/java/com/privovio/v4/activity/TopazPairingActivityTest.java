/*
 * Robolectric tests of adding smoke alarms through TopazPairingActivity. Each test walks the
 * pairing screens one step at a time with tap, type, pick and typeCode, and showing waits for each
 * expected fragment. While polling, showing also calls air, which announces any Wi-Fi network the
 * app switched to, so the app sees the network changes it made. WeaveDeviceManager.placeDevice and
 * failNext set up the devices the pairing finds and the failures it meets. Results are checked
 * against the cloud's structure, where and device buckets, and against DataCache through appHas.
 * start must run before any step helper, because it sets activity, homeId and the before counts
 * that they read.
 */
package com.privovio.v4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.data.proto.apps.logging.EventProto$Event;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog;
import com.caltanix.android.data.proto.apps.logging.weave.WeavePairingSessionLogProto$WeavePairingSessionLog$Status;
import com.caltanix.android.testing.StandInCloud;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.privovio.v4.data.account.AccountPrefs;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.cloud.service.SubscriptionThread;
import com.privovio.v4.fragment.pairing.*;
import com.privovio.v4.fragment.pairing.scan.CameraPreview;
import com.privovio.v4.fragment.pairing.scan.ScanCodeFragment;
import com.privovio.v4.fragment.settings.protect.WhereSelectFragment;
import com.privovio.v4.utils.WifiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.Weave.DeviceManager.WeaveDeviceException;
import nl.Weave.DeviceManager.WeaveDeviceManager;
import nl.Weave.DeviceManager.WeaveDeviceManagerException;
import nl.Weave.DeviceManager.NetworkType;
import nl.Weave.DeviceManager.WiFiSecurityType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.CloudServer;

/**
 * Adding smoke alarms to the seed's home (which has a thermostat) and to a new account's empty home,
 * with the stand-in device (nl.Weave.DeviceManager) and the cloud stand-in. The test plays the phone's surroundings: the Wi-Fi networks in the air,
 * the system telling the app which network it is on, and the camera's picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopazPairingActivityTest {
    /**
     * The home network's name, used both as a scanned network and as the network the phone joins.
     */
    private static final String HOME_WIFI = "HomeWiFi";
    /**
     * The name of the device's own access point, which pickDeviceNetwork taps in the device list.
     */
    private static final String DEVICE_AP = "NEST-1A2B";

    private final CloudServer cloud = StandInCloud.server();
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * The home the pairing adds to. start sets it and the before counts from the signed-in user's
     * first structure.
     */
    private String homeId;
    private int alarmsBefore;
    /**
     * The length of the home's swarm on the cloud before pairing. New alarms are appended, so the
     * first new one sits at this index.
     */
    private int swarmBefore;
    private TopazPairingActivity activity;
    /**
     * The SSID last announced to the app, kept in quotes. air compares the current connection with
     * it to tell whether a new broadcast is needed.
     */
    private String connected;

    @Before
    public void signedInOnAPhoneWithWifiAndCamera() throws Exception {
        // Each test runs a new Application: WifiUtils' manager, kept from an earlier one, is let go.
        java.lang.reflect.Field kept = WifiUtils.class.getDeclaredField("wifiManager");
        kept.setAccessible(true);
        kept.set(null, null);
        // And the subscriptions that an earlier test's pairing paused (on the device's network) run again.
        SubscriptionThread.setEnabled(true);
        // A test may switch web answers off, so each test turns them back on first.
        cloud.setWebAnswer(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as the back camera, so the scan screen has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        List<ScanResult> air = new ArrayList<ScanResult>();
        // The home network is WPA2-secured and the device's network is open, which the capability
        // strings tell the app.
        air.add(network(HOME_WIFI, "[WPA2-PSK-CCMP][ESS]"));
        air.add(network(DEVICE_AP, "[ESS]"));
        shadowOf(wifi).setScanResults(air);
        // The phone starts each test on the home network, with the broadcast already sent.
        joined(HOME_WIFI);
    }

    @Test
    public void addsASmokeAlarmByItsQrCode() throws Exception {
        start();
        tap(R.id.bottom_button); // before you start: continue
        showing(EntryTypeSelectFragment.class);
        tap(R.id.bottom_button); // scan code
        ScanCodeFragment scan = showing(ScanCodeFragment.class);
        // The test gives the preview its surface texture by hand, as a 640 by 480 surface. The
        // camera is expected to open only after that.
        find(scan.getView(), TextureView.class).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 480);
        StandInCloud.waitUntil("the camera open", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The parameters appear only once the preview has opened the camera, and their
                // preview size sets the frame built next.
                return CameraPreview.getParameters() != null;
            }
        });
        Camera.Size size = CameraPreview.getParameters().getPreviewSize();
        // The frame is passed with a null camera, so the fragment must decode from the bytes
        // alone.
        scan.onPreviewFrame(qrFrame("code=ABC124;ssid=PROTECT-1A2B;id=1A2B3C4D5E6F7081", size.width, size.height), null);
        idle();
        screenshot("pairing-scan");
        // The scan takes the flow to the same tab, language and ready-light steps as typing a key.
        setUpDevice();
        // The phone joins the network named in the code, the app finds the alarm there, and the
        // alarm scans for the home's Wi-Fi.
        NetworkListFragment list = showing(NetworkListFragment.class);
        screenshot("pairing-networks");
        // The list shows the networks the alarm scanned, and the home's Wi-Fi is picked from it.
        pick(list.getListView(), HOME_WIFI);
        showing(NetworkPasswordFragment.class);
        type(R.id.entry, "home-wifi-password");
        nameTheWhere("Upstairs landing");
        PairingCompleteFragment complete = showing(PairingCompleteFragment.class);
        screenshot("pairing-complete");
        assertEquals("Your smoke alarm in the Upstairs landing is set up and protecting your home. You can add another"
                + " smoke alarm now.", complete.getBodyText().getText().toString());

        JSONObject home = new JSONObject(cloud.getBucketValue("structure." + homeId));
        JSONArray swarm = home.getJSONArray("swarm");
        assertEquals(swarmBefore + 1, swarm.length());
        // The new alarm is the swarm's last entry, since pairing appends to the list.
        String alarm = swarm.getString(swarm.length() - 1);
        JSONObject topaz = new JSONObject(cloud.getBucketValue(alarm));
        // The alarm joined the fabric named in the home's bucket.
        assertEquals(home.getString("ifj_primary_fabric_id"), topaz.getString("fabric_id"));
        assertTrue(cloud.getBucketValue("where." + homeId).contains("Upstairs landing"));
        // The cloud and the app's DataCache are checked separately; appHas waits for the app to
        // refresh.
        appHas(alarmsBefore + 1);
    }

    @Test
    public void addsASmokeAlarmToAHomeThroughItsThermostat() throws Exception {
        // The web unreachable after the pairing: the app ends it without loading the account again.
        cloud.setWebAnswer(false);
        // The seed's home has a thermostat on the home's fabric, on the home's Wi-Fi.
        nl.Weave.DeviceManager.NetworkInfo homeWifi = new nl.Weave.DeviceManager.NetworkInfo();
        homeWifi.NetworkType_2 = NetworkType.WiFi;
        homeWifi.WiFiSSID = HOME_WIFI;
        homeWifi.WiFiSecurityType_2 = WiFiSecurityType.WPA2Personal;
        homeWifi.WiFiKey = "home-wifi-password".getBytes("UTF-8");
        // The device is placed on the home's Wi-Fi with a 24-byte buffer whose first eight bytes
        // hold the long in big-endian order. The assertion below expects the new alarm's fabric_id
        // to be that long written as hex.
        WeaveDeviceManager.placeDevice(65520, 0x09AA01AC21000001L,
                ByteBuffer.allocate(24).putLong(0x5A1E0B2C7D440001L).array(), homeWifi);
        // This start skips the new-account path: the signed-in seed home already has this
        // thermostat.
        start(StandInCloud.startMain());
        // The intro screen shows only after the app has loaded the home's device list.
        showing(PairingIntroFragment.class); // once the home's devices are known
        tap(R.id.bottom_button);
        // The thermostat is found (ConnectingDiamondFragment) and its networks read for the new alarm.
        showing(EntryTypeSelectFragment.class);
        tap(R.id.top_button); // enter key
        showing(PairingCodeEntryFragment.class);
        // The pull-tab screen for an added device follows the code, and its bottom button leads on
        // to setUpDevice.
        typeCode("ABC124");
        showing(AdditionalDevicePullTabFragment.class);
        tap(R.id.bottom_button);
        setUpDevice();
        pickDeviceNetwork();
        // The thermostat's network and fabric are copied to the alarm.
        showing(CopyingInfoFragment.class);
        nameTheWhere("Garage");
        showing(PairingCompleteFragment.class);

        JSONArray swarm = new JSONObject(cloud.getBucketValue("structure." + homeId)).getJSONArray("swarm");
        assertEquals(swarmBefore + 1, swarm.length());
        // The new alarm sits at index swarmBefore, right after the home's earlier entries.
        JSONObject topaz = new JSONObject(cloud.getBucketValue(swarm.getString(swarmBefore)));
        assertEquals("5A1E0B2C7D440001", topaz.getString("fabric_id"));
        appHas(alarmsBefore + 1);
    }

    @Test
    public void addsAnotherSmokeAlarmThroughTheFirstOne() throws Exception {
        // The first alarm is in place and the phone is back on the home network before the second
        // one starts.
        addFirstAlarmByTypingItsKey();
        tap(R.id.top_button); // add another
        showing(PrepareExistingDeviceFragment.class);
        // This screen follows the first alarm's button press instead of the usual introduction.
        tap(R.id.bottom_button); // the first alarm's button is pressed
        showing(EntryTypeSelectFragment.class);
        tap(R.id.top_button); // enter key
        showing(PairingCodeEntryFragment.class);
        typeCode("7K3P9G");
        showing(AdditionalDevicePullTabFragment.class);
        tap(R.id.bottom_button);
        setUpDevice();
        pickDeviceNetwork();
        // The first alarm's networks and fabric are copied to the new one.
        showing(CopyingInfoFragment.class);
        WhereSelectFragment where = showing(WhereSelectFragment.class);
        // Here an existing where is picked instead of a custom one, so the second alarm can share
        // the first alarm's where.
        pick(where.getListView(), "Upstairs landing");
        pick(showing(SpokenWhereFragment.class).getListView(), "Hallway");
        showing(PathlightFragment.class);
        tap(R.id.btn_continue);
        showing(PairingCompleteFragment.class);

        JSONObject home = new JSONObject(cloud.getBucketValue("structure." + homeId));
        JSONArray alarms = home.getJSONArray("swarm");
        assertEquals(swarmBefore + 2, alarms.length());
        JSONObject first = new JSONObject(cloud.getBucketValue(alarms.getString(swarmBefore)));
        JSONObject second = new JSONObject(cloud.getBucketValue(alarms.getString(swarmBefore + 1)));
        assertEquals(first.getString("fabric_id"), second.getString("fabric_id"));
        // Fabric and where are compared between the two alarms rather than against fixed values,
        // so the test rests only on the copy from the first alarm.
        assertEquals(first.getString("where_id"), second.getString("where_id"));
        appHas(alarmsBefore + 2);
    }

    @Test
    public void writesTheSessionLogOfAPairing() throws Exception {
        addFirstAlarmByTypingItsKey();
        // Session logs are written under the activity's cache directory, in a folder of their own.
        final File logs = new File(activity.getCacheDir(), "weave_session_logs");
        StandInCloud.waitUntil("the session log", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // list() returns null while the folder does not exist, so the null check guards
                // the first polls.
                return logs.list() != null && logs.list().length == 1;
            }
        });
        FileInputStream in = new FileInputStream(logs.listFiles()[0]);
        // The file is parsed with the protobuf PARSER, so the bytes must be one complete log
        // message.
        WeavePairingSessionLogProto$WeavePairingSessionLog log = WeavePairingSessionLogProto$WeavePairingSessionLog.PARSER.parseFrom(in);
        in.close();
        assertEquals(WeavePairingSessionLogProto$WeavePairingSessionLog$Status.SUCCESS, log.getSessionStatus());
        assertEquals(homeId, log.getAccountInfo().getStructureId());
        assertEquals(65521, log.getNewDeviceIdentification().getProductId());
        List<String> messages = new ArrayList<String>();
        for (EventProto$Event event : log.getEventsList()) {
            messages.add(event.getLogMessage());
        }
        // The message list goes into the assertion's text, so a failure shows every message the
        // log holds.
        assertTrue(messages.toString(), messages.contains("Creating fabric."));
    }

    @Test
    public void aRejectedKeyAndAnUnansweredRendezvousShowTheirScreens() {
        start();
        walkToTheDeviceNetwork("ABC124");
        // failNext queues the exception for the next call of the named device method only, so this
        // queued failure is used up by the first rendezvous.
        WeaveDeviceManager.failNext("beginRendezvousDevice", new WeaveDeviceException(4, 6, "Wrong key"));
        pickDeviceNetwork();
        showing(WrongPairingCodeFragment.class);
        // The failed rendezvous leaves the phone on the device's network, so the test rejoins the
        // home network before the retry.
        joined(HOME_WIFI); // the phone is back on the home network
        tap(R.id.bottom_button); // try again
        showing(EntryTypeSelectFragment.class);
        tap(R.id.top_button);
        showing(PairingCodeEntryFragment.class);
        typeCode("ABC124");
        // On the retry the code screen may already lead to the language screen; setUpDevice skips
        // the pull tab when it does.
        setUpDevice();
        // Here a device manager exception replaces the device exception of the first try, and the
        // flow shows a different error screen.
        WeaveDeviceManager.failNext("beginRendezvousDevice", new WeaveDeviceManagerException(4050, "No device answered"));
        pickDeviceNetwork();
        showing(RendezvousErrorFragment.class);
        tap(R.id.top_button); // learn more
        TopazPairingHelpFragment help = showing(TopazPairingHelpFragment.class);
        // The help screen's title is compared with the string resource, so the test stays valid if
        // the wording of the text changes.
        assertEquals(app.getString(R.string.topaz_pairing_error_adhoc_helpcontent_title), help.getTitle());
    }

    @Test
    public void aFailedFabricEndsOnTheCriticalErrorWithTroubleshooting() {
        start();
        walkToTheDeviceNetwork("ABC124");
        pickDeviceNetwork();
        pick(showing(NetworkListFragment.class).getListView(), HOME_WIFI);
        showing(NetworkPasswordFragment.class);
        // The failure is queued before the password is typed, because the fabric is created as
        // soon as the Go key submits it.
        WeaveDeviceManager.failNext("beginCreateFabric", new WeaveDeviceManagerException(2022, "Invalid argument"));
        type(R.id.entry, "home-wifi-password");
        showing(CriticalErrorFragment.class);
        tap(R.id.top_button); // troubleshooting
        showing(NetworkSsidFragment.class);
    }

    @Test
    public void theServiceRefusingTheAlarmTwiceShowsTheServiceError() throws Exception {
        start();
        walkToTheDeviceNetwork("ABC124");
        pickDeviceNetwork();
        pick(showing(NetworkListFragment.class).getListView(), HOME_WIFI);
        showing(NetworkPasswordFragment.class);
        type(R.id.entry, "home-wifi-password");
        // The first refusal is retried once, after unregistering, before the user sees it.
        WeaveDeviceManager.failNext("beginRegisterServicePairAccount", new WeaveDeviceException(15, 403, "Refused"));
        WeaveDeviceManager.failNext("beginRegisterServicePairAccount", new WeaveDeviceException(15, 403, "Refused"));
        nameTheWhere("Upstairs landing");
        showing(AddToAccountServiceErrorFragment.class);
        // The refused alarm must not be added to the home's swarm on the cloud.
        assertEquals(swarmBefore, new JSONObject(cloud.getBucketValue("structure." + homeId)).getJSONArray("swarm").length());
    }

    @Test
    public void losingTheConnectionDuringSetupShowsTheTimeout() {
        start();
        walkToTheDeviceNetwork("ABC124");
        pickDeviceNetwork();
        showing(NetworkListFragment.class);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network turns disconnected in the middle of setup, and the broadcast that
        // follows lets the app learn of it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        showing(PairingErrorFragment.class);
    }

    @Test
    public void aPhoneWithoutWifiIsToldSo() {
        // The feature is set after the setup method enabled it, so this one test runs on a phone
        // without Wi-Fi.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, false);
        start();
        showing(NoWifiErrorFragment.class);
    }

    // ---- the steps

    /** The main screen's drawer: its "add smoke alarm" row starts the pairing. */
    private void start() {
        // Each call signs up a new user whose email carries System.nanoTime(), so every test gets
        // its own empty home.
        start(StandInCloud.startMainAsNewUser("pairing" + System.nanoTime() + "@home.example", "pairing-pass-1"));
    }

    private void start(MainActivity main) {
        // The counts are taken before the drawer opens, so later asserts can compare the totals
        // after pairing with these.
        homeId = DataCache.getUser(AccountPrefs.getUserId()).getStructureKeys()[0];
        alarmsBefore = DataCache.getTopazForStructure(homeId).size();
        try {
            swarmBefore = new JSONObject(cloud.getBucketValue("structure." + homeId)).getJSONArray("swarm").length();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        activity = (TopazPairingActivity) fromTheDrawer(main, R.id.drawer_panel_add_protect, TopazPairingActivity.class);
    }

    /** Opens the main screen's drawer, taps the row and sets up the activity the row starts. */
    static Activity fromTheDrawer(MainActivity main, int row, Class<? extends Activity> started) {
        // Two seconds of looper time let the main screen settle before the drawer is tapped, and
        // two more let the drawer open before its row is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(main.findViewById(R.id.drawer_button_icon).performClick());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(main.findViewById(row).performClick());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        // The activity is built from the intent the row started, then created, started and
        // resumed, since Robolectric does not launch started activities by itself.
        return Robolectric.buildActivity(started, intent).setup().get();
    }

    private void addFirstAlarmByTypingItsKey() {
        start();
        walkToTheDeviceNetwork("ABC124");
        pickDeviceNetwork();
        pick(showing(NetworkListFragment.class).getListView(), HOME_WIFI);
        showing(NetworkPasswordFragment.class);
        type(R.id.entry, "home-wifi-password");
        nameTheWhere("Upstairs landing");
        showing(PairingCompleteFragment.class);
        appHas(alarmsBefore + 1);
        // The pairing left the phone on the device's network, so the next flow starts from the
        // home network.
        joined(HOME_WIFI); // the phone is back on the home network
    }

    /** From the first screen to the list of device networks, with the key typed in. */
    private void walkToTheDeviceNetwork(String key) {
        tap(R.id.bottom_button); // before you start: continue
        showing(EntryTypeSelectFragment.class);
        tap(R.id.top_button); // enter key
        showing(PairingCodeEntryFragment.class);
        typeCode(key);
        setUpDevice();
        // The list of nearby device networks follows the device setup steps.
        showing(SelectDeviceFragment.class);
    }

    /** The six code boxes, typed one character at a time. */
    private void typeCode(String code) {
        // One field takes the whole code; the characters go in one by one, as typed.
        EditText entry = (EditText) activity.getContentFragment().getView().findViewById(R.id.entry);
        for (char c : code.toCharArray()) {
            entry.append(String.valueOf(c));
        }
        // No Go key is pressed; the test relies on the full code alone to move the flow on.
        idle();
    }

    /** The tab, the language and the device's ready light, each confirmed. */
    private void setUpDevice() {
        // Some paths reach the language screen without a pull-tab screen, so that step runs only
        // when the language screen is not already shown.
        if (!(activity.getContentFragment() instanceof SelectLanguageFragment)) {
            showing(PullTabFragment.class);
            tap(R.id.bottom_button);
        }
        showing(SelectLanguageFragment.class);
        tap(R.id.bottom_button);
        showing(PrepareDeviceFragment.class);
        tap(R.id.bottom_button);
    }

    private void pickDeviceNetwork() {
        final SelectDeviceFragment select = showing(SelectDeviceFragment.class);
        StandInCloud.waitUntil("the device's network in the list", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                // The device list fills in only after the app scans, so the pick waits for at
                // least one row.
                return select.getListView().getAdapter().getCount() > 0;
            }
        });
        pick(select.getListView(), DEVICE_AP);
    }

    /** A where of the user's own naming, spoken as a hallway, with the pathlight as it comes. */
    private void nameTheWhere(String name) {
        // The list's last option is written with a real ellipsis character, not three dots.
        pick(showing(WhereSelectFragment.class).getListView(), "Custom\u2026");
        showing(CustomWhereFragment.class);
        type(R.id.entry, name);
        pick(showing(SpokenWhereFragment.class).getListView(), "Hallway");
        showing(PathlightFragment.class);
        tap(R.id.btn_continue);
    }

    /** The app's data, refreshed from the stand-in, holds the home's alarms. */
    private void appHas(final int alarms) {
        // The count is part of the waitUntil message, so a timeout names the number that was
        // expected.
        StandInCloud.waitUntil(alarms + " alarms in the app's data", new StandInCloud.Condition() {
            @Override
            public boolean holds() {
                return DataCache.getTopazForStructure(homeId).size() == alarms;
            }
        });
    }

    private void tap(int id) {
        View view = activity.getContentFragment().getView().findViewById(id);
        // The current fragment is the assertion message, so a failed click names the screen it
        // happened on.
        assertTrue(activity.getContentFragment().toString(), view.performClick());
        idle();
    }

    /** Types the text into the screen's field and presses the keyboard's Go key. */
    private void type(int id, String text) {
        EditText field = (EditText) activity.getContentFragment().getView().findViewById(id);
        // setText puts in the whole text at once, and IME_ACTION_GO then submits it as the
        // keyboard's Go key would.
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
    }

    /** Taps the list row that shows the text. */
    private void pick(ListView list, String text) {
        // Idling first lets the list's adapter fill before its rows are read.
        idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, and only its first
            // TextView is compared with the text.
            View row = list.getAdapter().getView(i, null, list);
            TextView label = find(row, TextView.class);
            if (label != null && text.equals(label.getText().toString())) {
                // performItemClick passes the row, its position and the adapter's id, so the
                // list's item click listener receives what a real tap would send.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // No row matched, so the test fails and names the text it looked for.
        throw new AssertionError("No row " + text);
    }

    @SuppressWarnings("unchecked")
    private <F extends Fragment> F showing(final Class<F> screen) {
        try {
            StandInCloud.waitUntil(screen.getSimpleName(), new StandInCloud.Condition() {
                @Override
                public boolean holds() {
                    // Each poll first announces any Wi-Fi change, since some screens only move on
                    // after the app hears it joined a network.
                    air();
                    Fragment shown = activity.getContentFragment();
                    // The view must exist too, because callers look up widgets in it right away.
                    return screen.isInstance(shown) && shown.getView() != null;
                }
            });
        } catch (AssertionError e) {
            // The failure names the screen actually shown and its arguments, which is what someone
            // needs to see when a step goes wrong.
            throw new AssertionError(e.getMessage() + ", showing " + activity.getContentFragment() + " " + activity.getContentFragment().getArguments());
        }
        return (F) activity.getContentFragment();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // One second of looper time lets posted work and short animations finish after each step.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    // ---- the phone's surroundings

    private static ScanResult network(String ssid, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.capabilities = capabilities;
        // Every scanned network reports the same signal level of -50.
        result.level = -50;
        return result;
    }

    /** The system tells the app when Robolectric's Wi-Fi has put the phone on another network. */
    private void air() {
        // joined stores the name wrapped in quotes, and the quotes are stripped from the current
        // name before it is passed back. So connected is always in the quoted form compared here,
        // and a changed network leads to one new broadcast.
        String ssid = wifi.getConnectionInfo().getSSID();
        if (!ssid.equals(connected)) {
            joined(ssid.replace("\"", ""));
        }
    }

    private void joined(String ssid) {
        // Both the Wi-Fi connection info and the connectivity manager's networks are updated
        // before the broadcast, so whatever the app reads on hearing it agrees.
        connected = "\"" + ssid + "\"";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // CONNECTIVITY_ACTION is the system broadcast the app listens for to learn that the
        // network changed.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A camera frame (luminance first, as the camera delivers it) showing the text as a QR code. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // For a 640 by 480 preview, side is 480 × 9 / 10 = 432, the frame holds 640 × 480 × 3 / 2
        // = 460,800 bytes, and the code starts (640 − 432) / 2 = 104 pixels from the left and (480
        // − 432) / 2 = 24 from the top.
        int side = Math.min(width, height) * 9 / 10;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The 3/2 size is a 4:2:0 YUV frame: a full luminance plane followed by half as many
        // chroma bytes. Only the luminance is written; the chroma bytes stay zero.
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - side) / 2;
                int cy = y - (height - side) / 2;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                // Dark modules are written as black (0) and everything else as white (255), so the
                // area around the code is white.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** With -Dscreenshot.dir set, the screen as a PNG there. */
    private void screenshot(String name) throws Exception {
        String dir = System.getProperty("screenshot.dir");
        // Without the property no file is written, so screenshot calls cost nothing in a normal
        // run.
        if (dir == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        // Robolectric draws no frames, so the slides between screens never end by themselves:
        // they are ended here, as the display would have after a moment.
        endTransitions(root);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        // PNG is lossless, so the quality argument has no effect on the file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static void endTransitions(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // clearDisappearingChildren drops views that are still animating out, so they are not
            // drawn over the new screen. The recursion does the same for every nested group.
            group.clearDisappearingChildren();
            for (int i = 0; i < group.getChildCount(); i++) {
                endTransitions(group.getChildAt(i));
            }
        }
    }
}
