/*
 * Builds the thermostat equipment settings screen: it shows or hides each panel from
 * HeatingSetting flags and fills texts, tables and sliders from the device model in DataCache.
 * onStart() rebuilds the helper, refreshes panels when users are cached and registers for device
 * updates; each matching update reruns refreshPanels() and onSettingsVisible(). Some panel taps
 * navigate to sub-screens, but while emergency heat is enabled those routes and the dual fuel
 * panel show a lockout alert instead. Alert choices and speedbump cancels become
 * ThermostatUpdateBuilder requests enqueued on Main.instance.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.automation.ChangeReason;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.OverrideType;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.ChangeoverMode;
import com.privovio.v4.data.cloud.state.HeatCoolMode;
import com.privovio.v4.data.cloud.state.PromptResponse;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemperatureFormatter;
import com.privovio.v4.utils.setting.device.HeatingSetting;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.alerts.SpeedbumpCancelListener;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.settingspanel.controls.TableView;
import com.privovio.v4.widget.slider.DualFuelSlider;
import com.privovio.v4.widget.slider.EcoSlider;
import com.privovio.v4.widget.slider.PreheatSlider;
import com.privovio.v4.widget.slider.Slider;
import com.privovio.v4.widget.slider.SliderConfig;
import com.privovio.v4.widget.slider.ThermostatSliderConfig;

/**
 * Settings screen listing a thermostat's equipment panels. Which panels show and what they say
 * come from statusHelper and the DataCache models for getSettingsKey().
 */
@ScreenName(value = "Thermostat/Settings/Equipment")
public class EquipmentSettingsFragment extends BaseSettingsFragment implements
        View.OnClickListener, ThermostatListener, SpeedbumpCancelListener, AlertClickListener {

    private static final String TAG = EquipmentSettingsFragment.class.getSimpleName();

    private SettingsPanel wiringPanel;

    private SettingsPanel heatSourcePanel;
    /**
     * The row counts of heatSourceTable and heatingTypeTable follow the device's heat stages; the
     * update methods grow and trim them on each refresh.
     */
    private TableView heatSourceTable;
    private SettingsPanel heatingTypePanel;
    private TableView heatingTypeTable;

    private SettingsPanel dualFuelPanel;
    private Slider dualFuelSlider;

    private SettingsPanel humidifierPanel;
    private SettingsPanel dehumidifierPanel;
    private SettingsPanel heatPumpPanel;
    private SettingsPanel obPanel;

    private SettingsPanel emergencyHeatPanel;
    /**
     * Carries both a toggle listener that writes emergency heat and a touch interceptor that can
     * show an alert first; both are attached in bindViews().
     */
    private NestSwitch emergencyHeatSwitch;
    private SettingsPanel airFilterPanel;

    private SettingsPanel safetyTemperaturesPanel;
    /**
     * Shared by the three safety temperature modes; onSettingsVisible() swaps its model depending
     * on the heat and cool mode.
     */
    private Slider safetyTemperaturesSlider;

    private View rootView;
    /**
     * Recreated for the current settings key in onCreateView() and onStart() and reloaded by
     * refreshPanels(); all panel visibility and most panel texts are read from it.
     */
    private HeatingSetting statusHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // statusHelper is created here as well as in onStart(), so it is never null once the view
        // exists.
        rootView = inflater.inflate(R.layout.settings_thermostat_equipment, container, false);
        statusHelper = new HeatingSetting(getSettingsKey());
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fields are null until bindViews() runs, so it must come before the listener setup below
        // and before any refresh.
        bindViews(view);

        // Only these five panels route through onClick(); the dual fuel panel gets its listener
        // from configurePanelClick() on each refresh.
        airFilterPanel.setOnClickListener(this);
        humidifierPanel.setOnClickListener(this);
        dehumidifierPanel.setOnClickListener(this);
        heatPumpPanel.setOnClickListener(this);
        wiringPanel.setOnClickListener(this);
    }

    /**
     * Rebuilds statusHelper so it tracks the current getSettingsKey(). Panels are loaded and
     * refreshed only when DataCache.hasUsers() is true; otherwise they keep the layout's default
     * visibility until an update arrives. The listener is registered either way, and onStop()
     * removes it.
     */
    @Override
    public void onStart() {
        super.onStart();

        statusHelper = new HeatingSetting(getSettingsKey());

        if (DataCache.hasUsers()) {
            statusHelper.loadDevice();
            refreshPanels();
        }

        new StringBuilder().append(TAG).append(" now listening for Diamond updates from DataModel.");
        DataCache.addDiamondListener(this);
    }

    /**
     * Undoes the DataCache.addDiamondListener registration made in onStart(), so updates stop once
     * this runs.
     */
    @Override
    public void onStop() {
        super.onStop();

        new StringBuilder().append(TAG).append(" no longer listening for Diamond updates from DataModel.");
        DataCache.removeDiamondListener(this);
    }

    /**
     * Writes a label and value into row i, first growing the table to i + 1 rows if it is shorter;
     * it never shrinks the table, so callers trim extra rows afterwards. Example: a 1-row table
     * with i = 1 grows to 2 rows before row 1 is set.
     */
    private void setTableRow(TableView table, int i, int featureRowResId, int res) {
        if (table.countRows() < (i + 1)) {
            table.setRowCount(i + 1);
        }

        table.setRowTexts(i, featureRowResId, res);
    }

    private void updateHeatSourceTable() {
        DeviceData diamond = DataCache.getDeviceModel(getSettingsKey());
        boolean hasStage1 = DataCache.getDiamond(getSettingsKey()).hasHeatStage1();
        boolean hasStage2 = diamond.hasHeatStage2();
        boolean hasStage3 = diamond.hasHeatStage3();
        boolean hasAlt1 = diamond.hasAltHeat();
        boolean hasAlt2 = diamond.hasAltHeatStage2();
        boolean hasAux = diamond.hasAuxHeat();
        boolean hasEmer = diamond.hasEmergencyHeat();

        // Rows are packed in a fixed order (stage 1, 2, 3, alt 1, alt 2, aux, emergency) with i
        // counting rows written. Example: with only stage 1 and aux present, rows 0 and 1 are
        // filled and i ends at 2; a table left with 4 rows from earlier data is then trimmed to 2.
        int i = 0;
        if (hasStage1) {
            setTableRow(heatSourceTable,
                    i++,
                    R.string.setting_heat_type_table_stage_1,
                    diamond.getHeatSource().getLabelResId());
        }
        if (hasStage2) {
            setTableRow(heatSourceTable,
                    i++,
                    R.string.setting_heat_type_table_stage_2,
                    diamond.getHeatSourceStage2().getLabelResId());
        }
        if (hasStage3) {
            setTableRow(heatSourceTable,
                    i++,
                    R.string.setting_heat_type_table_stage_3,
                    diamond.getHeatSourceStage3().getLabelResId());
        }
        if (hasAlt1) {
            setTableRow(heatSourceTable,
                    i++,
                    R.string.setting_heat_type_table_stage_alt_1,
                    diamond.getAltHeatSource().getLabelResId());
        }
        if (hasAlt2) {
            setTableRow(heatSourceTable,
                    i++,
                    R.string.setting_heat_type_table_stage_alt_2,
                    diamond.getAltHeatSourceStage2().getLabelResId());
        }
        if (hasAux) {
            setTableRow(heatSourceTable,
                    i++,
                    R.string.setting_heat_type_table_stage_aux,
                    diamond.getAuxHeatSource().getLabelResId());
        }
        if (hasEmer) {
            setTableRow(heatSourceTable,
                    i++,
                    R.string.setting_heat_type_table_stage_emergency,
                    diamond.getEmergencyHeatSource().getLabelResId());
        }

        // Zero or a negative count means nothing to trim and the loop body does not run; otherwise
        // the table is cut to i rows.
        int numRowsToClear = heatSourceTable.countRows() - i;
        for (int j = 0; j < numRowsToClear; j++) {
            heatSourceTable.setRowCount(i);
        }
    }

    /**
     * Same row layout as updateHeatSourceTable(), but each row shows the stage's heat type instead
     * of its heat source, so both tables list the same stages in the same order.
     */
    private void updateHeatingTypeTable() {
        DeviceData diamond = DataCache.getDeviceModel(getSettingsKey());
        boolean hasStage1 = DataCache.getDiamond(getSettingsKey()).hasHeatStage1();
        boolean hasStage2 = diamond.hasHeatStage2();
        boolean hasStage3 = diamond.hasHeatStage3();
        boolean hasAlt1 = diamond.hasAltHeat();
        boolean hasAlt2 = diamond.hasAltHeatStage2();
        boolean hasAux = diamond.hasAuxHeat();
        boolean hasEmer = diamond.hasEmergencyHeat();

        int i = 0;
        if (hasStage1) {
            setTableRow(heatingTypeTable,
                    i++,
                    R.string.setting_heat_type_table_stage_1,
                    diamond.getHeatType().getLabelResId());
        }
        if (hasStage2) {
            setTableRow(heatingTypeTable,
                    i++,
                    R.string.setting_heat_type_table_stage_2,
                    diamond.getHeatTypeStage2().getLabelResId());
        }
        if (hasStage3) {
            setTableRow(heatingTypeTable,
                    i++,
                    R.string.setting_heat_type_table_stage_3,
                    diamond.getHeatTypeStage3().getLabelResId());
        }
        if (hasAlt1) {
            setTableRow(heatingTypeTable,
                    i++,
                    R.string.setting_heat_type_table_stage_alt_1,
                    diamond.getAltHeatType().getLabelResId());
        }
        if (hasAlt2) {
            setTableRow(heatingTypeTable,
                    i++,
                    R.string.setting_heat_type_table_stage_alt_2,
                    diamond.getAltHeatTypeStage2().getLabelResId());
        }
        if (hasAux) {
            setTableRow(heatingTypeTable,
                    i++,
                    R.string.setting_heat_type_table_stage_aux,
                    diamond.getAuxHeatType().getLabelResId());
        }
        if (hasEmer) {
            setTableRow(heatingTypeTable,
                    i++,
                    R.string.setting_heat_type_table_stage_emergency,
                    diamond.getEmergencyHeatType().getLabelResId());
        }

        int numRowsToClear = heatingTypeTable.countRows() - i;
        for (int j = 0; j < numRowsToClear; j++) {
            heatingTypeTable.setRowCount(i);
        }

    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.setting_equipment_title);
    }

    /**
     * Child widgets are looked up inside their panels rather than the root, so each table, slider
     * and switch must sit within its panel in the layout.
     */
    private void bindViews(View rootView) {
        wiringPanel = (SettingsPanel) rootView.findViewById(R.id.setting_wiring);

        heatSourcePanel = (SettingsPanel) rootView.findViewById(R.id.setting_heat_source);
        heatSourceTable = (TableView) heatSourcePanel.findViewById(R.id.setting_heat_source_table);

        heatingTypePanel = (SettingsPanel) rootView.findViewById(R.id.setting_heating_type);
        heatingTypeTable = (TableView) heatingTypePanel.findViewById(R.id.setting_heating_type_table);

        dualFuelPanel = (SettingsPanel) rootView.findViewById(R.id.setting_dual_fuel);
        dualFuelSlider = (Slider) dualFuelPanel.findViewById(R.id.setting_dual_fuel_slider);

        humidifierPanel = (SettingsPanel) rootView.findViewById(R.id.setting_humidifier);
        dehumidifierPanel = (SettingsPanel) rootView.findViewById(R.id.setting_dehumidifier);
        heatPumpPanel = (SettingsPanel) rootView.findViewById(R.id.setting_heat_pump);
        obPanel = (SettingsPanel) rootView.findViewById(R.id.setting_ob);

        emergencyHeatPanel = (SettingsPanel) rootView.findViewById(R.id.setting_emergency_heat);
        emergencyHeatSwitch = (NestSwitch) emergencyHeatPanel
                .findViewById(R.id.setting_emergency_heat_switch);
        // Toggles write emergency heat through EmergencyHeatListener; the interceptor set next can
        // show an alarm or unavailability alert when the switch is touched.
        emergencyHeatSwitch.setToggleListener(new EmergencyHeatListener(this, "emergency_heat"));
        emergencyHeatSwitch.setTouchInterceptor(new AlertSwitchListener(this));

        airFilterPanel = (SettingsPanel) rootView.findViewById(R.id.setting_air_filter_reminders);

        safetyTemperaturesPanel = (SettingsPanel) rootView
                .findViewById(R.id.setting_safety_temperatures);
        safetyTemperaturesSlider = (Slider) safetyTemperaturesPanel
                .findViewById(R.id.setting_safety_temps_slider);
    }

    /**
     * Reloads the device into statusHelper, then sets each panel to VISIBLE or GONE from one flag
     * so panels follow the latest device data; texts are filled separately in onSettingsVisible().
     */
    private void refreshPanels() {
        statusHelper.loadDevice();

        setViewVisible(wiringPanel, statusHelper.isNotBackplate3());
        setViewVisible(heatSourcePanel, statusHelper.hasCooling());
        setViewVisible(heatingTypePanel, statusHelper.hasHeating());
        setViewVisible(dualFuelPanel, statusHelper.hasAuxHeat());
        setViewVisible(humidifierPanel, statusHelper.isSupported());
        setViewVisible(dehumidifierPanel, statusHelper.isBypassAvailable());
        setViewVisible(heatPumpPanel, statusHelper.hasAuxWithDualFuel());
        setViewVisible(obPanel, statusHelper.hasAuxOnly());
        setViewVisible(emergencyHeatPanel, statusHelper.hasSecondaryHeat());
        setViewVisible(airFilterPanel, statusHelper.hasCoolingFanSupport());
        setViewVisible(safetyTemperaturesPanel, statusHelper.hasHeatOrCool());

        // isEmergencyHeatAvailable() is true when the parsed device data has emergency heat
        // enabled, and in that case the dual fuel panel is locked.
        boolean emergencyHeatLocked = isEmergencyHeatAvailable();

        // Run on each refresh so the dual fuel panel's click listener follows the current
        // emergency heat state.
        configurePanelClick(dualFuelPanel, emergencyHeatLocked);
    }

    /**
     * A locked panel is collapsed to default height if maximized and its clicks then show the
     * lockout alert; an unlocked panel gets a listener that animates it to default height. The new
     * listener replaces any earlier one.
     */
    private void configurePanelClick(SettingsPanel panel, boolean locked) {
        if (locked) {
            if (panel.isMaximized()) {
                panel.animateToDefaultHeight(true);
            }
            panel.setOnClickListener(new ShowDialogClickListener(this));
        } else {
            panel.setOnClickListener(new PanelClickListener(this, panel));
        }
    }

    /**
     * Package-visible so ShowDialogClickListener can call it. The alert is created with ids 101
     * and 100, and onAlertSelected() handles id 100 by turning emergency heat off.
     */
    final void showEmergencyHeatDialog() {
        AlertFactory.emergencyHeatLockoutAlert(getActivity(), 101, 100).show(getChildFragmentManager(), "dialog");
    }

    private boolean isEmergencyHeatAvailable() {
        return DeviceData.parse(getSettingsKey()).isEmergencyHeatEnabled();
    }

    /**
     * Sub-screens reached through here are blocked by the lockout alert while emergency heat is
     * enabled; otherwise the class name goes to the fragment change listener.
     */
    private void openSettingScreen(String className) {
        if (isEmergencyHeatAvailable()) {
            showEmergencyHeatDialog();
        } else {
            getFragmentChangeListener().changeTitle(className);
        }
    }

    /**
     * Fills the texts, sliders, tables and switch of each panel; each block is guarded by the same
     * statusHelper flag that refreshPanels() uses for visibility, so hidden panels are left
     * untouched.
     */
    @Override
    protected void onSettingsVisible() {
        // The device id and model are read once and reused by the safety temperature block below.
        final String deviceId = getSettingsKey();
        final DeviceData diamond = DataCache.getDeviceModel(deviceId);
        Resources resources = getResources();
        FragmentActivity host = getActivity();

        // Make sure the UI is up to date
        refreshPanels();

        // Dual Fuel Panel
        if (statusHelper.hasAuxHeat()) {
            dualFuelPanel.setPrimaryText(statusHelper
                    .getDualFuelStatus(host));
            dualFuelPanel.setDescriptionText(statusHelper
                    .getDualFuelDescription(host));

            updateDualFuelSlider();
        }

        // Safety Temperatures Panel
        if (statusHelper.hasHeatOrCool()) {
            safetyTemperaturesPanel.setPrimaryText(statusHelper.getSafetyTempsTitleRes());
            safetyTemperaturesPanel.setDescriptionText(statusHelper.getSafetyTempsDescRes());

            float heat = diamond.getSafetyTempHeat();
            float cool = diamond.getSafetyTempCool();
            boolean heatSafetySet = diamond.isSafetyTempHeatEnabled();
            boolean coolSafetySet = diamond.isSafetyTempCoolEnabled();
            String formattedHeat = TemperatureFormatter.formatTemperature(heat, deviceId);
            String formattedCool = TemperatureFormatter.formatTemperature(cool, deviceId);

            // A drawable id of 0 clears the icon on the secondary or tertiary text, so a limit
            // that is not set shows no icon.
            int startDrawable = 0;
            int endDrawable = 0;

            // Zero is used as a filler in case either of the temps is nonfunctional
            switch (HeatCoolMode.fromString(deviceId)) {
                // A heat-only system shows just the heat limit. The secondary text is blank and the
                // value sits in the tertiary text.
                case HEAT_ONLY: {
                    SliderConfig preheatConfig = new PreheatSlider(resources, deviceId);
                    if (heatSafetySet) {
                        // A set heat limit is kept at least 0.01 above the slider minimum, the
                        // position used when no limit is set. Example: with a minimum of 40 and a
                        // stored 40, the slider gets 40.01.
                        heat = Math.max(heat, preheatConfig.getMinValue() + 0.01f);
                    }
                    safetyTemperaturesSlider.setModel(preheatConfig);
                    safetyTemperaturesSlider.setPrimaryValue(!heatSafetySet ? preheatConfig.getMinValue() : heat);

                    safetyTemperaturesPanel.setSecondaryText("");
                    // An unset limit clears the tertiary text instead of showing a value.
                    safetyTemperaturesPanel.setTertiaryText(!heatSafetySet ? "" : formattedHeat);

                    endDrawable = (heatSafetySet ? R.drawable.settings_status_heat_to_icon
                            : 0);
                    break;
                }

                // Mirror of the heat-only case: only the cool limit shows, in the tertiary text,
                // and an unset limit puts the slider at its maximum.
                case COOL_ONLY: {
                    SliderConfig ecoConfig = new EcoSlider(resources, deviceId);
                    if (coolSafetySet) {
                        // A set cool limit is held at least 0.01 below the maximum. Example: a
                        // maximum of 90 and a stored 95 give 89.99.
                        cool = Math.min(cool, ecoConfig.getMaxValue() - 0.01f);
                    }
                    safetyTemperaturesSlider.setModel(ecoConfig);
                    safetyTemperaturesSlider.setPrimaryValue(!coolSafetySet ? ecoConfig.getMaxValue() : cool);

                    safetyTemperaturesPanel.setSecondaryText("");
                    safetyTemperaturesPanel.setTertiaryText(!coolSafetySet ? "" : formattedCool);

                    endDrawable = (coolSafetySet ? R.drawable.settings_status_cool_to_icon
                            : 0);
                    break;
                }

                // Both limits show: heat on the primary value and secondary text, cool on the
                // secondary value and tertiary text, each clamped as in the single-mode cases.
                case HEAT_AND_COOL: {
                    SliderConfig thermostatConfig = new ThermostatSliderConfig(resources, deviceId);
                    if (heatSafetySet) {
                        heat = Math.max(heat, thermostatConfig.getMinValue() + 0.01f);
                    }
                    if (coolSafetySet) {
                        cool = Math.min(cool, thermostatConfig.getMaxValue() - 0.01f);
                    }
                    safetyTemperaturesSlider.setModel(thermostatConfig);
                    safetyTemperaturesSlider.setPrimaryValue(!heatSafetySet ? thermostatConfig.getMinValue() : heat);
                    safetyTemperaturesSlider.setSecondaryValue(!coolSafetySet ? thermostatConfig.getMaxValue() : cool);

                    safetyTemperaturesPanel.setSecondaryText(!heatSafetySet ? "" : formattedHeat);
                    safetyTemperaturesPanel.setTertiaryText(!coolSafetySet ? "" : formattedCool);

                    startDrawable = heatSafetySet ? R.drawable.settings_status_heat_to_icon
                            : 0;
                    endDrawable = coolSafetySet ? R.drawable.settings_status_cool_to_icon
                            : 0;
                    break;
                }
            }

            // Other HeatCoolMode values match no case and leave the slider and texts as they were;
            // these two calls then clear both icons because both drawable ids stay 0.
            safetyTemperaturesPanel.getSecondaryText().setCompoundDrawablesWithIntrinsicBounds(
                    startDrawable,
                    0, 0, 0);
            safetyTemperaturesPanel.getTertiaryText().setCompoundDrawablesWithIntrinsicBounds(
                    endDrawable,
                    0, 0, 0);
        }

        // Humidifier panel
        if (statusHelper.isSupported()) {

            humidifierPanel.setPrimaryText(statusHelper
                    .getHumidifierTitle(resources));
            humidifierPanel.setSecondaryText(statusHelper
                    .getBypassPercentText(resources));
        }

        // Dehumidifier panel
        if (statusHelper.isBypassAvailable()) {

            dehumidifierPanel.setPrimaryText(statusHelper
                    .getDehumidifierTitle(resources));
            dehumidifierPanel.setSecondaryText(statusHelper
                    .getAcIntegratedPercentText(resources));
        }

        // Heat source panel
        if (statusHelper.hasCooling()) {

            // The table is rebuilt before countRows() is read, so the count reflects the current
            // stages.
            updateHeatSourceTable();

            // A single row is shown through the panel's status text; only two or more rows show
            // the table. Example: stage 1 alone gives 1 row, so the table is GONE and the status
            // visible.
            final boolean showTable = heatSourceTable.countRows() > 1;
            heatSourcePanel.setStatusVisible(!showTable);
            heatSourceTable.setVisibility(showTable ? View.VISIBLE : View.GONE);
            heatSourcePanel.setSecondaryText(statusHelper.getHeatSourceTitleRes());
        }

        // Heating type panel
        if (statusHelper.hasHeating()) {

            updateHeatingTypeTable();

            // Same one-row rule as the heat source panel.
            final boolean showTable = heatingTypeTable.countRows() > 1;
            heatingTypePanel.setStatusVisible(!showTable);
            heatingTypeTable.setVisibility(showTable ? View.VISIBLE : View.GONE);
            heatingTypePanel.setSecondaryText(statusHelper.getHeatTypeTitleRes());
        }

        // OB Setting
        if (statusHelper.hasAuxOnly()) {
            obPanel.setPrimaryText(R.string.setting_ob_title_no_aux);
            // Wire values other than BROWN and ORANGE leave the secondary text as it was.
            switch (statusHelper.getDevice().getObWire()) {
                case BROWN:
                    obPanel.setSecondaryText(R.string.setting_ob_status_b);
                    break;
                case ORANGE:
                    obPanel.setSecondaryText(R.string.setting_ob_status_o);
                    break;
            }
        }

        // Air filter reminders
        if (statusHelper.hasCoolingFanSupport()) {
            airFilterPanel.setSecondaryText(statusHelper.getStatusStringRes());
        }

        // Emergency heat
        if (statusHelper.hasSecondaryHeat()) {
            emergencyHeatPanel.setSecondaryText(statusHelper.getHeatPumpStatusRes());
            // Reads the enabled state from statusHelper's device, which refreshPanels() has just
            // reloaded.
            emergencyHeatSwitch.setChecked(statusHelper.getDevice().isEmergencyHeatEnabled());
        }
    }

    /**
     * Sets a fresh DualFuelSlider model and places the value from the changeover mode:
     * ALWAYS_PRIMARY at the minimum, ALWAYS_ALT at the maximum, NONE at the stored breakpoint.
     * Other modes get no setPrimaryValue call.
     */
    private void updateDualFuelSlider() {
        DeviceData diamond = DataCache.getDeviceModel(getSettingsKey());
        SliderConfig config = new DualFuelSlider(getResources(), getSettingsKey());
        dualFuelSlider.setModel(config);

        ChangeoverMode changeoverMode = ChangeoverMode.fromLabel(diamond.getChangeoverModeLabel());
        switch (changeoverMode) {
            case ALWAYS_PRIMARY:
                dualFuelSlider.setPrimaryValue(config.getMinValue());
                break;
            case ALWAYS_ALT:
                dualFuelSlider.setPrimaryValue(config.getMaxValue());
                break;
            case NONE:
                dualFuelSlider.setPrimaryValue(diamond.getDualFuelBreakpoint());
                break;
        }
    }

    /**
     * Calls setVisibility only when the state changes, and hides with GONE so a hidden panel takes
     * no layout space.
     */
    private void setViewVisible(View view, boolean visible) {
        int visibility = view.getVisibility();
        if (visible) {
            if (visibility != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (visibility != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDiamondChanged(ThermostatInfo thermostat) {
        // Updates for other devices are ignored. Matching uses the thermostat serial number
        // against getSettingsKey().
        if (thermostat.getSerialNumber().equals(getSettingsKey())) {
            new StringBuilder().append(TAG).append(" received update for Diamond with ID: ").append(getSettingsKey());
            // Panels are shown or hidden first, then onSettingsVisible() fills their content; it
            // also calls refreshPanels() itself.
            refreshPanels();
            onSettingsVisible();
        }
    }

    /**
     * Wiring and air filter reminders open directly; heat pump, humidifier and dehumidifier go
     * through openSettingScreen() and so respect the emergency heat lockout. Other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_wiring:
                getFragmentChangeListener().changeTitle(WiringSettingsFragment.class.getName());
                break;
            case R.id.setting_heat_pump:
                openSettingScreen(HeatPumpSettingsFragment.class.getName());
                break;
            case R.id.setting_humidifier:
                openSettingScreen(HumidifierSettingsFragment.class.getName());
                break;
            case R.id.setting_dehumidifier:
                openSettingScreen(DehumidifierFragment.class.getName());
                break;
            case R.id.setting_air_filter_reminders:
                getFragmentChangeListener().changeTitle(FilterReminderFragment.class.getName());
                break;
        }
    }

    /**
     * Maps the selected alert id to one update: 104, the id AlertSwitchListener gives its autotune
     * alert, requests a STOP action, and 100 turns emergency heat off. Any other id returns before
     * anything is enqueued.
     */
    @Override
    public void onAlertSelected(NestAlert alert, int id) {
        ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        String deviceId = getSettingsKey();
        switch (id) {
            case 104:
                builder.requestAction(deviceId, PromptResponse.STOP);
                break;
            case 100:
                builder.setEmerHeatEnable(deviceId, false);
                break;
            default:
                return;
        }
        Main.instance.enqueueRequest(builder.getPendingUpdates());
    }

    /**
     * Cancelling any speedbump alert, whichever was shown, requests a STOP override for this
     * device with MODE_CHANGE as the reason.
     */
    @Override
    public void onSpeedbumpCanceled(NestAlert alert) {
        ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        builder.requestActionWithReason(getSettingsKey(), OverrideType.STOP, ChangeReason.MODE_CHANGE);
        Main.instance.enqueueRequest(builder.getPendingUpdates());
    }

}
