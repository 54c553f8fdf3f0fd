/*
 * Click handler used for the locked dual fuel panel: each click shows the fragment's emergency
 * heat lockout alert.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

    final EquipmentSettingsFragment fragment;

    ShowDialogClickListener(EquipmentSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showEmergencyHeatDialog();
    }

}
