/*
 * Lists nearby open Wi-Fi networks whose names match WifiListAdapter's device pattern and reports
 * the one the user taps. onStart starts a scan and registers a ScanResultsReceiver. That receiver
 * reduces each batch to open networks, merges it into the adapter, and schedules another scan two
 * seconds later through handler and scanRunnable. A tap goes through DeviceClickListener to
 * notifyNetworkSelected and on to the host's NetworkSelectListener, and whether any results have
 * arrived survives recreation through the saved state.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;
import com.privovio.v4.fragment.settings.TitleProvider;
import com.privovio.v4.utils.WifiUtils;
import com.privovio.v4.utils.pairing.WiFiScanReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@ScreenName(value = "Add/Protect/SelectDevice")
public class SelectDeviceFragment extends SettingsPickerFragment implements TitleProvider
{
    private ListView listView;
    private NetworkSelectListener listener;

    /**
     * Package-private, like wifiManager, handler, hasReceivedResults and scanRunnable, because
     * ScanResultsReceiver and ScanRunnable read and write them directly.
     */
    WifiListAdapter adapter;
    private BroadcastReceiver scanReceiver;

    WifiManager wifiManager;
    Handler handler = new Handler();
    /**
     * Set by the first batch; once it is true, onStart fills the list from cached results before
     * the new scan finishes.
     */
    boolean hasReceivedResults = false;

    Runnable scanRunnable = new ScanRunnable(this);

    public SelectDeviceFragment() { }

    @Override
    public String getTitle()
    {
        return getString(R.string.topaz_pairing_device_list_title);
    }


    public static SelectDeviceFragment newInstance() {
        return new SelectDeviceFragment();
    }

    @Override
    protected boolean shouldShowSpinner() {
        return true;
    }

    /**
     * The rows come from WifiListAdapter rather than from the picker's items, so there is no
     * selection to refresh and getItems returns an empty array.
     */
    @Override
    protected void refreshSelection() {
    }

    @Override
    public String[] getItems() {
        return new String[0];
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.topaz_pairing_device_list_body);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hasReceivedResults = savedInstanceState.getBoolean("has_received_scan_results");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        adapter = new WifiListAdapter(view.getContext());
        listView = getListView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeviceClickListener(this));
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        listener = findHostComponent(activity, NetworkSelectListener.class);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Context context = getActivity();

        // adapter is created in onViewCreated, which runs before onStart, so it already exists
        // here.
        if (hasReceivedResults) {
            adapter.updateResults(filterOpenNetworks(WifiUtils.getScanResults()));
        }

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();

        scanReceiver = new ScanResultsReceiver(this, context);
        context.registerReceiver(scanReceiver, WiFiScanReceiver.createIntentFilter());
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("has_received_scan_results", hasReceivedResults);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Pairs with the registration in onStart(), which makes a new receiver each time.
        getActivity().unregisterReceiver(scanReceiver);
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    /**
     * returns only open networks, one per ssid
     */
    List<ScanResult> filterOpenNetworks(List<ScanResult> results)
    {
        // For example, A (WPA2-PSK), A (open), B (open), B (open) gives [A open, B open]. A
        // secured entry never marks its SSID as seen, so a later open entry with that name still
        // gets in, while the second open B is skipped.
        HashSet<String> seenSsids = new HashSet<>();
        List<ScanResult> openNetworks = new ArrayList<>();
        for (ScanResult result : results) {
            if (seenSsids.contains(result.SSID)) {
                continue;
            }
            String security = getSecurityType(result);
            if ("Open".equals(security)) {
                seenSsids.add(result.SSID);
                openNetworks.add(result);
            }
        }

        return openNetworks;
    }



    void notifyNetworkSelected(ScanResult ssid) {
        if (listener != null) {
            listener.onNetworkSelected(ssid);
        }
    }



    private static String getSecurityType(ScanResult config) {
        String capabilities = config.capabilities;
        String[] securityModes = {"WEP", "PSK", "EAP"};
        // Checks EAP, then PSK, then WEP. For example, capabilities "[WPA2-PSK-CCMP][ESS]" give
        // PSK, and a string with none of the three gives Open. Only Open matters to
        // filterOpenNetworks, so any match excludes the network.
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (capabilities.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "Open";
    }
}
