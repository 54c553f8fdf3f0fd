/*
 * Turns a picker change into a scheduled thermostat update. Each change builds a fresh
 * ThermostatUpdateBuilder, the subclass fills it for the chosen index, and the pending updates are
 * scheduled through the service under the key given at construction.
 */
package com.privovio.v4.fragment.settings;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.widget.HorizontalPicker;
import com.privovio.v4.widget.OnPickerChangedListener;

public abstract class SettingsPickerListener implements OnPickerChangedListener {
    private String key;

    public SettingsPickerListener(String key) {
        this.key = key;
    }

    @Override
    public void onPickerChanged(HorizontalPicker view, int index) {
        ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        fillSetting(builder, index);
        Main.instance.getNestService().scheduleRequest(key, builder.getPendingUpdates());
    }

    /**
     * Called once per picker change with a new builder; only what is added here is scheduled.
     */
    public abstract void fillSetting(ThermostatUpdateBuilder builder, int index);

}
