/*
 * Reacts to the unit switch. It schedules the structure's new measurement scale, then rewrites the
 * size field in the new unit from the cached area without letting that rewrite count as a user
 * edit.
 */
package com.privovio.v4.fragment.settings.loader;

import com.caltanix.android.framework.Main;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.cloud.service.ThermostatUpdateBuilder;
import com.privovio.v4.data.cloud.state.UnitSystem;
import com.privovio.v4.utils.UnitUtils;
import com.privovio.v4.widget.NestSwitch;
import com.privovio.v4.widget.OnNestSwitchToggleListener;

class SizeSwitchListener implements OnNestSwitchToggleListener {

    final SizeFragment fragment;

    SizeSwitchListener(final SizeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onToggled(NestSwitch nestSwitch, boolean b) {
        final ThermostatUpdateBuilder builder = new ThermostatUpdateBuilder();
        // Checked maps to IMPERIAL and unchecked to METRIC, the same sense SizeFragment uses when
        // parsing.
        builder.setMeasurementScale(this.fragment.getSettingsKey(), b ? UnitSystem.IMPERIAL : UnitSystem.METRIC);
        Main.instance.getNestService().scheduleRequest("setting_structure_measurement_scale", builder.getPendingUpdates());
        final Structure structure = DataCache.getStructure(this.fragment.getSettingsKey());
        // The cached area is converted only for imperial, e.g. a stored 100 shows as
        // Math.round(toSquareFeet(100)) when the switch turns on.
        final float threshold = structure.getThreshold();
        final float newSize = b ? UnitUtils.toSquareFeet(threshold) : threshold;
        // Set before setText so SizeTextWatcher skips this change instead of saving the converted
        // number as a new area.
        this.fragment.ignoreNextChange = true;
        // Runs before setText so the new length limit already applies to the converted text.
        this.fragment.updateMaxLength();
        this.fragment.sizeEditText.setText(String.valueOf(Math.round(newSize)));
        this.fragment.sizeEditText.setSelection(this.fragment.getSizeText().length());
    }
}
