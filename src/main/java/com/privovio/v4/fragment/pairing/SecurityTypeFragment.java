/*
 * Step screen that lists the Wi-Fi security types from SecurityTypeAdapter and reports the tapped
 * one to the host's SecurityTypeListener. The listener is looked up in onAttach. A tap runs the
 * base class handling first, then casts the row's item to WiFiSecurityType and passes it on.
 * refreshSelection is left empty, so no row is shown as chosen.
 */
package com.privovio.v4.fragment.pairing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;

import nl.Weave.DeviceManager.WiFiSecurityType;

/**
 * Asks the user to specify the wireless network's security type.
 */
@ScreenName(value="Add/Protect/Network/SecurityType")
public class SecurityTypeFragment extends BasePairingStepFragment {

    public static SecurityTypeFragment newInstance() {
        return new SecurityTypeFragment();
    }

    /**
     * Found on the host in onAttach and called on every list tap.
     */
    private SecurityTypeListener securityListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        securityListener = findHostComponent(activity, SecurityTypeListener.class);
    }

    /**
     * No-op.
     */
    @Override
    protected void refreshSelection() {
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        return new SecurityTypeAdapter(context);
    }

    @Override
    public CharSequence getHeaderText() {
        return getString(R.string.topaz_pairing_network_other_security_body);
    }

    @Override
    public String getTitle() {
        return getString(R.string.topaz_pairing_network_other_security_title);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // getItemAtPosition returns the adapter's item, and the adapter built here holds only
        // WiFiSecurityType values, which the cast relies on.
        securityListener.onSecurityTypeChosen((WiFiSecurityType) l.getItemAtPosition(position));
    }
}
