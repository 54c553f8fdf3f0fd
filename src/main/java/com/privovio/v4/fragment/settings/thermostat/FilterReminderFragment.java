/*
 * Air filter reminder settings screen with two controls: a switch that turns the reminder on and
 * off, and a panel that shows the last filter change month and opens FilterDatePickerFragment.
 * Switch toggles go through ReminderSwitchListener. The displayed state comes from the cached
 * device model, first in onViewCreated and then in onSettingsVisible. onSettingsVisible runs again
 * on every change to this device while the fragment is resumed.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.settingspanel.SettingsPanel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

@ScreenName("Thermostat/Settings/Equipment/FilterReminder")
public class FilterReminderFragment extends BaseSettingsFragment
        implements View.OnClickListener, StateListener {

    private NestSwitch reminderSwitch;
    private SettingsPanel datePanel;

    public FilterReminderFragment() {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.settings_thermostat_equipment_airfilter,
                container,
                false
        );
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

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        reminderSwitch = (NestSwitch) view.findViewById(R.id.setting_air_filter_reminder_switch);
        reminderSwitch.setToggleListener(
                new ReminderSwitchListener(this, "setting_air_filter_reminder")
        );
        // The model may not be in the cache yet, so it is null-checked here and in onSettingsVisible.
        final DeviceData deviceData = DataCache.getDeviceModel(getSettingsKey());
        if (deviceData != null) {
            reminderSwitch.setChecked(deviceData.isFilterReminderEnabled());
        }
        datePanel = (SettingsPanel) view.findViewById(R.id.setting_air_filter_reminder_date);
        datePanel.setOnClickListener(this);
    }

    @Override
    protected void onSettingsVisible() {
        // When the model is absent the method returns early, so the views keep what onViewCreated
        // set.
        final DeviceData deviceData = DataCache.getDeviceModel(getSettingsKey());
        if (deviceData == null) {
            return;
        }
        reminderSwitch.setCheckedAnimated(deviceData.isFilterReminderEnabled());
        datePanel.setSecondaryText(getDateText());
    }

    /**
     * Turns the stored reminder date, in epoch seconds, into panel text. 0 means the date was
     * never set, 1 is the marker that the date picker's 'before' row writes, and any other value
     * prints as month and year. It reads the model without a null check and is only called from
     * onSettingsVisible, after that method's check.
     */
    private String getDateText() {
        final int currentReminderTimestamp = DataCache.getDeviceModel(getSettingsKey()).getFilterReminderDate();
        final String dateText;
        if (currentReminderTimestamp == 0) {
            dateText = getString(R.string.setting_air_filter_reminder_date_status_unset_date);
        } else if (currentReminderTimestamp == 1) {
            dateText = getString(R.string.setting_air_filter_reminder_date_status_unknown_date);
        } else {
            final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis((long) currentReminderTimestamp * 1000L);
            final SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy");
            dateText = formatter.format(calendar.getTime());
        }
        return dateText;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_air_filter_reminder_title);
    }

    @Override
    public void onClick(View v) {
        // Only the date panel is registered with this listener. It opens the picker through the
        // fragment change listener, using the picker's class name.
        switch (v.getId()) {
            case R.id.setting_air_filter_reminder_date:
                getFragmentChangeListener().changeTitle(FilterDatePickerFragment.class.getName());
                break;

            default:
                break;
        }
    }

    @Override
    public void onThermostatChanged(DeviceData device) {
        // Updates for other devices are ignored.
        if (device.getKey().equals(getSettingsKey()))
            onSettingsVisible();
    }

}
