package com.privovio.v4.data.cloud.state;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.SharedEntry;

/**
 * Derives whether a thermostat entry heats, cools or does both from its active and locked flags.
 */
public enum HeatCoolMode {
    HEAT_ONLY,
    COOL_ONLY,
    HEAT_AND_COOL;

    /**
     * When the flags differ, one mode is chosen: locked and not active gives HEAT_ONLY, and active
     * and not locked gives COOL_ONLY. Equal flags give HEAT_AND_COOL.
     */
    public static HeatCoolMode fromThermostat(SharedEntry thermostat) {
        return (thermostat.isActive() ^ thermostat.isLocked()) ? thermostat.isLocked() ? HEAT_ONLY : COOL_ONLY : HEAT_AND_COOL;
    }

    /**
     * Looks the entry up by id in DataCache and applies the same rule.
     */
    public static HeatCoolMode fromString(String id) {
        return HeatCoolMode.fromThermostat(DataCache.getSharedModel(id));
    }
}
