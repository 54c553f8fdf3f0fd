/*
 * Handles connection loss during pairing. When the base receiver reports a loss, the activity
 * switches to a newly created pairing error screen.
 */
package com.privovio.v4.activity;

import android.content.Context;

import com.privovio.v4.fragment.pairing.PairingErrorFragment;
import com.privovio.v4.utils.pairing.ConnectionLossReceiver;

class PairingConnectionLossReceiver extends ConnectionLossReceiver {

    final TopazPairingActivity activity;

    PairingConnectionLossReceiver(TopazPairingActivity topazPairingActivity, Context context) {
        super(context);
        this.activity = topazPairingActivity;
    }

    @Override
    protected void onConnectionLost() {
        this.activity.showFragment(PairingErrorFragment.create());
    }
}
