/*
 * Decides, for the emergency heat switch's touch interceptor, whether to show an alert: when the
 * device's alarm is active or it is unavailable, one is shown and true returned; otherwise false
 * with no alert.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.support.v4.app.FragmentActivity;

import com.privovio.v4.widget.DeviceStatusUtil;
import com.privovio.v4.widget.OnToggleInterceptor;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.DemandResponseSpeedbumpAlert;
import com.privovio.v4.widget.alerts.NestAlert;

class AlertSwitchListener implements OnToggleInterceptor {

    final EquipmentSettingsFragment fragment;

    AlertSwitchListener(EquipmentSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldToggle(boolean isTurningOn) {
        FragmentActivity hostActivity = fragment.getActivity();
        String structureId = fragment.getSettingsKey();

        NestAlert alert;
        // The alarm check comes first, so when both conditions hold the autotune alert is shown;
        // its id 104 is the one EquipmentSettingsFragment.onAlertSelected() turns into a STOP
        // action request.
        if (DeviceStatusUtil.isAlarmActive(structureId)) {
            alert = AlertFactory.autotuneSpeedbumpAlert(hostActivity, -1, 104);

        } else if (DeviceStatusUtil.isUnavailable(structureId)) {
            alert = DemandResponseSpeedbumpAlert.newInstance(hostActivity, structureId);

        } else {
            return false;
        }

        alert.show(fragment.getChildFragmentManager(), "dialog");
        return true;
    }

}
