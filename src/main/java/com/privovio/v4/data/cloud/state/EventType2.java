/*
 * Decodes the event codes of a thermostat's energy history day and writes the tooltip that says
 * what caused each event.
 */
package com.privovio.v4.data.cloud.state;

import android.content.res.Resources;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.Event2;

/**
 * The events of a thermostat's energy history day, as the event's "type" code holds it.
 */
public enum EventType2 {
    HEAT(0),
    COOL(1),
    RANGE(2),
    AWAY(3),
    AUTO_AWAY(4),
    OFF(5),
    SUNLIGHT_CORRECTION(6),
    EMERGENCY_HEAT(7),
    SOFTWARE_UPDATE(8),
    UNKNOWN(-1);

    /**
     * UNKNOWN holds -1, outside the listed codes 0 to 8.
     */
    private final int value;

    EventType2(final int value) {
        this.value = value;
    }

    /**
     * Any code not listed gives UNKNOWN.
     */
    public static EventType2 fromValue(final int value) {
        for (final EventType2 type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * The tooltip of an event: the version a software update installed, or who made the change.
     * Empty when nobody is recorded.
     */
    public String getBlameText(final Resources resources, final Event2 event) {
        if (this == SOFTWARE_UPDATE) {
            return resources.getString(R.string.energy_blame_software_update, event.getUpdateId());
        }
        // The event's own getEventTouchedBy wins, and getTouchedBy is used only when that records
        // nobody.
        final ClientPlatform who = event.getEventTouchedBy().isEmpty() ? event.getTouchedBy() : event.getEventTouchedBy();
        // Checking isEmpty first keeps NOBODY's resource id 0 from being resolved.
        return who.isEmpty() ? "" : resources.getString(R.string.energy_blame_changed_by, resources.getString(who.getNameRes()));
    }
}
