/*
 * Binds the auto-away switch to one structure. applyChange receives an update builder and the new
 * switch state, and it records that state against the structure id fixed at construction.
 */
package com.privovio.v4.fragment.settings.loader;

import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.fragment.settings.SettingsToggleListener;

class AutoAwayListener extends SettingsToggleListener {

    final NestProtectFragment fragment;
    final String structureId;

    /**
     * The settings key goes to the base listener. The structure id is kept for applyChange, so
     * each instance serves exactly one structure.
     */
    AutoAwayListener(final NestProtectFragment fragment, final String settingsKey, final String structureId) {
        super(settingsKey);
        this.fragment = fragment;
        this.structureId = structureId;
    }

    @Override
    public void applyChange(ThermostatUpdateBuilder builder, boolean state) {
        // Only records the value on the given builder; no request is sent from here.
        builder.setTopazEnhancedAutoAwayEnabled(this.structureId, state);
    }
}
