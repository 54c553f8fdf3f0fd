/*
 * Shows one thermostat's heat-pump settings: the reversing valve type, compressor lockout and
 * auxiliary heat lockout, with a slider for the auxiliary lockout. onSettingsVisible fills all
 * three panels from the cached device model. The helper methods each read the model again from
 * DataCache. The screen refreshes on device changes and on shared-entry changes for the same key
 * while resumed. Auxiliary lockout is shown as a temperature and can be adjusted only when the
 * comfort level is OFF. Otherwise the slider is hidden and a balance description is shown.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltanix.android.R;
import com.privovio.v4.analytics.ScreenName;
import com.privovio.v4.data.account.AlertListener;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.account.StateListener;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.WireColor;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.utils.TemperatureFormatter;
import com.privovio.v4.utils.TemplateFormatter;
import com.privovio.v4.widget.settingspanel.SettingsPanel;
import com.privovio.v4.widget.slider.AuxHeatLockoutSlider;
import com.privovio.v4.widget.slider.Slider;

@ScreenName("Thermostat/Settings/Equipment/HeatPump")
public class HeatPumpSettingsFragment extends BaseSettingsFragment implements StateListener,
        AlertListener {

    private SettingsPanel obPanel;
    private SettingsPanel compressorLockoutPanel;
    private SettingsPanel auxHeatLockoutPanel;
    private Slider auxHeatLockoutSlider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_thermostat_equipment_heat_pump, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        obPanel = (SettingsPanel) view.findViewById(R.id.setting_ob);
        compressorLockoutPanel = (SettingsPanel) view.findViewById(R.id.setting_compressor_lockout);
        auxHeatLockoutPanel = (SettingsPanel) view.findViewById(R.id.setting_aux_heat_lockout);

        auxHeatLockoutSlider = (Slider) auxHeatLockoutPanel.findViewById(R.id.setting_aux_heat_lockout_slider);

        // Removes any compound drawables from the secondary text of both lockout panels. Their
        // status icons are placed on the tertiary text in onSettingsVisible instead.
        compressorLockoutPanel.getSecondaryText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        auxHeatLockoutPanel.getSecondaryText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    protected void onSettingsVisible() {
        final String deviceId = getSettingsKey();
        final DeviceData deviceData = DataCache.getDeviceModel(deviceId);

        // ORANGE orientation shows the O status, and any other orientation shows the B status.
        boolean isReversingValveHeatPump = (deviceData.getObOrientation() == WireColor.ORANGE);

        TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;


        // Heat pump type
        final int obStatusRes;
        if (isReversingValveHeatPump) {
            obStatusRes = R.string.setting_ob_status_o;
        } else {
            obStatusRes = R.string.setting_ob_status_b;
        }
        obPanel.setSecondaryText(obStatusRes);

        // Compressor lockout
        final String compressorLockoutText = getCompressorLockoutTemp();
        // An empty lockout text means icon resource 0, which removes the drawable. A panel without
        // a lockout therefore shows neither a temperature nor an icon.
        final int compressorElementRes = TextUtils.isEmpty(compressorLockoutText) ? 0 : R.drawable.settings_status_heat_above_icon;
        TextView compressorTextView = compressorLockoutPanel.getTertiaryText();
        compressorTextView.setText(compressorLockoutText);
        compressorTextView.setCompoundDrawablesWithIntrinsicBounds(compressorElementRes, 0, 0, 0);
        compressorLockoutPanel.setDescriptionText(getCompressorLockoutDescription());

        // Aux heat lockout
        final String auxHeatLockoutText = getAuxHeatLockoutTemp();
        final int auxLockoutElementRes = TextUtils.isEmpty(auxHeatLockoutText) ? 0 : R.drawable.settings_status_heat_to_icon;
        TextView auxTextView = auxHeatLockoutPanel.getTertiaryText();
        auxTextView.setText(auxHeatLockoutText);
        auxTextView.setCompoundDrawablesWithIntrinsicBounds(auxLockoutElementRes, 0, 0, 0);
        auxHeatLockoutPanel.setDescriptionText(getAuxHeatLockoutDescription());

        // The slider is shown only at comfort level OFF and gets a fresh AuxHeatLockoutSlider
        // model on every refresh. With no lockout stored, it rests at the model's maximum value.
        if (deviceData.getComfortLevel() == ComfortLevel.OFF) {
            auxHeatLockoutSlider.setVisibility(View.VISIBLE);
            auxHeatLockoutSlider.setModel(new AuxHeatLockoutSlider(getResources(), deviceId));
            if (deviceData.hasAuxHeatLockout()) {
                auxHeatLockoutSlider.setPrimaryValue(deviceData.getAuxHeatLockoutTemperature());
            } else {
                auxHeatLockoutSlider.setPrimaryValue(auxHeatLockoutSlider.getModel().getMaxValue());
            }
        } else {
            auxHeatLockoutSlider.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the formatted lockout temperature only when the comfort level is OFF and a lockout
     * is set. It returns an empty string otherwise, and onSettingsVisible uses that empty string
     * to drop the icon.
     */
    private String getAuxHeatLockoutTemp() {
        final DeviceData deviceData = DataCache.getDeviceModel(getSettingsKey());
        if (deviceData.getComfortLevel() == ComfortLevel.OFF && deviceData.hasAuxHeatLockout()) {
            return TemperatureFormatter.formatTemperature(deviceData.getAuxHeatLockoutTemperature(), getSettingsKey());
        }
        return "";
    }

    /**
     * Picks one of three descriptions. A comfort level other than OFF gives the balance text
     * whether or not a lockout exists. OFF with a lockout gives a template filled with the
     * formatted temperature. OFF without a lockout gives the needed text.
     */
    private String getAuxHeatLockoutDescription() {
        final String deviceId = getSettingsKey();
        final DeviceData deviceData = DataCache.getDeviceModel(deviceId);

        final String auxHeatLockout;
        if (deviceData.getComfortLevel() != ComfortLevel.OFF) {
            // Comfort level other than off
            auxHeatLockout = getString(R.string.setting_aux_heat_lockout_description_balance);
        } else if (deviceData.hasAuxHeatLockout()) {
            // Aux heat lockout set
            final String temp = TemperatureFormatter.formatTemperature(deviceData.getAuxHeatLockoutTemperature(),
                    deviceId);
            // Fills the placeholder named by the key resource in the description template with the
            // formatted temperature.
            auxHeatLockout = TemplateFormatter.fromResource(getResources(),
                    R.string.setting_aux_heat_lockout_description_set).
                    withResourceKey(R.string.p_setting_aux_heat_lockout_description_set_temp, temp).
                    toString();
        } else {
            // Aux heat lockout not set
            auxHeatLockout = getString(R.string.setting_aux_heat_lockout_description_needed);
        }
        return auxHeatLockout;
    }

    /**
     * Unlike the auxiliary lockout, this depends only on whether a compressor lockout is set, not
     * on the comfort level. It is empty when no lockout is set.
     */
    private String getCompressorLockoutTemp() {
        final DeviceData deviceData = DataCache.getDeviceModel(getSettingsKey());
        if (deviceData.hasCompressorLockout()) {
            return TemperatureFormatter.formatTemperature(deviceData.getCompressorLockoutTemperature(), getSettingsKey());
        }
        return "";
    }

    private String getCompressorLockoutDescription() {
        final DeviceData deviceData = DataCache.getDeviceModel(getSettingsKey());
        final String compressorLockout;
        if (deviceData.hasCompressorLockout()) {
            // When a lockout is set, the on-description template gets the formatted lockout
            // temperature. Otherwise the fixed off text is used.
            compressorLockout = TemplateFormatter.fromResource(getResources(),
                    R.string.setting_compressor_lockout_description_on)
                    .withResourceKey(R.string.p_setting_compressor_lockout_description_on_temp,
                            TemperatureFormatter.formatTemperature(deviceData.getCompressorLockoutTemperature(), getSettingsKey()))
                    .toString();
        } else {
            compressorLockout = getString(R.string.setting_compressor_lockout_description_off);
        }
        return compressorLockout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for both device and shared-entry changes, and both listeners are removed again
        // in onPause.
        DataCache.addDeviceListener(this);
        DataCache.addSharedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        DataCache.removeDeviceListener(this);
        DataCache.removeSharedListener(this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_heat_pump_title);
    }

    @Override
    public void onThermostatChanged(DeviceData deviceData) {
        if (deviceData.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }

    @Override
    public void onSharedChanged(SharedEntry entry) {
        // A shared entry whose key matches this settings key triggers the same full refresh as a
        // device change.
        if (entry.getKey().equals(getSettingsKey())) {
            onSettingsVisible();
        }
    }
}
