/*
 * Picker screen for the thermostat's heat pump balance, in which the list position doubles as the
 * ComfortLevel code. refreshSelection highlights the row whose index equals the device's current
 * code. A tap converts the tapped position back into a ComfortLevel, queues the update and closes
 * the screen. While resumed, the fragment listens for device changes and re-highlights when its
 * own thermostat changes.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.fragment.settings.SettingsPickerFragment;

@ScreenName("Thermostat/Settings/NestSense/HeatPumpBalance")
public class HeatPumpBalanceFragment extends SettingsPickerFragment implements StateListener {

    @Override
    public CharSequence getHeaderText() {
        // The header shows the same text as getDescriptionText.
        return getDescriptionText();
    }

    @Override
    protected void refreshSelection() {
        DeviceData thermostatData = DataCache.getDeviceModel(getSettingsKey());
        ListAdapter adapter = getListAdapter();
        // If a different adapter is installed, no selection is applied.
        if (adapter instanceof HeatPumpBalanceAdapter) {
            // The code is used directly as the row index; code 2, for example, highlights the
            // third item of setting_heat_pump_balance_picker, so the order of the string array
            // must follow the codes.
            final int code = thermostatData.getHeatPumpBalance().getCode();
            ((HeatPumpBalanceAdapter) adapter).setSelectedIndex(code);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // This is the inverse of the mapping in refreshSelection: tapping row 1 sends
        // ComfortLevel.fromCode(1).
        final ComfortLevel comfortLevel = ComfortLevel.fromCode(position);
        final ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
        updateBuilder.setHeatpumpSavings(getSettingsKey(), comfortLevel);
        Main.instance.enqueueRequest(updateBuilder.getPendingUpdates());

        // The request is only queued here; the screen closes without waiting for it to complete.
        getFragmentChangeListener().onDone();
    }

    @Override
    protected ListAdapter createAdapter(Context context) {
        return new HeatPumpBalanceAdapter(this, context,
                R.layout.settings_leafy_picker_item, getItems());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is added on resume and removed on stop, so changes that arrive while the
        // screen is stopped are not shown.
        DataCache.addDeviceListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        DataCache.removeDeviceListener(this);
    }

    @Override
    public void onThermostatChanged(DeviceData thermostatData) {
        // Changes for other devices are ignored.
        if (thermostatData.getKey().equals(getSettingsKey())) {
            refreshSelection();
        }
    }

    @Override
    public String[] getItems() {
        return getResources().getStringArray(R.array.setting_heat_pump_balance_picker);
    }

    public Spannable getDescriptionText() {
        return new SpannableString(getString(R.string.setting_heat_pump_balance_description));
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_heat_pump_balance_title);
    }

}
