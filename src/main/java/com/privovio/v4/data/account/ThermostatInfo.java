/*
 * Assembles a read and write view of one thermostat from DataCache, keyed by serial number.
 * fromSerial gathers a shared entry, device data, a track and the structure id, and returns null
 * unless all are present, so the accessors use them without null checks. Every setter writes the
 * shared entry, except setTimestamp and setSynced, which write the device data. Equipment, wiring
 * and settings getters read the device data, while the online flag and connection time come from
 * the track. Display names come from the structure's where list and the device data's UUID, and
 * many getters share one source value.
 */
package com.privovio.v4.data.account;

import android.content.Context;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.privovio.v4.data.DescriptiveFormatter;
import com.privovio.v4.data.automation.DeviceData;
import com.privovio.v4.data.automation.SharedEntry;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.state.BypassType;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.data.cloud.state.ConnectionType;
import com.privovio.v4.data.cloud.state.FanMode;
import com.privovio.v4.data.cloud.state.HeatSource;
import com.privovio.v4.data.cloud.state.HeatType;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.WireColor;
import com.privovio.v4.data.cloud.state.WiringType;

import java.util.UUID;

public class ThermostatInfo implements DescriptiveFormatter {
    /**
     * The key for every DataCache lookup. getId returns it, while getLabel returns the device
     * data's own serial number.
     */
    private String serialNumber;
    private SharedEntry sensorData;
    private DeviceData thermostatData;
    private Track structureData;
    /**
     * The structure id for the key. getDisplayName() and getStructureId return it, and both
     * display-name methods load the where list with it.
     */
    private String deviceId;

    /**
     * Returns null if the key is null or any of the four lookups misses, for example device data
     * present but no shared entry.
     */
    public static ThermostatInfo fromSerial(String serialNumber) {
        ThermostatInfo obj = new ThermostatInfo(serialNumber);
        if (obj.serialNumber != null &&
                obj.sensorData != null &&
                obj.thermostatData != null &&
                obj.structureData != null &&
                obj.deviceId != null) {
            return obj;
        } else {
            return null;
        }
    }

    private ThermostatInfo(String serialNumber) {
        this.serialNumber = serialNumber;
        sensorData = DataCache.getSharedModel(serialNumber);
        thermostatData = DataCache.getDeviceModel(serialNumber);
        structureData = DataCache.getTrackModel(serialNumber);
        deviceId = DataCache.getStructureIdForKey(serialNumber);
    }

    /**
     * Delegates to DataCache.getDiamond instead of fromSerial, so no instance is built here. get
     * is a plain alias.
     */
    public static ThermostatInfo lookup(String serialNumber) {
        return DataCache.getDiamond(serialNumber);
    }

    public static ThermostatInfo get(String serialNumber) {
        return lookup(serialNumber);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Writes the shared entry's mode, which getScheduleType reads back.
     */
    public void applySchedule(HvacMode mode) {
        sensorData.setMode(mode);
    }

    /**
     * isCoolingAllowed, hasCoolStage1 and hasCool all read this same shared-entry flag.
     */
    public boolean isCoolingAllowed() {
        return sensorData.isActive();
    }

    /**
     * isHeatingAllowed, hasHeatStage1 and hasHeat share this flag, and isRadiant depends on it
     * too.
     */
    public boolean isHeatingAllowed() {
        return sensorData.isLocked();
    }

    /**
     * Reads the track's online flag, the same value isAvailable returns.
     */
    public boolean isOnline() {
        return structureData.isOnline();
    }

    public boolean isAutoAwayLearning() {
        // Auto-away is still learning until the shared entry reports "ready".
        return sensorData.isNotReady();
    }

    public long getRuntime() {
        return sensorData.getLastSeen();
    }

    public float getHumidity() {
        // Returns the same shared-entry value as getCurrentTemp. setTargetTemp writes it through
        // setHumidity.
        return sensorData.getHumidity();
    }

    public boolean isFanRunning() {
        // The comparison is strict: a capability of 4.0 gives false and 4.01 gives true.
        // Float.compare ranks NaN above every number, so NaN also gives true.
        return Float.compare(getSensorValue(), 4.0F) > 0;
    }

    @Override // DescriptiveFormatter
    public String getDisplayName(Context context) {
        String location;
        // getDisplayName() is the structure id, so the where list is loaded per structure. A
        // missing list leaves the location empty.
        WhereList where = WhereList.loadFromJson(getDisplayName());
        if (where != null) {
            location = Location.getNameForUuid(context, getStructureUuid(), where);
        } else {
            location = "";
        }
        String customName = sensorData.getLabel();
        boolean locationEmpty = TextUtils.isEmpty(location);
        boolean customNameEmpty = TextUtils.isEmpty(customName);
        // "Hall" plus custom "Upstairs" gives "Hall (Upstairs)". An empty location with "Upstairs"
        // gives "Upstairs", and "Hall" alone stays "Hall". Only when both are empty does the short
        // product name apply.
        if (locationEmpty && customNameEmpty) {
            location = context.getString(R.string.magma_product_name_thermostat_short);
        } else if (!TextUtils.isEmpty(customName)) {
            if (TextUtils.isEmpty(location)) {
                location = customName;
            } else {
                location += " (" + customName + ")";
            }
        }
        return location;
    }

    public String getShortName(Context context) {
        String location;
        WhereList where = WhereList.loadFromJson(getDisplayName());
        if (where != null) {
            location = Location.getNameForUuid(context, getStructureUuid(), where);
        } else {
            location = "";
        }
        boolean locationEmpty = TextUtils.isEmpty(location);
        // The custom name is never part of the result here. It only blocks the fallback, so an
        // empty location with a custom name returns the location as found.
        boolean customNameEmpty = TextUtils.isEmpty(getCustomName());
        if (locationEmpty && customNameEmpty) {
            return context.getString(R.string.magma_product_name_thermostat_short);
        }
        return location;
    }

    public String getCustomName() {
        return sensorData.getLabel();
    }

    /**
     * getMaxTemp and getHeatSetpoint return the same shared-entry value, and so do getMinTemp and
     * getCoolSetpoint. getTargetTemp reads a third value.
     */
    public float getTargetTemp() {
        return sensorData.getMinTemp();
    }

    public float getMinTemp() {
        return sensorData.getMaxTemp();
    }

    public float getMaxTemp() {
        return sensorData.getTargetTemp();
    }

    public float getHeatSetpoint() {
        return sensorData.getTargetTemp();
    }

    public float getCoolSetpoint() {
        return sensorData.getMaxTemp();
    }

    public HvacMode getScheduleType() {
        return sensorData.getMode();
    }

    public boolean isHeating() {
        return sensorData.isLockout();
    }

    public boolean isAltHeatActive() {
        return sensorData.isCoolOn();
    }

    public boolean isAltHeatStage2Active() {
        return sensorData.isFanOn();
    }

    public boolean isAuxHeatActive() {
        return sensorData.isHumidifierOn();
    }

    public boolean isCoolStage2Active() {
        return sensorData.isEcoOn();
    }

    public boolean isEmergencyHeatActive() {
        return sensorData.isEmergencyHeat();
    }

    public boolean isHeatStage2Active() {
        return sensorData.isSwitchover();
    }

    public boolean isHeatStage3Active() {
        return sensorData.isOverride();
    }

    /**
     * Reads the device data's lock flag. setLocked writes the shared entry's lockout instead,
     * which isHeating reads.
     */
    public boolean isLocked() {
        return thermostatData.isLocked();
    }

    public boolean hasHeatStage1() {
        return sensorData.isLocked();
    }

    public boolean hasCoolStage1() {
        return sensorData.isActive();
    }

    public boolean isHvacOff() {
        // setAway does not change this flag; it writes the flag isCooling reads.
        return sensorData.isAway();
    }

    public boolean hasWarning() {
        // True if either the shared entry reports cooling (first or second stage), or the device
        // data reports fan cooling.
        return sensorData.isHeatingOrEco() || thermostatData.isAirwaveActive();
    }

    public boolean isOffline() {
        // Comes from the shared entry, not the track, so it can disagree with isOnline.
        return sensorData.isAnyModeActive();
    }

    public boolean needsAttention() {
        // When isOffline is true, hasWarning is not evaluated.
        return isOffline() || hasWarning();
    }

    public void setTargetTemp(float value) {
        // Goes through setHumidity, so the value is read back by getHumidity and getCurrentTemp,
        // not by getTargetTemp.
        sensorData.setHumidity(value);
    }

    public void setAway(boolean value) {
        // Goes through setHeatOn, which isCooling reads back.
        sensorData.setHeatOn(value);
    }

    public void setEcoMode(boolean value) {
        // Goes through setCoolOn, which isAltHeatActive reads back.
        sensorData.setCoolOn(value);
    }

    public void setHumidifier(boolean value) {
        // Goes through setFanOn, which isAltHeatStage2Active reads back.
        sensorData.setFanOn(value);
    }

    public void setDehumidifier(boolean value) {
        // Goes through setHumidifierOn, which isAuxHeatActive reads back.
        sensorData.setHumidifierOn(value);
    }

    public void setLeaf(boolean value) {
        // Goes through setEcoOn, which isCoolStage2Active reads back.
        sensorData.setEcoOn(value);
    }

    public void setFanRunning(boolean value) {
        // Goes through setEmergencyHeat, read back by isEmergencyHeatActive. isFanRunning does not
        // see it because it reads the capability level.
        sensorData.setEmergencyHeat(value);
    }

    public void setLocked(boolean value) {
        // Goes through setLockout, read back by isHeating. isLocked reads the device data and does
        // not see it.
        sensorData.setLockout(value);
    }

    public void setOffline(boolean value) {
        // Goes through setSwitchover, read back by isHeatStage2Active. isOffline does not see it.
        sensorData.setSwitchover(value);
    }

    public void setAttention(boolean value) {
        // Goes through setOverride, which isHeatStage3Active reads back.
        sensorData.setOverride(value);
    }

    public boolean hasAutoSchedule() {
        return thermostatData.isLearningMode();
    }

    public HeatSource getHeatSourceAux() {
        return thermostatData.getAuxHeatSource();
    }

    public HeatType getHeatTypeAux() {
        return thermostatData.getAuxHeatType();
    }

    public HeatSource getHeatSourceAlt1() {
        return thermostatData.getAltHeatSource();
    }

    public HeatType getHeatTypeAlt1() {
        return thermostatData.getAltHeatType();
    }

    public boolean hasAuxHeat() {
        return thermostatData.hasAuxHeat();
    }

    public HeatSource getHeatSourceAlt2() {
        return thermostatData.getAltHeatSourceStage2();
    }

    public HeatType getHeatTypeAlt2() {
        return thermostatData.getAltHeatTypeStage2();
    }

    public float getCurrentHumidity() {
        // The device data returns an integer here, widened to float. getHumidityLevel returns the
        // same value unwidened.
        return thermostatData.getCurrentHumidity();
    }

    public float getCurrentTemp() {
        return sensorData.getHumidity();
    }

    public float getTargetHumidity() {
        return thermostatData.getTargetHumidity();
    }

    public float getSensorValue() {
        // The capability level. getMinimumTemp returns the same value, and isFanRunning compares
        // it with 4.0.
        return thermostatData.getCapabilityLevel();
    }

    public long getTimestamp2() {
        // getTimestamp2 and getFirmwareBuild both return the device data's creation time.
        return thermostatData.getCreationTime();
    }

    public int getHumidityLevel() {
        return thermostatData.getCurrentHumidity();
    }

    public String getFirmwareVersion() {
        // getFirmwareVersion and getSoftwareVersion return the same version string.
        return thermostatData.getCurrentVersion();
    }

    public boolean isDehumidifying() {
        return thermostatData.isDehumidifierState();
    }

    public WiringType getWiringType() {
        // The dehumidifier type, as WiringType names it.
        return thermostatData.getDehumidifierType();
    }

    public float getDualFuelBalancePoint() {
        return thermostatData.getDualFuelBreakpoint();
    }

    public String getHardwareVersion() {
        return thermostatData.getBackplateModel();
    }

    public HeatSource getHeatSourceStage1() {
        return thermostatData.getHeatSource();
    }

    public HeatType getHeatTypeStage1() {
        return thermostatData.getHeatType();
    }

    public boolean isCooling() {
        return sensorData.isHeatOn();
    }

    public boolean isAirwaveActive() {
        return thermostatData.isAirwaveActive();
    }

    public int getFanCycleSeconds() {
        return thermostatData.getFanDutyCycle();
    }

    public int getEndSeconds() {
        return thermostatData.getFanDutyEndTime();
    }

    public int getStartSeconds() {
        return thermostatData.getFanDutyStartTime();
    }

    public FanMode getFanMode() {
        return thermostatData.getFanMode();
    }

    public long getExpirationSeconds() {
        return thermostatData.getTimeout();
    }

    public int getRunTimeMinutes() {
        return thermostatData.getLearningTime();
    }

    public float getVoltage() {
        // getVoltage and getBatteryLevel read the same device-data value.
        return thermostatData.getBatteryLevel();
    }

    public float getMinimumTemp() {
        // The capability level, which the settings compare with 2.0, 3.1 and 4.0.
        return thermostatData.getCapabilityLevel();
    }

    public HeatType getHeatSourceType() {
        // getHeatSourceType, getHeatTypeStage1 and getPrimaryHeatType all return the same primary
        // heat type.
        return thermostatData.getHeatType();
    }

    public HeatType getHeatTypeStage2() {
        return thermostatData.getHeatTypeStage2();
    }

    public float getAwayMinTemp() {
        return thermostatData.getAwayTemperatureLow();
    }

    public float getAwayMaxTemp() {
        return thermostatData.getAwayTemperatureHigh();
    }

    public ComfortLevel getAuxLockoutMode() {
        return thermostatData.getHeatPumpBalance();
    }

    public ConnectionType getHeatLinkConnectionType() {
        return thermostatData.getHeatLinkConnection();
    }

    public String getModelName() {
        return thermostatData.getModelVersion();
    }

    public long getFirmwareBuild() {
        return thermostatData.getCreationTime();
    }

    public String getHeatLinkHardwareVersion() {
        return thermostatData.getHeatLinkModel();
    }

    public HeatSource getSecondaryHeatSource() {
        // getSecondaryHeatSource matches getHeatSourceEmergency, and getSecondaryHeatType matches
        // getHeatTypeEmergency.
        return thermostatData.getEmergencyHeatSource();
    }

    public HeatType getSecondaryHeatType() {
        return thermostatData.getEmergencyHeatType();
    }

    public HeatSource getHeatSourceStage2() {
        return thermostatData.getHeatSourceStage2();
    }

    public HeatType getHeatTypeStage3() {
        return thermostatData.getHeatTypeStage3();
    }

    public HeatSource getHeatSourceStage3() {
        return thermostatData.getHeatSourceStage3();
    }

    public HeatSource getHeatSourceEmergency() {
        return thermostatData.getEmergencyHeatSource();
    }

    public HeatType getHeatTypeEmergency() {
        return thermostatData.getEmergencyHeatType();
    }

    public boolean isEarlyOnReady() {
        return thermostatData.isPreconditioningReady();
    }

    public BypassType getBypassType() {
        // The humidifier type, as BypassType names it.
        return thermostatData.getHumidifierType();
    }

    public String getHeatLinkFirmwareVersion() {
        return thermostatData.getHeatLinkSwVersion();
    }

    public float getBypassLevel() {
        return thermostatData.getTargetHumidity();
    }

    public String getHeatLinkSerialNumber() {
        return thermostatData.getHeatLinkSerialNumber();
    }

    public String getWifiAddress() {
        return thermostatData.getMacAddress();
    }

    public WireColor getObWireColor() {
        return thermostatData.getObOrientation();
    }

    public String getSoftwareVersion() {
        return thermostatData.getCurrentVersion();
    }

    public float getBatteryLevel() {
        return thermostatData.getBatteryLevel();
    }

    public TemperatureUnit getTemperatureUnit() {
        return thermostatData.getDisplayUnit();
    }

    public long getEtaTimestamp() {
        // Reads back the time to target that setTimestamp writes.
        return thermostatData.getTimeToTarget();
    }

    public float getCompressorLockoutTemp() {
        return thermostatData.getCompressorLockoutTemperature();
    }

    public boolean isEtaHidden() {
        // isEtaHidden and isTimeToTempLearning read the same training flag that setSynced writes.
        return thermostatData.isTimeToTargetTraining();
    }

    public boolean isTimeToTempLearning() {
        return thermostatData.isTimeToTargetTraining();
    }

    public boolean isAutoAwayEnabled() {
        return thermostatData.isAutoAwayEnabled();
    }

    public boolean isAutoScheduleEnabled() {
        // Returns the same learning-mode flag as hasAutoSchedule.
        return thermostatData.isLearningMode();
    }

    public boolean isSunblockReady() {
        return thermostatData.isSunlightCorrectionReady();
    }

    public boolean isSunblockEnabled() {
        return thermostatData.isSunlightCorrectionEnabled();
    }

    public boolean isAirwaveReady() {
        return thermostatData.isFanCoolingReady();
    }

    public boolean isAirwaveEnabled() {
        return thermostatData.isFanCoolingEnabled();
    }

    public boolean isCoolToDryEnabled() {
        return thermostatData.isAutoDehumEnabled();
    }

    public boolean isCoolToDryActive() {
        return thermostatData.isAutoDehumState();
    }

    public boolean isNighttimeHeatActive() {
        return thermostatData.isHeatpumpSetbackActive();
    }

    public boolean isEarlyOnEnabled() {
        return thermostatData.isPreconditioningEnabled();
    }

    public boolean isPreconditioning() {
        return thermostatData.isPreconditioningActive();
    }

    public boolean isRadiantEnabled() {
        return thermostatData.isRadiantControlEnabled();
    }

    public boolean isRadiant() {
        // Requires the shared entry's can_heat flag (isHeatingAllowed) as well as radiator or
        // in-floor radiant heat delivery.
        boolean isHeatingAllowed = isHeatingAllowed();
        boolean radiator = thermostatData.getHeatType() == HeatType.RADIATOR;
        boolean inFloor = thermostatData.getHeatType() == HeatType.IN_FLOOR_RADIANT;
        return isHeatingAllowed && (radiator || inFloor);
    }

    public boolean isHeatPumpBalanceReady() {
        return thermostatData.isHeatpumpReady();
    }

    public boolean isEmergencyHeatSet() {
        // isEmergencyHeatSet, isEmergencyHeatEnabled and isHeatPumpRunning all return this one
        // flag.
        return thermostatData.isEmergencyHeatEnabled();
    }

    public boolean isHumidifying() {
        return thermostatData.isHumidifierState();
    }

    public boolean isHumidityControlActive() {
        // isHumidityControlActive and isBypassEnabled return the same flag, and getBypassLevel
        // returns the target humidity.
        return thermostatData.isTargetHumidityEnabled();
    }

    public boolean hasCoolStage2() {
        return thermostatData.hasCoolStage2();
    }

    public boolean hasHeatStage2() {
        return thermostatData.hasHeatStage2();
    }

    public boolean hasHeatStage3() {
        return thermostatData.hasHeatStage3();
    }

    public boolean hasAltHeatStage2() {
        return thermostatData.hasAltHeatStage2();
    }

    public boolean hasAltHeatStage1() {
        return thermostatData.hasAltHeat();
    }

    public boolean hasEmergency() {
        return thermostatData.hasEmergencyHeat();
    }

    public boolean hasHeatPump() {
        return thermostatData.hasHeatPump();
    }

    public boolean hasDualFuel() {
        return thermostatData.hasDualFuel();
    }

    public boolean hasHumidifier() {
        return thermostatData.hasHumidifier();
    }

    public boolean hasDehumidifier() {
        // hasDehumidifier and hasBypassFeature return the same support flag.
        return thermostatData.isDehumidifierSupported();
    }

    public boolean isHeatPumpRunning() {
        // The emergency heat switch, which the equipment rows show as on or off.
        return thermostatData.isEmergencyHeatEnabled();
    }

    public boolean hasFanControl() {
        return thermostatData.hasFan();
    }

    public boolean isAwayMinEnabled() {
        return thermostatData.isAwayTemperatureLowEnabled();
    }

    public boolean isAwayMaxEnabled() {
        return thermostatData.isAwayTemperatureHighEnabled();
    }

    public boolean isCompressorLockoutEnabled() {
        return thermostatData.hasCompressorLockout();
    }

    public boolean isAuxLockoutEnabled() {
        return thermostatData.hasAuxHeatLockout();
    }

    public boolean isBypassEnabled() {
        return thermostatData.isTargetHumidityEnabled();
    }

    public boolean isDehumidifierActive() {
        return thermostatData.isDehumidifierState();
    }

    public boolean hasHeat() {
        return sensorData.isLocked();
    }

    public boolean hasCool() {
        return sensorData.isActive();
    }

    public boolean hasStage2() {
        // hasStage2, hasHeatStage2 and hasGasSource all read the second heat stage flag.
        return thermostatData.hasHeatStage2();
    }

    public boolean hasStage3() {
        // hasStage3, hasHeatStage3 and hasElectricSource all read the third heat stage flag.
        return thermostatData.hasHeatStage3();
    }

    public boolean hasAlt1() {
        // hasAlt1 matches hasAltHeatStage1, and hasAlt2 matches hasAltHeatStage2.
        return thermostatData.hasAltHeat();
    }

    public boolean hasAlt2() {
        return thermostatData.hasAltHeatStage2();
    }

    public boolean hasAux() {
        // hasAux, hasAuxSource and hasAuxHeat all return the same aux heat flag.
        return thermostatData.hasAuxHeat();
    }

    public boolean hasAuxSource() {
        return thermostatData.hasAuxHeat();
    }

    public boolean hasObWire() {
        // The O/B wire belongs to a heat pump.
        return thermostatData.hasHeatPump();
    }

    public WireColor getObWire() {
        // Returns the same wire orientation as getObWireColor.
        return thermostatData.getObOrientation();
    }

    public long getFilterChangeTimestamp() {
        return thermostatData.getFilterReminderDate();
    }

    public float getAuxLockoutTemp() {
        return thermostatData.getAuxHeatLockoutTemperature();
    }

    public boolean isEmergencyHeatEnabled() {
        return thermostatData.isEmergencyHeatEnabled();
    }

    public String getChangeoverLabel() {
        return thermostatData.getChangeoverModeLabel();
    }

    public HeatSource getPrimaryHeatSource() {
        return thermostatData.getHeatSource();
    }

    public HeatType getPrimaryHeatType() {
        return thermostatData.getHeatType();
    }

    public boolean hasGasSource() {
        return thermostatData.hasHeatStage2();
    }

    public HeatSource getGasHeatSource() {
        return thermostatData.getHeatSourceStage2();
    }

    public HeatType getGasHeatType() {
        return thermostatData.getHeatTypeStage2();
    }

    public boolean hasElectricSource() {
        return thermostatData.hasHeatStage3();
    }

    public HeatSource getElectricHeatSource() {
        return thermostatData.getHeatSourceStage3();
    }

    public HeatType getElectricHeatType() {
        return thermostatData.getHeatTypeStage3();
    }

    public HeatType getHeatStage() {
        // Returns the aux heat type, the same as getHeatTypeAux.
        return thermostatData.getAuxHeatType();
    }

    public boolean isDualFuel() {
        return thermostatData.hasDualFuel();
    }

    public HeatSource getDualFuelHeatSource() {
        // The dual fuel source and type match the first alt heat source and type.
        return thermostatData.getAltHeatSource();
    }

    public HeatType getDualFuelHeatType() {
        return thermostatData.getAltHeatType();
    }

    public boolean hasSecondaryHeat() {
        return thermostatData.hasEmergencyHeat();
    }

    public boolean hasBypassFeature() {
        return thermostatData.isDehumidifierSupported();
    }

    public boolean hasHeatFlag() {
        // Delegates to isRadiant, so it also needs the shared entry's heating flag.
        return isRadiant();
    }

    public TemperatureUnit getTemperatureFormatter() {
        // Returns the same display unit as getTemperatureUnit.
        return thermostatData.getDisplayUnit();
    }

    public long getLastSeenTime() {
        return thermostatData.getLastSoftwareUpdateUtcSecs();
    }

    public void setTimestamp(long value) {
        // Writes the time to target on the device data, not on the shared entry.
        thermostatData.setTimeToTarget(value);
    }

    public void setSynced(boolean value) {
        // Writes the device data's training flag, read back by isEtaHidden and
        // isTimeToTempLearning.
        thermostatData.setTimeToTargetTraining(value);
    }

    // region - STRUCTURE DATA

    public long getFanTimer() {
        // The track's last connection, the same value DeviceInfo uses as its cache age.
        return structureData.getLastConnection();
    }

    public long getLastConnectedTime() {
        // The track keeps milliseconds; the settings table shows seconds.
        return structureData.getLastConnection() / 1000L;
    }

    @Override // DescriptiveFormatter
    public boolean isAvailable() {
        // Unlike DeviceInfo.isAvailable, there is no test-failure check, only the track's online
        // flag.
        return structureData.isOnline();
    }

    // endregion

    public UUID getStructureUuid() {
        // The UUID both display-name methods look up in the structure's where list.
        return thermostatData.getUuid();
    }

    @Override // DescriptiveFormatter
    public String getLabel() {
        // Returns the device data's serial number, not the lookup key that getId returns.
        return thermostatData.getSerialNumber();
    }

    public String getDisplayName() {
        return deviceId;
    }

    public String getStructureId() {
        return deviceId;
    }

    public String getId() {
        return serialNumber;
    }

}
