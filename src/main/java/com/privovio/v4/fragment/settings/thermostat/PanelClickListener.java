/*
 * Click handler that EquipmentSettingsFragment sets on the dual fuel panel when it is not locked;
 * each click animates the stored panel back to its default height.
 */
package com.privovio.v4.fragment.settings.thermostat;

import android.view.View;

import com.privovio.v4.widget.settingspanel.SettingsPanel;

class PanelClickListener implements View.OnClickListener {

    final EquipmentSettingsFragment fragment;
    final SettingsPanel panel;

    PanelClickListener(EquipmentSettingsFragment fragment, SettingsPanel panel) {
        this.fragment = fragment;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.animateToDefaultHeight(true);
    }

}
