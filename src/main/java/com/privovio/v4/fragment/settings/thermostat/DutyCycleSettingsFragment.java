/*
 * Edits the fan duty cycle of one thermostat through an on/off switch and three horizontal pickers
 * for duration, start hour and end hour. onSettingsVisible copies the cached device values into
 * the controls. onThermostatChanged runs it again while the fragment is resumed and registered
 * with DataCache. Every picker change and every switch toggle calls saveDutyCycle. That method
 * rereads all four controls and schedules one combined thermostat update, so the screen never
 * saves a single field on its own.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.FanCycleDuration;
import com.privovio.v4.data.cloud.state.FanMode;
import com.privovio.v4.data.cloud.state.HourOfDay;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.HorizontalPicker;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;
import com.privovio.v4.widget.OnPickerChangedListener;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

@ScreenName(value = "Thermostat/Settings/Fan/DutyCycle")
public class DutyCycleSettingsFragment extends BaseSettingsFragment implements
        StateListener,
        OnNestSwitchToggleListener,
        OnPickerChangedListener {

    private NestSwitch dutyCycleSwitch;
    private SettingsPanel dutyCyclePanel;

    /**
     * Package-visible so that DutyCycleDurationListener, DutyCycleFromListener and
     * DutyCycleToListener can collapse the sibling pickers when one of them completes.
     */
    HorizontalPicker durationPicker;
    HorizontalPicker fromPicker;
    HorizontalPicker toPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_thermostat_fan_cycle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Converts 80 dp to pixels for the current screen density, and all three pickers use this
        // item width.
        final int pickerWidth = UnitUtils.dpToPixels(getActivity(), 80.0f);
        // The from and to pickers share these labels, and a position in them is used directly as
        // the hour. onSettingsVisible selects index getHour() and saveDutyCycle reads
        // HourOfDay.fromHour(index), so label order must follow hour numbers.
        final String[] times = HourOfDay.getHourLabels();

        dutyCyclePanel = (SettingsPanel) view.findViewById(R.id.setting_fan_cycle);

        dutyCycleSwitch = (NestSwitch) dutyCyclePanel.findViewById(R.id.fan_cycle_switch);
        dutyCycleSwitch.setToggleListener(this);

        // No items are set on this picker here, and its selected index is treated as a
        // FanCycleDuration code both when loading and when saving.
        durationPicker = (HorizontalPicker) dutyCyclePanel.findViewById(R.id.setting_fan_cycle_duration);
        durationPicker.setOnPickerChangedListener(this);
        durationPicker.setItemWidth(pickerWidth);
        // Each picker gets its own completion listener, which collapses the other two pickers.
        durationPicker.setOnCompleteListener(new DutyCycleDurationListener(this));

        fromPicker = (HorizontalPicker) dutyCyclePanel.findViewById(R.id.setting_fan_cycle_from);
        fromPicker.setOnPickerChangedListener(this);
        fromPicker.setItems(times);
        fromPicker.setItemWidth(pickerWidth);
        fromPicker.setOnCompleteListener(new DutyCycleFromListener(this));

        toPicker = (HorizontalPicker) dutyCyclePanel.findViewById(R.id.setting_fan_cycle_to);
        toPicker.setOnPickerChangedListener(this);
        toPicker.setItems(times);
        toPicker.setItemWidth(pickerWidth);
        toPicker.setOnCompleteListener(new DutyCycleToListener(this));

        // The first switch state comes from parsing the settings key and is skipped when parsing
        // yields null. The switch is on for any fan mode other than AUTO.
        final DeviceData deviceData = DeviceData.parse(getSettingsKey());
        if (deviceData != null) {
            dutyCycleSwitch.setChecked(deviceData.getFanMode() != FanMode.AUTO);
        }
    }

    @Override
    protected void onSettingsVisible() {
        // Turns stored seconds into picker positions: the duty cycle becomes a FanCycleDuration
        // code, and the start and end times become hours of the day.
        final DeviceData deviceData = DataCache.getDeviceModel(getSettingsKey());
        final FanCycleDuration cycleDuration = FanCycleDuration.fromSeconds(deviceData.getFanDutyCycle());
        final HourOfDay fromHour = HourOfDay.fromSeconds(deviceData.getFanDutyStartTime());
        final HourOfDay toHour = HourOfDay.fromSeconds(deviceData.getFanDutyEndTime());

        durationPicker.setSelectedIndex(cycleDuration.getCode());
        fromPicker.setSelectedIndex(fromHour.getHour());
        toPicker.setSelectedIndex(toHour.getHour());

        boolean isOn = deviceData.getFanMode() != FanMode.AUTO;
        // Here the switch is set with animation, unlike the plain setChecked used in
        // onViewCreated.
        dutyCycleSwitch.setCheckedAnimated(isOn);
    }

    /**
     * Maps the controls back to stored values. The switch off gives AUTO whatever the pickers
     * show. With the switch on, equal start and end hours together with DURATION_ALWAYS give ON,
     * and anything else gives DUTY_CYCLE. For example, on with 8 to 8 and always gives ON, while
     * on with 8 to 17 gives DUTY_CYCLE.
     */
    private void saveDutyCycle() {
        final String deviceId = getSettingsKey();

        final HourOfDay fromHour = HourOfDay.fromHour(fromPicker.getSelectedIndex());
        final HourOfDay toHour = HourOfDay.fromHour(toPicker.getSelectedIndex());
        final FanCycleDuration cycleDuration = FanCycleDuration.fromCode(durationPicker.getSelectedIndex());

        boolean isDutyCycleOn = dutyCycleSwitch.isChecked();
        // The hours are compared with ==, so HourOfDay.fromHour must return the same object for
        // the same hour for the ON case to be chosen.
        boolean isDutyCycleAlwaysOn = (fromHour == toHour)
                && (cycleDuration == FanCycleDuration.DURATION_ALWAYS);

        FanMode fanMode = FanMode.AUTO;
        if (isDutyCycleOn) {
            fanMode = isDutyCycleAlwaysOn ? FanMode.ON : FanMode.DUTY_CYCLE;
        }

        // Start, end and duration are written on every save, even when the fan mode is AUTO. Each
        // request therefore carries the full set of four fields.
        ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        updateBuilder.setFanDutyStartTime(deviceId, fromHour.getSeconds());
        updateBuilder.setFanDutyEndTime(deviceId, toHour.getSeconds());
        updateBuilder.setFanDutyCycle(deviceId, cycleDuration.getSeconds());
        updateBuilder.setFanMode(deviceId, fanMode);

        // Hands the batched pending updates to the shared service under the request name
        // fan_duty_cycle.
        Main.instance.getNestService().scheduleRequest("fan_duty_cycle", updateBuilder.getPendingUpdates());
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_fan_cycle_title);
    }

    @Override
    public void onThermostatChanged(DeviceData deviceData) {
        // Only changes to the thermostat this screen edits trigger a refresh, and updates for
        // other devices are ignored.
        if (deviceData.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with removal in onPause, so cache refreshes reach this screen
        // only while it is resumed.
        DataCache.addDeviceListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDeviceListener(this);
    }

    @Override
    public void onPickerChanged(HorizontalPicker picker, int index) {
        // The picker and index arguments are ignored because saveDutyCycle rereads every control
        // itself.
        saveDutyCycle();
    }

    @Override
    public void onToggled(NestSwitch toggle, boolean isOn) {
        saveDutyCycle();
    }
}
