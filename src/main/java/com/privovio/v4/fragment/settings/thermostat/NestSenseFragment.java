/*
 * Settings screen that lists the thermostat's learning features, each as a panel that may hold a
 * switch. A FeatureAvailability built for the settings key decides which panels are visible.
 * onSettingsVisible then reads the cached ThermostatInfo and DeviceData to fill each visible
 * panel's status text and switch state. Switch flips go to the per-feature toggle listeners, the
 * auto-schedule switch also passes through LearningToggleListener, and the alert callbacks here
 * queue STOP requests. While resumed, the screen re-renders whenever its own thermostat's info
 * changes.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.app.Activity;
import android.os.Bundle;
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
import com.privovio.v4.data.automation.OverrideType;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.service.NestService;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.data.cloud.state.PromptResponse;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.setting.device.FeatureAvailability;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.alerts.AlertClickListener;
import com.privovio.v4.widget.alerts.NestAlert;
import com.privovio.v4.widget.alerts.SpeedbumpCancelListener;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

@ScreenName("Thermostat/Settings/NestSense")
public class NestSenseFragment extends BaseSettingsFragment
        implements View.OnClickListener, ThermostatListener, SpeedbumpCancelListener, AlertClickListener {

    private NestService service;

    /**
     * Built in onCreate; refreshPanels calls loadDevice on it before any query.
     */
    private FeatureAvailability visibilityRules;

    private SettingsPanel autoAwayPanel;
    private NestSwitch autoAwaySwitch;
    private SettingsPanel autoSchedulePanel;
    private NestSwitch autoScheduleSwitch;
    private SettingsPanel timeToTempPanel;
    private SettingsPanel sunblockPanel;
    private NestSwitch sunblockSwitch;
    private SettingsPanel leafPanel;
    private SettingsPanel airwavePanel;
    private NestSwitch airwaveSwitch;

    private SettingsPanel coolToDryPanel;
    private NestSwitch coolToDrySwitch;
    private SettingsPanel earlyOnPanel;
    private NestSwitch earlyOnSwitch;

    /**
     * Heat pump balance status labels, resolved in onAttach and read by onSettingsVisible.
     */
    private String maxSavingsLabel;
    private String balancedLabel;
    private String maxComfortLabel;
    private String offLabel;

    private SettingsPanel radiantPanel;
    private NestSwitch radiantSwitch;

    private SettingsPanel heatPumpBalancePanel;

    @Override
    public void onCreate(Bundle savedBundleState) {
        super.onCreate(savedBundleState);
        service = Main.instance.getNestService();
        visibilityRules = new FeatureAvailability(getSettingsKey());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Resolve the heat pump balance labels once for the status text.
        maxSavingsLabel = getString(R.string.setting_heat_pump_balance_picker_max_savings);
        balancedLabel = getString(R.string.setting_heat_pump_balance_picker_balanced);
        maxComfortLabel = getString(R.string.setting_heat_pump_balance_picker_max_comfort);
        // This is the same resource as the generic off status used by the switch panels.
        offLabel = getString(R.string.settings_status_off);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.setting_nest_sense_title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listen for updates to this thermostat's data
        DataCache.addDiamondListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onResume, so info changes stop reaching this screen once
        // it is stopped.
        DataCache.removeDiamondListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_thermostat_nest_sense, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // bindViews must run first because bindListeners attaches to the switches it looks up.
        bindViews(view);
        bindListeners();
    }

    private void refreshPanels() {
        // Device data is loaded before any predicate is read.
        visibilityRules.loadDevice();

        // Each panel's predicate here is the same one that gates its text in onSettingsVisible, so
        // changing one means changing both; for example, the airwave panel follows
        // isEarlyOnAvailable in both places.
        setPanelVisible(autoAwayPanel, visibilityRules.supportsAutoAwayOption());
        setPanelVisible(autoSchedulePanel, visibilityRules.supportsAutoSchedule());
        setPanelVisible(timeToTempPanel, visibilityRules.supportsAwaySchedule());
        setPanelVisible(sunblockPanel, visibilityRules.isAutoAwayAvailable());
        setPanelVisible(leafPanel, visibilityRules.supportsHomeAway());

        setPanelVisible(airwavePanel, visibilityRules.isEarlyOnAvailable());
        setPanelVisible(coolToDryPanel, visibilityRules.isScheduleAllowed());
        setPanelVisible(earlyOnPanel, visibilityRules.isHeatingSupported());
        setPanelVisible(radiantPanel, visibilityRules.isHeatFlagSet());
        setPanelVisible(heatPumpBalancePanel, visibilityRules.isCoolFlagSet());
    }

    private void setPanelVisible(View panel, boolean visible) {
        // GONE collapses the panel, so hidden features leave no gap.
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindViews(View view) {
        autoAwayPanel = (SettingsPanel) view.findViewById(R.id.setting_auto_away);
        // Each switch is looked up inside its own panel, so each panel layout must contain its
        // switch id.
        autoAwaySwitch = (NestSwitch) autoAwayPanel.findViewById(R.id.setting_auto_away_switch);
        autoSchedulePanel = (SettingsPanel) view.findViewById(R.id.setting_auto_schedule);
        autoScheduleSwitch = (NestSwitch) autoSchedulePanel.findViewById(R.id.setting_auto_schedule_switch);
        timeToTempPanel = (SettingsPanel) view.findViewById(R.id.setting_time_to_temp);
        sunblockPanel = (SettingsPanel) view.findViewById(R.id.setting_sunblock);
        sunblockSwitch = (NestSwitch) sunblockPanel.findViewById(R.id.setting_sunblock_switch);
        leafPanel = (SettingsPanel) view.findViewById(R.id.setting_leaf);

        airwavePanel = (SettingsPanel) view.findViewById(R.id.setting_airwave);
        airwaveSwitch = (NestSwitch) airwavePanel.findViewById(R.id.setting_airwave_switch);

        coolToDryPanel = (SettingsPanel) view.findViewById(R.id.setting_cool_to_dry);
        coolToDrySwitch = (NestSwitch) coolToDryPanel.findViewById(R.id.setting_cool_to_dry_switch);
        earlyOnPanel = (SettingsPanel) view.findViewById(R.id.setting_early_on);
        earlyOnSwitch = (NestSwitch) earlyOnPanel.findViewById(R.id.setting_early_on_switch);
        radiantPanel = (SettingsPanel) view.findViewById(R.id.setting_true_radiant);
        radiantSwitch = (NestSwitch) radiantPanel.findViewById(R.id.setting_true_radiant_switch);

        heatPumpBalancePanel = (SettingsPanel) view.findViewById(R.id.setting_heat_pump_balance);
        // Only this panel takes clicks; onClick uses it to open the balance picker.
        heatPumpBalancePanel.setOnClickListener(this);
    }

    private void bindListeners() {
        // Each toggle receives this fragment, to read the settings key, and its own preference key
        // string.
        autoAwaySwitch.setToggleListener(new AutoAwayToggle(this, "setting_auto_away"));
        autoScheduleSwitch.setToggleListener(new AutoScheduleToggle(this, "setting_auto_schedule"));
        sunblockSwitch.setToggleListener(new SunblockToggle(this, "setting_sunblock"));
        airwaveSwitch.setToggleListener(new AirwaveToggle(this, "setting_airwave"));
        coolToDrySwitch.setToggleListener(new CoolToDryToggle(this, "setting_cool_to_dry"));
        earlyOnSwitch.setToggleListener(new EarlyOnToggle(this, "setting_early_on"));
        radiantSwitch.setToggleListener(new RadiantToggle(this, "setting_radiant"));

        // Intercept auto-schedule toggles so a speedbump alert can be shown first.
        autoScheduleSwitch.setTouchInterceptor(new LearningToggleListener(this));
    }

    @Override
    protected void onSettingsVisible() {
        ThermostatInfo diamond = DataCache.getDiamond(getSettingsKey());

        // Without cached ThermostatInfo there is nothing to show, so the screen closes before any
        // panel is touched.
        if (diamond == null) {
            getFragmentChangeListener().onDone();
            return;
        }

        final String ready = getString(R.string.settings_status_ready);
        final String learning = getString(R.string.settings_status_learning);
        final String on = getString(R.string.settings_status_on);
        final String off = getString(R.string.settings_status_off);

        // Visibility is refreshed first so that the checks below match the panels on screen.
        refreshPanels();

        if (visibilityRules.supportsAutoAwayOption()) {
            // The secondary text is the on/off state, a newline, then a learning/ready status; for
            // auto-away, an online device shows learning and an offline one shows ready.
            String liveStatus = diamond.isOnline() ? learning : ready;
            String currentStatus = diamond.isAutoAwayEnabled() ? on : off;
            String combined = currentStatus + "\n" + liveStatus;
            autoAwayPanel.setDescriptionText(visibilityRules.getAutoAwayDescriptionRes());
            autoAwayPanel.setSecondaryText(combined);
            autoAwaySwitch.setCheckedAnimated(diamond.isAutoAwayEnabled());
        }

        if (visibilityRules.supportsAutoSchedule()) {
            // Auto-schedule always reports learning.
            String liveStatus = learning;
            String currentStatus = diamond.isAutoScheduleEnabled() ? on : off;
            String combined = currentStatus + "\n" + liveStatus;
            autoSchedulePanel.setDescriptionText(visibilityRules.getAutoScheduleDescriptionRes());
            autoSchedulePanel.setSecondaryText(combined);
            autoScheduleSwitch.setCheckedAnimated(diamond.isAutoScheduleEnabled());
        }

        if (visibilityRules.supportsAwaySchedule()) {
            timeToTempPanel.setSecondaryText(diamond.isTimeToTempLearning() ? learning : ready);
        }

        if (visibilityRules.isAutoAwayAvailable()) {
            // Sunblock, airwave and early-on report ready only when their own ready flag is set,
            // and learning otherwise.
            String liveStatus = diamond.isSunblockReady() ? ready : learning;
            String currentStatus = diamond.isSunblockEnabled() ? on : off;
            String combined = currentStatus + "\n" + liveStatus;
            sunblockPanel.setSecondaryText(combined);
            sunblockSwitch.setCheckedAnimated(diamond.isSunblockEnabled());
        }

        if (visibilityRules.supportsHomeAway()) {
            leafPanel.setSecondaryText(ready);
        }

        if (visibilityRules.isEarlyOnAvailable()) {
            String liveStatus = diamond.isAirwaveReady() ? ready : learning;
            String currentStatus = diamond.isAirwaveEnabled() ? on : off;
            String combined = currentStatus + "\n" + liveStatus;
            airwavePanel.setSecondaryText(combined);
            airwaveSwitch.setCheckedAnimated(diamond.isAirwaveEnabled());
        }

        if (visibilityRules.isScheduleAllowed()) {
            // Cool-to-dry and radiant always report ready.
            String liveStatus = ready;
            String currentStatus = diamond.isCoolToDryEnabled() ? on : off;
            String combined = currentStatus + "\n" + liveStatus;
            coolToDryPanel.setSecondaryText(combined);
            coolToDrySwitch.setCheckedAnimated(diamond.isCoolToDryEnabled());
        }

        if (visibilityRules.isHeatingSupported()) {
            String liveStatus = diamond.isEarlyOnReady() ? ready : learning;
            String currentStatus = diamond.isEarlyOnEnabled() ? on : off;
            String combined = currentStatus + "\n" + liveStatus;
            earlyOnPanel.setDescriptionText(visibilityRules.getEarlyOnDescriptionRes());
            earlyOnPanel.setSecondaryText(combined);
            earlyOnSwitch.setCheckedAnimated(diamond.isEarlyOnEnabled());
        }

        if (visibilityRules.isHeatFlagSet()) {
            String liveStatus = ready;
            String currentStatus = diamond.isRadiantEnabled() ? on : off;
            String combined = currentStatus + "\n" + liveStatus;
            radiantPanel.setSecondaryText(combined);
            radiantSwitch.setCheckedAnimated(diamond.isRadiantEnabled());
        }

        if (visibilityRules.isCoolFlagSet()) {
            // The balance comes from DeviceData, not from ThermostatInfo.
            DeviceData thermostatData = DataCache.getDeviceModel(getSettingsKey());
            final ComfortLevel balance = thermostatData.getHeatPumpBalance();

            // The level maps to the labels resolved in onAttach, and any level outside the four
            // cases leaves the text empty; BALANCED with the ready flag set, for example, gives
            // the balanced label, a newline, then ready.
            String newDescription = "";
            switch (balance) {
                case MAX:
                    newDescription = maxSavingsLabel;
                    break;
                case BALANCED:
                    newDescription = balancedLabel;
                    break;
                case COMFORT:
                    newDescription = maxComfortLabel;
                    break;
                case OFF:
                    newDescription = offLabel;
                    break;
            }

            String status = !diamond.isHeatPumpBalanceReady() ? learning : ready;

            heatPumpBalancePanel.setSecondaryText(newDescription + "\n" + status);
        }

    }

    @Override
    public void onDiamondChanged(ThermostatInfo thermostatInfo) {
        // Updates are matched by serial number against the settings key, and other thermostats are
        // ignored.
        if (thermostatInfo.getSerialNumber().equals(getSettingsKey())) {
            new StringBuilder()
                    .append("NL:SettingsThermostatNestSenseFragment received a Diamond update for thermostat ID: ")
                    .append(getSettingsKey());
            refreshPanels();
            // Re-renders every visible panel from the new data.
            onSettingsVisible();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_heat_pump_balance:
                // Passes the picker's class name to the fragment change listener.
                getFragmentChangeListener().changeTitle(HeatPumpBalanceFragment.class.getName());
                break;
        }
    }

    @Override
    public void onAlertSelected(NestAlert alert, int selected) {
        final String weaveID = getSettingsKey();

        final ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        // Only selection 11 sends a request, a STOP prompt response; any other selection does
        // nothing.
        switch (selected) {

            case 11:
                updateBuilder.requestAction(weaveID, PromptResponse.STOP);
                Main.instance.enqueueRequest(updateBuilder.getPendingUpdates());
                break;
        }
    }

    @Override
    public void onSpeedbumpCanceled(NestAlert alert) {
        // Cancelling the speedbump queues a STOP override tagged with the learning-toggle reason
        // for this thermostat.
        final ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        updateBuilder.requestActionWithReason(getSettingsKey(),
                OverrideType.STOP,
                ChangeReason.LEARNING_TOGGLE
        );

        Main.instance.enqueueRequest(updateBuilder.getPendingUpdates());
    }

}
