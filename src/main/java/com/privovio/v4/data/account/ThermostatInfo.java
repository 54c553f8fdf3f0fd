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
import com.privovio.v4.data.cz.state.HeatSource;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.data.cz.state.Setpoint;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.WireColor;
import com.privovio.v4.data.cloud.state.WiringType;

import java.util.UUID;

/**
 * View over three cache entries plus a structure id for one serial number. Many accessors forward
 * to a differently named getter or setter on the backing object, so check the target call before
 * changing either side.
 */
public class ThermostatInfo implements DescriptiveFormatter {
    private String serialNumber;
    private SharedEntry sensorData;
    private DeviceData thermostatData;
    private Track structureData;
    private String deviceId;

    /**
     * Returns null unless every lookup succeeded, including the structure id.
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

    /**
     * Private so that instances come only through fromSerial, which rejects incomplete results.
     */
    private ThermostatInfo(String serialNumber) {
        this.serialNumber = serialNumber;
        sensorData = DataCache.getSharedModel(serialNumber);
        thermostatData = DataCache.getDeviceModel(serialNumber);
        structureData = DataCache.getTrackModel(serialNumber);
        deviceId = DataCache.getStructureIdForKey(serialNumber);
    }

    /**
     * Goes straight to DataCache.getDiamond and skips the completeness check that fromSerial
     * applies.
     */
    public static ThermostatInfo lookup(String serialNumber) {
        return DataCache.getDiamond(serialNumber);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Writes only to the shared entry. Nothing is persisted or notified here.
     */
    public void applySchedule(HvacMode mode) {
        sensorData.setMode(mode);
    }

    public boolean isHeatingAllowed() {
        return sensorData.isActive();
    }

    public boolean isCoolingAllowed() {
        // Reads isLocked on the shared entry. isRadiant relies on this result.
        return sensorData.isLocked();
    }

    public boolean isOnline() {
        // Reads isNotReady on the shared entry. isDeviceOnline reads the device data instead, and
        // the two are separate signals.
        return sensorData.isNotReady();
    }

    public long getRuntime() {
        return sensorData.getLastSeen();
    }

    public float getHumidity() {
        return sensorData.getHumidity();
    }

    public boolean isFanRunning() {
        // Strictly greater than 4.0, so exactly 4.0 gives false. Float.compare orders NaN above
        // all values, so NaN gives true.
        return Float.compare(getSensorValue(), 4.0F) > 0;
    }

    @Override // DescriptiveFormatter
    public String getDisplayName(Context context) {
        String location;
        // getDisplayName() with no arguments returns the structure id, so the where list is loaded
        // by structure id.
        WhereList where = WhereList.loadFromJson(getDisplayName());
        if (where != null) {
            location = Location.getNameForUuid(context, getStructureUuid(), where);
        } else {
            location = "";
        }
        // If both parts are empty, the short product name is used. If only the custom name is set,
        // it is used alone. If both are set, the result reads "Kitchen (Upstairs)". If only the
        // location is set, it stays unchanged.
        String customName = sensorData.getLabel();
        boolean locationEmpty = TextUtils.isEmpty(location);
        boolean customNameEmpty = TextUtils.isEmpty(customName);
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
        // Here the custom name only decides the fallback. Unlike getDisplayName, it is never
        // appended.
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
     * Reads getMinTemp. In the same way, getMinTemp reads getMaxTemp and getMaxTemp reads
     * getTargetTemp on the shared entry.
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

    public HvacMode getScheduleType() {
        return sensorData.getMode();
    }

    public boolean isAway() {
        return sensorData.isCoolOn();
    }

    public boolean isEcoMode() {
        return sensorData.isFanOn();
    }

    public boolean isHumidifierOn() {
        return sensorData.isHumidifierOn();
    }

    public boolean isDehumidifierOn() {
        return sensorData.isEcoOn();
    }

    public boolean isLeafActive() {
        return sensorData.isEmergencyHeat();
    }

    public boolean getLeafScore() {
        return sensorData.isSwitchover();
    }

    public boolean isLocked() {
        return sensorData.isOverride();
    }

    public boolean isHvacOff() {
        return sensorData.isAway();
    }

    public boolean hasWarning() {
        // True if either the shared entry reports heating or eco, or the device data has an active
        // alert.
        return sensorData.isHeatingOrEco() || thermostatData.isAlertActive();
    }

    public boolean isOffline() {
        return sensorData.isAnyModeActive();
    }

    public boolean needsAttention() {
        // isOffline reads isAnyModeActive on the shared entry, not the device data's online flag.
        return isOffline() || hasWarning();
    }

    /**
     * Each setter writes one shared-entry field whose name differs from the method; here it is
     * setHumidity.
     */
    public void setTargetTemp(float value) {
        sensorData.setHumidity(value);
    }

    public void setAway(boolean value) {
        sensorData.setHeatOn(value);
    }

    public void setEcoMode(boolean value) {
        sensorData.setCoolOn(value);
    }

    public void setHumidifier(boolean value) {
        sensorData.setFanOn(value);
    }

    public void setDehumidifier(boolean value) {
        sensorData.setHumidifierOn(value);
    }

    public void setLeaf(boolean value) {
        sensorData.setEcoOn(value);
    }

    public void setFanRunning(boolean value) {
        sensorData.setEmergencyHeat(value);
    }

    public void setLocked(boolean value) {
        sensorData.setLockout(value);
    }

    public void setOffline(boolean value) {
        sensorData.setSwitchover(value);
    }

    public void setAttention(boolean value) {
        sensorData.setOverride(value);
    }

    public boolean hasAutoSchedule() {
        return thermostatData.isAutoSchedule();
    }

    public HeatSource getAuxSource() {
        return thermostatData.getAuxSource();
    }

    public Setpoint getAuxSetpoint() {
        return thermostatData.getAuxSetpoint();
    }

    public HeatSource getAltHeatSource() {
        return thermostatData.getAltHeatSource();
    }

    public Setpoint getAltSetpoint() {
        return thermostatData.getAltSetpoint();
    }

    public boolean isAuxHeatOn() {
        return thermostatData.isAuxHeatOn();
    }

    public HeatSource getBackupHeatSource() {
        return thermostatData.getBackupHeatSource();
    }

    public Setpoint getBackupSetpoint() {
        return thermostatData.getBackupSetpoint();
    }

    public float getCurrentHumidity() {
        return thermostatData.getHumidity();
    }

    public float getTemperature() {
        return thermostatData.getTemperature();
    }

    public float getTargetHumidity() {
        return thermostatData.getTargetHumidity();
    }

    public float getSensorValue() {
        return thermostatData.getSensorValue();
    }

    public long getTimestamp2() {
        return thermostatData.getTimestamp2();
    }

    public int getRetryCount() {
        return thermostatData.getRetryCount();
    }

    public String getFirmwareVersion() {
        return thermostatData.getFirmwareVersion();
    }

    public boolean isDeviceOnline() {
        return thermostatData.isOnline();
    }

    public WiringType getWiringType() {
        // Reads the device data's getSchedule, which returns a WiringType.
        return thermostatData.getSchedule();
    }

    public float getSetpointOffset() {
        return thermostatData.getSetpointOffset();
    }

    public String getHardwareName() {
        return thermostatData.getHardwareName();
    }

    public HeatSource getHeatSource() {
        return thermostatData.getHeatSource();
    }

    public Setpoint getHumiditySetpoint() {
        return thermostatData.getHumiditySetpoint();
    }

    public boolean isCoolingRunning() {
        return thermostatData.isCoolingRunning();
    }

    public boolean isAlertActive() {
        return thermostatData.isAlertActive();
    }

    public int getMinTempRaw() {
        return thermostatData.getMinTemp();
    }

    public int getMaxTempRaw() {
        return thermostatData.getMaxTemp();
    }

    public int getFanSpeedRaw() {
        return thermostatData.getFanSpeed();
    }

    public FanMode getFanMode() {
        return thermostatData.getFanMode();
    }

    public long getTimeoutMs() {
        return thermostatData.getTimeout();
    }

    public int getRunTimeMinutes() {
        return thermostatData.getRunTimeMinutes();
    }

    public float getRawTemp() {
        return thermostatData.getRawTemp();
    }

    public float getRawHumidity() {
        return thermostatData.getRawHumidity();
    }

    public HeatSource getHeatSourceType() {
        return thermostatData.getHeatSourceType();
    }

    public Setpoint getEcoSetpoint() {
        return thermostatData.getEcoSetpoint();
    }

    public float getLowThreshold() {
        return thermostatData.getLowThreshold();
    }

    public float getHighThreshold() {
        return thermostatData.getHighThreshold();
    }

    public ComfortLevel getComfortLevel() {
        return thermostatData.getComfortLevel();
    }

    public ConnectionType getConnectionType() {
        return thermostatData.getConnectionType();
    }

    public String getModelName() {
        return thermostatData.getModelName();
    }

    public String getFirmwareBuild() {
        return thermostatData.getFirmwareBuild();
    }

    public String getHardwareRev() {
        return thermostatData.getHardwareRev();
    }

    public HeatSource getSecondaryHeatSource() {
        return thermostatData.getSecondaryHeatSource();
    }

    public Setpoint getLowSetpoint() {
        return thermostatData.getLowSetpoint();
    }

    public HeatSource getFanSource() {
        return thermostatData.getFanSource();
    }

    public Setpoint getHighSetpoint() {
        return thermostatData.getHighSetpoint();
    }

    public boolean isSetupComplete() {
        return thermostatData.isSetupComplete();
    }

    public BypassType getBypassType() {
        return thermostatData.getBypassType();
    }

    public String getDeviceName() {
        return thermostatData.getDeviceName();
    }

    public float getHumidityOffset() {
        return thermostatData.getHumidityOffset();
    }

    public String getDeviceDetail() {
        return thermostatData.getDeviceDetail();
    }

    public String getDeviceCode() {
        return thermostatData.getDeviceCode();
    }

    public WireColor getWireColor() {
        // Reads the device data's getZone, which returns a WireColor.
        return thermostatData.getZone();
    }

    public String getDeviceLabel() {
        return thermostatData.getDeviceLabel();
    }

    public float getBatteryLevel() {
        return thermostatData.getBatteryLevel();
    }

    public TemperatureUnit getDisplayUnit() {
        return thermostatData.getDisplayUnit();
    }

    public long getLastUpdate() {
        return thermostatData.getLastUpdate();
    }

    public float getTargetValue() {
        return thermostatData.getTargetValue();
    }

    public boolean isDeviceSynced() {
        return thermostatData.isDeviceSynced();
    }

    public boolean isZoneEnabled() {
        return thermostatData.isZoneEnabled();
    }

    public boolean isLocalOnly() {
        return thermostatData.isLocalOnly();
    }

    public boolean isPaused() {
        return thermostatData.isPaused();
    }

    public boolean isCalibrating() {
        return thermostatData.isCalibrating();
    }

    public boolean isUpdating() {
        return thermostatData.isUpdating();
    }

    public boolean isSecure() {
        return thermostatData.isSecure();
    }

    public boolean isInUse() {
        return thermostatData.isInUse();
    }

    public boolean isStale() {
        return thermostatData.isStale();
    }

    public boolean isRequired() {
        return thermostatData.isRequired();
    }

    public boolean isDisabled() {
        return thermostatData.isDisabled();
    }

    public boolean isPending() {
        return thermostatData.isPending();
    }

    public boolean isAllowed() {
        return thermostatData.isAllowed();
    }

    public boolean isRadiant() {
        // Requires the shared entry's isLocked flag as well as a radiator or in-floor radiant heat
        // source.
        boolean isCoolingAllowed = isCoolingAllowed();
        boolean radiator = thermostatData.getHeatSourceType() == HeatSource.RADIATOR;
        boolean inFloor = thermostatData.getHeatSourceType() == HeatSource.IN_FLOOR_RADIANT;
        return isCoolingAllowed && (radiator || inFloor);
    }

    public boolean isRecording() {
        return thermostatData.isRecording();
    }

    public boolean isSwitchActive() {
        return thermostatData.isSwitchActive();
    }

    public boolean isReady() {
        return thermostatData.isReady();
    }

    public boolean isEnergySaving() {
        return thermostatData.isEnergySaving();
    }

    public boolean isCoolActive() {
        return thermostatData.isCoolActive();
    }

    public boolean isBatteryLow() {
        return thermostatData.isBatteryLow();
    }

    public boolean isDisplayOn() {
        return thermostatData.isDisplayOn();
    }

    public boolean isStable() {
        return thermostatData.isStable();
    }

    public boolean isScheduleEnabled() {
        return thermostatData.isScheduleEnabled();
    }

    public boolean isBoostActive() {
        return thermostatData.isBoostActive();
    }

    public boolean isEcoActive() {
        return thermostatData.isEcoActive();
    }

    public boolean isMotionDetected() {
        return thermostatData.isMotionDetected();
    }

    public boolean isRemoteSensing() {
        return thermostatData.isRemoteSensing();
    }

    public boolean isBypassed() {
        return thermostatData.isBypassed();
    }

    public boolean isHeatPumpRunning() {
        return thermostatData.isHeatPumpRunning();
    }

    public boolean isSharedAccess() {
        return thermostatData.isSharedAccess();
    }

    public boolean isHotWaterOn() {
        return thermostatData.isHotWaterOn();
    }

    public boolean isEnabledFlag() {
        return thermostatData.isEnabledFlag();
    }

    public boolean isFanAuto() {
        return thermostatData.isFanAuto();
    }

    public boolean isTimedOut() {
        return thermostatData.isTimedOut();
    }

    public boolean isHumidifierActive() {
        return thermostatData.isHumidifierActive();
    }

    public boolean isDehumidifierActive() {
        return thermostatData.isDehumidifierActive();
    }

    public long getLastSeenTime() {
        return thermostatData.getLastSeen();
    }

    public void setTimestamp(long value) {
        // Writes lastUpdate on the device data, not on the shared entry.
        thermostatData.setLastUpdate(value);
    }

    public void setSynced(boolean value) {
        thermostatData.setSynced(value);
    }

    // region - STRUCTURE DATA

    public long getFanTimer() {
        // This is the same structure-entry value that DeviceInfo uses as its cache age.
        return structureData.getDurationMs();
    }

    @Override // DescriptiveFormatter
    public boolean isAvailable() {
        // Unlike DeviceInfo.isAvailable, there is no test-failure check, only the structure flag.
        return structureData.isFake();
    }

    // endregion

    public UUID getStructureUuid() {
        return thermostatData.getUuid();
    }

    @Override // DescriptiveFormatter
    public String getLabel() {
        // Uses the device data's own serial, not the serialNumber field used for the lookups.
        return thermostatData.getSerialNumber();
    }

    public String getDisplayName() {
        // Returns the structure id stored at construction. getDisplayName(Context) and
        // getShortName load the where list with it.
        return deviceId;
    }

}
