/*
 * Handles a click on one alert button. On each click it looks up an AlertClickListener, reports
 * the alert and the stored button value, then dismisses the alert if auto-dismiss is on. Because
 * the lookup runs at click time, it follows the alert's current parent fragment and activity.
 */
package com.privovio.v4.widget.alerts;

import android.view.View;

class AlertButtonClickHandler implements View.OnClickListener {
    final NestAlert alert;
    private int buttonIndex;

    public AlertButtonClickHandler(NestAlert alert, int buttonIndex) {
        this.alert = alert;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public void onClick(View v) {
        AlertClickListener listener = findClickListener();
        if (listener != null) {
            listener.onAlertSelected(this.alert, this.buttonIndex);
        }
        // Dismissal comes after the listener call and happens even when no listener was found.
        if (this.alert.isAutoDismiss()) {
            this.alert.dismiss();
        }
    }

    // The alert itself, its parent fragment, then its activity.
    private AlertClickListener findClickListener() {
        if (this.alert.isTargetSelf() && (this.alert instanceof AlertClickListener)) {
            return (AlertClickListener) this.alert;
        }
        if (this.alert.getParentFragment() instanceof AlertClickListener) {
            return (AlertClickListener) this.alert.getParentFragment();
        }
        if (this.alert.getActivity() instanceof AlertClickListener) {
            return (AlertClickListener) this.alert.getActivity();
        }
        return null;
    }
}
