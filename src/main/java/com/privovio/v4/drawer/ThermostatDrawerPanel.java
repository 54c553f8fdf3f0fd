/*
 * Shows the drawer panel for one thermostat, keyed by serial number: its name, inside temperature,
 * humidity, entries for energy, schedule and settings, a fan start/stop control with a countdown,
 * and a switchover panel for picking the mode. onViewCreated binds the views, reads the cached
 * thermostat state and builds the switchover buttons. onResume and onStop add and remove the
 * diamond and energy listeners, whose callbacks re-run refreshContent for matching keys. Fan and
 * mode changes go out as ThermostatUpdateBuilder requests through Main.instance.enqueueRequest.
 * Alerts come back through onAlertSelected or onSpeedbumpCanceled, which read the mode that
 * saveTemperatureType stored in them.
 */
package com.privovio.v4.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.caltanix.android.widget.Panel;
import com.privovio.v4.activity.EnergyActivity;
import com.privovio.v4.activity.ScheduleActivity;
import com.privovio.v4.activity.ThermostatSettingsActivity;
import com.privovio.v4.data.account.BatteryListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.account.ThermostatListener;
import com.privovio.v4.data.automation.ChangeReason;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.EnergyHistory;
import com.privovio.v4.data.automation.OverrideType;
import com.privovio.v4.data.automation.Schedule;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.cloud.service.ObjectRequest;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.DeviceType;
import com.privovio.v4.data.cloud.state.FanTimerDuration;
import com.privovio.v4.data.cloud.state.HeatCoolMode;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.PromptResponse;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.fragment.settings.thermostat.ThermostatSettingsFragment;
import com.privovio.v4.utils.DurationListener;
import com.privovio.v4.utils.DurationTicker;
import com.privovio.v4.utils.SyncedClock;
import com.privovio.v4.utils.TemperatureFormatter;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.alerts.SpeedbumpCancelListener;

public class ThermostatDrawerPanel extends SettingsDrawerFragment implements
        ThermostatListener, BatteryListener, DurationListener, SpeedbumpCancelListener, AlertClickListener {

    private static final String TAG = ThermostatDrawerPanel.class.getSimpleName();
    /**
     * Package-private because SwitchoverClickListener sets temperatureType and closes
     * switchoverPanel directly.
     */
    Panel switchoverPanel;
    HvacMode temperatureType;

    private TextView aagWhereText;
    private TextView insideTempText;
    private TextView humidityText;
    private View energyPanel;
    private View settingsPanel;
    private View schedulePanel;
    private Panel fanPanel;
    private TextView fanText;
    private Button fanButton;
    /**
     * These hold the last seen heat and cool allowances; refreshContent rebuilds the switchover
     * layout only when one of them changes.
     */
    private boolean coolEnabled;
    private boolean heatEnabled;
    /**
     * Replaced on every updateSwitchoverLayout; handleMessagePressed iterates it, so the layout
     * must be built before that runs.
     */
    private ViewGroup switchoverLayout;
    /**
     * updateFan stops the previous ticker before creating a new one, and onStop stops it too.
     */
    private DurationTicker fanTimer;
    /**
     * One listener instance serves every switchover button and reaches back into this panel.
     */
    private View.OnClickListener switchoverClickListener = new SwitchoverClickListener(this);

    public ThermostatDrawerPanel() {
    }

    public ThermostatDrawerPanel(String settingsKey) {
        super(settingsKey);
    }

    public static SettingsDrawerFragment create(String serialNumber) {
        return new ThermostatDrawerPanel(serialNumber);
    }

    @Override
    public String getScreenName() {
        return "Thermostat/Drawer";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawer_content_thermostat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Must follow bindViews, because it sets backgrounds on the panels bound there.
        getHeaderListener();

        // Without users no state is read, switchoverLayout stays unset, and the fan, energy,
        // schedule and settings items get no click listeners.
        if (DataCache.hasUsers()) {
            ThermostatInfo diamond = DataCache.getDiamond(getSettingsKey());
            DataCache.getEnergyLatest(getSettingsKey());

            readThermostatState(diamond);
            // readThermostatState has already built the layout; refreshSwitchover also applies the
            // icon, label and selected child for temperatureType.
            refreshSwitchover();

            fanButton.setOnClickListener(this);
            energyPanel.setOnClickListener(this);
            schedulePanel.setOnClickListener(this);
            settingsPanel.setOnClickListener(this);
        }
    }

    /**
     * When the feature is enabled, sets item backgrounds on the three plain panels and content
     * backgrounds on the switchover and fan panels.
     */
    private void getHeaderListener() {
        if (isFeatureEnabled()) {
            Resources resources = getResources();
            ViewUtils.setBackgroundKeepPadding(settingsPanel, createItemBackground(resources));
            ViewUtils.setBackgroundKeepPadding(schedulePanel, createItemBackground(resources));
            ViewUtils.setBackgroundKeepPadding(energyPanel, createItemBackground(resources));
            switchoverPanel.setContentBackground(createItemBackground(resources));
            fanPanel.setContentBackground(createItemBackground(resources));
        }
    }

    private void bindViews(View view) {
        switchoverPanel = (Panel) view.findViewById(R.id.drawer_panel_switchover);
        fanPanel = (Panel) view.findViewById(R.id.drawer_panel_fan);
        // The fan text and button are looked up inside fanPanel, and the temperature and humidity
        // texts inside the aag layout, not in the whole view.
        fanText = (TextView) fanPanel.findViewById(R.id.fan_text);
        fanButton = (Button) fanPanel.findViewById(R.id.start_stop_button);
        energyPanel = view.findViewById(R.id.drawer_panel_energy);
        schedulePanel = view.findViewById(R.id.drawer_panel_schedule);
        settingsPanel = view.findViewById(R.id.drawer_panel_settings);

        aagWhereText = (TextView) view.findViewById(R.id.drawer_aag_where);
        View aagLayout = view.findViewById(R.id.drawer_aag_layout);
        insideTempText = (TextView) aagLayout.findViewById(R.id.aag_inside_bottom);
        humidityText = (TextView) aagLayout.findViewById(R.id.aag_humidity_bottom);
    }

    @Override
    protected boolean isDrawerEnabled() {
        return DataCache.isDeviceInAnyStructure(DeviceType.DIAMOND, getSettingsKey());
    }

    @Override
    public void onStop() {
        super.onStop();
        new StringBuilder().append(TAG).append(" no longer listening for Diamond updates from DataModel.");

        // Stops the fan countdown so it no longer updates the views while stopped. onResume does
        // not restart it; the next updateFan with a running fan creates a new ticker.
        handleAccountPressed();

        DataCache.removeDiamondListener(this);
        DataCache.removeEnergyListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        new StringBuilder().append(TAG).append(" now listening for Diamond updates from DataModel.");


        DataCache.addDiamondListener(this);
        DataCache.addEnergyListener(this);
    }

    @Override
    public void onDiamondChanged(ThermostatInfo thermostatInfo) {
        // Updates for other serial numbers are ignored.
        if (thermostatInfo.getSerialNumber().equals(getSettingsKey())) {
            refreshContent();
        }
    }

    @Override
    public void onEnergyChanged(EnergyHistory energyHistory) {
        if (energyHistory.getKey().equals(getSettingsKey())) {
            refreshContent();
        }

    }

    /**
     * Seeds the cached allowances and mode from the thermostat, then builds the switchover layout
     * so the listeners match them.
     */
    private void readThermostatState(ThermostatInfo item) {
        temperatureType = item.getScheduleType();
        coolEnabled = item.isCoolingAllowed();
        heatEnabled = item.isHeatingAllowed();

        updateSwitchoverLayout();
    }

    @Override
    protected void refreshContent() {
        EnergyHistory energyHistory = EnergyHistory.parse(getSettingsKey());
        // The energy panel appears only when the history exists and holds at least one day.
        if (energyHistory != null && energyHistory.getDays() != null && energyHistory.getDays().length > 0) {
            energyPanel.setVisibility(View.VISIBLE);
        } else {
            energyPanel.setVisibility(View.GONE);
        }

        ThermostatInfo thermostatInfo = DataCache.getDiamond(getSettingsKey());
        boolean celsius = thermostatInfo.getTemperatureUnit() == TemperatureUnit.CELSIUS;

        // Example: if heating becomes disallowed, the layout is rebuilt so the heat and range
        // buttons no longer get the click listener.
        if (coolEnabled != thermostatInfo.isCoolingAllowed() ||
                heatEnabled != thermostatInfo.isHeatingAllowed()) {
            coolEnabled = thermostatInfo.isCoolingAllowed();
            heatEnabled = thermostatInfo.isHeatingAllowed();
            updateSwitchoverLayout();
        }

        aagWhereText.setText(thermostatInfo.getDisplayName(getActivity()));

        // Each refresh overwrites the mode with the cached schedule type, so a local choice lasts
        // only until the next update.
        temperatureType = thermostatInfo.getScheduleType();
        handleMessagePressed();

        if (thermostatInfo.hasFanControl()) {
            fanPanel.setVisibility(View.VISIBLE);
            updateFan(DataCache.getDeviceModel(getSettingsKey()));
        } else {
            fanPanel.setVisibility(View.GONE);
        }

        // The raw humidity value is followed by a percent sign.
        String humidText = String.valueOf(thermostatInfo.getHumidityLevel()) + "%";
        humidityText.setText(humidText);

        // The display unit comes from the thermostat's setting, and a degree sign is appended in
        // both cases.
        if (celsius) {
            String temperatureText = TemperatureFormatter.formatCelsius(thermostatInfo.getCurrentTemp()) + "\u00b0";
            insideTempText.setText(temperatureText);
        } else {
            String temperatureText = TemperatureFormatter.formatFahrenheit(thermostatInfo.getCurrentTemp()) + "\u00b0";
            insideTempText.setText(temperatureText);
        }

    }

    private void updateFan(DeviceData deviceData) {
        // Stops any running ticker first, so repeated refreshes never leave two tickers writing to
        // fanText.
        handleAccountPressed();
        // A timeout of 0, or one already past, means the fan timer is off. The stop request below
        // sends exactly 0.
        boolean fanRunning = deviceData.isFanRunning();

        if (fanRunning) {
            // The ticker is keyed by serial number and calls back into onDurationChanged, which
            // fills the main and secondary fan texts.
            fanTimer = new DurationTicker(getResources(), getSettingsKey(), this);
            fanTimer.start();
            fanButton.setBackgroundResource(R.drawable.app_button_bg_small_gray_selector);
            fanButton.setSelected(true);
            fanButton.setText(R.string.drawer_panel_fan_stop_button_label);
        } else {


            // Shows the configured run length in seconds, for example 900 turned into a display
            // string by FanTimerDuration, and clears the countdown text.
            String timeText = FanTimerDuration.fromSeconds((long)deviceData.getFanDuration()).toDisplayString(getResources());
            String fanText = TemplateFormatter.fromResource(getResources(), R.string.drawer_panel_fan_duration_label)
                    .withResourceKey(R.string.p_drawer_panel_fan_duration_label_time, timeText).toString();
            fanButton.setBackgroundResource(R.drawable.app_button_bg_small_blue_selector);
            fanButton.setSelected(false);
            fanButton.setText(R.string.drawer_panel_fan_start_button_label);
            this.fanText.setText(fanText);
            fanPanel.setSecondaryText("");
        }

        // The accessibility description states on or off from the same fanRunning flag that set
        // the button.
        fanPanel.setContentDescription(TemplateFormatter.fromResource(getResources(), R.string.ax_settings_panel_name_value)
                .withResourceValue(R.string.p_ax_settings_panel_name_value_name, R.string.drawer_label_fan)
                .withResourceValue(R.string.p_ax_settings_panel_name_value_value, fanRunning ?
                        R.string.settings_status_on : R.string.settings_status_off)
                .toString());
    }

    private void handleAccountPressed() {
        if (fanTimer != null) {
            fanTimer.stop();
        }
    }

    private void handleMessagePressed() {
        // Assumes temperatureType and switchoverLayout are set; the icon, label and description
        // all come from the mode.
        switchoverPanel.setPrimaryIcon(temperatureType.getIconRes());
        switchoverPanel.setPrimaryText(temperatureType.getLabelRes());
        switchoverPanel.setContentDescription(TemplateFormatter.fromResource(getResources(), R.string.ax_settings_panel_name_value)
                .withResourceValue(R.string.p_ax_settings_panel_name_value_name, R.string.ax_settings_panel_name_temperature_type)
                .withResourceValue(R.string.p_ax_settings_panel_name_value_value, temperatureType.getLabelRes())
                .toString());

        // Mark the child for the current temperature type as selected
        for (int i = 0; i < switchoverLayout.getChildCount(); i++) {
            View view = switchoverLayout.getChildAt(i);
            view.setSelected(view.getId() == temperatureType.getViewId());
        }
    }

    private void refreshSwitchover() {
        updateSwitchoverLayout();
        handleMessagePressed();
    }

    private void updateSwitchoverLayout() {
        // A mode other than the three cases leaves this at 0, and that id is passed on unchanged.
        int switchoverLayoutId = 0;

        switch (HeatCoolMode.fromThermostat(DataCache.getSharedModel(getSettingsKey()))) {
            case COOL_ONLY:
                switchoverLayoutId = R.layout.switchover_layout_cool;
                break;
            case HEAT_ONLY:
                switchoverLayoutId = R.layout.switchover_layout_heat;
                break;
            case HEAT_AND_COOL:
                switchoverLayoutId = R.layout.switchover_layout_both;
                break;
            default:
                break;
        }

        switchoverPanel.replaceSecondaryLayout(switchoverLayoutId);
        switchoverLayout = (ViewGroup) switchoverPanel.findViewById(R.id.switchover_layout);

        // Listeners follow the allowance flags, not the layout choice: heat needs heatEnabled,
        // cool needs coolEnabled, range needs both, and off is always wired.
        if (heatEnabled) {
            switchoverLayout.findViewById(R.id.switchover_heat).setOnClickListener(switchoverClickListener);
        }

        if (coolEnabled) {
            switchoverLayout.findViewById(R.id.switchover_cool).setOnClickListener(switchoverClickListener);
        }

        if (heatEnabled && coolEnabled) {
            switchoverLayout.findViewById(R.id.switchover_range).setOnClickListener(switchoverClickListener);
        }

        switchoverLayout.findViewById(R.id.switchover_off).setOnClickListener(switchoverClickListener);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click before the switch runs.
        super.onClick(v);
        Context context = getActivity();
        String serialNumber = getSettingsKey();
        switch (v.getId()) {
            case R.id.start_stop_button:
                DeviceData deviceData = DataCache.getDeviceModel(serialNumber);
                // The button's selected state, set by updateFan, marks a running fan, so a click
                // on a selected button stops it by sending a timeout of 0.
                if (fanButton.isSelected()) {
                    ObjectRequest fanRequest = new ThermostatUpdateBuilder().setFanTimerTimeout(serialNumber, 0L).getPendingUpdates();
                    Main.instance.enqueueRequest(fanRequest);
                } else {
                    // checkSystemOn returns true after it shows the thermostat-off alert, and the
                    // break skips the request and updateFan.
                    if (checkSystemOn()) {
                        break;
                    }

                    // The timeout is an absolute time: for example, synced now 1,000,000 plus a
                    // 900-second duration gives 1,000,900.
                    long timeoutSeconds = (SyncedClock.getCurrentTimeSeconds() + deviceData.getFanDuration());
                    ObjectRequest fanRequest = new ThermostatUpdateBuilder().setFanTimerTimeout(serialNumber, timeoutSeconds).getPendingUpdates();
                    Main.instance.enqueueRequest(fanRequest);
                }
                // This reads the DeviceData fetched before the request was queued.
                updateFan(deviceData);

                break;

            case R.id.drawer_panel_settings:
                // The settings screen is opened with an explicit intent that carries the fragment
                // class and settings key extras.
                Intent intent = new Intent(context, ThermostatSettingsActivity.class);
                intent.putExtra("fragment_class", ThermostatSettingsFragment.class.getName());
                intent.putExtra("settings_key", serialNumber);
                context.startActivity(intent);

                break;

            case R.id.drawer_panel_energy:
                Intent energyIntent = EnergyActivity.createIntent(context, serialNumber);
                startActivity(energyIntent);

                break;

            case R.id.drawer_panel_schedule:
                // Emergency heat is checked first, so when both conditions hold only the lockout
                // alert is shown.
                if (DataCache.getDiamond(serialNumber).isEmergencyHeatSet()) {
                    AlertFactory.emergencyHeatLockoutAlert(context, -1, 102)
                            .show(getChildFragmentManager(), "dialog");

                } else if (Schedule.isUnsupportedMode(serialNumber)) {
                    AlertFactory.forceScheduleUpdateAlert(context, -1, 107)
                            .show(getChildFragmentManager(), "dialog");

                } else {
                    Intent scheduleIntent = ScheduleActivity.createIntent(context, serialNumber);
                    startActivity(scheduleIntent);

                }


        }
    }

    private boolean checkSystemOn() {

        // The alert ids 104, 105 and 106 passed below are ones onAlertSelected turns into COOL,
        // HEAT and RANGE.
        SharedEntry thermostat = SharedEntry.load(getSettingsKey());
        if (thermostat.getMode() == HvacMode.OFF) {
            AlertFactory.thermostatOffAlert(getActivity(), getSettingsKey(), 103, 105, 104, 106)
                    .show(getChildFragmentManager(), "dialog");
            return true;
        }

        return false;
    }


    @Override
    public void onDurationChanged(String mainText, String subText) {
        // Called by the fan ticker with the countdown texts.
        fanText.setText(mainText);
        fanPanel.setSecondaryText(subText);
    }

    @Override
    public void onAlertSelected(NestAlert alert, int eventId) {
        // Id 107 and unknown ids return before anything is queued. For the others the action is
        // added first, then any mode saved in the alert is set on the same builder, and both go
        // out as one request.
        ThermostatUpdateBuilder updater = new ThermostatUpdateBuilder();
        switch (eventId) {
            case 101:
                updater.requestAction(getSettingsKey(), PromptResponse.STOP);
                break;
            case 102:
                updater.setEmerHeatEnable(getSettingsKey(), false);
                break;
            case 104:
                updater.setTargetTemperatureType(getSettingsKey(), HvacMode.COOL);
                break;
            case 105:
                updater.setTargetTemperatureType(getSettingsKey(), HvacMode.HEAT);
                break;
            case 106:
                updater.setTargetTemperatureType(getSettingsKey(), HvacMode.RANGE);
                break;
            case 107:
                Main.openAppStore(getActivity());
                return;
            default:
                return;
        }
        applyTemperatureType(alert, updater);

        Main.instance.enqueueRequest(updater.getPendingUpdates());
    }

    private void applyTemperatureType(NestAlert alert, ThermostatUpdateBuilder updater) {
        // Only alerts passed through saveTemperatureType carry this key; when it is missing or
        // empty, nothing is added and the panel stays open.
        String temptype = alert.getArguments().getString("temperature_type");
        if (!TextUtils.isEmpty(temptype)) {
            HvacMode type = HvacMode.fromValue(temptype);
            updater.setTargetTemperatureType(getSettingsKey(), type);
            switchoverPanel.close();
        }
    }

    @Override
    public void onSpeedbumpCanceled(NestAlert alert) {
        ThermostatUpdateBuilder updater = new ThermostatUpdateBuilder();
        // Cancelling the speedbump sends a stop with the mode-change reason, together with the
        // saved mode, in one request.
        updater.requestActionWithReason(getSettingsKey(), OverrideType.STOP, ChangeReason.MODE_CHANGE);
        applyTemperatureType(alert, updater);
        Main.instance.enqueueRequest(updater.getPendingUpdates());
    }

    /**
     * The mode is stored as a string in the alert's arguments and read back by
     * applyTemperatureType through HvacMode.fromValue. The alert must already have an arguments
     * bundle.
     */
    void saveTemperatureType(NestAlert alert, HvacMode type) {
        alert.getArguments().putString("temperature_type", type.toString());
        // Shown in the child fragment manager under the same "dialog" tag as the other alerts in
        // this panel.
        alert.show(getChildFragmentManager(), "dialog");
    }

}
