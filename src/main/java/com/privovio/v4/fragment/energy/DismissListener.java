/*
 * Set on the challenge alert once its stop button is chosen. When the dialog closes, it queues a
 * STOP action for the fragment's device, clears challengeShown and starts the animation that hides
 * the status bar.
 */
package com.privovio.v4.fragment.energy;

import android.content.DialogInterface;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.PromptResponse;

class DismissListener implements DialogInterface.OnDismissListener
{
    final EnergyChallengeFragment fragment;

    DismissListener(EnergyChallengeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder()
                .requestAction(this.fragment.deviceId, PromptResponse.STOP)
                .getPendingUpdates());

        // Clearing the flag here means a later onTuneUpsChanged with an inactive challenge will
        // not run the hide animation a second time.
        this.fragment.challengeShown = false;
        this.fragment.hideChallengeBar();
    }
}
