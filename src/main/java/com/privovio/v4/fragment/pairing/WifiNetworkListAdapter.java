/*
 * Shows Wi-Fi networks sorted strongest signal first, followed by one fixed "other" row. Each
 * incoming list passes through prepareNetworks. That step removes entries whose SSID is empty or
 * matches NEST- plus four uppercase letters or digits, then sorts the list in place with
 * SignalStrengthComparator. The adapter keeps that same list object, so the caller's list is
 * changed too. Positions below the network count map to networks; the last position maps to the
 * "other" label string.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.utils.pairing.ParcelableNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import nl.Weave.DeviceManager.WiFiSecurityType;

/**
 * Adapter for listing {@link ParcelableNetworkInfo} instances in a View, followed by an "other" entry.
 */
class WifiNetworkListAdapter extends BaseAdapter {
    private Comparator<ParcelableNetworkInfo> comparator= new SignalStrengthComparator();
    private List<ParcelableNetworkInfo> networks;
    private LayoutInflater inflater;
    private Context context;

    public WifiNetworkListAdapter(Context context, ArrayList<ParcelableNetworkInfo> networks) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Filtering and sorting run on the caller's list before it is stored.
        prepareNetworks(networks);
        this.networks = networks;
    }

    /**
     * Sorts and scrubs network results.
     *
     * @return True if a Nest pairing network or a network without SSID was removed from the list
     */
    private boolean prepareNetworks(ArrayList<ParcelableNetworkInfo> networks) {
        boolean pendingFound = false;
        Iterator<ParcelableNetworkInfo> iterator = networks.iterator();
        while (iterator.hasNext()) {
            ParcelableNetworkInfo network = iterator.next();
            // matches needs the whole SSID to fit the pattern. Example: "NEST-4A7B" is removed,
            // while "nest-4a7b" and "NEST-4A7" are kept.
            if (network.wifiSsid.matches("NEST-[0-9A-Z]{4}") ||
                    TextUtils.isEmpty(network.wifiSsid)) {
                pendingFound = true;
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
            }
        }
        Collections.sort(networks, comparator);

        return pendingFound;
    }

    final void updateNetworks(ArrayList<ParcelableNetworkInfo> networks) {
        // Same preparation as the constructor; notifyDataSetChanged then redraws the list with the
        // new data.
        prepareNetworks(networks);
        this.networks = networks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra row for "other", so an empty network list still shows a single row.
        return networks.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Example: with three networks the count is 4; positions 0 to 2 return networks and
        // position 3 returns the label string.
        return (position == (getCount() - 1))
                ? context.getString(R.string.topaz_pairing_network_list_other)
                : networks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;

        // Child views are looked up only when a row is inflated and are cached as tags keyed by
        // their own ids, so recycled rows skip findViewById.
        if (null == root) {
            root = inflater.inflate(R.layout.wifi_list_item, parent, false);

            ImageView signalView = (ImageView) root.findViewById(R.id.signal);
            root.setTag(R.id.signal, signalView);

            ImageView lockView = (ImageView) root.findViewById(R.id.lock);
            root.setTag(R.id.lock, lockView);

            TextView ssidView = (TextView) root.findViewById(R.id.ssid);
            root.setTag(R.id.ssid, ssidView);
        }

        ImageView lock = (ImageView) root.getTag(R.id.lock);
        ImageView signal = (ImageView) root.getTag(R.id.signal);
        TextView ssid = (TextView) root.getTag(R.id.ssid);


        // The "other" row hides both icons and shows only its label.
        if (position == (getCount() - 1)) {
            lock.setVisibility(View.GONE);
            signal.setVisibility(View.GONE);
            ssid.setText((String) getItem(position));
        } else {
            ParcelableNetworkInfo network = (ParcelableNetworkInfo) getItem(position);
            // The lock icon shows for any security type other than None.
            lock.setVisibility(network.wifiSecurityType != WiFiSecurityType.None
                    ? View.VISIBLE
                    : View.GONE);

            signal.setVisibility(View.VISIBLE);
            // NetworkListFragment.getSignalLevel maps the raw signal strength to the drawable
            // level.
            signal.setImageLevel(NetworkListFragment.getSignalLevel(network.signalStrength));

            ssid.setText(network.wifiSsid);
        }
        return root;
    }
}
