/*
 * Slider listener that enqueues a night-light update for the fragment's device on every change
 * callback, whatever the tracking and fromUser flags say. It then passes the device's
 * hasBuildChange() result to showSetupIfNeeded.
 */
package com.privovio.v4.fragment.settings.protect;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.widget.slider.SliderChangeListener;

class LevelSliderListener implements SliderChangeListener {
    final NestSenseFragment fragment;

    LevelSliderListener(NestSenseFragment nestSenseFragment) {
        this.fragment = nestSenseFragment;
    }

    @Override
    public void onSliderChanged(float value, boolean tracking, boolean fromUser) {
        // The value is rounded to the nearest int before OnOffMode.fromLevel: 1.5 gives 2 and 1.4
        // gives 1.
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder().setNightLight(this.fragment.getSettingsKey(), OnOffMode.fromLevel(Math.round(value))).getPendingUpdates());
        this.fragment.showSetupIfNeeded(DeviceInfo.forSerial(this.fragment.getSettingsKey()).hasBuildChange());
    }
}
