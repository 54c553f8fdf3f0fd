/*
 * Collapses the owning fragment's duration and from pickers when the to picker reports completion,
 * reading them through its package-visible fields.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.widget.OnCompleteListener;

class DutyCycleToListener implements OnCompleteListener {

    final DutyCycleSettingsFragment fragment;

    DutyCycleToListener(DutyCycleSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.durationPicker.collapse();
        fragment.fromPicker.collapse();
    }
}
