/*
 * Humidifier variant of HumidityFragment. It supplies its own layout, title and a
 * BypassHumiditySlider controller bound to this device.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.widget.slider.BypassHumiditySlider;
import com.privovio.v4.widget.slider.HumiditySliderBase;
import com.privovio.v4.widget.slider.Slider;

@ScreenName("Thermostat/Settings/Equipment/Humidifier")
public class HumidifierSettingsFragment extends HumidityFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.settings_thermostat_equipment_humidifier;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_humidifier_title);
    }

    @Override
    public HumiditySliderBase createSliderController(Slider slider) {
        return new BypassHumiditySlider(getResources(), getSettingsKey(), slider);
    }

    @Override
    public boolean isAvailable() {
        // Availability follows hasHumidifier on the cached device model at the moment of the call.
        return DataCache.getDeviceModel(getSettingsKey()).hasHumidifier();
    }
}
