/*
 * Switch listener whose applyChange writes the toggle state as the receive-marketing-emails
 * setting into the given update builder. It is keyed by the owning fragment's settings key, which
 * is read at apply time.
 */
package com.privovio.v4.fragment.settings.account;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class ProductEmailToggleListener extends SettingsToggleListener {

    final EmailsSettingsFragment fragment;

    ProductEmailToggleListener(EmailsSettingsFragment fragment, String metricsName) {
        super(metricsName);
        this.fragment = fragment;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder updateBuilder, boolean enabled) {
        updateBuilder.setReceiveMarketingEmails(fragment.getSettingsKey(), enabled);
    }
}
