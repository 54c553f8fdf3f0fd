/*
 * Shows and edits the sense toggles of one device, chosen by the settings key: night light (as a
 * slider or a switch), power LED, heads-up, night time promise and steam detection. The toggle and
 * slider listeners are built once per fragment instance, attached to the views in onViewCreated
 * and detached in onDestroyView. DataCache listeners are kept from onResume to onStop. Every
 * update for the shown key re-runs onSettingsVisible, which reads the device through DeviceInfo
 * and redraws each panel's status text, pending icon and switch state. The heads-up and power LED
 * listeners call back into showSetupIfNeeded after applying a change.
 */
package com.privovio.v4.fragment.settings.protect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.DataLoadListener;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.account.ProductListener;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.TopazRuleSet;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.fragment.settings.DelayedSettingAlert;
import com.privovio.v4.fragment.settings.SettingsToggleListener;
import com.privovio.v4.utils.ViewUtils;
import com.privovio.v4.widget.LinkTextView;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.slider.NightLightSliderConfig;
import com.privovio.v4.widget.slider.Slider;
import com.privovio.v4.widget.slider.SliderChangeListener;

@ScreenName(value = "Protect/Settings/NestSense")
public class NestSenseFragment extends BaseSettingsFragment implements DataLoadListener, ProductListener {

    private NestSwitch steamSwitch;
    private Slider nightLightSlider;
    private SettingsPanel fireflyPanel;
    private SettingsPanel powerLedPanel;
    private SettingsPanel headsUpPanel;
    private SettingsPanel nightTimePanel;
    private SettingsPanel steamPanel;
    private NestSwitch powerLedSwitch;
    private NestSwitch headsUpSwitch;
    private NestSwitch nightLightSwitch;
    private NestSwitch nightTimeSwitch;

    /**
     * Built with this fragment as owner when the fragment is constructed, so they exist before any
     * view does. Each string goes to the SettingsToggleListener constructor as its clicked-view
     * reference.
     */
    private final OnNestSwitchToggleListener powerLedListener = new PowerLedListener(this, "setting_power_led");
    private final OnNestSwitchToggleListener headsUpListener = new HeadsUpListener(this, "setting_heads_up");
    private final SettingsToggleListener nightLightListener = new AlwaysOnToggleItem(this, "setting_night_light");
    private final SettingsToggleListener nightTimeListener = new EnabledToggleItem(this, "setting_night_time_promise");
    private final SettingsToggleListener steamListener = new ActiveToggleItem(this, "setting_steam_detection");
    /**
     * Receives night-light slider changes; it is attached only while the view exists.
     */
    private final SliderChangeListener sliderListener = new LevelSliderListener(this);

    @Override
    public View onCreateView(
            final LayoutInflater layoutInflater,
            final ViewGroup parent,
            final Bundle savedInstance
    ) {
        return layoutInflater.inflate(R.layout.settings_protect_nest_sense, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both immediate and delayed device updates route to onSettingsVisible when their key
        // matches. They are removed in onStop, not onPause.
        DataCache.addTopazListener(this);
        DataCache.addDelayedTopazListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        DataCache.removeTopazListener(this);
        DataCache.removeDelayedTopazListener(this);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);

        fireflyPanel = (SettingsPanel) findView(R.id.setting_firefly);
        // The slider and switch are looked up inside the firefly panel rather than the whole view.
        nightLightSlider = (Slider) findViewById(fireflyPanel, R.id.setting_night_light_slider);
        nightLightSwitch = (NestSwitch) findViewById(fireflyPanel, R.id.setting_night_light_switch);

        powerLedPanel = (SettingsPanel) findView(R.id.setting_power_led);
        powerLedSwitch = (NestSwitch) findViewById(powerLedPanel, R.id.setting_power_led_switch);

        headsUpPanel = (SettingsPanel) findView(R.id.setting_heads_up);
        headsUpSwitch = (NestSwitch) findViewById(headsUpPanel, R.id.setting_heads_up_switch);

        nightTimePanel = (SettingsPanel) findView(R.id.setting_night_time_promise);
        nightTimeSwitch = (NestSwitch) findViewById(nightTimePanel, R.id.setting_ntp_switch);

        steamPanel = (SettingsPanel) findView(R.id.setting_steam_detection);
        steamSwitch = (NestSwitch) findViewById(steamPanel, R.id.setting_steam_detection_switch);

        // Listeners are attached only after every lookup, and onDestroyView detaches each one.
        powerLedSwitch.setToggleListener(powerLedListener);
        headsUpSwitch.setToggleListener(headsUpListener);
        nightLightSlider.setListener(sliderListener);
        nightLightSwitch.setToggleListener(nightLightListener);
        nightTimeSwitch.setToggleListener(nightTimeListener);
        steamSwitch.setToggleListener(steamListener);

        // Gives the slider its NightLightSliderConfig model before onSettingsVisible animates any
        // value into it.
        final NightLightSliderConfig config = new NightLightSliderConfig(getActivity());
        nightLightSlider.setModel(config);

        final LinkTextView steamDetectionLearnMore = (LinkTextView) findView(R.id.setting_steam_detection_link);
        // Shows the localized learn-more text as a link to the steam detection help page.
        steamDetectionLearnMore.setLinkText(getString(R.string.magma_learn_more_link),
                "https://maker.example/-apps/protect-steam-check/");
    }

    @Override
    protected void onSettingsVisible() {
        // With no device for the key nothing is redrawn, so the panels keep whatever they last
        // showed.
        final DeviceInfo device = DeviceInfo.forSerial(getSettingsKey());

        if (device != null) {
            // The power LED panel is hidden whenever a device is found, although its switch still
            // has a listener.
            powerLedPanel.setVisibility(View.GONE);

            updateNightLight(device);

            // Night time promise state comes from isRemote, and its pending flag from
            // hasRemoteChange.
            final boolean isPromising = device.isRemote();
            final boolean promiseChanged = device.hasRemoteChange();

            nightTimePanel.setSecondaryText(isPromising
                    ? R.string.settings_status_on
                    : R.string.settings_status_off);

            nightTimePanel.setStatusIcon(pendingIconFor(promiseChanged));
            nightTimeSwitch.setCheckedAnimated(isPromising);
            nightTimeSwitch.setShowPendingIcon(promiseChanged);

            // Heads-up state comes from isDeprecated and its pending flag from hasVersionChange.
            // HeadsUpListener passes that same flag to showSetupIfNeeded.
            final boolean standbyChanged = device.hasVersionChange();
            final boolean standbyModeOn = device.isDeprecated();

            headsUpPanel.setSecondaryText(standbyModeOn
                    ? R.string.settings_status_on
                    : R.string.settings_status_off);

            headsUpPanel.setStatusIcon(pendingIconFor(standbyChanged));
            headsUpSwitch.setCheckedAnimated(standbyModeOn);
            headsUpSwitch.setShowPendingIcon(standbyChanged);

            // Steam detection is shown only when hasStableLink is true, and its text, icon and
            // switch are filled only in that case.
            ViewUtils.setVisible(steamPanel, device.hasStableLink());
            if (device.hasStableLink()) {
                final boolean schedulingChanged = device.hasSchedulingChange();
                final boolean schedulingIsEnabled = device.isSchedulingEnabled();
                // Text reads Off when scheduling is disabled and On otherwise. The switch and
                // pending icon follow isSchedulingEnabled and hasSchedulingChange.
                steamPanel.setSecondaryText(!schedulingIsEnabled ?
                        R.string.settings_status_off : R.string.settings_status_on);
                steamPanel.setStatusIcon(pendingIconFor(schedulingChanged));
                steamSwitch.setCheckedAnimated(schedulingIsEnabled);
                steamSwitch.setShowPendingIcon(schedulingChanged);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches every listener set in onViewCreated, then drops the view fields, which
        // onViewCreated fills again for a new view.
        super.onDestroyView();
        powerLedSwitch.setToggleListener(null);
        headsUpSwitch.setToggleListener(null);
        nightLightSwitch.setToggleListener(null);
        nightLightSlider.setListener(null);
        nightTimeSwitch.setToggleListener(null);
        steamSwitch.setToggleListener(null);

        this.steamPanel = null;
        this.nightTimePanel = null;
        this.headsUpPanel = null;
        this.powerLedPanel = null;
        this.fireflyPanel = null;
        this.steamSwitch = null;
        this.nightTimeSwitch = null;
        this.headsUpSwitch = null;
        this.powerLedSwitch = null;
        this.nightLightSwitch = null;
        this.nightLightSlider = null;
    }

    /**
     * Maps a pending flag to the pending drawable id, or to 0 when nothing is pending.
     */
    private static int pendingIconFor(final boolean hasPendingUpdates) {
        return hasPendingUpdates ? R.drawable.settings_pending_icon : 0;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.setting_protect_nest_sense_title);
    }

    @Override
    public void onDeviceUpdated(final TopazContent topaz) {
        // Updates for other devices are ignored, and a match redraws the whole screen.
        if (topaz.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onDelayedTopazChanged(final TopazRuleSet device) {
        // Delayed changes for the shown key trigger the same full redraw.
        if (device.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    private String getNightLightStatus(DeviceInfo device) {
        // ALWAYS_ON yields the continuous text, ON the plain On text, and any other mode Off.
        switch (device.getSignalStrength()) {
            case ALWAYS_ON:
                return getString(R.string.setting_protect_nightlight_status_nightlight_continuous);

            case ON:
                return getString(R.string.settings_status_on);

            default:
                return getString(R.string.settings_status_off);
        }
    }

    private void updateNightLight(final DeviceInfo device) {
        // Wired devices get the slider and all others get the switch.
        final boolean isWired = device.isWired();

        ViewUtils.setVisible(nightLightSlider, isWired);
        ViewUtils.setVisible(nightLightSwitch, !isWired);

        if (isWired) {
            // The slider takes the mode's level, and the status text can read continuous, On or
            // Off.
            nightLightSlider.animatePrimaryValue(device.getSignalStrength().getLevel());
            fireflyPanel.setSecondaryText(getNightLightStatus(device));
            fireflyPanel.setStatusIcon(pendingIconFor(device.hasBuildChange()));
            fireflyPanel.setDescriptionText(R.string.setting_protect_nightlight_description);
        } else {

            // The switch is checked only for ON, so ALWAYS_ON leaves it unchecked with Off text.
            final boolean fireflyOn = device.getSignalStrength() == OnOffMode.ON;
            final boolean fireflyChanged = device.hasBuildChange();

            // Uses setChecked here, unlike the setCheckedAnimated calls used for the other
            // switches.
            nightLightSwitch.setChecked(fireflyOn);
            nightLightSwitch.setShowPendingIcon(fireflyChanged);

            fireflyPanel.setSecondaryText(fireflyOn ?
                    R.string.settings_status_on : R.string.settings_status_off);
            fireflyPanel.setStatusIcon(pendingIconFor(fireflyChanged));
            fireflyPanel.setDescriptionText(R.string.setting_protect_firefly_description);
        }
    }

    void showSetupIfNeeded(boolean change) {
        // The dialog appears only when the alert is due and the caller's change flag is true;
        // either one false skips it.
        if (DelayedSettingAlert.shouldShow() && change) {
            DelayedSettingAlert.showDelayedDialog(getActivity(), getFragmentManager());
        }
    }
}
