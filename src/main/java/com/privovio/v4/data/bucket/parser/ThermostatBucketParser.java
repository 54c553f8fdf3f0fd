/*
 * Copies thermostat fields from a bucket's "value" object into a SharedEntry, through one shared
 * instance, with revision and timestamp from the envelope. Each line pairs one JSON field with the
 * setter that stores it, regardless of how either is named. For example, "current_temperature"
 * goes to setHumidity, so a pair must be changed together.
 */
package com.privovio.v4.data.bucket.parser;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.SharedEntry;

import org.json.JSONObject;

public class ThermostatBucketParser extends BucketParser {

    private static ThermostatBucketParser instance = null;

    private ThermostatBucketParser() {
    }

    public static ThermostatBucketParser getInstance() {
        if (instance == null) {
            instance = new ThermostatBucketParser();
        }

        return instance;
    }

    @Override
    protected CacheEntry parseBucket(String key, JSONObject json) {
        // parse entity revision
        final long revision = json.optLong("object_revision");
        final long timestamp = json.optLong("object_timestamp");

        // parse thermostat
        JSONObject value = json.optJSONObject("value");

        if (null == value) {
            return null;
        }

        final SharedEntry sharedEntry = new SharedEntry(revision, timestamp, key);
        // Missing integers read as 0, missing booleans as false and missing strings as empty.
        sharedEntry.setSlot(value.optInt("auto_away"));
        sharedEntry.setState(value.optString("auto_away_learning"));
        sharedEntry.setActive(value.optBoolean("can_cool"));
        sharedEntry.setLocked(value.optBoolean("can_heat"));
        sharedEntry.setAway(value.optBoolean("compressor_lockout_enabled"));
        sharedEntry.setLastSeen(value.optLong("compressor_lockout_timeout"));
        // A missing or non-numeric double becomes NaN through optDouble and stays NaN after the
        // float cast.
        sharedEntry.setHumidity((float) value.optDouble("current_temperature"));
        sharedEntry.setHeatOn(value.optBoolean("hvac_ac_state"));
        sharedEntry.setEcoOn(value.optBoolean("hvac_cool_x2_state"));
        sharedEntry.setCoolOn(value.optBoolean("hvac_alt_heat_state"));
        sharedEntry.setFanOn(value.optBoolean("hvac_alt_heat_x2_state"));

        sharedEntry.setEmergencyHeat(value.optBoolean("hvac_emer_heat_state"));
        sharedEntry.setAuxOn(value.optBoolean("hvac_fan_state"));
        sharedEntry.setHumidifierOn(value.optBoolean("hvac_aux_heater_state"));
        sharedEntry.setSwitchover(value.optBoolean("hvac_heat_x2_state"));
        sharedEntry.setOverride(value.optBoolean("hvac_heat_x3_state"));
        sharedEntry.setLockout(value.optBoolean("hvac_heater_state"));
        sharedEntry.setLabel(value.optString("name"));
        sharedEntry.setHidden(value.optBoolean("target_change_pending"));
        sharedEntry.setMode(value.optString("target_temperature_type"));
        // target_temperature feeds the minimum, target_temperature_high the maximum and
        // target_temperature_low the target value.
        sharedEntry.setMinTemp((float) value.optDouble("target_temperature"));
        sharedEntry.setMaxTemp((float) value.optDouble("target_temperature_high"));
        sharedEntry.setTargetTemp((float) value.optDouble("target_temperature_low"));

        return sharedEntry;
    }
}
