/*
 * When the device has a tune-up record, opens the stop confirmation alert and refreshes the status
 * text; with no record, nothing happens.
 */
package com.privovio.v4.fragment.energy;

import android.view.View;

import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.widget.alerts.AlertFactory;

class StopClickListener implements View.OnClickListener
{
    final EnergyChallengeFragment fragment;

    StopClickListener(EnergyChallengeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        TuneUps tuneUps = TuneUps.forDeviceId(this.fragment.deviceId);
        if (tuneUps != null) {
            // 0 and 1 are the button ids returned to onAlertSelected, where 1 attaches
            // DismissListener.
            AlertFactory.autotuneSpeedbumpAlert(
                    this.fragment.getActivity(),
                    0,
                    1).show(this.fragment.getChildFragmentManager(), null);

            this.fragment.updateStatus(tuneUps);
        }
    }
}
