/*
 * Shows a summary of a structure's type, thermostat count, year built and size as four tappable
 * panels. Each panel opens the matching picker or editor screen by class name through the fragment
 * change listener. The panel texts are read from DataCache in onSettingsVisible, which also runs
 * when the cache reports a change to this structure while the screen is resumed. The header is
 * then invalidated too, since getTitle depends on the structure's subtype. Unit labels are loaded
 * once in onCreate and chosen per structure when the size is formatted.
 */
package com.privovio.v4.fragment.settings.loader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AccountListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.state.StructureType;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import java.text.NumberFormat;

@ScreenName(StructureInfoFragment.KEY_STRUCTURE)
public class StructureInfoFragment extends BaseSettingsFragment implements View.OnClickListener, AccountListener {

    private static final String TAG = StructureInfoFragment.class.getSimpleName();

    private SettingsPanel typePanel;
    private SettingsPanel numThermoPanel;
    private SettingsPanel yearBuiltPanel;
    private SettingsPanel sizePanel;
    /**
     * Uses the default locale, so digit grouping follows it, e.g. 1500 may show as 1,500.
     */
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();
    /**
     * Square-feet label set in onCreate; used only for imperial structures.
     */
    private String sizeUnit;
    private String metricUnit;

    public StructureInfoFragment() {
        super();
    }

    @Override
    protected void onSettingsVisible() {
        // Assumes the structure is in the cache when this runs.
        final Structure s = DataCache.getStructure(getSettingsKey());
        this.typePanel.setSecondaryText(s.getSubtype().getTitleRes());
        this.numThermoPanel.setSecondaryText(s.getHardwareRev().getNameResId());
        // The year-built panel shows the name of getDeviceType, the same value YearBuiltFragment
        // edits.
        this.yearBuiltPanel.setSecondaryText(s.getDeviceType().getNameResId());
        this.sizePanel.setSecondaryText(getFormattedSize());
    }

    /**
     * Converts the stored area to square feet only for imperial structures, rounds it and appends
     * the unit label. For example, 92.9 stored for a metric structure gives 93 followed by the
     * square-metre label.
     */
    private String getFormattedSize() {
        final Structure s = DataCache.getStructure(getSettingsKey());
        float sizeNum = s.getThreshold();
        final String sizeUnit;
        if (UnitUtils.usesImperialUnits(getSettingsKey())) {
            sizeNum = UnitUtils.toSquareFeet(sizeNum);
            sizeUnit = this.sizeUnit;
        } else {
            sizeUnit = this.metricUnit;
        }
        final int roundSize = Math.round(sizeNum);
        // A rounded size of 0, which includes any area below 0.5, is treated as unset and shows no
        // text.
        if (roundSize == 0) {
            return "";
        } else {
            return numberFormat.format(roundSize) + " " + sizeUnit;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_structure_info, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.typePanel = (SettingsPanel) view.findViewById(R.id.setting_structure_info_type);
        this.typePanel.setOnClickListener(this);
        this.numThermoPanel = (SettingsPanel) view.findViewById(R.id.setting_structure_info_num_thermo);
        this.numThermoPanel.setOnClickListener(this);
        this.yearBuiltPanel = (SettingsPanel) view.findViewById(R.id.setting_structure_info_year_built);
        this.yearBuiltPanel.setOnClickListener(this);
        this.sizePanel = (SettingsPanel) view.findViewById(R.id.setting_structure_info_size);
        this.sizePanel.setOnClickListener(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Base of units is always m²
        this.sizeUnit = getString(R.string.setting_structure_info_size_sq_ft);
        this.metricUnit = getString(R.string.setting_structure_info_size_sq_m);
    }

    @Override
    public void onPause() {
        super.onPause();
        new StringBuilder().append(TAG).append(" no longer listening for Structure updates.");
        DataCache.removeStructureListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append(TAG).append(" now listening for Structure updates.");
        DataCache.addStructureListener(this);
    }

    @Override
    public String getTitle() {
        // With no users the cache is not consulted and the home title is used; otherwise only a
        // BUSINESS subtype switches to the business title.
        if (!DataCache.hasUsers() || DataCache.getStructure(getSettingsKey()).getSubtype()
                != StructureType.BUSINESS) {
            return getString(R.string.setting_structure_info_home_title);
        } else {
            return getString(R.string.setting_structure_info_business_title);
        }
    }

    @Override
    public void onStructureChanged(final Structure structure) {
        if(structure.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
            // The title can change with the subtype, so the header is redrawn after the panels.
            invalidateHeader();
        }
    }

    @Override
    public void onClick(View view) {

        // Navigation passes the target fragment's class name; clicks on ids not listed here do
        // nothing.
        switch (view.getId()) {
            case R.id.setting_structure_info_type:
                getFragmentChangeListener().changeTitle(TypeFragment.class.getName());
                break;
            case R.id.setting_structure_info_num_thermo:
                getFragmentChangeListener().changeTitle(NumThermostatsFragment.class.getName());
                break;
            case R.id.setting_structure_info_year_built:
                getFragmentChangeListener().changeTitle(YearBuiltFragment.class.getName());
                break;
            case R.id.setting_structure_info_size:
                getFragmentChangeListener().changeTitle(SizeFragment.class.getName());
                break;
        }
    }

    static final String KEY_STRUCTURE = "Home/Info";
}
