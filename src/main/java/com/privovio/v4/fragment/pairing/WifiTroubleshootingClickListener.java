/*
 * Opens a troubleshooting entry screen for the tapped option. It reads the option at the tapped
 * position from the list's adapter and pushes a TroubleshootingEntryFragment built from that
 * option's title and body ids through the owning fragment's change listener.
 */
package com.privovio.v4.fragment.pairing;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class WifiTroubleshootingClickListener implements AdapterView.OnItemClickListener {
    final WifiTroubleshootingFragment fragment;

    WifiTroubleshootingClickListener(WifiTroubleshootingFragment fragment) { this.fragment = fragment;}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Adapter adapter = adapterView.getAdapter();
        // Items are expected to be the TroubleshootingOption values supplied by
        // TroubleshootingAdapter.
        TroubleshootingOption option = (TroubleshootingOption) adapter.getItem(pos);
        final Fragment entry = TroubleshootingEntryFragment.newInstance(option.titleResId, option.bodyResId);
        // Pushing adds the entry on top of the list screen through the host's navigation.
        fragment.getFragmentChangeListener().pushFragment(entry);
    }
}
