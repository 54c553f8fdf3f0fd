/*
 * Location settings screen for one thermostat. One panel shows the assigned location's name and
 * opens WhereSelectFragment; the other shows the device's label and pushes WhereLabelFragment.
 * onSettingsVisible fills both panels from DataCache and SharedEntry. It runs again whenever the
 * thermostat info whose serial number equals the settings key changes while the fragment is
 * resumed.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import java.util.UUID;

@ScreenName("Thermostat/Settings/Where")
public class WhereFragment extends BaseSettingsFragment
        implements View.OnClickListener, ThermostatListener {

    private SettingsPanel wherePanel;
    private SettingsPanel descriptionPanel;
    private TextView footerText;

    public WhereFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_where_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        wherePanel = (SettingsPanel) view.findViewById(R.id.setting_where);
        descriptionPanel = (SettingsPanel) view.findViewById(R.id.setting_description);
        footerText = (TextView) view.findViewById(R.id.setting_description_footer);

        wherePanel.setOnClickListener(this);
        descriptionPanel.setOnClickListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        DataCache.getTopaz(getSettingsKey());
        wherePanel.setSecondaryText(getLocationText());
        descriptionPanel.setSecondaryText(getFooterText());
        // The label is shown in the description panel, so the separate footer view stays hidden.
        footerText.setVisibility(View.GONE);
    }

    /**
     * Reads the thermostat info and the WhereList for the device's structure, then turns the
     * thermostat's structure UUID into a display name through Location.getNameForUuid.
     */
    private String getLocationText() {
        ThermostatInfo thermostat = DataCache.getDiamond(getSettingsKey());
        WhereList locations = DataCache.getWhere(DataCache.getStructureIdForKey(getSettingsKey()));
        final UUID structureUUID = thermostat.getStructureUuid();
        final UUID emptyUUID = UUID.fromString("00000000-0000-0000-0000-000000000000");
        return emptyUUID.equals(structureUUID) ? "" : Location.getNameForUuid(getContext(), structureUUID, locations);
    }

    /**
     * Wraps the shared entry's label in parentheses, so 'Hall' becomes '(Hall)'. A null or empty
     * label gives an empty string.
     */
    private String getFooterText() {
        SharedEntry entry = SharedEntry.load(getSettingsKey());
        String nestName = entry.getLabel();
        return TextUtils.isEmpty(nestName) ? "" : "(" + nestName + ")";
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_where_title);
    }

    @Override
    public void onClick(View v) {
        // Panel clicks are routed by view id: the location panel swaps in the picker by class
        // name, and the description panel pushes a new label entry fragment.
        switch (v.getId()) {
            case R.id.setting_where:
                getFragmentChangeListener().changeTitle(WhereSelectFragment.class.getName());
                break;

            case R.id.setting_description:
                getFragmentChangeListener().pushFragment(WhereLabelFragment.getPairingActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCache.addDiamondListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDiamondListener(this);
    }

    @Override
    public void onDiamondChanged(ThermostatInfo thermostatInfo) {
        // The settings key is compared with the serial number, so updates for other thermostats
        // are ignored.
        if(thermostatInfo.getSerialNumber().equals(getSettingsKey()))
            onSettingsVisible();
    }

}
