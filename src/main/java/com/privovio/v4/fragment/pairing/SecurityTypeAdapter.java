/*
 * List adapter that offers four Wi-Fi security types, each shown by a localized label. The
 * constructor adds the types in display order (none, WEP, WPA personal, WPA2 personal) and stores
 * each label in a map keyed by type. bindView looks up the label for the row's item and sets it on
 * the inflated text view.
 */
package com.privovio.v4.fragment.pairing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.Map;

import nl.Weave.DeviceManager.WiFiSecurityType;

class SecurityTypeAdapter extends BaseListAdapter<WiFiSecurityType> {

    /**
     * Filled only through addLabel in the constructor, so only the four added types have labels.
     */
    private final Map<WiFiSecurityType, String> labels = new HashMap<WiFiSecurityType, String>();

    SecurityTypeAdapter(Context context) {
        super(context);
        addLabel(context, WiFiSecurityType.None, R.string.topaz_pairing_network_other_security_picker_none);
        addLabel(context, WiFiSecurityType.WEP, R.string.topaz_pairing_network_other_security_picker_wep);
        addLabel(context, WiFiSecurityType.WPAPersonal, R.string.topaz_pairing_network_other_security_picker_wpa_personal);
        addLabel(context, WiFiSecurityType.WPA2Personal, R.string.topaz_pairing_network_other_security_picker_wpa2_personal);
    }

    /**
     * Adding the item and its label in one step keeps the list order and the label map in step.
     */
    private void addLabel(Context context, WiFiSecurityType wiFiSecurityType, int labelId) {
        addItem(wiFiSecurityType);
        labels.put(wiFiSecurityType, context.getString(labelId));
    }

    @Override
    protected View newView(int position, ViewGroup parent, LayoutInflater inflater) {
        // The inflated row is cast straight to TextView in bindView, so the layout's root must be
        // a TextView.
        return inflater.inflate(R.layout.settings_picker_item, parent, false);
    }

    @Override
    protected void bindView(int position, View view, WiFiSecurityType securityType) {
        ((TextView) view).setText(labels.get(securityType));
    }
}
