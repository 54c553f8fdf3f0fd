/*
 * Sends an accept response to an energy challenge prompt for the challenge view's device, then
 * asks that view to redraw.
 */
package com.privovio.v4.widget.message;

import android.view.View;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.PromptResponse;

class ChallengeAcceptClickListener implements View.OnClickListener {

    final ChallengePresentView challengeView;

    ChallengeAcceptClickListener(ChallengePresentView messageView) {
        super();
        this.challengeView = messageView;
    }

    @Override
    public void onClick(View v) {
        // The view refreshes as soon as the request is queued, without waiting for the server to
        // answer.
        Main.instance.enqueueRequest(new ThermostatUpdateBuilder()
                .requestAction(challengeView.serialNumber, PromptResponse.ACCEPT)
                .getPendingUpdates());
        challengeView.refreshViews();
    }

}
