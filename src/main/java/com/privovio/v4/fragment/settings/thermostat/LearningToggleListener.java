/*
 * Guards the auto-schedule switch: shouldToggle checks the status of the fragment's thermostat.
 * When the device is unavailable or an alarm is active, it shows the matching alert in the
 * fragment's child fragment manager and returns true. Otherwise it shows nothing and returns
 * false.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.support.v4.app.FragmentActivity;

import com.privovio.v4.widget.DeviceStatusUtil;
import com.privovio.v4.widget.OnToggleInterceptor;
import com.privovio.v4.widget.alerts.AlertFactory;
import com.privovio.v4.widget.alerts.DemandResponseSpeedbumpAlert;
import com.privovio.v4.widget.alerts.NestAlert;

/**
 * Decides whether toggling auto-schedule shows a speedbump alert first.
 */
class LearningToggleListener implements OnToggleInterceptor {

    final NestSenseFragment fragment;

    LearningToggleListener(NestSenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldToggle(boolean newValue) {
        final String weaveID = fragment.getSettingsKey();
        FragmentActivity activity = fragment.getActivity();
        final NestAlert alert;
        // The unavailable check runs first, so a device that is both unavailable and alarming gets
        // the demand-response alert.
        if (DeviceStatusUtil.isUnavailable(weaveID)) {
            alert = DemandResponseSpeedbumpAlert.newInstance(activity, weaveID);
        } else if (DeviceStatusUtil.isAlarmActive(weaveID)) {
            alert = AlertFactory.autotuneSpeedbumpAlert(activity, -1, 11);
        } else {
            return false;
        }

        alert.show(fragment.getChildFragmentManager(), "DIALOG");
        return true;
    }
}
