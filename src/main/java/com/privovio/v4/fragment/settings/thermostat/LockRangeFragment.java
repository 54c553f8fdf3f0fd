/*
 * Last step of setting a temperature lock: shows a two-handled range slider for the thermostat.
 * When the lock button is tapped, it sends the chosen low and high temperatures together with the
 * PIN passed to newInstance. The low and high fields carry the slider values across recreation:
 * onSaveInstanceState writes them, onViewCreated reads them back, and onSettingsVisible applies
 * them or falls back to the model's full range.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.BaseSettingsFragment;
import com.privovio.v4.widget.slider.ReadOnlySlider;
import com.privovio.v4.widget.slider.Slider;
import com.privovio.v4.widget.slider.SliderConfig;

public class LockRangeFragment extends BaseSettingsFragment implements View.OnClickListener {

    private Slider rangeSlider;
    /**
     * 999 marks a value that has not been set yet; onSettingsVisible replaces it with the model's
     * bounds.
     */
    private float low = 999;
    private float high = 999;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_thermostat_lock_range, container, false);
    }

    public static Fragment newInstance(String pin) {
        Fragment f = new LockRangeFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        // The PIN can be added after setArguments because the fragment keeps this same Bundle.
        args.putString("lock_pin", pin);
        return f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rangeSlider = (Slider) view.findViewById(R.id.range_slider);
        view.findViewById(R.id.range_lock).setOnClickListener(this);

        if (savedInstanceState != null) {
            // A missing key keeps the current value, so on first creation both values stay at 999.
            low = savedInstanceState.getFloat("lock_range_low", low);
            high = savedInstanceState.getFloat("lock_range_high", high);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only save the range while the slider view exists
        if (rangeSlider != null) {
            outState.putFloat("lock_range_low", rangeSlider.getPrimaryValue());
            outState.putFloat("lock_range_high", rangeSlider.getSecondaryValue());
        }
    }

    @Override
    protected void onSettingsVisible() {
        SliderConfig model = new ReadOnlySlider(getResources(), getSettingsKey());

        // If either end is unset, both are reset: a restored low of 18 with a high of 999 gives
        // the model's min and max.
        if (low == 999 || high == 999) {
            low = model.getMinValue();
            high = model.getMaxValue();
        }

        rangeSlider.setModel(model);
        rangeSlider.setPrimaryValue(low);
        rangeSlider.setSecondaryValue(high);
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_lock_set_range_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.range_lock:
                // The primary handle is the low end and the secondary handle the high end, the
                // same pairing that onSaveInstanceState stores.
                float minTemp = rangeSlider.getPrimaryValue();
                float maxTemp = rangeSlider.getSecondaryValue();
                String pin = getArguments().getString("lock_pin");
                final ThermostatUpdateBuilder updateBuilder = new ThermostatUpdateBuilder();
                updateBuilder.setTemperatureLock(getSettingsKey(), pin, minTemp, maxTemp);
                Main.instance.enqueueRequest(updateBuilder.getPendingUpdates());
                // After the lock is queued, the fragment change listener receives the class name
                // of the thermostat settings screen; the outcome of the request is not awaited
                // here.
                getFragmentChangeListener().changeSubtitle(ThermostatSettingsFragment.class.getName());
                break;
        }
    }

}
