/*
 * Collapses the owning fragment's from and to pickers when the duration picker reports completion,
 * reading them through its package-visible fields.
 */
package com.privovio.v4.fragment.settings.thermostat;

import com.privovio.v4.widget.OnCompleteListener;

class DutyCycleDurationListener implements OnCompleteListener{

    final DutyCycleSettingsFragment fragment;

    DutyCycleDurationListener(DutyCycleSettingsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.fromPicker.collapse();
        fragment.toPicker.collapse();
    }
}
