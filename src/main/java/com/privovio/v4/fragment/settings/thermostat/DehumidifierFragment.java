/*
 * Dehumidifier screen of the thermostat equipment settings, built on HumidityFragment. It supplies
 * the layout, the title and an AcHumiditySlider controller, and reports availability from the
 * cached device model; HumidityFragment does all the view wiring, reading and refreshing.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.widget.slider.AcHumiditySlider;
import com.privovio.v4.widget.slider.HumiditySliderBase;
import com.privovio.v4.widget.slider.Slider;

@ScreenName("Thermostat/Settings/Equipment/Dehumidifier")
public class DehumidifierFragment extends HumidityFragment {

    public DehumidifierFragment() {
        super();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.settings_thermostat_equipment_dehumidifier;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_dehumidifier_title);
    }

    @Override
    public HumiditySliderBase createSliderController(final Slider slider) {
        return new AcHumiditySlider(getResources(), getSettingsKey(), slider);
    }

    @Override
    public boolean isAvailable() {
        // HumidityFragment checks this on every refresh and leaves the screen through onDone when
        // the cached device does not support a dehumidifier.
        DeviceData device = DataCache.getDeviceModel(getSettingsKey());
        return device.isDehumidifierSupported();
    }
}
