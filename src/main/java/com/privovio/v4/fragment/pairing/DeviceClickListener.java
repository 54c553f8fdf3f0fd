/*
 * Turns a tap on a row of the device list into a network selection on SelectDeviceFragment. The
 * cast relies on the list's adapter returning ScanResult items, and the fragment forwards the
 * selection only while it holds a listener.
 */
package com.privovio.v4.fragment.pairing;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

class DeviceClickListener implements AdapterView.OnItemClickListener {

    final SelectDeviceFragment fragment;

    DeviceClickListener(SelectDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScanResult result = (ScanResult) parent.getItemAtPosition(position);
        fragment.notifyNetworkSelected(result);
    }
}
