/*
 * Collects edits to user settings, structures, thermostats, sensors, tune-ups, demand responses,
 * messages and location lists into one ObjectRequest of JSON operations, and applies each edit to
 * the locally cached model at the same time. Every public setter first looks up the cached object,
 * mostly through DataCache and sometimes through a load method, then changes it. It then either
 * folds the new key into an operation already queued for that object through putValue, or appends
 * a new operation to pendingUpdates. Setters return this so calls can be chained, and the finished
 * batch is read with getPendingUpdates. Some setters also report an analytics event through the
 * shared tracker.
 */
package com.privovio.v4.data.cloud.service;

import android.util.Base64;

import com.privovio.v4.analytics.AnalyticsEvent;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.analytics.EventProperties;
import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.automation.CacheEntry;
import com.privovio.v4.data.automation.AuxMode;
import com.privovio.v4.data.automation.ChangeReason;
import com.privovio.v4.data.automation.DemandResponse;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.MessageCenter;
import com.privovio.v4.data.automation.OverrideType;
import com.privovio.v4.data.automation.Schedule;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.Structure;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.TuneUps;
import com.privovio.v4.data.automation.UserSettings;
import com.privovio.v4.data.automation.Where;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.data.cloud.state.EmergencyType;
import com.privovio.v4.data.cloud.state.FanMode;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.data.cloud.state.PromptResponse;
import com.privovio.v4.data.cloud.state.StructureType;
import com.privovio.v4.data.cloud.state.SupportedLocale;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.ThermostatCount;
import com.privovio.v4.data.cloud.state.TuneupEndReason;
import com.privovio.v4.data.cloud.state.TuneupState;
import com.privovio.v4.data.cloud.state.UnitSystem;
import com.privovio.v4.data.cloud.state.YearBuilt;
import com.privovio.v4.utils.CharsetUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance keeps adding operations for its whole lifetime and nothing in this class clears
 * pendingUpdates, so a separate batch needs a new builder.
 */
public class ThermostatUpdateBuilder {
    /**
     * The one request that every setter appends to; operations stay in call order and this class
     * never removes any.
     */
    private ObjectRequest pendingUpdates = new ObjectRequest();

    // Adds the value to an already queued operation for the same object; false if there is none.
    private boolean putValue(String key, Object value, CacheEntry entry) {
        // Starts false and is only bypassed by the early return, so true means a matching
        // operation really received the key.
        boolean inserted = false;

        // Scans queued operations in order and matches on object_key against
        // entry.getQualifiedKey(); only the first match is written to. If writing throws
        // JSONException, the loop goes on to the next operation instead of failing the setter.
        for (int i = 0; i < this.pendingUpdates.getOperations().length(); i++) {
            JSONObject operation = this.pendingUpdates.getOperations().optJSONObject(i);
            String qualifiedKey = operation.optString("object_key");
            if (qualifiedKey != null && qualifiedKey.equals(entry.getQualifiedKey())) {
                try {
                    // JSONObject.put replaces an earlier value under the same key, so the latest
                    // call wins. For example, setFanMode(AUTO) followed by setFanMode(ON) for the
                    // same device leaves only ON in the queued operation when its object_key
                    // matches.
                    operation.optJSONObject("value").put(key, value);
                    return true;
                } catch (JSONException ex) {
                    final String LOG_TAG = ObjectRequest.LOG_TAG;
                }
            }
        }

        final String LOG_TAG = ObjectRequest.LOG_TAG;

        return inserted;
    }

    /**
     * Turns a UUID equal to new UUID(0, 0) into an empty string and any other UUID into its
     * standard 36-character text, which is the form where_id and spoken_where_id are sent in.
     */
    private String uuidToString(UUID uuid) {
        if (uuid.equals(new UUID(0, 0))) {
            return "";
        } else {
            return uuid.toString();
        }
    }

    /**
     * Returns the live request rather than a snapshot, so operations added after this call also
     * show up in the returned object.
     */
    public ObjectRequest getPendingUpdates() {
        return pendingUpdates;
    }

    /**
     * Fetched from the singleton once, when the builder is created; only the setters that report
     * events use it.
     */
    private AnalyticsTracker tracker = AnalyticsTracker.getInstance();

    /**
     * Changes the cached settings before queuing, so local reads already show the new version.
     * These user-setting setters always append a fresh merge and never coalesce through putValue,
     * so two calls queue two operations.
     */
    public ThermostatUpdateBuilder setTosAcceptedVersion(String structureId, long version) {
        UserSettings userSettings = DataCache.getUserSettings(structureId);
        userSettings.setTosAcceptedVersion(version);
        pendingUpdates.addMergeOperation(userSettings, "tos_accepted_version", version);
        return this;
    }

    /**
     * The cache keeps the locale enum, but the request carries locale.getCode().
     */
    public ThermostatUpdateBuilder setLanguage(String structureId, SupportedLocale locale) {
        UserSettings userSettings = DataCache.getUserSettings(structureId);
        userSettings.setLocale(locale);
        pendingUpdates.addMergeOperation(userSettings, "lang", locale.getCode());
        return this;
    }

    public ThermostatUpdateBuilder setReceiveNestEmails(String structureId, boolean receive) {
        UserSettings userSettings = DataCache.getUserSettings(structureId);
        userSettings.setReceiveNestEmails(receive);
        pendingUpdates.addMergeOperation(userSettings, "receive_nest_emails", receive);
        return this;
    }

    public ThermostatUpdateBuilder setReceiveMarketingEmails(String structureId, boolean receive) {
        UserSettings userSettings = DataCache.getUserSettings(structureId);
        userSettings.setReceiveMarketingEmails(receive);
        pendingUpdates.addMergeOperation(userSettings, "receive_marketing_emails", receive);
        return this;
    }

    /**
     * Structure setters pair a cache setter with the server key given in the call. The two are
     * kept in step only by these methods, so changing one side means changing the other here too.
     */
    public ThermostatUpdateBuilder setName(String structureId, String structureName) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setStructureName(structureName);
        pendingUpdates.addMergeOperation(structure, "name", structureName);
        return this;
    }

    /**
     * Builds its own MERGE so that away, away_setter 0 and touched_by travel in one operation. The
     * cached structure gets setRegistered(away) and setSchedule(0). Every call appends, so
     * toggling twice queues two operations, and the event is SetAway for true and SetHome for
     * false.
     */
    public ThermostatUpdateBuilder setAway(String structureId, boolean away) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setRegistered(away);
        structure.setSchedule(0);

        OperationBuilder builder = new OperationBuilder();
        builder.putField("op", "MERGE")
            .putValue("away", away)
            .putValue("away_setter", 0)
            .putValue("touched_by", ObjectRequest.touchedBy);
        pendingUpdates.addJsonOperation(structure, builder.build(structure));
        tracker.trackEvent(AnalyticsEvent.create("Structure", away ? "SetAway" : "SetHome"));

        return this;
    }

    /**
     * Passes the YearBuilt value unchanged; how it is turned into JSON is left to
     * addMergeOperation.
     */
    public ThermostatUpdateBuilder setRenovationDate(String structureId, YearBuilt build) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setDeviceType(build);
        pendingUpdates.addMergeOperation(structure, "renovation_date", build);
        return this;
    }

    public ThermostatUpdateBuilder setHouseType(String structureId, StructureType houseType) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setSubtype(houseType);
        pendingUpdates.addMergeOperation(structure, "house_type", houseType);
        return this;
    }

    public ThermostatUpdateBuilder setNumThermostats(String structureId, ThermostatCount thermostatCount) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setHardwareRev(thermostatCount);
        pendingUpdates.addMergeOperation(structure, "num_thermostats", thermostatCount);
        return this;
    }

    public ThermostatUpdateBuilder setDrReminderEnabled(String structureId, boolean enable) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setLocked(enable);
        pendingUpdates.addMergeOperation(structure, "dr_reminder_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setMeasurementScale(String structureId, UnitSystem unitSystem) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setUnits(unitSystem);
        pendingUpdates.addMergeOperation(structure, "measurement_scale", unitSystem);
        return this;
    }

    /**
     * No range check here: the float goes as-is to the cache through setThreshold and to the
     * request.
     */
    public ThermostatUpdateBuilder setStructureArea(String structureId, float area) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setThreshold(area);
        pendingUpdates.addMergeOperation(structure, "structure_area", area);
        return this;
    }

    /**
     * When DeviceData.parse returns null the call does nothing; otherwise a merge is queued with a
     * null key and 0 as given.
     */
    public ThermostatUpdateBuilder clearEntry(String key) {
        DeviceData deviceModel = DeviceData.parse(key);

        if (deviceModel != null) {
            pendingUpdates.addMergeOperation(deviceModel, null, 0);
        }
        return this;
    }

    /**
     * Updates the cache with setMinTemp and marks it with setHidden(true). When no operation is
     * queued for this shared entry, a new MERGE also carries target_change_pending true and
     * touched_by. When one is already queued, only target_temperature is added, so those two extra
     * keys appear only if the earlier operation has them.
     */
    public ThermostatUpdateBuilder setTargetTemperature(String sharedId, float temperature) {
        SharedEntry sharedEntry = DataCache.getSharedModel(sharedId);
        sharedEntry.setMinTemp(temperature);
        sharedEntry.setHidden(true);
        if (!putValue("target_temperature", temperature, sharedEntry)) {
            OperationBuilder builder = new OperationBuilder();
            builder.putField("op", "MERGE")
                .putValue("target_temperature", temperature)
                .putValue("target_change_pending", true)
                .putValue("touched_by", ObjectRequest.touchedBy);
            pendingUpdates.addJsonOperation(sharedEntry, builder.build(sharedEntry));
        }
        return this;
    }

    public ThermostatUpdateBuilder setTargetTemperatureLow(String sharedId, float temperature) {
        SharedEntry sharedEntry = DataCache.getSharedModel(sharedId);
        sharedEntry.setTargetTemp(temperature);
        // Example: setTargetTemperatureLow(id, 18) then setTargetTemperatureHigh(id, 24). The
        // first call queues a MERGE with target_temperature_low 18 and target_change_pending true,
        // and the second finds it by qualified key and adds target_temperature_high 24, so both
        // bounds travel in one operation.
        if (!putValue("target_temperature_low", temperature, sharedEntry)) {
            OperationBuilder builder = new OperationBuilder();
            builder.putField("op", "MERGE")
                .putValue("target_temperature_low", temperature)
                .putValue("target_change_pending", true)
                .putValue("touched_by", ObjectRequest.touchedBy);
            pendingUpdates.addJsonOperation(sharedEntry, builder.build(sharedEntry));
        }
        return this;
    }

    public ThermostatUpdateBuilder setTargetTemperatureHigh(String sharedId, float temperature) {
        SharedEntry sharedEntry = DataCache.getSharedModel(sharedId);
        sharedEntry.setMaxTemp(temperature);
        if (!putValue("target_temperature_high", temperature, sharedEntry)) {
            OperationBuilder builder = new OperationBuilder();
            builder.putField("op", "MERGE")
                .putValue("target_temperature_high", temperature)
                .putValue("target_change_pending", true)
                .putValue("touched_by", ObjectRequest.touchedBy);
            pendingUpdates.addJsonOperation(sharedEntry, builder.build(sharedEntry));
        }
        return this;
    }

    /**
     * The room name always goes in a new merge, even if a temperature operation for the same entry
     * is already queued.
     */
    public ThermostatUpdateBuilder setRoomName(String sharedId, String name) {
        SharedEntry sharedEntry = DataCache.getSharedModel(sharedId);
        sharedEntry.setLabel(name);
        pendingUpdates.addMergeOperation(sharedEntry, "name", name);
        return this;
    }

    public ThermostatUpdateBuilder setTargetTemperatureType(String sharedId, HvacMode mode) {
        SharedEntry sharedEntry = DataCache.getSharedModel(sharedId);
        sharedEntry.setMode(mode);
        // The event is tracked before queuing, so it fires whether the value is folded into an
        // existing operation or queued anew.
        tracker.trackEvent(
                AnalyticsEvent.create("Thermostat", "TargetTemperatureSetType"),
                EventProperties.of("setpoint_type", mode)
        );
        if (!putValue("target_temperature_type", mode, sharedEntry)) {
            // The fallback uses addTouchedMergeOperation with true, unlike the temperature
            // setters, which build their MERGE by hand.
            pendingUpdates.addTouchedMergeOperation(sharedEntry, "target_temperature_type", mode, true);
        }
        return this;
    }

    /**
     * Device setters that call addMergeOperation directly, like this one, append on every call.
     * Those that try putValue first share one operation per device where possible.
     */
    public ThermostatUpdateBuilder setAutoAwayEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setAutoAwayEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "auto_away_enable", enable);
        return this;
    }

    public ThermostatUpdateBuilder setLearningMode(String deviceId, boolean manual) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setLearningMode(manual);
        pendingUpdates.addMergeOperation(deviceModel, "learning_mode", manual);
        return this;
    }

    public ThermostatUpdateBuilder setSunlightCorrectionEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setSunlightCorrectionEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "sunlight_correction_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setPreconditioningEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setPreconditioningEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "preconditioning_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setAwayTemperatureLowEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setAwayTemperatureLowEnabled(enable);
        // The away settings coalesce. For example, setAwayTemperatureLowEnabled(d, true) then
        // setAwayTemperatureLow(d, 15) can end up as one operation holding both keys when the
        // first one's object_key matches the device.
        if (!putValue("away_temperature_low_enabled", enable, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "away_temperature_low_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setAwayTemperatureHighEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setAwayTemperatureHighEnabled(enable);
        if (!putValue("away_temperature_high_enabled", enable, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "away_temperature_high_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setAwayTemperatureLow(String deviceId, float target) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setAwayTemperatureLow(target);
        if (!putValue("away_temperature_low", target, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "away_temperature_low", target);
        return this;
    }

    public ThermostatUpdateBuilder setAwayTemperatureHigh(String deviceId, float target) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setAwayTemperatureHigh(target);
        if (!putValue("away_temperature_high", target, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "away_temperature_high", target);
        return this;
    }

    public ThermostatUpdateBuilder setLowerSafetyTempEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setLowerSafetyTempEnabled(enable);
        // Safety temperature flags and values follow the same coalescing rule as the away
        // settings.
        if (!putValue("lower_safety_temp_enabled", enable, deviceModel)) {
            pendingUpdates.addMergeOperation(deviceModel, "lower_safety_temp_enabled", enable);
        }
        return this;
    }

    public ThermostatUpdateBuilder setUpperSafetyTempEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setUpperSafetyTempEnabled(enable);
        if (!putValue("upper_safety_temp_enabled", enable, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "upper_safety_temp_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setLowerSafetyTemp(String deviceId, float target) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setLowerSafetyTemp(target);
        if (!putValue("lower_safety_temp", target, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "lower_safety_temp", target);
        return this;
    }

    public ThermostatUpdateBuilder setUpperSafetyTemp(String deviceId, float target) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setUpperSafetyTemp(target);
        if (!putValue("upper_safety_temp", target, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "upper_safety_temp", target);
        return this;
    }

    public ThermostatUpdateBuilder setHeatPumpAuxThresholdEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setHeatPumpAuxThresholdEnabled(enable);
        // The enable flag and the threshold value can share one queued operation when set one
        // after the other for the same device.
        if (!putValue("heat_pump_aux_threshold_enabled", enable, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "heat_pump_aux_threshold_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setHeatPumpAuxThreshold(String deviceId, float value) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setHeatPumpAuxThreshold(value);
        if (!putValue("heat_pump_aux_threshold", value, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "heat_pump_aux_threshold", value);
        return this;
    }

    public ThermostatUpdateBuilder setFanCoolingEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFanCoolingEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "fan_cooling_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setRadiantControlEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setRadiantControlEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "radiant_control_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setHeatpumpSavings(String deviceId, ComfortLevel savings) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setHeatpumpSavings(savings);
        pendingUpdates.addMergeOperation(deviceModel, "heatpump_savings", savings);
        return this;
    }

    /**
     * The target humidity is not checked or clamped here; whatever float is given is cached and
     * sent.
     */
    public ThermostatUpdateBuilder setTargetHumidity(String deviceId, float target) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setTargetHumidity(target);
        pendingUpdates.addMergeOperation(deviceModel, "target_humidity", target);
        return this;
    }

    public ThermostatUpdateBuilder setTargetHumidityEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setTargetHumidityEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "target_humidity_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setHumidityControlLockoutEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setHumidityControlLockoutEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "humidity_control_lockout_enabled", enable);
        return this;
    }

    /**
     * The lockout start and end times are plain ints passed straight through. No ordering between
     * start and end is enforced by this builder.
     */
    public ThermostatUpdateBuilder setHumidityControlLockoutStartTime(String deviceId, int start) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setHumidityControlLockoutStartTime(start);
        pendingUpdates.addMergeOperation(deviceModel, "humidity_control_lockout_start_time", start);
        return this;
    }

    public ThermostatUpdateBuilder setHumidityControlLockoutEndTime(String deviceId, int end) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setHumidityControlLockoutEndTime(end);
        pendingUpdates.addMergeOperation(deviceModel, "humidity_control_lockout_end_time", end);
        return this;
    }

    public ThermostatUpdateBuilder setEmerHeatEnable(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setEmerHeatEnable(enable);
        if (!putValue("emer_heat_enable", enable, deviceModel))
            pendingUpdates.addTouchedMergeOperation(deviceModel, "emer_heat_enable", enable, true);
        return this;
    }

    public ThermostatUpdateBuilder setDualFuelBreakpoint(String deviceId, float setting) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setDualFuelBreakpoint(setting);
        // The dual fuel breakpoint and its override text each try to join an existing operation
        // before appending one.
        if (!putValue("dual_fuel_breakpoint", setting, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "dual_fuel_breakpoint", setting);
        return this;
    }

    public ThermostatUpdateBuilder setDualFuelBreakpointOverride(String deviceId, String overrideText) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setDualFuelBreakpointOverride(overrideText);
        if (!putValue("dual_fuel_breakpoint_override", overrideText, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "dual_fuel_breakpoint_override", overrideText);
        return this;
    }

    public ThermostatUpdateBuilder setAutoDehumEnabled(String deviceId, boolean enable) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setAutoDehumEnabled(enable);
        pendingUpdates.addMergeOperation(deviceModel, "auto_dehum_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setFanMode(String deviceId, FanMode fanMode) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFanMode(fanMode);
        // FanMode.AUTO reports FanDutyCycleStop, and every other mode, null included, reports
        // FanDutyCycleStart. The event is sent even when the value is only folded into an existing
        // operation.
        String action = FanMode.AUTO == fanMode ? "FanDutyCycleStop" : "FanDutyCycleStart";
        tracker.trackEvent(AnalyticsEvent.create("Thermostat", action));
        if (!putValue("fan_mode", fanMode, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "fan_mode", fanMode);
        return this;
    }

    public ThermostatUpdateBuilder setFilterReminderEnabled(String deviceId, boolean enabled) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFilterReminderEnabled(enabled);
        if (!putValue("filter_reminder_enabled", enabled, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "filter_reminder_enabled", enabled);
        return this;
    }

    public ThermostatUpdateBuilder setFilterChangedDate(String deviceId, int date) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFilterChangedDate(date);
        // filter_changed_date and filter_changed_set_date are separate keys with separate cache
        // setters, and each can be folded into the same queued operation.
        if (!putValue("filter_changed_date", date, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "filter_changed_date", date);
        return this;
    }

    public ThermostatUpdateBuilder setFilterChangedSetDate(String deviceId, int date) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFilterChangedSetDate(date);
        if (!putValue("filter_changed_set_date", date, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "filter_changed_set_date", date);
        return this;
    }

    public ThermostatUpdateBuilder setTemperatureScale(String deviceId, TemperatureUnit temperatureUnit) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setTemperatureScale(temperatureUnit);
        pendingUpdates.addMergeOperation(deviceModel, "temperature_scale", temperatureUnit);
        return this;
    }

    public ThermostatUpdateBuilder setFanDutyCycle(String deviceId, int dutyCycle) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFanDutyCycle(dutyCycle);
        // The duty cycle and its start and end times coalesce per device, so setting all three in
        // a row can produce a single operation.
        if (!putValue("fan_duty_cycle", dutyCycle, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "fan_duty_cycle", dutyCycle);
        return this;
    }

    public ThermostatUpdateBuilder setFanDutyStartTime(String deviceId, int time) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFanDutyStartTime(time);
        if (!putValue("fan_duty_start_time", time, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "fan_duty_start_time", time);
        return this;
    }

    public ThermostatUpdateBuilder setFanDutyEndTime(String deviceId, int time) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFanDutyEndTime(time);
        if (!putValue("fan_duty_end_time", time, deviceModel))
            pendingUpdates.addMergeOperation(deviceModel, "fan_duty_end_time", time);
        return this;
    }

    public ThermostatUpdateBuilder setFanTimerDuration(String deviceId, int duration) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setFanTimerDuration(duration);
        pendingUpdates.addMergeOperation(deviceModel, "fan_timer_duration", duration);
        return this;
    }

    /**
     * The cache stores the timeout through setTimeout. After queuing, a timeout of 0 reports
     * FanTimerStop and any other value, negative included, reports FanTimerStart.
     */
    public ThermostatUpdateBuilder setFanTimerTimeout(String deviceId, long timeout) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setTimeout(timeout);
        pendingUpdates.addMergeOperation(deviceModel, "fan_timer_timeout", timeout);

        String action = timeout == 0 ? "FanTimerStop" : "FanTimerStart";

        tracker.trackEvent(AnalyticsEvent.create("Thermostat", action));
        return this;
    }

    public ThermostatUpdateBuilder overwrite(Schedule schedule) {
        // The schedule goes into the cache before its JSON is taken. The whole toJson body is then
        // queued as an OVERWRITE raw revision operation instead of individual keys.
        DataCache.addItem(schedule);
        JSONObject json = schedule.toJson();
        pendingUpdates.addJsonOperation(schedule, ObjectRequest.buildRawRevisionOperation(schedule, json, "OVERWRITE"));
        return this;
    }

    /**
     * The cache and the request change only when hashing succeeds. If SHA-1 is unavailable, the
     * method returns before queuing anything or touching the cached lock fields.
     */
    public ThermostatUpdateBuilder setTemperatureLock(String deviceId, String pinCode, float lowTemp, float highTemp) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        byte[] bytes = null;
        String pin = null;
        try {
            // The PIN is hashed together with the device serial number.
            bytes = CharsetUtils.encodeString(pinCode + deviceModel.getSerialNumber(), ObjectRequest.utf8Charset);
            // Every Java platform has to provide SHA-1, but the checked NoSuchAlgorithmException
            // still has to be caught.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(bytes, 0, bytes.length);
            // A SHA-1 digest is 20 bytes, which Base64 turns into 28 characters ending in one '='.
            // NO_WRAP leaves off the trailing line break that the default flag would add.
            pin = new String(Base64.encode(digest.digest(), Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            final String LOG_TAG = ObjectRequest.LOG_TAG;
            return this;
        }

        // The lock flag, PIN hash and both bounds go in one MERGE that is always appended, never
        // folded through putValue. The cached lock fields are set only after that operation is
        // queued.
        OperationBuilder builder = new OperationBuilder();
        builder.putField("op", "MERGE")
            .putValue("temperature_lock", true)
            .putValue("temperature_lock_pin_hash", pin)
            .putValue("temperature_lock_low_temp", lowTemp)
            .putValue("temperature_lock_high_temp", highTemp);
        pendingUpdates.addJsonOperation(deviceModel, builder.build(deviceModel));
        deviceModel.setTemperatureLock(true);
        deviceModel.setTemperatureLockLowTemp(lowTemp);
        deviceModel.setTemperatureLockHighTemp(highTemp);
        deviceModel.setTemperatureLockPinHash(pin);

        tracker.trackEvent(AnalyticsEvent.create("Thermostat", "SetLockCode"));

        return this;
    }

    /**
     * Only temperature_lock false is queued and cached; the stored hash and bounds are left as
     * they were by this call.
     */
    public ThermostatUpdateBuilder clearTemperatureLock(String deviceId) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setTemperatureLock(false);
        pendingUpdates.addMergeOperation(deviceModel, "temperature_lock", false);
        return this;
    }

    /**
     * Loads the sensor with TopazContent.load rather than DataCache.getTopaz and does not check
     * for null, unlike setSteamDetectionEnabled.
     */
    public ThermostatUpdateBuilder setNightLight(String topazId, OnOffMode nightLightEnable) {
        TopazContent topaz = TopazContent.load(topazId);
        boolean nightLightContinuous = false;
        boolean enable = false;

        topaz.setNightLight(nightLightEnable);

        // Turns the three-way mode into two flags: ON gives enable true and continuous false,
        // ALWAYS_ON gives both true, and any other value leaves both false.
        if (nightLightEnable == OnOffMode.ON) {
            enable = true;
        }
        if (nightLightEnable == OnOffMode.ALWAYS_ON) {
            enable = true;
            nightLightContinuous = true;
        }

        if (!putValue("night_light_enable", enable, topaz)) {
            pendingUpdates.addMergeOperation(topaz, "night_light_enable", enable);
        }

        // Queued after night_light_enable, so if the first key created a new operation for this
        // sensor, this key can be folded into it.
        if (!putValue("night_light_continuous", nightLightContinuous, topaz)) {
            pendingUpdates.addMergeOperation(topaz, "night_light_continuous", nightLightContinuous);
        }

        return this;
    }

    public ThermostatUpdateBuilder setNightLightBrightness(String topazId, int brightness) {
        TopazContent topaz = DataCache.getTopaz(topazId);
        // One brightness value is written to the cache twice through setBrightness and sent under
        // both night_light_brightness and ntp_green_led_brightness.
        topaz.setBrightness(brightness, brightness);

        if (!putValue("night_light_brightness", brightness, topaz)) {
            pendingUpdates.addMergeOperation(topaz, "night_light_brightness", brightness);
        }
        if (!putValue("ntp_green_led_brightness", brightness, topaz)) {
            pendingUpdates.addMergeOperation(topaz, "ntp_green_led_brightness", brightness);
        }

        return this;
    }

    /**
     * The wired LED and heads-up settings always append their own merge.
     */
    public ThermostatUpdateBuilder setWiredLedEnable(String topazId, boolean wiredLedEnable) {
        TopazContent topaz = DataCache.getTopaz(topazId);
        topaz.setWiredLedEnable(wiredLedEnable);
        pendingUpdates.addMergeOperation(topaz, "wired_led_enable", wiredLedEnable);
        return this;
    }

    public ThermostatUpdateBuilder setHeadsUpEnable(String topazId, boolean headsUpEnable) {
        TopazContent topaz = DataCache.getTopaz(topazId);
        topaz.setHeadsUpEnable(headsUpEnable);
        pendingUpdates.addMergeOperation(topaz, "heads_up_enable", headsUpEnable);
        return this;
    }

    public ThermostatUpdateBuilder setNtpGreenLedEnable(String topazId, boolean ntpGreenLedEnable) {
        TopazContent topaz = TopazContent.load(topazId);
        topaz.setNtpGreenLedEnable(ntpGreenLedEnable);
        if (!putValue("ntp_green_led_enable", ntpGreenLedEnable, topaz)) {
            pendingUpdates.addMergeOperation(topaz, "ntp_green_led_enable", ntpGreenLedEnable);
        }
        return this;
    }

    public ThermostatUpdateBuilder setDescription(String topazId, String description) {
        TopazContent topaz = TopazContent.load(topazId);
        topaz.setDescription(description);
        pendingUpdates.addMergeOperation(topaz, "description", description);
        return this;
    }

    public ThermostatUpdateBuilder setDeviceLocale(String topazId, String deviceLocale) {
        TopazContent topaz = TopazContent.load(topazId);
        topaz.setDeviceLocale(deviceLocale);
        pendingUpdates.addMergeOperation(topaz, "device_locale", deviceLocale);
        return this;
    }

    public ThermostatUpdateBuilder requestAction(String deviceId, PromptResponse response) {
        PromptResponse sr = PromptResponse.STOP;
        PromptResponse su = PromptResponse.STOP_AND_UNDO;
        // Both STOP and STOP_AND_UNDO count as stopping.
        boolean isStop = response == sr || response == su;

        TuneUps tuneUps = DataCache.getTuneUps(deviceId);

        // A stop also writes stop reason USER_REQUESTED and status FINISHED to the cached
        // tune-ups; any other response only sets the requested action.
        if (isStop) {
            tuneUps.setRequestedActionWithStop(response);
            tuneUps.setStopReason(TuneupEndReason.USER_REQUESTED);
            tuneUps.setStatus(TuneupState.FINISHED);
        } else {
            tuneUps.setRequestedAction(response);
        }

        OperationBuilder builder = new OperationBuilder();
        // From the way they are used, putField entries such as op and if_object_revision sit on
        // the operation and putValue entries go into its value. The cached version is read after
        // the cache changes above.
        builder.putField("op", "MERGE")
            .putField("if_object_revision", tuneUps.getVersion())
            .putValue("id", tuneUps.getId())
            .putValue("requested_action", response);

        if (isStop) {
            builder.putValue("stop_reason", TuneupEndReason.USER_REQUESTED);
        }

        pendingUpdates.addJsonOperation(tuneUps, builder.build(tuneUps));
        return this;
    }

    public ThermostatUpdateBuilder requestActionWithReason(String deviceId, OverrideType overrideType, ChangeReason overrideReason) {
        // A STOP counts as stopping only when a reason is given too. STOP with a null reason
        // queues no stop_reason and leaves the control mode unchanged.
        boolean isStop = overrideReason != null && overrideType == OverrideType.STOP;

        DemandResponse demandResponse = DemandResponse.loadFromJson(deviceId);
        demandResponse.setOverrideType(overrideType);

        if (isStop) {
            demandResponse.setChangeReason(overrideReason);
            demandResponse.setControlMode(AuxMode.FINISHED);
        }

        OperationBuilder builder = new OperationBuilder();
        // The id value comes from getDescription, and both the requested action and the stop
        // reason are sent as enum toString text.
        builder.putField("op", "MERGE")
                .putField("if_object_revision", demandResponse.getVersion())
                .putValue("id", demandResponse.getDescription())
                .putValue("requested_action", overrideType.toString());
        if (isStop) {
            builder.putValue("stop_reason", overrideReason.toString());
        }

        pendingUpdates.addJsonOperation(demandResponse, builder.build(demandResponse));
        return this;
    }

    public ThermostatUpdateBuilder markMessageRead(String id, String messageId) {
        MessageCenter messageCenter = DataCache.getMessageCenter(id);
        // The cached message is marked read first. The operation then addresses the messages entry
        // whose id equals messageId through a JSON path, and no op field is set here, unlike the
        // delete methods.
        messageCenter.getMessage(messageId).setRead(true);

        String path = ObjectRequest.buildJsonPath("messages", "id", messageId);
        pendingUpdates.addJsonOperation(messageCenter, new OperationBuilder()
                .putField("path", path)
                .putValue("read", true)
                .build(messageCenter));
        return this;
    }

    public ThermostatUpdateBuilder deleteThreadMessages(String id, long threadId) {
        MessageCenter messageCenter = DataCache.getMessageCenter(id);

        // Every cached message in the thread is removed locally, but only one DELETE is queued,
        // addressed by thread_id. Example: a thread with three messages means three cache removals
        // and one queued operation.
        for (String messageId : messageCenter.getMessageIdsForThread(threadId)) {
            messageCenter.removeMessage(messageId);
        }

        String path = ObjectRequest.buildJsonPath("messages", "thread_id", threadId);
        pendingUpdates.addJsonOperation(messageCenter, new OperationBuilder()
                .putField("path", path)
                .putField("op", "DELETE")
                .build(messageCenter));

        return this;
    }

    public ThermostatUpdateBuilder deleteMessage(String id, String messageId) {
        MessageCenter messageCenter = DataCache.getMessageCenter(id);
        // Removes one message from the cache and queues a DELETE whose path selects that message
        // by id.
        messageCenter.removeMessage(messageId);

        String path = ObjectRequest.buildJsonPath("messages", "id", messageId);
        pendingUpdates.addJsonOperation(messageCenter, new OperationBuilder()
                .putField("path", path)
                .putField("op", "DELETE")
                .build(messageCenter));

        return this;
    }

    public ThermostatUpdateBuilder setWhereId(String deviceId, UUID uuid) {
        DeviceData deviceModel = DataCache.getDeviceModel(deviceId);
        deviceModel.setUuid(uuid);
        // where_id always goes in a new merge here, while setWhereIdOnDevice first tries to join
        // an existing operation.
        pendingUpdates.addMergeOperation(deviceModel, "where_id", uuidToString(uuid));
        return this;
    }

    public ThermostatUpdateBuilder setWhereIdOnDevice(String topazId, UUID uuid) {
        TopazContent topaz = DataCache.getTopaz(topazId);
        topaz.setWhereId(uuid);
        if (!putValue("where_id", uuidToString(uuid), topaz))
            pendingUpdates.addMergeOperation(topaz, "where_id", uuidToString(uuid));
        return this;
    }

    public ThermostatUpdateBuilder setSteamDetectionEnabled(String topazId, boolean enable) {
        TopazContent topaz = TopazContent.load(topazId);
        // When load returns null the call does nothing and queues nothing.
        if(topaz != null) {
            topaz.setSteamDetectionEnabled(enable);
            if(!putValue("steam_detection_enable", enable, topaz))
                pendingUpdates.addMergeOperation(topaz, "steam_detection_enable", enable);
        }
        return this;
    }

    public ThermostatUpdateBuilder setLocationId(String deviceId, UUID uuid) {
        WhereList whereList = DataCache.getWhere(deviceId);
        // Removes the entry for uuid from the cached list, then queues the whole remaining list as
        // an OVERWRITE, so the queued list is exactly what is left after the removal.
        whereList.removeWhere(uuid);
        JSONObject json = whereList.toJson();
        pendingUpdates.addJsonOperation(whereList, ObjectRequest.buildRawRevisionOperation(whereList, json, "OVERWRITE"));
        return this;
    }

    public ThermostatUpdateBuilder setSpokenWhereId(String topazId, UUID uuid) {
        TopazContent topaz = DataCache.getTopaz(topazId);
        topaz.setSpokenWhereId(uuid);
        // A UUID equal to new UUID(0, 0) is sent as an empty string through uuidToString.
        if (!putValue("spoken_where_id", uuidToString(uuid), topaz))
            pendingUpdates.addMergeOperation(topaz, "spoken_where_id", uuidToString(uuid));
        return this;
    }

    /**
     * These two structure flags always append a merge; the cache is updated through setPushEnabled
     * and setCloudSynced.
     */
    public ThermostatUpdateBuilder setHvacSafetyShutoffEnabled(String structureId, boolean enable) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setPushEnabled(enable);
        pendingUpdates.addMergeOperation(structure, "hvac_safety_shutoff_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setTopazEnhancedAutoAwayEnabled(String structureId, boolean enable) {
        Structure structure = DataCache.getStructure(structureId);
        structure.setCloudSynced(enable);
        pendingUpdates.addMergeOperation(structure, "topaz_enhanced_auto_away_enabled", enable);
        return this;
    }

    public ThermostatUpdateBuilder setEmergencyContactType(String structureId, EmergencyType emergencyContactType) {
        Structure structure = Structure.load(structureId);
        structure.setEmergencyContactType(emergencyContactType);
        // Uses Structure.load instead of DataCache and sends the enum's getCode() value, not the
        // enum itself.
        if (!putValue("emergency_contact_type", emergencyContactType.getCode(), structure))
            pendingUpdates.addMergeOperation(structure, "emergency_contact_type", emergencyContactType.getCode());
        return this;
    }

    public ThermostatUpdateBuilder setEmergencyContactDescription(String structureId, String description) {
        Structure structure = Structure.load(structureId);
        structure.setEmergencyContactDescription(description);
        if (!putValue("emergency_contact_description", description, structure))
            pendingUpdates.addMergeOperation(structure, "emergency_contact_description", description);
        return this;
    }

    public ThermostatUpdateBuilder setEmergencyContactPhone(String structureId, String phone) {
        Structure structure = Structure.load(structureId);
        structure.setEmergencyContactPhone(phone);
        if (!putValue("emergency_contact_phone", phone, structure))
            pendingUpdates.addMergeOperation(structure, "emergency_contact_phone", phone);
        return this;
    }
    public ThermostatUpdateBuilder updateLocation(String locationId, Where where){
        WhereList whereList = DataCache.getWhere(locationId);

        // When the cache has no list for this id, a new one is created with WhereList.create
        // before the entry is added.
        if (whereList == null) {
            whereList = WhereList.create(locationId);
        }
        whereList.addWhere(where);

        JSONObject json = whereList.toJson();
        // The full list is sent as a MERGE raw revision operation, unlike setLocationId, which
        // overwrites.
        pendingUpdates.addJsonOperation(
                whereList, ObjectRequest.buildRawRevisionOperation(
                        whereList, json, "MERGE"
                )
        );

        ObjectRequest.buildRawRevisionOperation(whereList, whereList.toJson(), "MERGE").toString();
        return this;
    }

}
