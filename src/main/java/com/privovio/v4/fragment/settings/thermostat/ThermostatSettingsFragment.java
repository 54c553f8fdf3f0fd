/*
 * Renders and handles the settings screen for one thermostat, reading device, track, structure and
 * ThermostatInfo data from DataCache. onCreate builds the AwayTempSettings and HeatingSetting
 * helpers, and onViewCreated binds every panel. onSettingsVisible then reloads both helpers, fills
 * the offline text, equipment table, away-temperature slider and tech info, and finishes with
 * updateVisibility. onResume registers for device and track updates and starts the
 * PeriodicRefresher loop on techInfoSetting, and onPause undoes both. The shared offlineSince
 * string is written by onSettingsVisible and the refresher before updateOfflineText and
 * updateTechInfo read it. Clicks either ask the activity's FragmentChangeListener to switch
 * screens or open alerts, and the alert options enqueue thermostat updates or remove the device.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.utils.DateUtils;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.account.StructureListener;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.cloud.service.ApiRequest;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.data.cloud.state.ConnectionType;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.HeatCoolMode;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.WireColor;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.FragmentChangeListener;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemperatureFormatter;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.utils.setting.device.AwayTempSettings;
import com.privovio.v4.utils.setting.device.HeatingSetting;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.OnNestSwitchToggleListener;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.backplate.BackplateFactory;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.settingspanel.controls.TableView;
import com.privovio.v4.widget.slider.CoolingSlider;
import com.privovio.v4.widget.slider.HeatCoolSlider;
import com.privovio.v4.widget.slider.HeatingSlider;
import com.privovio.v4.widget.slider.Slider;

import java.text.DateFormat;
import java.util.Date;

/**
 * Settings screen for one thermostat, keyed by getSettingsKey(). When isAwayModeEnabled() is
 * false it shows the offline panel, the offline equipment table and the wiring entry. Otherwise it
 * shows the regular panels. It re-renders on device and track updates for the same serial. While
 * resumed, it also refreshes tech info and the offline text every 20 seconds.
 */
@ScreenName(value = "Thermostat/Settings")
public class ThermostatSettingsFragment
        extends BaseSettingsFragment implements View.OnClickListener, StateListener, StructureListener, AlertClickListener {

    private static final String TAG = ThermostatSettingsFragment.class.getSimpleName();

    /**
     * The two subtitles and heatLinkTable are shown only when BackplateFactory.isBackplate3 is
     * true for this serial; updateTechInfo sets this on every render.
     */
    private View heatLinkSubtitle;
    private View dividerAboveLock;
    private View techInfoThermostatSubtitle;

    private TableView heatLinkTable;
    private TableView thermostatTable;
    private TableView offlineEquipmentTable;

    private NestSwitch tempUnitSwitch;

    /**
     * Created in onCreate from the settings key and reloaded at the start of each
     * onSettingsVisible; its flags drive both panel contents and updateVisibility.
     */
    private AwayTempSettings thermostatStatus;
    /**
     * Supplies the ThermostatInfo that updateEquipmentList reads, plus the dual fuel and heat pump
     * status texts.
     */
    private HeatingSetting equipmentInfo;

    private SettingsPanel whereSetting;
    private SettingsPanel awayTempSetting;
    private SettingsPanel nestSenseSetting;
    private SettingsPanel equipmentSetting;
    /**
     * Package-private so PeriodicRefresher can post itself on this panel; onResume posts and
     * onPause removes the loop through this same view.
     */
    SettingsPanel techInfoSetting;
    private SettingsPanel lockedSetting;
    private SettingsPanel offlineWiringSetting;
    private SettingsPanel tempUnitsSetting;
    private SettingsPanel fanSetting;
    private SettingsPanel removeThermostatSetting;
    private SettingsPanel offlineThermostatSetting;
    private SettingsPanel offlineEquipmentSetting;

    private Slider awayTempSlider;

    private final OnNestSwitchToggleListener tempUnitListener = new TempUnitSwitchListener(this);
    /**
     * Kept in a field so onPause removes exactly the instance that onResume posted and that keeps
     * reposting itself.
     */
    private final Runnable refreshTask = new PeriodicRefresher(this);
    /**
     * Medium date with short time, used only for the last-connected row of the thermostat table.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.SHORT);
    /**
     * Elapsed time since the last connection, or empty when no track is cached; read both by the
     * offline prompt and by tech info row 6.
     */
    String offlineSince;

    // Android framework

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.settings_thermostat_top, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super so the base class has finished its own view setup first.
        bindViews(view);
    }

    /**
     * Other methods dereference these fields without null checks, so none of them may run before
     * this binding.
     */
    private void bindViews(View view) {
        whereSetting = (SettingsPanel) view.findViewById(R.id.setting_where);
        awayTempSetting = (SettingsPanel) view.findViewById(R.id.setting_away_temp);
        // The slider and the tables are looked up inside their own panels, not from the root view.
        awayTempSlider = (Slider) awayTempSetting.findViewById(R.id.setting_away_temp_slider);
        nestSenseSetting = (SettingsPanel) view.findViewById(R.id.setting_nest_sense);
        equipmentSetting = (SettingsPanel) view.findViewById(R.id.setting_equipment);

        techInfoSetting = (SettingsPanel) view.findViewById(R.id.setting_tech_info);
        thermostatTable = (TableView) techInfoSetting.findViewById(R.id.setting_tech_info_thermostat_table);
        techInfoThermostatSubtitle = techInfoSetting.findViewById(R.id.setting_tech_info_thermostat_table_subtitle);
        heatLinkTable = (TableView) techInfoSetting.findViewById(R.id.setting_tech_info_heat_link_table);
        heatLinkSubtitle = techInfoSetting.findViewById(R.id.setting_tech_info_heat_link_table_subtitle);

        offlineEquipmentSetting = (SettingsPanel) view.findViewById(R.id.setting_offline_equipment);
        offlineEquipmentTable = (TableView) offlineEquipmentSetting.findViewById(R.id.setting_offline_equipment_table);

        offlineWiringSetting = (SettingsPanel) view.findViewById(R.id.setting_offline_wiring);
        tempUnitsSetting = (SettingsPanel) view.findViewById(R.id.setting_temp_units);

        // The header switch of the units panel is the control whose toggles TempUnitSwitchListener
        // turns into scale updates.
        tempUnitSwitch = tempUnitsSetting.getHeaderSwitch();
        tempUnitSwitch.setToggleListener(tempUnitListener);
        // Off shows Celsius and on shows Fahrenheit, the same mapping TempUnitSwitchListener and
        // the setChecked call in onSettingsVisible use.
        tempUnitSwitch.setOffTextResource(R.string.magma_celsius_label);
        tempUnitSwitch.setOnTextResource(R.string.magma_fahrenheit_label);

        fanSetting = (SettingsPanel) view.findViewById(R.id.setting_fan);
        lockedSetting = (SettingsPanel) view.findViewById(R.id.setting_locked);
        removeThermostatSetting = (SettingsPanel) view.findViewById(R.id.setting_remove_thermostat);
        dividerAboveLock = view.findViewById(R.id.divider_above_lock);
        offlineThermostatSetting = (SettingsPanel) view.findViewById(R.id.offline_thermostat);

        LinkTextView moreInfoLink = (LinkTextView) offlineThermostatSetting.findViewById(R.id.offline_thermostat_link);
        moreInfoLink.setBackgroundResource(R.drawable.selector_accessibility);
        // When no structure is known for the key, the link stays on the default address; otherwise
        // it is localized for that structure.
        String structureID = DataCache.getStructureIdForKey(getSettingsKey());
        String onlineServiceURL = "https://support.example/-apps/offline-devices-article/";
        if (null != structureID) {
            onlineServiceURL = ViewUtils.getLocalizedUri(onlineServiceURL, Structure.load(structureID)).toString();
        }
        moreInfoLink.setLinkTextRes(R.string.magma_more_info_link, onlineServiceURL);
        // Every panel listed here uses this fragment as its click handler, and onClick tells them
        // apart by view ID.
        offlineThermostatSetting.setOnClickListener(this);
        equipmentSetting.setOnClickListener(this);
        nestSenseSetting.setOnClickListener(this);
        whereSetting.setOnClickListener(this);
        fanSetting.setOnClickListener(this);
        lockedSetting.setOnClickListener(this);
        removeThermostatSetting.setOnClickListener(this);
        offlineWiringSetting.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView in the fragment lifecycle, so both helpers exist
        // before any view is bound or rendered.
        thermostatStatus = new AwayTempSettings(getSettingsKey());
        equipmentInfo = new HeatingSetting(getSettingsKey());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending refresh is cancelled first, so no periodic redraw runs while the screen is
        // paused.
        techInfoSetting.removeCallbacks(refreshTask);
        new StringBuilder().append(TAG).append(" no longer listening for Device updates.");
        // Removing both listeners stops onThermostatChanged and onTrackChanged from re-rendering a
        // paused screen.
        DataCache.removeDeviceListener(this);
        DataCache.removeTrackListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh loop starts only when DataCache has users, but the listeners below are
        // registered either way.
        if (DataCache.hasUsers()) {
            // post runs the first refresh on the next main-loop pass; after that the task reposts
            // itself every 20 seconds.
            techInfoSetting.post(refreshTask);
        }
        new StringBuilder().append(TAG).append(" now listening for Device updates.");
        DataCache.addDeviceListener(this);
        DataCache.addTrackListener(this);
    }

    @Override
    public String getTitle() {
        // A missing track counts as online, so the regular title shows until a cached track
        // reports the device offline.
        Track track = DataCache.getTrackModel(getSettingsKey());
        if ((track==null) || track.isOnline()) return getResources().getString(R.string.settings_title);
        return getResources().getString(R.string.offline_thermostat_title);
    }

    @Override
    protected void onSettingsVisible() {
        Resources resources;
        String serialNumber;
        DeviceData device;
        float targetTemperature;
        boolean heatEnabled;
        String firstText;
        String secondText;
        int firstDrawable;
        int secondDrawable;
        // Both helpers are reloaded before anything is read, so every flag below reflects the
        // current cache.
        thermostatStatus.loadDevice();
        equipmentInfo.loadDevice();

        resources = getResources();
        serialNumber = this.getSettingsKey();
        // The device model is used without a null check in the away-temperature block and for the
        // unit switch.
        device = DataCache.getDeviceModel(serialNumber);
        offlineSince = getOfflineTimeText();

        // The offline prompt and the offline equipment table are rebuilt only in this case;
        // otherwise their old contents remain but updateVisibility hides them.
        if (!thermostatStatus.isAwayModeEnabled()) {
            updateOfflineText();
            updateEquipmentList();
        }

        if (thermostatStatus.hasAwayLocation()) {
            this.whereSetting.setSecondaryText(thermostatStatus.getDevice().getDisplayName(this.getActivity()));
        }

        // Chooses a slider model and fills two text slots from the away low and high values. The
        // secondary slot carries the heat value with its icon only in heat-and-cool mode when both
        // ends are enabled. Otherwise any single shown value goes to the tertiary slot with its
        // icon, and both slots are blanked when nothing is enabled or the mode is not recognized.
        if (thermostatStatus.isHeatOrCoolActive()) {
            boolean coolEnabled;
            float coolTemperature;
            awayTempSetting.setPrimaryText(thermostatStatus.getAwayTempTitleRes());
            awayTempSetting.setFooterText(thermostatStatus.getAwayTempFooter(resources));
            awayTempSetting.setDescriptionText(thermostatStatus.getAwayTempDescriptionRes());
            // The low away temperature is the heat target and the high one is the cool target.
            targetTemperature = device.getAwayTemperatureLow();
            coolTemperature = device.getAwayTemperatureHigh();
            heatEnabled = device.isAwayTemperatureLowEnabled();
            coolEnabled = device.isAwayTemperatureHighEnabled();
            firstText = TemperatureFormatter.formatTemperature(targetTemperature, serialNumber);
            secondText = TemperatureFormatter.formatTemperature(coolTemperature, serialNumber);
            // The mode is looked up for this serial; any value other than the three handled cases
            // clears both slots.
            switch (HeatCoolMode.fromString(serialNumber)) {
                case HEAT_ONLY:
                    awayTempSlider.setModel(new HeatingSlider(resources, serialNumber));
                    // A disabled heat target parks the slider at the model minimum instead of at a
                    // stale value.
                    awayTempSlider.setPrimaryValue(!heatEnabled ? this.awayTempSlider.getModel().getMinValue() : targetTemperature);
                    if (heatEnabled) {
                        // The heat text moves to the tertiary slot, so heat-only mode shows its
                        // single value with the heat icon in the second position.
                        secondText = firstText;
                        firstText = "";
                        secondDrawable = R.drawable.settings_status_heat_to_icon;
                        firstDrawable = 0;
                        break;
                    }
                    secondText = "";
                    firstText = "";
                    secondDrawable = 0;
                    firstDrawable = 0;
                    break;
                case COOL_ONLY:
                    awayTempSlider.setModel(new CoolingSlider(resources, serialNumber));
                    // A disabled cool target parks the slider at the model maximum, the far end
                    // from heating.
                    awayTempSlider.setPrimaryValue(coolEnabled ? coolTemperature : awayTempSlider.getModel().getMaxValue());
                    if (coolEnabled) {
                        // secondText already holds the cool text, so only the first slot needs
                        // clearing.
                        firstText = "";
                        secondDrawable = R.drawable.settings_status_cool_to_icon;
                        firstDrawable = 0;
                        break;
                    }
                    secondText = "";
                    firstText = "";
                    secondDrawable = 0;
                    firstDrawable = 0;
                    break;
                case HEAT_AND_COOL:
                    awayTempSlider.setModel(new HeatCoolSlider(resources, serialNumber));
                    awayTempSlider.setPrimaryValue(!heatEnabled ? awayTempSlider.getModel().getMinValue() : targetTemperature);
                    // Each disabled end is pinned to its extreme; for example, heat off and cool
                    // on at 26 gives min..26 on the slider.
                    awayTempSlider.setSecondaryValue(!coolEnabled ? awayTempSlider.getModel().getMaxValue() : coolTemperature);
                    if (heatEnabled && coolEnabled) {
                        secondDrawable = R.drawable.settings_status_cool_to_icon;
                        firstDrawable = R.drawable.settings_status_heat_to_icon;
                        break;
                    }
                    if (coolEnabled) {
                        firstText = "";
                        secondDrawable = R.drawable.settings_status_cool_to_icon;
                        firstDrawable = 0;
                        break;
                    }
                    if (heatEnabled) {
                        secondText = firstText;
                        firstText = "";
                        secondDrawable = R.drawable.settings_status_heat_to_icon;
                        firstDrawable = 0;
                        break;
                    }
                    secondText = "";
                    firstText = "";
                    secondDrawable = 0;
                    firstDrawable = 0;
                    break;
                default:
                    secondText = "";
                    firstText = "";
                    secondDrawable = 0;
                    firstDrawable = 0;
                    break;
            }
            // A drawable ID of 0 clears the icon, so blanked slots show neither text nor icon.
            awayTempSetting.getSecondaryText().setCompoundDrawablesWithIntrinsicBounds(firstDrawable, 0, 0, 0);
            awayTempSetting.getTertiaryText().setCompoundDrawablesWithIntrinsicBounds(secondDrawable, 0, 0, 0);
            awayTempSetting.setSecondaryText(firstText);
            awayTempSetting.setTertiaryText(secondText);
        }

        // Tech info is refreshed on every render, whether the device is online or offline.
        updateTechInfo();

        // This condition matches the one that shows tempUnitsSetting in updateVisibility.
        if (thermostatStatus.supportsAwayTemp()) {
            tempUnitSwitch.setChecked(device.getDisplayUnit() == TemperatureUnit.FAHRENHEIT);
        }

        lockedSetting.setPrimaryText(thermostatStatus.getLockTitleRes());
        // Visibility is set last because offlineEquipmentSetting depends on the row count that
        // updateEquipmentList just produced.
        updateVisibility();
    }

    @Override
    public void onThermostatChanged(DeviceData deviceData) {
        // Updates for other thermostats are ignored; only this serial triggers a full re-render.
        if (deviceData.getSerialNumber().equals(getSettingsKey())) {
            this.onSettingsVisible();
            this.updatePanelsVisibility();
        }
    }

    // Tech Info

    final String getOfflineTimeText() {
        Track track;
        track = DataCache.getTrackModel(getSettingsKey());
        // Without a track the span is empty, so the prompt and tech info row 6 show no duration.
        if (track == null) return "";
        // The difference is in milliseconds and is cut to whole seconds; for example, now
        // 1,000,000 and last connection 880,000 give 120 s.
        return DateUtils.formatDuration(getActivity(), (int) ((SyncedClock.getCurrentTimeMillis() - track.getLastConnection()) / 1000L));
    }

    final void updateOfflineText() {
        // The prompt template is filled with offlineSince, so callers must set that field before
        // calling this.
        String text = TemplateFormatter.fromResource(getResources(), R.string.offline_thermostat_prompt)
                .withResourceKey(R.string.p_offline_thermostat_prompt_timespan, offlineSince)
                .toString();
        offlineThermostatSetting.setDescriptionText(text);
    }

    /**
     * Thermostat table rows are positional: model, firmware, hardware, last connected, IP address,
     * Wi-Fi address, offline duration, voltage.
     */
    final void updateTechInfo() {
        String serialNumber = getSettingsKey();

        ThermostatInfo thermostatInfo = ThermostatInfo.fromSerial(serialNumber);

        // Row indexes are fixed positions in the layout's table, so reordering layout rows
        // requires changing these indexes.
        thermostatTable.setRightText(0, thermostatInfo.getModelName());
        thermostatTable.setRightText(1, thermostatInfo.getFirmwareVersion());
        thermostatTable.setRightText(2, thermostatInfo.getHardwareVersion());

        long lastConnectedTime = thermostatInfo.getLastConnectedTime();
        // Zero or negative means there is no timestamp, and the row is hidden. Otherwise, for
        // example, 1,600,000,000 is multiplied by 1000 to give the milliseconds Date expects.
        if (lastConnectedTime > 0) {
            // the timestamp is in seconds
            String dateText = dateFormat.format(new Date(lastConnectedTime * 1000L));
            thermostatTable.setRightText(3, dateText);
            thermostatTable.setRowVisibility(3, View.VISIBLE);
        }
        else {
            thermostatTable.setRowVisibility(3, View.GONE);
        }

        // The IP address comes from the cached device model, while the other rows come from
        // ThermostatInfo.
        thermostatTable.setRightText(4, DataCache.getDeviceModel(serialNumber).getLocalIp());
        thermostatTable.setRightText(5, thermostatInfo.getWifiAddress());
        thermostatTable.setRightText(6, offlineSince);
        thermostatTable.setRightText(7, formatVolts(thermostatInfo.getVoltage()));

        // One check controls both subtitles and the whole heat link table, so they appear and
        // disappear together.
        boolean backplate3Connected = BackplateFactory.isBackplate3(serialNumber);

        ViewUtils.setVisible(techInfoThermostatSubtitle, backplate3Connected);
        ViewUtils.setVisible(heatLinkSubtitle, backplate3Connected);
        ViewUtils.setVisible(heatLinkTable, backplate3Connected);

        if (backplate3Connected) {
            // The connection label row is always filled while the table is visible; rows 1 to 3
            // are hidden individually when empty.
            heatLinkTable.setRightText(0, getHeatLinkLabel(thermostatInfo.getHeatLinkConnectionType()));

            setHeatLinkRow(1, thermostatInfo.getHeatLinkFirmwareVersion());
            setHeatLinkRow(2, thermostatInfo.getHeatLinkSerialNumber());
            setHeatLinkRow(3, thermostatInfo.getHeatLinkHardwareVersion());
        }
    }

    /**
     * A null or empty value hides the row, and any other value shows it with that text.
     */
    private void setHeatLinkRow(int row, String value) {
        if (TextUtils.isEmpty(value)) {
            heatLinkTable.setRowVisibility(row, View.GONE);
        }
        else {
            heatLinkTable.setRowVisibility(row, View.VISIBLE);
            heatLinkTable.setRightText(row, value);
        }
    }

    /**
     * Maps the connection type to a label string resource; any other enum value gets the empty
     * string resource. A null type throws NullPointerException at the switch.
     */
    private static int getHeatLinkLabel(final ConnectionType connectionType) {
        final int labelRes;

        switch (connectionType) {
            case NOT_CONNECTED:
                labelRes = R.string.setting_tech_info_heat_link_connection_disconnected;
                break;

            case WIRED:
                labelRes = R.string.setting_tech_info_heat_link_connection_wired;
                break;

            case WIRELESS:
                labelRes = R.string.setting_tech_info_heat_link_connection_wireless;
                break;

            case WIRED_AND_WIRELESS:
                labelRes = R.string.setting_tech_info_heat_link_connection_both;
                break;

            default:
                labelRes = R.string.empty_string;
                break;
        }

        return labelRes;
    }

    // Equipment Info

    private static void setTableRow(TableView table, int row, String header, String status) {
        if (row >= table.countRows()) {
            table.setRowCount(row + 1);
        }
        table.setRowTexts(row, header, status);
    }

    /**
     * Both strings are resolved through the table's own resources, so no fragment context is
     * needed.
     */
    private static void setTableRowRes(TableView table, int row, int headerRes, int statusRes) {
        String header = table.getResources().getString(headerRes);
        String status = table.getResources().getString(statusRes);
        setTableRow(table, row, header, status);
    }

    /**
     * Fills the offline equipment table in fixed groups: heat sources, heat types, dual fuel, O/B
     * wire with lockouts, humidifier, dehumidifier and emergency heat. rowCount is always the next
     * free row. Inside a group of more than one row, every row except the last loses its bottom
     * padding, so the group reads as one block.
     */
    private void updateEquipmentList() {
        Context context;
        ThermostatInfo info;
        int rowCount;
        int heatSysInfoStart;

        context = getActivity();
        info = equipmentInfo.getDevice();
        rowCount = 0;
        // Restores 6dp bottom padding on rows that already exist, so grouping left from a previous
        // render does not carry over.
        for (int index = 0; index < offlineEquipmentTable.countRows(); index++) {
            ViewUtils.setPaddingBottom(offlineEquipmentTable.getRow(index), UnitUtils.dpToPixels(context, 6.0f));
        }

        // The stage 1 row appears only when heating is allowed; each later stage adds a row only
        // if that stage exists.
        if (info.isHeatingAllowed()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_source_stage_1_title,
                    info.getHeatSourceStage1().getLabelResId());
            rowCount++;
        }
        if (info.hasStage2()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_source_stage_2_title,
                    info.getHeatSourceStage2().getLabelResId());
            rowCount++;
        }
        if (info.hasStage3()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_source_stage_3_title,
                    info.getHeatSourceStage3().getLabelResId());
            rowCount++;
        }
        if (info.hasAlt1()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_source_alt_1_title,
                    info.getHeatSourceAlt1().getLabelResId());
            rowCount++;
        }
        if (info.hasAlt2()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_source_alt_2_title,
                    info.getHeatSourceAlt2().getLabelResId());
            rowCount++;
        }
        if (info.hasAux()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_source_aux_title,
                    info.getHeatSourceAux().getLabelResId());
            rowCount++;
        }
        if (info.hasEmergency()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_source_emergency_title,
                    info.getHeatSourceEmergency().getLabelResId());
            rowCount++;
        }
        // a single row gets the generic title; otherwise all but the group's last row lose their bottom padding
        if (rowCount == 1) {
            offlineEquipmentTable.setLeftText(0, getString(R.string.setting_heat_source_title));
        }
        else {
            // For example, three sources fill rows 0 to 2, so rows 0 and 1 get zero padding and
            // row 2 keeps 6dp. With zero rows the loop bound is -1 and nothing changes.
            for (int index2 = 0; index2 < rowCount - 1; index2++) {
                ViewUtils.setPaddingBottom(offlineEquipmentTable.getRow(index2), 0);
            }
        }

        // Marks where the heat type group starts, so the next check counts only that group's rows.
        heatSysInfoStart = rowCount;

        if (info.isHeatingAllowed()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_type_stage_1_title,
                    info.getHeatTypeStage1().getLabelResId());
            rowCount++;
        }
        if (info.hasStage2()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_type_stage_2_title,
                    info.getHeatTypeStage2().getLabelResId());
            rowCount++;
        }
        if (info.hasStage3()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_type_stage_3_title,
                    info.getHeatTypeStage3().getLabelResId());
            rowCount++;
        }
        if (info.hasAlt1()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_type_alt_1_title,
                    info.getHeatTypeAlt1().getLabelResId());
            rowCount++;
        }
        if (info.hasAlt2()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_type_alt_2_title,
                    info.getHeatTypeAlt2().getLabelResId());
            rowCount++;
        }
        if (info.hasAux()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_type_aux_title,
                    info.getHeatTypeAux().getLabelResId());
            rowCount++;
        }
        if (info.hasEmergency()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_heat_type_emergency_title,
                    info.getHeatTypeEmergency().getLabelResId());
            rowCount++;
        }
        // Same rule as the source group, relative to its start: two sources and one type puts the
        // generic type title on row 2.
        if (rowCount - heatSysInfoStart == 1) {
            offlineEquipmentTable.setLeftText(heatSysInfoStart, getString(R.string.setting_heat_type_title));
        }
        else {
            for (int index2 = heatSysInfoStart; index2 < rowCount - 1; index2++) {
                ViewUtils.setPaddingBottom(offlineEquipmentTable.getRow(index2), 0);
            }
        }

        // The dual fuel row stands alone and keeps its default padding.
        if (info.hasDualFuel()) {
            setTableRow(offlineEquipmentTable, rowCount,
                    getString(R.string.setting_dual_fuel_title),
                    equipmentInfo.getDualFuelStatus(context));
            rowCount++;
        }
        // Starts a new group for the O/B wire row and its optional lockout rows.
        heatSysInfoStart = rowCount;
        if (info.hasObWire()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_ob_title_no_aux,
                    (info.getObWireColor() == WireColor.BROWN ? R.string.setting_ob_status_b : R.string.setting_ob_status_o));
            rowCount++;
            // The compressor and aux lockout rows appear only when both an O/B wire and aux heat
            // exist.
            if (info.hasAux()) {
                String lockoutText = info.isCompressorLockoutEnabled()
                        ? TemplateFormatter.fromResource(context.getResources(), R.string.setting_compressor_lockout_status_on)
                        .withResourceKey(R.string.p_setting_compressor_lockout_status_on_temp, TemperatureFormatter.formatTemperature(info.getCompressorLockoutTemp(), getSettingsKey())).toString()
                        : getString(R.string.setting_compressor_lockout_status_off);
                setTableRow(offlineEquipmentTable, rowCount,
                        getString(R.string.setting_compressor_lockout_title),
                        lockoutText);
                rowCount++;
                // Balanced mode takes priority over the aux lockout flag; otherwise an enabled
                // lockout shows its formatted temperature.
                String statusText = (info.getAuxLockoutMode() == ComfortLevel.BALANCED
                        ? getString(R.string.setting_aux_heat_lockout_description_balance)
                        : (info.isAuxLockoutEnabled()
                        ? TemplateFormatter.fromResource(context.getResources(), R.string.setting_aux_heat_lockout_status_set)
                        .withResourceKey(R.string.p_setting_aux_heat_lockout_status_set_temp, TemperatureFormatter.formatTemperature(info.getAuxLockoutTemp(), getSettingsKey())).toString()
                        : getString(R.string.setting_aux_heat_lockout_description_needed)));
                setTableRow(offlineEquipmentTable, rowCount,
                        getString(R.string.setting_aux_heat_lockout_title),
                        statusText);
                rowCount++;
            }
        }
        // Unlike the earlier groups, a single-row group here gets no generic title and keeps its
        // padding.
        if (rowCount - heatSysInfoStart > 1) {
            for (int index2 = heatSysInfoStart; index2 < rowCount - 1; index2++) {
                ViewUtils.setPaddingBottom(offlineEquipmentTable.getRow(index2), 0);
            }
        }

        // The humidifier and dehumidifier rows both read the same humidity-control flag.
        if (info.hasHumidifier()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_humidifier_title,
                    info.isHumidityControlActive() ? R.string.settings_status_on : R.string.settings_status_off);
            rowCount++;
        }
        if (info.hasDehumidifier()) {
            setTableRowRes(offlineEquipmentTable, rowCount,
                    R.string.setting_dehumidifier_title,
                    info.isHumidityControlActive() ? R.string.settings_status_on : R.string.settings_status_off);
            rowCount++;
        }
        if (info.hasEmergency()) {
            setTableRowRes(offlineEquipmentTable, rowCount++,
                    R.string.setting_emergency_heat_title,
                    equipmentInfo.getHeatPumpStatusRes());
        }
    }

    /**
     * Formats to two decimals in the default locale, so 3.14159 becomes "3.14" before it fills the
     * volts template.
     */
    private String formatVolts(float volts) {
        return TemplateFormatter.fromResource(this.getResources(), R.string.settings_value_volts)
                .withResourceKey(R.string.p_settings_value_volts_volts, String.format("%.2f", volts))
                .toString();
    }

    @Override
    public void onClick(View v) {
        String className;
        switch (v.getId()) {

            case R.id.setting_equipment:
                className = EquipmentSettingsFragment.class.getName();
                break;
            case R.id.setting_nest_sense:
                // When isThermostatLocked() is true, the emergency heat alert replaces navigation
                // to the sense screen.
                if (isThermostatLocked()) {
                    showConnectionAlert();
                    return;
                }
                className = NestSenseFragment.class.getName();
                break;
            case R.id.setting_where:
                className = WhereFragment.class.getName();
                break;
            case R.id.setting_fan:
                className = FanSettingsFragment.class.getName();
                break;
            case R.id.setting_locked:
                // The lock check wins over the emergency heat check.
                if (thermostatStatus.getDevice().isLocked()) {
                    // Options 100 and 101 come back through onAlertSelected, where 101 clears the
                    // temperature lock.
                    AlertFactory.unlockThermostatAlert(getActivity(), getSettingsKey(), 100, 101)
                            .show(getChildFragmentManager(), "dialog");
                    return;
                }
                if (isThermostatLocked()) {
                    showConnectionAlert();
                    return;
                }
                className = PinLockFragment.class.getName();
                break;
            case R.id.setting_remove_thermostat:
                // The remove alert uses options 200 and 201; only 201 removes the device.
                AnalyticsTracker.getInstance().trackScreen("Thermostat/Settings/Remove");
                AlertFactory.removeThermostatAlert(getActivity(), getSettingsKey(), 200, 201)
                        .show(getChildFragmentManager(), "dialog");
                return;
            case R.id.setting_offline_wiring:
                className = WiringSettingsFragment.class.getName();
                break;
            default:
                new StringBuilder().append("Unhandled click event for ").append(SettingsPanel.class.getSimpleName()).append(" with ID: ").append(v.getId());
                return;
        }
        new StringBuilder().append(TAG).append(" notifying ").append(getActivity().getClass().getSimpleName()).append(" of a Fragment change to ").append(className);
        // getActivityChangeListener throws ClassCastException if the host activity does not
        // implement FragmentChangeListener.
        getActivityChangeListener().changeTitle(className);
    }

    @Override
    public void onAlertSelected(NestAlert nestAlert, int option) {
        ObjectRequest update;
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();

        switch (option) {
            case 210:
                updateBuilder.setEmerHeatEnable(getSettingsKey(), false);
                break;
            case 101:
                updateBuilder.clearTemperatureLock(getSettingsKey());
                break;
            case 201:
                // With no cached structure, nothing is removed and the screen stays open.
                Structure structure = DataCache.getStructure(DataCache.getStructureIdForKey(getSettingsKey()));
                if (structure != null) {
                    String serial = getSettingsKey();
                    // The key is removed from the cached structure and listeners are notified
                    // before the delete request is queued and the screen is closed.
                    structure.removeProductKey(DeviceType.DIAMOND, serial);
                    DataCache.notifyStructureChanged(structure);
                    Main.instance.enqueueRequest(ApiRequest.forDeviceDelete(Main.instance.getUserAccount(), getSettingsKey(), null));
                    getFragmentChangeListener().onDone();
                }
                return;
            default:
                return;
        }
        update = updateBuilder.getPendingUpdates();
        Main.instance.enqueueRequest(update);
    }

    private FragmentChangeListener getActivityChangeListener() {
        // A host that does not implement the interface fails here with a descriptive message
        // instead of at the cast.
        if (!(getActivity() instanceof FragmentChangeListener)) {
            throw new ClassCastException(new StringBuilder().append(getActivity().toString()).append(" must implement OnFragmentChangeListener.").toString());
        }
        return (FragmentChangeListener) getActivity();
    }

    private void showConnectionAlert() {
        // Option 210 is the one onAlertSelected acts on, turning emergency heat off; 211 is
        // ignored.
        NestAlert alert = AlertFactory.emergencyHeatLockoutAlert(getActivity(), 211, 210);
        alert.show(getChildFragmentManager(), "dialog");
    }

    private boolean isThermostatLocked() {
        // The result depends only on the emergency heat flag of the diamond record for this key.
        return DataCache.getDiamond(getSettingsKey()).isEmergencyHeatSet();
    }

    // visibility

    private void updateVisibility() {
        // Online panels follow the away-mode flag and offline panels its negation, so the two sets
        // are never shown together.
        boolean loadAwayModeSettings = thermostatStatus.isAwayModeEnabled();
        this.setVisible(offlineThermostatSetting, !loadAwayModeSettings);
        this.setVisible(whereSetting, loadAwayModeSettings && this.thermostatStatus.hasAwayLocation());
        this.setVisible(awayTempSetting, loadAwayModeSettings && this.thermostatStatus.isHeatOrCoolActive());
        this.setVisible(nestSenseSetting, loadAwayModeSettings);
        this.setVisible(fanSetting, loadAwayModeSettings && this.thermostatStatus.isAwayLocked());
        this.setVisible(equipmentSetting, loadAwayModeSettings);
        // The offline equipment panel also needs at least one table row, which updateEquipmentList
        // must already have built.
        this.setVisible(offlineEquipmentSetting, !loadAwayModeSettings && this.offlineEquipmentTable.countRows() > 0);
        // The offline wiring entry shows only when the widget is not supported.
        this.setVisible(offlineWiringSetting, !loadAwayModeSettings && !this.thermostatStatus.isWidgetSupported());
        this.setVisible(tempUnitsSetting, loadAwayModeSettings && this.thermostatStatus.supportsAwayTemp());
        this.setVisible(dividerAboveLock, loadAwayModeSettings);
        this.setVisible(lockedSetting, loadAwayModeSettings);
    }

    /**
     * The view is changed only when its state differs; when hiding, an INVISIBLE view is switched
     * to GONE too.
     */
    private void setVisible(View view, boolean visible) {
        if (visible && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        if (!visible && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTrackChanged(Track track) {
        // Track updates for other serials are ignored, the same filter as onThermostatChanged.
        if (track.getSerialNumber().equals(getSettingsKey())) {
            this.onSettingsVisible();
            this.updatePanelsVisibility();
        }
    }
}
