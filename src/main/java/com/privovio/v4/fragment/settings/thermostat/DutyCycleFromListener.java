/*
 * Collapses the owning fragment's duration and to pickers when the from picker reports completion,
 * reading them through its package-visible fields.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.widget.OnCompleteListener;

class DutyCycleFromListener implements  OnCompleteListener{

    final DutyCycleSettingsFragment fragment;

    DutyCycleFromListener(DutyCycleSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.durationPicker.collapse();
        fragment.toPicker.collapse();
    }
}
