/*
 * Static checks of a structure's device state, each looking up stored records by structure id and
 * answering false when its first lookup finds nothing.
 */
package com.privovio.v4.widget;

import com.privovio.v4.data.account.ThermostatInfo;
import com.privovio.v4.data.automation.DemandResponse;
import com.privovio.v4.data.automation.TuneUps;

/**
 * Helper methods for checking device status by structure id
 */
public class DeviceStatusUtil {

    public static boolean isUnavailable(String structureId) {
        boolean unavailable = false;
        DemandResponse loadFromPref = DemandResponse.loadFromJson(structureId);
        if (loadFromPref != null) {
            ThermostatInfo loadFromService = ThermostatInfo.lookup(structureId);
            // Unavailable when the demand response says to adjust while the thermostat needs
            // attention, or when the demand response reports itself not available.
            boolean hide = loadFromPref.shouldAdjust() && loadFromService.needsAttention();
            if (hide || !loadFromPref.isAvailable()) {
                unavailable = true;
            }
        }
        return unavailable;
    }

    public static boolean isAlarmActive(String structureId) {
        TuneUps tuneUps = TuneUps.lookup(structureId);
        return tuneUps != null && tuneUps.isRunning();
    }

    public static boolean isOnline(String structureId) {
        final ThermostatInfo thermostatInfo = ThermostatInfo.lookup(structureId);
        return thermostatInfo != null && thermostatInfo.isOnline();
    }

}
