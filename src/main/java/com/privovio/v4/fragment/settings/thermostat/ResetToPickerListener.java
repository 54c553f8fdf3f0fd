/*
 * Resets the owner's lockout end picker when a change completes; HumidityFragment attaches it to
 * the start picker, not the end picker.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.widget.OnCompleteListener;

class ResetToPickerListener implements OnCompleteListener {

    final HumidityFragment owner;

    ResetToPickerListener(final HumidityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.lockoutToPicker.reset();
    }

}
