/*
 * Holds the device rows for SelectDeviceFragment's list. updateResults merges each scan batch: it
 * adds results whose SSID matches the device name pattern, drops rows whose SSID is missing from
 * the batch, and then tells the list to redraw. getView shows each row's SSID and a signal icon.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanix.android.R;

import java.util.ArrayList;
import java.util.List;

class WifiListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<ScanResult> results = new ArrayList<>();

    public WifiListAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
    }

    public void updateResults(List<ScanResult> newResults)
    {
        for (ScanResult result : newResults) {
            // The pattern is a fixed prefix, a dash and exactly four uppercase letters or digits,
            // with optional double quotes around the whole name. Lowercase letters or a fifth
            // character fail the match, and an SSID already listed is not added twice.
            if (result.SSID.matches("\"?NEST-[0-9A-Z]{4}\"?") && !containsSsid(results, result.SSID)) {
                results.add(result);
            }
        }

        // filter results that are no longer available
        for (int i = results.size() - 1; i >= 0; i--) {
            ScanResult res = results.get(i);
            if (!containsSsid(newResults, res.SSID)) {
                results.remove(i);
            }
        }

        notifyDataSetChanged();
    }

    private boolean containsSsid(List<ScanResult> newResults, String ssid)
    {
        for (ScanResult result : newResults) {
            if (result.SSID.equals(ssid)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getCount()
    {
        return results.size();
    }

    @Override
    public Object getItem(int position)
    {
        return results.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = inflater.inflate(com.caltanix.android.R.layout.wifi_list_item, parent, false);
            // The child views are cached as tags keyed by their ids, so a recycled row skips
            // findViewById.
            convertView.setTag(com.caltanix.android.R.id.ssid, convertView.findViewById(com.caltanix.android.R.id.ssid));
            convertView.setTag(com.caltanix.android.R.id.lock, convertView.findViewById(com.caltanix.android.R.id.lock));
            convertView.setTag(com.caltanix.android.R.id.signal, convertView.findViewById(com.caltanix.android.R.id.signal));
        }

        ScanResult result = (ScanResult) getItem(position);
        TextView nameTextView = (TextView) convertView.getTag(com.caltanix.android.R.id.ssid);
        View lockView = (View) convertView.getTag(R.id.lock);
        ImageView signalView = (ImageView) convertView.getTag(R.id.signal);

        nameTextView.setText(result.SSID);
        // The lock stays hidden; the callers in SelectDeviceFragment and ScanResultsReceiver pass
        // only filterOpenNetworks output.
        lockView.setVisibility(View.GONE);
        // calculateSignalLevel maps RSSI to a level from 0 to 3; for example, -50 dBm gives 3 and
        // -100 dBm gives 0.
        signalView.setImageLevel(WifiManager.calculateSignalLevel(result.level, 4));

        return convertView;
    }
}
