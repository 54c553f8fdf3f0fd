/*
 * Derives a structure's presence state from the given Structure, with integer values 0 to 3.
 */
package com.privovio.v4.data.cloud.state;

import com.privovio.v4.data.automation.Structure;

public enum HomeAwayState {
    OFFLINE(0),
    HOME(1),
    AWAY(2),
    AUTOAWAY(3);

    public final int value;

    private HomeAwayState(final int val) {
        value = val;
    }

    public static HomeAwayState fromThermostatStatus(final Structure thermostatStatus) {
        final boolean propPresence = thermostatStatus.isAway();
        final AwayMode propSchedule = thermostatStatus.getAwayMode();
        // The offline check comes first, so a structure with only invalid keys reports OFFLINE
        // even when it is away.
        if (thermostatStatus.hasOnlyInvalidKeys()) {
            return OFFLINE;
        } else if (propPresence) {
            // While away, only AUTO_AWAY mode gives AUTOAWAY, and every other mode gives AWAY.
            switch(propSchedule) {
                case AUTO_AWAY:
                    return AUTOAWAY;
                default:
                    return AWAY;
            }
        }
        return HOME;
    }
}
