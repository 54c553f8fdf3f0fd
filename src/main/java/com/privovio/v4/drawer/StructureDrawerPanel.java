/*
 * Shows the drawer panel for one structure, whose id is the settings key: it inflates its layout,
 * wires three text items to open protect pairing, thermostat pairing or structure settings, and
 * shows the structure's name with a home or business settings label. It registers as a structure
 * listener in onResume and removes itself in onStop. While registered, updates for other structure
 * ids are ignored and matching ones re-run refreshContent. isDrawerEnabled reports whether the key
 * belongs to a structure of any user.
 */
package com.privovio.v4.drawer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.activity.DiamondPairingActivity;
import com.privovio.v4.activity.StructureSettingsActivity;
import com.privovio.v4.activity.TopazPairingActivity;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.StructureType;
import com.privovio.v4.utils.ViewUtils;

public class StructureDrawerPanel extends SettingsDrawerFragment implements AccountListener {

    private static final String TAG = StructureDrawerPanel.class.getSimpleName();

    private TextView aagWhereText;
    private TextView addProtectText;
    private TextView addThermostatText;
    private TextView settingsText;

    public StructureDrawerPanel() {
    }

    public StructureDrawerPanel(String settingsKey) {
        super(settingsKey);
    }

    /**
     * The argument becomes the settings key, so Structure.load, the listener filter and every
     * launched activity treat it as a structure id.
     */
    public static SettingsDrawerFragment create(String serialNumber) {
        return new StructureDrawerPanel(serialNumber);
    }

    @Override
    public String getScreenName() {
        return "Home/Drawer";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawer_content_structure, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshContent writes to aagWhereText and settingsText, so it depends on these lookups
        // having run first.
        settingsText = (TextView) view.findViewById(R.id.drawer_panel_settings);
        addProtectText = (TextView) view.findViewById(R.id.drawer_panel_add_protect);
        addThermostatText = (TextView) view.findViewById(R.id.drawer_panel_add_thermostat);
        settingsText.setOnClickListener(this);
        addProtectText.setOnClickListener(this);
        addThermostatText.setOnClickListener(this);
        aagWhereText = (TextView) view.findViewById(R.id.drawer_aag_where);
        // Only the settings item gets the custom item background; the two add items keep the
        // background from the layout.
        if (isFeatureEnabled()) {
            ViewUtils.setBackgroundKeepPadding(settingsText, createItemBackground(view.getResources()));
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three fall through to super.onClick, so views handled by the base
        // class keep working.
        switch (v.getId()) {
            case R.id.drawer_panel_add_protect:
                TopazPairingActivity.launch(getActivity(), getSettingsKey());
                break;

            case R.id.drawer_panel_add_thermostat:
                DiamondPairingActivity.start(getActivity(), getSettingsKey());
                break;

            case R.id.drawer_panel_settings:
                StructureSettingsActivity.start(getActivity(), getSettingsKey());
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append(TAG).append(" now listening for structure updates.");

        // Added in onResume and removed in onStop, so the panel gets structure updates only
        // between those two calls.
        DataCache.addStructureListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        new StringBuilder().append(TAG).append(" no longer listening for structure updates.");

        DataCache.removeStructureListener(this);
    }

    @Override
    protected void refreshContent() {
        Structure structure = Structure.load(getSettingsKey());

        // When no structure is found for the key, both texts keep whatever they showed before.
        if (structure != null) {
            aagWhereText.setText(structure.getDisplayName(getActivity()));
            // Only the BUSINESS subtype gets the business label; every other subtype falls back to
            // the home label.
            if (structure.getSubtype() == StructureType.BUSINESS) {
                settingsText.setText(R.string.drawer_label_settings_business);
            } else {
                settingsText.setText(R.string.drawer_label_settings_home);
            }
        }
    }


    @Override
    public void onStructureChanged(Structure structure) {
        // The key comparison drops updates for other structures, so each panel refreshes only for
        // its own id.
        if (structure.getStructureId().equals(getSettingsKey())) {
            new StringBuilder().append(TAG).append(" received a structure update for ID: ").append(structure.getStructureId());
            refreshContent();
        }
    }

    @Override
    protected boolean isDrawerEnabled() {
        return DataCache.isStructureOfAnyUser(getSettingsKey());
    }
}
