/*
 * Shows the fan settings of one thermostat: intro text, a row that opens the duty cycle screen, a
 * timer duration picker and a start/stop timer button. onSettingsVisible rebuilds every element
 * from the cached device model and a FanSetting helper. It runs again on each change to the same
 * device while the fragment is resumed. Picker changes go to a WhereSaveRequest built with this
 * fragment. The button alternates between two listeners that are created once and swapped on each
 * refresh.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.state.FanTimerDuration;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.setting.device.FanSetting;
import com.privovio.v4.widget.HorizontalPicker;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

@ScreenName("Thermostat/Settings/Fan")
public class FanSettingsFragment extends BaseSettingsFragment implements
        View.OnClickListener,
        StateListener {

    private SettingsPanel introPanel;
    private SettingsPanel dutyCyclePanel;
    private SettingsPanel timerPanel;
    private Button timerButton;

    private FanSetting timerHelper;

    HorizontalPicker timerPicker;

    private View.OnClickListener stopTimerListener;
    private View.OnClickListener startTimerListener;

    public FanSettingsFragment() {
        // Both button listeners are built once per fragment instance and reused, and
        // onSettingsVisible only chooses which one is attached.
        this.stopTimerListener = new ClearWhereClickListener(FanSettingsFragment.this);
        this.startTimerListener = new UpdateWhereClickListener(FanSettingsFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_thermostat_fan, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        introPanel = (SettingsPanel) view.findViewById(R.id.setting_fan_intro);
        dutyCyclePanel = (SettingsPanel) view.findViewById(R.id.setting_fan_cycle);
        timerPanel = (SettingsPanel) view.findViewById(R.id.setting_timer_duration);
        timerPicker = (HorizontalPicker) view.findViewById(R.id.setting_timer_duration_picker);
        // Timer picker changes are passed to a WhereSaveRequest that holds this fragment and the
        // name setting_timer_duration.
        timerPicker.setOnPickerChangedListener(new WhereSaveRequest(FanSettingsFragment.this, "setting_timer_duration"));
        timerButton = (Button) view.findViewById(R.id.setting_timer_duration_button);
        // Only the duty cycle panel gets this fragment as click listener, which is why onClick
        // checks just that id.
        dutyCyclePanel.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the view is created, so the helper exists before onSettingsVisible
        // calls it. It is bound to the settings key at creation time.
        timerHelper = new FanSetting(getSettingsKey());
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDeviceListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DataCache.addDeviceListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        final DeviceData deviceData = DataCache.getDeviceModel(getSettingsKey());
        // The helper reloads the device before its intro description and cycle status are read, so
        // both reflect the same cached state.
        timerHelper.loadDevice();
        introPanel.setDescriptionText(timerHelper.getFanIntroDescriptionRes());

        // An UNSET duration leaves the timer panel's secondary text empty, and any other value
        // shows its own string resource.
        final FanTimerDuration timerDuration = FanTimerDuration.fromSeconds(deviceData.getFanTimerDuration());

        final String timerButtonText = (timerDuration != FanTimerDuration.UNSET)
                ? getResources().getString(timerDuration.getStringRes())
                : "";

        // A timeout still ahead of the clock counts as a running timer and shows a gray Stop
        // button. Zero or a past timeout shows a blue Start button. The click listener is swapped
        // together with the label so a tap always does what the button says.
        if (deviceData.isFanRunning()) {
            timerButton.setText(R.string.setting_fan_timer_duration_button_stop);
            timerButton.setBackgroundResource(R.drawable.app_button_bg_large_gray_selector);
            timerButton.setTextColor(getResources().getColor(R.color.dark_grey));
            timerButton.setOnClickListener(stopTimerListener);
        } else {
            timerButton.setText(R.string.setting_fan_timer_duration_button_start);
            timerButton.setBackgroundResource(R.drawable.app_button_bg_large_blue_selector);
            timerButton.setTextColor(getResources().getColor(R.color.white));
            timerButton.setOnClickListener(startTimerListener);
        }

        // The duty cycle row's summary text is produced by the helper from the current resources.
        dutyCyclePanel.setSecondaryText(timerHelper.getFanCycleStatus(getResources()));
        timerPanel.setSecondaryText(timerButtonText);
        // The picker position is the FanTimerDuration code for the stored timer seconds, so picker
        // order must follow those codes.
        timerPicker.setSelectedIndex(FanTimerDuration.fromSeconds(deviceData.getFanTimerDuration()).getCode());
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.setting_fan_title);
    }

    @Override
    public void onThermostatChanged(DeviceData deviceData) {
        // Ignores changes for thermostats other than the one this screen shows.
        if (deviceData.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_fan_cycle:
                // A tap on the duty cycle row asks the fragment change listener to switch to
                // DutyCycleSettingsFragment, identified by its class name. Taps from any other
                // view id do nothing.
                getFragmentChangeListener().changeTitle(DutyCycleSettingsFragment.class.getName());
                break;
        }
    }
}
