/*
 * Shared base for humidity control settings screens. Each screen has a target-humidity switch and
 * slider, plus a lockout window chosen with two hour pickers that is shown only on newer devices.
 * Subclasses supply the layout, the slider controller and an availability check. onViewCreated
 * finds the views, attaches listeners that turn each user change into a ThermostatUpdateBuilder
 * write, and sets the starting values. onSettingsVisible then re-reads the cached device model and
 * redraws everything, and it runs again on each change to this device while the fragment is
 * resumed.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.state.HourOfDay;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.HorizontalPicker;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.slider.HumiditySliderBase;
import com.privovio.v4.widget.slider.Slider;

public abstract class HumidityFragment extends BaseSettingsFragment implements StateListener {

    private Slider humiditySlider;
    private HumiditySliderBase sliderPresenter;
    private NestSwitch humiditySwitch;
    private SettingsPanel humidityPanel;
    private SettingsPanel lockoutPanel;
    /**
     * These two pickers are package-private so ResetFromPickerListener and ResetToPickerListener
     * can reset them.
     */
    HorizontalPicker lockoutFromPicker;
    HorizontalPicker lockoutToPicker;
    private NestSwitch lockoutSwitch;

    public HumidityFragment() {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The layout comes from the subclass. It must contain the setting_humidity and
        // setting_humidity_lockout panels and the child views that onViewCreated looks up.
        return inflater.inflate(getLayoutResId(), container, false /* attachToRoot */);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        humidityPanel = (SettingsPanel) view.findViewById(R.id.setting_humidity);
        humiditySlider = (Slider) humidityPanel.findViewById(R.id.setting_humidity_slider);
        // The controller is built before the slider takes it as its model, and the indexForValue
        // calls below depend on it.
        sliderPresenter = createSliderController(humiditySlider);
        humiditySlider.setModel(sliderPresenter);
        humiditySwitch = (NestSwitch) humidityPanel.findViewById(R.id.setting_humidity_switch);

        lockoutPanel = (SettingsPanel)view.findViewById(R.id.setting_humidity_lockout);
        lockoutFromPicker = (HorizontalPicker)lockoutPanel.findViewById(R.id.setting_humidity_lockout_from);
        lockoutToPicker = (HorizontalPicker)lockoutPanel.findViewById(R.id.setting_humidity_lockout_to);
        lockoutSwitch = (NestSwitch)lockoutPanel.findViewById(R.id.setting_humidity_lockout_switch);

        lockoutSwitch.setToggleListener(
                new LockoutSwitchListener(this, "setting_humidity_lockout"));
        humiditySwitch.setToggleListener(
                new HumiditySwitchListener(this, "setting_humidity"));
        lockoutFromPicker.setOnPickerChangedListener(
                new LockoutFromListener(this, "setting_humidity_lockout_from"));
        lockoutToPicker.setOnPickerChangedListener(
                new LockoutToListener(this, "setting_humidity_lockout_to"));

        // The pickers are cross-wired: finishing a change on the start picker resets the end
        // picker, and finishing on the end picker resets the start picker.
        lockoutFromPicker.setOnCompleteListener(new ResetToPickerListener(this));
        lockoutToPicker.setOnCompleteListener(new ResetFromPickerListener(this));

        // Both pickers share the same hour labels and an item width of 80 dp.
        final String[] hourLabels = HourOfDay.getHourLabels();
        final int pixels = UnitUtils.dpToPixels(getContext(), 80.0f);
        lockoutFromPicker.setItems(hourLabels);
        lockoutToPicker.setItems(hourLabels);
        lockoutFromPicker.setItemWidth(pixels);
        lockoutToPicker.setItemWidth(pixels);

        // Starting values come from DeviceData.parse on the settings key, while refreshes use the
        // DataCache model. When parse returns null, the controls keep their layout defaults.
        final DeviceData deviceData = DeviceData.parse(getSettingsKey());
        if (deviceData != null) {
            humiditySwitch.setChecked(deviceData.isTargetHumidityEnabled());
            lockoutSwitch.setChecked(deviceData.isHumidityControlLockoutEnabled());
            humiditySlider.setPrimaryValue(sliderPresenter.indexForValue(deviceData.getTargetHumidity()));
            lockoutFromPicker.setSelectedIndex(HourOfDay.fromSeconds(deviceData.getLockoutStart()).ordinal());
            lockoutToPicker.setSelectedIndex(HourOfDay.fromSeconds(deviceData.getLockoutEnd()).ordinal());
        }
    }

    @Override
    protected void onSettingsVisible() {
        // When the subclass reports the feature unavailable, the screen is closed through onDone.
        if (!isAvailable()) {
            getFragmentChangeListener().onDone();
        }

        final DeviceData device = DataCache.getDeviceModel(getSettingsKey());

        // A new controller is built on each refresh and installed before its isActive and
        // indexForValue results are read.
        sliderPresenter = createSliderController(humiditySlider);
        humiditySlider.setModel(sliderPresenter);
        humiditySwitch.setCheckedAnimated(device.isTargetHumidityEnabled());
        humiditySlider.setPrimaryValue(sliderPresenter.indexForValue(device.getTargetHumidity()));

        // An active controller shows a droplet icon whose level is the slider index. Otherwise the
        // icon is cleared and, when humidity control is on, the target is shown as a whole
        // percentage. For example, a target of 45.7 prints as '45%' because the int cast
        // truncates.
        if (sliderPresenter.isActive()) {
            final int level = sliderPresenter.indexForValue(device.getTargetHumidity());
            humidityPanel.setSecondaryIcon(R.drawable.droplets);
            humidityPanel.setSecondaryIconLevel(level);
            humidityPanel.setSecondaryText("");
        } else {
            humidityPanel.setSecondaryIcon(0);
            humidityPanel.setSecondaryText("");
            if (device.isTargetHumidityEnabled()) {
                humidityPanel.setSecondaryText(String.valueOf((int) device.getTargetHumidity()) + "%");
            }
        }

        // The lockout panel is shown only for devices that report version 4.0 or later, and is
        // hidden otherwise.
        if (device.getVersion() >= 4.0f) {
            lockoutPanel.setVisibility(View.VISIBLE);
            lockoutFromPicker.setSelectedIndexAnimated(HourOfDay.fromSeconds(device.getLockoutStart()).ordinal());
            lockoutToPicker.setSelectedIndexAnimated(HourOfDay.fromSeconds(device.getLockoutEnd()).ordinal());
            lockoutSwitch.setCheckedAnimated(device.isHumidityControlLockoutEnabled());

            if (device.isHumidityControlLockoutEnabled()) {
                final HourOfDay lockoutFrom = HourOfDay.fromSeconds(device.getLockoutStart());
                final HourOfDay lockoutTo = HourOfDay.fromSeconds(device.getLockoutEnd());
                // The time range template is filled with the start and end HourOfDay labels. When
                // lockout is off, the panel text is cleared instead.
                final String timeRange = TemplateFormatter.fromResource(getResources(), R.string.date_format_time_range)
                        .withResourceKey(R.string.p_date_format_time_range_start_time, lockoutFrom.toString())
                        .withResourceKey(R.string.p_date_format_time_range_end_time, lockoutTo.toString())
                        .toString();
                lockoutPanel.setSecondaryText(timeRange);
            } else {
                lockoutPanel.setSecondaryText("");
            }
        } else {
            lockoutPanel.setVisibility(View.GONE);
        }
        updatePanelsVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCache.addDeviceListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDeviceListener(this);
    }

    public abstract int getLayoutResId();

    public abstract HumiditySliderBase createSliderController(final Slider slider);

    public abstract boolean isAvailable();

    @Override
    public void onThermostatChanged(DeviceData device) {
        if (device.getKey().equals(getSettingsKey()))
            onSettingsVisible();
    }
}
