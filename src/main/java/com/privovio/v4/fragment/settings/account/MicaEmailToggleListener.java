/*
 * Switch listener whose applyChange writes the toggle state as the receive-Nest-emails setting
 * into the given update builder. It is keyed by the owning fragment's settings key, which is read
 * at apply time.
 */
package com.privovio.v4.fragment.settings.account;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class MicaEmailToggleListener extends SettingsToggleListener {

    final EmailsSettingsFragment fragment;

    MicaEmailToggleListener(EmailsSettingsFragment fragment, String metricsName) {
        super(metricsName);
        this.fragment = fragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder updateBuilder, boolean enabled) {
        updateBuilder.setReceiveNestEmails(fragment.getSettingsKey(), enabled);
    }
}
