/*
 * Click handler that opens the dialer with the view's emergency service number, read when the tap
 * happens rather than when the listener is built.
 */
package com.privovio.v4.widget.message;

import android.view.View;

class EmergencyServiceClickListener implements View.OnClickListener {

    final WtdEmergencyContactView contactView;

    EmergencyServiceClickListener(WtdEmergencyContactView contactView) {
        super();
        this.contactView = contactView;
    }

    @Override
    public void onClick(View v) {
        contactView.dial(contactView.emergencyServiceNumber);
    }

}
