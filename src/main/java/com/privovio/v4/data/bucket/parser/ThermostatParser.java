/*
 * Copies a thermostat bucket's value object onto a DeviceData entry, one setter per key in roughly
 * alphabetical order. Two helpers handle fields that need more than a direct copy.
 * applyFanSettings derives fan mode, duty timing and fan control state, partly from the capability
 * level already stored on the entry. parseWhereId turns where_id into a UUID. A missing value
 * object gives null.
 */
package com.privovio.v4.data.bucket.parser;

import android.support.annotation.NonNull;

import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.cloud.state.FanMode;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Thermostat Parser
 */
public class ThermostatParser extends BucketParser {
    private static ThermostatParser sInstance = null;

    private ThermostatParser() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. Being protected,
     * it can be reached only from this package or from subclasses.
     */
    protected static ThermostatParser getInstance() {
        if (sInstance == null) {
            sInstance = new ThermostatParser();
        }
        return sInstance;
    }

    @Override
    protected CacheEntry parseBucket(@NonNull String objectKey, @NonNull JSONObject bucketJson) {
        long objectTimestamp = bucketJson.optLong("object_timestamp");
        long objectRevision = bucketJson.optLong("object_revision");
        JSONObject value = bucketJson.optJSONObject("value");
        if (value == null) {
            return null;
        }

        // The entry starts with the bucket's revision, timestamp and key, and each later call
        // fills in one more field.
        DeviceData bucketData = new DeviceData(objectRevision, objectTimestamp, objectKey);

        // Grouped alphabetically to easily see if variables are missing
        bucketData.setAltHeatDelivery(value.optString("alt_heat_delivery"));
        bucketData.setAltHeatX2Delivery(value.optString("alt_heat_x2_delivery"));
        bucketData.setAltHeatSource(value.optString("alt_heat_source"));
        bucketData.setAltHeatX2Source(value.optString("alt_heat_x2_source"));
        // The key and setter names differ here (auto_away_enable vs AutoAwayEnabled), as they do
        // for emer_heat_enable and range_enable, so searching by one name misses the other.
        bucketData.setAutoAwayEnabled(value.optBoolean("auto_away_enable"));
        bucketData.setAutoAwayReset(value.optBoolean("auto_away_reset"));
        bucketData.setAutoDehumEnabled(value.optBoolean("auto_dehum_enabled"));
        bucketData.setAutoDehumState(value.optBoolean("auto_dehum_state"));
        bucketData.setAuxHeatSource(value.optString("aux_heat_source"));
        // Each (float) cast narrows the JSON double, so a value such as 21.123456789 is stored as
        // about 21.123457.
        bucketData.setAuxLockoutLeaf((float) value.optDouble("aux_lockout_leaf"));
        bucketData.setAuxHeatDelivery(value.optString("aux_heat_delivery"));
        // available_locales is stored as one string; nothing here splits it.
        bucketData.setAvailableLocales(value.optString("available_locales"));
        bucketData.setAwayTemperatureHigh((float) value.optDouble("away_temperature_high"));
        bucketData.setAwayTemperatureHighEnabled(value.optBoolean("away_temperature_high_enabled"));
        bucketData.setAwayTemperatureLow((float) value.optDouble("away_temperature_low"));
        bucketData.setAwayTemperatureLowEnabled(value.optBoolean("away_temperature_low_enabled"));
        bucketData.setBackplateBslInfo(value.optString("backplate_bsl_info"));
        bucketData.setBackplateBslVersion(value.optString("backplate_bsl_version"));
        bucketData.setBackplateModel(value.optString("backplate_model"));
        bucketData.setBackplateMonoInfo(value.optString("backplate_mono_info"));
        bucketData.setBackplateMonoVersion(value.optString("backplate_mono_version"));
        bucketData.setBackplateSerialNumber(value.optString("backplate_serial_number"));
        bucketData.setBatteryLevel((float) value.optDouble("battery_level"));
        bucketData.setCapabilityLevel((float) value.optDouble("capability_level"));
        bucketData.setClickSound(value.optString("click_sound"));
        bucketData.setCompressorLockoutLeaf((float) value.optDouble("compressor_lockout_leaf"));
        bucketData.setCoolingSource(value.optString("cooling_source"));
        bucketData.setCoolingX2Source(value.optString("cooling_x2_source"));
        // country_code, and postal_code further down, are copied as given, and an absent key
        // stores the empty string, not null.
        bucketData.setCountryCode(value.optString("country_code"));
        // setCreationTime turns a creation_time in seconds into milliseconds.
        bucketData.setCreationTime(value.optLong("creation_time"));
        // current_humidity is read with optInt, which truncates a fractional value such as 45.7 to
        // 45.
        bucketData.setCurrentHumidity(value.optInt("current_humidity"));
        bucketData.setCurrentScheduleMode(value.optString("current_schedule_mode"));
        bucketData.setCurrentVersion(value.optString("current_version"));
        // last_software_update_utc_secs is passed through as read, with no conversion to
        // milliseconds here.
        bucketData.setLastSoftwareUpdateUtcSecs(value.optLong("last_software_update_utc_secs"));
        bucketData.setDehumidifierState(value.optBoolean("dehumidifier_state"));
        bucketData.setDehumidifierType(value.optString("dehumidifier_type"));
        bucketData.setDeviceLocale(value.optString("device_locale"));
        bucketData.setDualFuelBreakpoint((float) value.optDouble("dual_fuel_breakpoint"));
        // dual_fuel_breakpoint is a float, while dual_fuel_breakpoint_override is read as text, so
        // a numeric override arrives in its string form through optString.
        bucketData.setDualFuelBreakpointOverride(value.optString("dual_fuel_breakpoint_override"));
        bucketData.setEquipmentType(value.optString("equipment_type"));
        bucketData.setEmerHeatDelivery(value.optString("emer_heat_delivery"));
        bucketData.setEmerHeatEnable(value.optBoolean("emer_heat_enable"));
        bucketData.setEmerHeatSource(value.optString("emer_heat_source"));
        bucketData.setErrorCode(value.optString("error_code"));
        bucketData.setWeaveFabricId(value.optString("weave_fabric_id"));
        bucketData.setFanCoolingEnabled(value.optBoolean("fan_cooling_enabled"));
        bucketData.setFanCoolingReadiness(value.optString("fan_cooling_readiness"));
        bucketData.setFanCoolingState(value.optBoolean("fan_cooling_state"));
        // Sets fan mode, fan duty start, end and cycle and fan control state in one step. It sits
        // here to keep the alphabetical order.
        applyFanSettings(bucketData, value);
        bucketData.setFanTimerDuration(value.optInt("fan_timer_duration"));
        // fan_timer_timeout goes to setTimeout, and a missing key gives 0.
        bucketData.setTimeout(value.optLong("fan_timer_timeout"));
        bucketData.setHasFossilFuel(value.optBoolean("has_fossil_fuel"));
        // Both filter dates are read as ints, so a missing key gives 0.
        bucketData.setFilterChangedDate(value.optInt("filter_changed_date"));
        bucketData.setFilterChangedSetDate(value.optInt("filter_changed_set_date"));
        bucketData.setFilterReminderEnabled(value.optBoolean("filter_reminder_enabled"));
        bucketData.setForcedAir(value.optBoolean("forced_air"));
        bucketData.setGearThresholdLow((float) value.optDouble("gear_threshold_low"));
        bucketData.setGearThresholdHigh((float) value.optDouble("gear_threshold_high"));
        bucketData.setHasAirFilter(value.optBoolean("has_air_filter"));
        bucketData.setHasAltHeat(value.optBoolean("has_alt_heat"));
        bucketData.setHasAuxHeat(value.optBoolean("has_aux_heat"));
        bucketData.setHasDehumidifier(value.optBoolean("has_dehumidifier"));
        bucketData.setHasDualFuel(value.optBoolean("has_dual_fuel"));
        bucketData.setHasEmerHeat(value.optBoolean("has_emer_heat"));
        bucketData.setHasFan(value.optBoolean("has_fan"));
        bucketData.setHasHeatPump(value.optBoolean("has_heat_pump"));
        bucketData.setHasHumidifier(value.optBoolean("has_humidifier"));
        bucketData.setHasX2AltHeat(value.optBoolean("has_x2_alt_heat"));
        bucketData.setHasX2Cool(value.optBoolean("has_x2_cool"));
        bucketData.setHasX2Heat(value.optBoolean("has_x2_heat"));
        bucketData.setHasX3Heat(value.optBoolean("has_x3_heat"));
        bucketData.setHeatX2Source(value.optString("heat_x2_source"));
        bucketData.setHeatX3Source(value.optString("heat_x3_source"));
        bucketData.setHeaterSource(value.optString("heater_source"));
        bucketData.setHeatpumpReady(value.optBoolean("heatpump_ready"));
        bucketData.setHeatpumpSavings(value.optString("heatpump_savings"));
        bucketData.setHeatpumpSetbackActive(value.optBoolean("heatpump_setback_active"));
        bucketData.setHeatPumpAuxThreshold((float) value.optDouble("heat_pump_aux_threshold"));
        bucketData.setHeatPumpAuxThresholdEnabled(value.optBoolean("heat_pump_aux_threshold_enabled"));
        bucketData.setHeatPumpCompThreshold((float) value.optDouble("heat_pump_comp_threshold"));
        bucketData.setHeatPumpCompThresholdEnabled(value.optBoolean("heat_pump_comp_threshold_enabled"));
        // heat_link_connection is read as an int, while the other heat link fields are strings.
        bucketData.setHeatLinkConnection(value.optInt("heat_link_connection"));
        bucketData.setHeatLinkModel(value.optString("heat_link_model"));
        bucketData.setHeatLinkSwVersion(value.optString("heat_link_sw_version"));
        bucketData.setHeatLinkSerialNumber(value.optString("heat_link_serial_number"));
        bucketData.setHeaterDelivery(value.optString("heater_delivery"));
        bucketData.setHeatX2Delivery(value.optString("heat_x2_delivery"));
        bucketData.setHeatX3Delivery(value.optString("heat_x3_delivery"));
        // hvac_pins and hvac_wires are copied as raw strings; nothing here splits them into
        // individual pins.
        bucketData.setHvacPins(value.optString("hvac_pins"));
        bucketData.setHvacWires(value.optString("hvac_wires"));
        bucketData.setHumidifierState(value.optBoolean("humidifier_state"));
        bucketData.setHumidifierType(value.optString("humidifier_type"));
        bucketData.setHumidityControlLockoutEnabled(value.optBoolean("humidity_control_lockout_enabled"));
        // The lockout start and end times are ints that default to 0 when missing, and no unit
        // conversion happens here.
        bucketData.setHumidityControlLockoutStartTime(value.optInt("humidity_control_lockout_start_time"));
        bucketData.setHumidityControlLockoutEndTime(value.optInt("humidity_control_lockout_end_time"));
        bucketData.setLeaf(value.optBoolean("leaf"));
        bucketData.setLeafAwayHigh((float) value.optDouble("leaf_away_high"));
        bucketData.setLeafAwayLow((float) value.optDouble("leaf_away_low"));
        bucketData.setLeafScheduleDelta((float) value.optDouble("leaf_schedule_delta"));
        bucketData.setLeafThresholdCool((float) value.optDouble("leaf_threshold_cool"));
        bucketData.setLeafThresholdHeat((float) value.optDouble("leaf_threshold_heat"));
        bucketData.setLeafType(value.optInt("leaf_type"));
        bucketData.setLearningDaysCompletedCool(value.optInt("learning_days_completed_cool"));
        bucketData.setLearningDaysCompletedHeat(value.optInt("learning_days_completed_heat"));
        bucketData.setLearningDaysCompletedRange(value.optInt("learning_days_completed_range"));
        bucketData.setLearningMode(value.optBoolean("learning_mode"));
        bucketData.setLearningState(value.optString("learning_state"));
        bucketData.setLearningTime(value.optInt("learning_time"));
        bucketData.setLocalIp(value.optString("local_ip"));
        bucketData.setLowerSafetyTemp((float) value.optDouble("lower_safety_temp"));
        bucketData.setLowerSafetyTempEnabled(value.optBoolean("lower_safety_temp_enabled"));
        bucketData.setMacAddress(value.optString("mac_address"));
        bucketData.setModelVersion(value.optString("model_version"));
        bucketData.setNlclientState(value.optString("nlclient_state"));
        bucketData.setNoteCodes(value.optString("note_codes"));
        bucketData.setObOrientation(value.optString("ob_orientation"));
        bucketData.setPinCDescription(value.optString("pin_c_description"));
        bucketData.setPinY1Description(value.optString("pin_y1_description"));
        bucketData.setPinY2Description(value.optString("pin_y2_description"));
        bucketData.setPinGDescription(value.optString("pin_g_description"));
        bucketData.setPinObDescription(value.optString("pin_ob_description"));
        bucketData.setPinRcDescription(value.optString("pin_rc_description"));
        bucketData.setPinW1Description(value.optString("pin_w1_description"));
        bucketData.setPinW2auxDescription(value.optString("pin_w2aux_description"));
        bucketData.setPinStarDescription(value.optString("pin_star_description"));
        bucketData.setPinRhDescription(value.optString("pin_rh_description"));
        bucketData.setPostalCode(value.optString("postal_code"));
        bucketData.setPreconditioningActive(value.optBoolean("preconditioning_active"));
        bucketData.setPreconditioningEnabled(value.optBoolean("preconditioning_enabled"));
        bucketData.setPreconditioningReady(value.optBoolean("preconditioning_ready"));
        bucketData.setRadiantControlEnabled(value.optBoolean("radiant_control_enabled"));
        bucketData.setRangeEnable(value.optBoolean("range_enable"));
        // rssi is stored as a string, so a numeric JSON value becomes its text form through
        // optString.
        bucketData.setRssi(value.optString("rssi"));
        bucketData.setScheduleLearningReset(value.optString("schedule_learning_reset"));
        bucketData.setSerialNumber(value.optString("serial_number"));
        bucketData.setSwitchSystemOff(value.optString("switch_system_off"));
        // A missing target_humidity stores NaN, while target_humidity_enabled falls back to false.
        bucketData.setTargetHumidity((float) value.optDouble("target_humidity"));
        bucketData.setTargetHumidityEnabled(value.optBoolean("target_humidity_enabled"));
        bucketData.setTargetTimeConfidence(value.optString("target_time_confidence"));
        bucketData.setTemperatureLock(value.optBoolean("temperature_lock"));
        bucketData.setTemperatureLockHighTemp((float) value.optDouble("temperature_lock_high_temp"));
        bucketData.setTemperatureLockLowTemp((float) value.optDouble("temperature_lock_low_temp"));
        bucketData.setTemperatureLockPinHash(value.optString("temperature_lock_pin_hash"));
        bucketData.setTemperatureScale(value.optString("temperature_scale"));
        // time_to_target is passed as read; this parser does no scaling on it.
        bucketData.setTimeToTarget(value.optLong("time_to_target"));
        // Only the exact, case-sensitive string training sets this true. Any other text, or a
        // missing key read as the empty string, gives false.
        bucketData.setTimeToTargetTraining("training".equals(value.optString("time_to_target_training")));
        bucketData.setUpperSafetyTemp((float) value.optDouble("upper_safety_temp"));
        bucketData.setUpperSafetyTempEnabled(value.optBoolean("upper_safety_temp_enabled"));
        bucketData.setUserBrightness(value.optString("user_brightness"));
        bucketData.setSunlightCorrectionEnabled(value.optBoolean("sunlight_correction_enabled"));
        bucketData.setSunlightCorrectionReady(value.optBoolean("sunlight_correction_ready"));
        bucketData.setSunlightCorrectionActive(value.optBoolean("sunlight_correction_active"));
        bucketData.setWeaveDeviceId(value.optString("weave_device_id"));
        
        // parseWhereId reads only where_id and sets only the uuid.
        parseWhereId(bucketData, value);

        return bucketData;
    }

    /**
     * Parses where_id as a UUID, and a missing key falls back to the default string given to
     * optString. Text that UUID.fromString rejects throws IllegalArgumentException, which is
     * caught, so the uuid is set to null and the rest of the bucket still parses.
     */
    private void parseWhereId(DeviceData bucket, @NonNull JSONObject value) {
        try {
            bucket.setUuid(UUID.fromString(value.optString("where_id", "00000000-0000-0000-0000-000000000000")));
        } catch (IllegalArgumentException iae) {
            bucket.setUuid(null);
        }
    }

    /**
     * Sets the fan mode first and then chooses the duty values and fan control state from the
     * FanMode returned by getFanMode, not from the raw string. So the enum mapping inside
     * DeviceData decides which branch applies.
     */
    private void applyFanSettings(@NonNull DeviceData bucket, @NonNull JSONObject value) {
        bucket.setFanMode(value.optString("fan_mode"));

        switch (bucket.getFanMode()) {
            // In ON mode the duty keys are ignored and fixed values are used: start 0, end 0, cycle
            // 3600.
            case ON:
                bucket.setFanDutyStartTime(0);
                bucket.setFanDutyEndTime(0);
                bucket.setFanDutyCycle(3600);
                break;
            default:
                // Outside ON mode each duty key is optional, with defaults 0, 0 and 3600 that
                // match the fixed ON values. For example, a bucket with only fan_duty_cycle 1800
                // gets start 0, end 0 and cycle 1800.
                bucket.setFanDutyStartTime(value.optInt("fan_duty_start_time", 0));
                bucket.setFanDutyEndTime(value.optInt("fan_duty_end_time", 0));
                bucket.setFanDutyCycle(value.optInt("fan_duty_cycle", 3600));
        }

        // Newer software reports the fan control state directly
        boolean fanControlState;
        // The capability level (set before this runs) is compared with 3.1F. At or above it, the
        // JSON flag is used and a missing key gives false.
        if (bucket.getCapabilityLevel() >= 3.1F) {
            fanControlState = value.optBoolean("fan_control_state", false);
        } else {
            // Below 3.1, and also when the level is NaN because capability_level was missing (NaN
            // >= 3.1F is false), the state is derived: true only for fan mode ON, and any
            // fan_control_state key is ignored.
            fanControlState = bucket.getFanMode() == FanMode.ON;
        }
        // Exactly one branch decides the value, so this setter runs once per parse.
        bucket.setFanControlState(fanControlState);
    }
}
