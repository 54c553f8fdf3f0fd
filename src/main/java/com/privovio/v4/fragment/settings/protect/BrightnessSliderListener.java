/*
 * Turns each change of the brightness slider on ProtectSettingsFragment into an update request,
 * queued on Main.instance, for the device named by the owner's settings key. After queuing, it
 * shows the delayed-setting dialog over the owner's activity, but only when the alert is due and
 * that device reports a structure change.
 */
package com.privovio.v4.fragment.settings.protect;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DeviceInfo;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.DelayedSettingAlert;
import com.privovio.v4.widget.slider.SliderChangeListener;

class BrightnessSliderListener implements SliderChangeListener {

    final ProtectSettingsFragment owner;

    BrightnessSliderListener(final ProtectSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSliderChanged(final float value,
                                final boolean byUserAction,
                                final boolean isFinished) {
        final String serial = owner.getSettingsKey();
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder()
                .setNightLightBrightness(serial, Math.round(value))
                .getPendingUpdates());

        // The structure-change flag checked here also drives the brightness panel's pending icon
        // in ProtectSettingsFragment.
        if (DelayedSettingAlert.shouldShow() &&
                DeviceInfo.forSerial(owner.getSettingsKey())
                        .hasStructureChange()) {
            DelayedSettingAlert.showDelayedDialog(owner.getActivity(),
                    owner.getFragmentManager());
        }
    }
}
