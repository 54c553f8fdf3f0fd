/*
 * Shows a fixed pairing screen inflated from a layout, with a title and no logic of its own beyond
 * BasePairingFragment.
 */
package com.privovio.v4.fragment.pairing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;

@ScreenName(value = "Add/Protect/Error/HiddenNetworks")
public class HiddenNetworksFragment extends BasePairingFragment {

    public static Fragment newInstance() {
        return new HiddenNetworksFragment();
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_network_other_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to parent
        // itself.
        return inflater.inflate(R.layout.topaz_pairing_network_other, parent,
                false);
    }

}
