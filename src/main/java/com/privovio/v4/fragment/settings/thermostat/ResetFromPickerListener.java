/*
 * Resets the owner's lockout start picker when a change completes; HumidityFragment attaches it to
 * the end picker, not the start picker.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.widget.OnCompleteListener;

class ResetFromPickerListener implements OnCompleteListener {

    final HumidityFragment owner;

    ResetFromPickerListener(final HumidityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.lockoutFromPicker.reset();
    }

}
