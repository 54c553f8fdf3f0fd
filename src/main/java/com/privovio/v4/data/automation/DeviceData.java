/*
 * Keeps one cached device record: capability flags, equipment sources and delivery types, wiring
 * pin descriptions, schedule, humidity, fan and safety settings, and identifiers such as serial
 * number and UUID. A record comes from DataCache.getDeviceModel through parse, get or load, or
 * from newUnknown, which builds a placeholder with fixed values. Callers then fill fields through
 * setters. The String overloads map labels through each enum's fromLabel, and the int overload of
 * setHeatLinkConnection uses ConnectionType.fromCode. Many getters read a field under another
 * name. The fan timer and offline checks take their answers from SyncedClock and from DataCache's
 * track for this key.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.BypassType;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.data.cloud.state.ConnectionType;
import com.privovio.v4.data.cloud.state.FanMode;
import com.privovio.v4.data.cloud.state.LearningSpeed;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cloud.state.HeatSource;
import com.privovio.v4.data.cloud.state.HeatType;
import com.privovio.v4.data.cloud.state.WireColor;
import com.privovio.v4.data.cloud.state.WiringType;
import com.privovio.v4.utils.SyncedClock;

import java.util.UUID;

/**
 * Cached record for one device id: a flat holder of reported state whose setters do no validation.
 * Apart from the label and code conversions, only setCreationTime and setFanCoolingReadiness change their
 * input before storing it.
 */
public class DeviceData extends CacheEntry {
    private HeatType altHeatDelivery;
    private HeatType altHeatX2Delivery;
    private HeatSource altHeatSource;
    private HeatSource altHeatX2Source;
    private boolean autoAwayEnabled;
    private boolean autoAwayReset;
    private boolean autoDehumEnabled;
    private boolean autoDehumState;
    private HeatSource auxHeatSource;
    private float auxLockoutLeaf;
    private HeatType auxHeatDelivery;
    private String availableLocales;
    private float awayTemperatureHigh;
    private boolean awayTemperatureHighEnabled;
    private float awayTemperatureLow;
    private boolean awayTemperatureLowEnabled;
    private String backplateBslInfo;
    private String backplateBslVersion;
    private String backplateModel;
    private String backplateMonoInfo;
    private String backplateMonoVersion;
    private String backplateSerialNumber;
    private float batteryLevel;
    private float capabilityLevel;
    private String clickSound;
    private float compressorLockoutLeaf;
    private HeatSource coolingSource;
    private HeatSource coolingX2Source;
    private String countryCode;
    /**
     * Holds milliseconds for any positive value below the cutoff in setCreationTime, since such
     * values are scaled on the way in.
     */
    private long creationTime;
    private int currentHumidity;
    private String currentScheduleMode;
    private String currentVersion;
    /**
     * Stored exactly as passed. Unlike creationTime it is never scaled, so the two time fields can
     * hold different units.
     */
    private long lastSoftwareUpdateUtcSecs;
    private boolean dehumidifierState;
    private WiringType dehumidifierType;
    private String deviceLocale;
    private float dualFuelBreakpoint;
    private String dualFuelBreakpointOverride;
    private String equipmentType;
    private HeatType emerHeatDelivery;
    private boolean emerHeatEnable;
    private HeatSource emerHeatSource;
    private String errorCode;
    private String weaveFabricId;
    private boolean fanControlState;
    private boolean fanCoolingEnabled;
    /**
     * No boolean setter writes this flag. Only setFanCoolingReadiness changes it, by comparing a
     * status string, so it reflects the last status passed.
     */
    private boolean fanCoolingReady;
    private boolean fanCoolingState;
    private int fanDutyCycle;
    private int fanDutyEndTime;
    private int fanDutyStartTime;
    private FanMode fanMode;
    private int fanTimerDuration;
    /**
     * End point of the fan timer. getRemainingSeconds subtracts SyncedClock.getCurrentTimeSeconds
     * from it directly, so it must be on that same seconds scale for the result to be a count of
     * seconds.
     */
    private long timeout;
    private int filterChangedDate;
    private int filterChangedSetDate;
    private boolean filterReminderEnabled;
    private float gearThresholdHigh;
    private float gearThresholdLow;
    private boolean forcedAir;
    private boolean hasAirFilter;
    private boolean hasAltHeat;
    private boolean hasAuxHeat;
    private boolean hasDehumidifier;
    private boolean hasDualFuel;
    private boolean hasEmerHeat;
    private boolean hasFan;
    private boolean hasFossilFuel;
    private boolean hasHeatPump;
    private boolean hasHumidifier;
    private boolean hasX2AltHeat;
    private boolean hasX2Cool;
    private boolean hasX2Heat;
    private boolean hasX3Heat;
    private HeatSource heatX2Source;
    private HeatSource heatX3Source;
    private HeatSource heaterSource;
    private boolean heatpumpReady;
    private ComfortLevel heatpumpSavings;
    private boolean heatpumpSetbackActive;
    private float heatPumpAuxThreshold;
    private boolean heatPumpAuxThresholdEnabled;
    private float heatPumpCompThreshold;
    private boolean heatPumpCompThresholdEnabled;
    /**
     * Written either from an enum value or from a numeric code through ConnectionType.fromCode. A
     * placeholder holds UNSET.
     */
    private ConnectionType heatLinkConnection;
    private String heatLinkModel;
    private String heatLinkSerialNumber;
    private String heatLinkSwVersion;
    private HeatType heaterDelivery;
    private HeatType heatX2Delivery;
    private HeatType heatX3Delivery;
    private String hvacPins;
    private String hvacWires;
    private boolean humidifierState;
    private int humidityControlLockoutEndTime;
    private int humidityControlLockoutStartTime;
    private boolean humidityControlLockoutEnabled;
    private BypassType humidifierType;
    private boolean leaf;
    private float leafAwayHigh;
    private float leafAwayLow;
    private float leafScheduleDelta;
    private float leafThresholdCool;
    private float leafThresholdHeat;
    private int leafType;
    private int learningDaysCompletedCool;
    private int learningDaysCompletedHeat;
    private int learningDaysCompletedRange;
    private boolean learningMode;
    private LearningSpeed learningState;
    private int learningTime;
    private String localIp;
    private float lowerSafetyTemp;
    private boolean lowerSafetyTempEnabled;
    private String macAddress;
    private String modelVersion;
    private String nlclientState;
    private String noteCodes;
    private WireColor obOrientation;
    private String pinCDescription;
    private String pinGDescription;
    private String pinObDescription;
    private String pinRcDescription;
    private String pinRhDescription;
    private String pinStarDescription;
    private String pinW1Description;
    private String pinW2auxDescription;
    private String pinY1Description;
    private String pinY2Description;
    private String postalCode;
    private boolean preconditioningActive;
    private boolean preconditioningEnabled;
    private boolean preconditioningReady;
    private boolean radiantControlEnabled;
    private boolean rangeEnable;
    private String rssi;
    private String scheduleLearningReset;
    private String weaveDeviceId;
    private boolean sunlightCorrectionActive;
    private boolean sunlightCorrectionEnabled;
    private boolean sunlightCorrectionReady;
    private String switchSystemOff;
    private float targetHumidity;
    private boolean targetHumidityEnabled;
    private String targetTimeConfidence;
    private boolean temperatureLock;
    private float temperatureLockHighTemp;
    private float temperatureLockLowTemp;
    private String temperatureLockPinHash;
    private TemperatureUnit temperatureScale;
    private long timeToTarget;
    private boolean timeToTargetTraining;
    private float upperSafetyTemp;
    private boolean upperSafetyTempEnabled;
    private String userBrightness;
    private String serialNumber;
    private UUID uuid;

    /**
     * setVersion here is the inherited one and sets the entry version. Built through this constructor alone, every object field is null and every number or
     * flag is zero or false; newUnknown is the path that fills in defaults.
     */
    public DeviceData(long version, long updatedAt, String id) {
        // The id goes to the superclass, and getKey, which isOffline uses for its track lookup, is
        // inherited from there as well.
        super(id);
        setVersion(version);
        // updatedAt is passed on as given. The seconds-to-milliseconds rule of setCreationTime is
        // not applied to it.
        setTimestamp(updatedAt);
    }

    /**
     * Builds a placeholder with entry version 0 and timestamp 0. Enum fields other than
     * learningState get concrete values, and most string fields get "", so their getters return
     * non-null. availableLocales, clickSound, countryCode, errorCode, heatLinkModel,
     * heatLinkSerialNumber, heatLinkSwVersion, noteCodes, rssi, scheduleLearningReset,
     * switchSystemOff, userBrightness, serialNumber and weaveFabricId stay null, as do
     * learningState and the UUID. Numeric and boolean fields keep the Java defaults of 0 and false.
     */
    public static DeviceData newUnknown(final String id) {
        // The id is the only caller-supplied value a placeholder keeps, since everything set below
        // is fixed. Two placeholders for different ids therefore differ only in their id.
        DeviceData data = new DeviceData(0L, 0L, id);
        // The enum overloads are used here, so the stored values are the UNKNOWN constants
        // themselves and never pass through a fromLabel mapping.
        data.setAltHeatDelivery(HeatType.UNKNOWN);
        data.setAltHeatX2Delivery(HeatType.UNKNOWN);
        data.setAltHeatSource(HeatSource.UNKNOWN);
        data.setAltHeatX2Source(HeatSource.UNKNOWN);
        data.setAuxHeatSource(HeatSource.UNKNOWN);
        data.setAuxHeatDelivery(HeatType.UNKNOWN);
        // Backplate strings become empty here, so getBackplateModel on a placeholder returns ""
        // rather than null.
        data.setBackplateBslInfo("");
        data.setBackplateBslVersion("");
        data.setBackplateModel("");
        data.setBackplateMonoInfo("");
        data.setBackplateMonoVersion("");
        data.setBackplateSerialNumber("");
        data.setCoolingSource(HeatSource.UNKNOWN);
        data.setCoolingX2Source(HeatSource.UNKNOWN);
        data.setCurrentScheduleMode("");
        data.setCurrentVersion("");
        data.setDehumidifierType(WiringType.UNKNOWN);
        data.setDeviceLocale("");
        data.setDualFuelBreakpointOverride("");
        data.setEquipmentType("");
        data.setEmerHeatDelivery(HeatType.UNKNOWN);
        data.setEmerHeatSource(HeatSource.UNKNOWN);
        // Unlike the heat source and heat type fields, the fan mode starts at AUTO rather than an
        // unknown value. A placeholder therefore reads as if a fan mode had been reported.
        data.setFanMode(FanMode.AUTO);
        data.setHeatX2Source(HeatSource.UNKNOWN);
        data.setHeatX3Source(HeatSource.UNKNOWN);
        data.setHeaterSource(HeatSource.UNKNOWN);
        // Heat pump savings start at OFF rather than an unknown value, so a placeholder cannot be
        // told apart from a device that reported OFF.
        data.setHeatpumpSavings(ComfortLevel.OFF);
        data.setHeaterDelivery(HeatType.UNKNOWN);
        data.setHeatX2Delivery(HeatType.UNKNOWN);
        data.setHeatX3Delivery(HeatType.UNKNOWN);
        // The heat link connection gets UNSET rather than UNKNOWN, which is the name the heat
        // source, heat type, wiring and bypass fields use.
        data.setHeatLinkConnection(ConnectionType.UNSET);
        data.setHvacPins("");
        data.setHvacWires("");
        data.setHumidifierType(BypassType.UNKNOWN);
        data.setLocalIp("");
        data.setMacAddress("");
        data.setModelVersion("");
        data.setNlclientState("");
        // The O/B orientation starts at the concrete value ORANGE, not an unknown marker. On a
        // placeholder, getObOrientation cannot be told apart from a device that reported that value.
        data.setObOrientation(WireColor.ORANGE);
        data.setPinCDescription("");
        data.setPinRcDescription("");
        data.setPinGDescription("");
        data.setPinObDescription("");
        data.setPinRhDescription("");
        data.setPinStarDescription("");
        data.setPinW1Description("");
        data.setPinW2auxDescription("");
        data.setPinY1Description("");
        data.setPinY2Description("");
        data.setPostalCode("");
        data.setWeaveDeviceId("");
        data.setTargetTimeConfidence("");
        data.setTemperatureLockPinHash("");
        // Temperature scale starts at CELSIUS, so code reading a placeholder gets that unit rather
        // than an unknown marker.
        data.setTemperatureScale(TemperatureUnit.CELSIUS);
        // Stores null explicitly. The field already holds null after the constructor, so a
        // placeholder reports no UUID either way.
        data.setUuid((UUID) null);
        // This method stores the placeholder nowhere itself, so putting it into a cache is up to
        // the caller.
        return data;
    }

    /**
     * All decoding happens in DataCache.getDeviceModel. This method adds nothing to that result
     * and passes back whatever the call returns, unchanged.
     */
    public static DeviceData parse(String jsonString) {
        return DataCache.getDeviceModel(jsonString);
    }

    /**
     * Passes the key to parse, which hands it to DataCache.getDeviceModel in the jsonString
     * position. get, load and parse therefore make the same call with the same argument.
     */
    public static DeviceData get(String key) {
        return parse(key);
    }

    /**
     * Same path as get: a direct call to parse with the key unchanged.
     */
    public static DeviceData load(String key) {
        return parse(key);
    }

    /**
     * Returns altHeatDelivery. Fields named ...Delivery are read through getters named ...Type, as
     * with getAuxHeatType, getHeatType and getEmergencyHeatType.
     */
    public HeatType getAltHeatType() {
        return altHeatDelivery;
    }

    /**
     * Each enum field has two setters. The String overload maps a label through the enum's
     * fromLabel, and the enum overload stores the value exactly as given, null included. The same
     * pattern holds for the heat source, heat type, wiring, fan, savings, humidifier, O/B and
     * temperature scale setters below.
     */
    public void setAltHeatDelivery(String altHeatDelivery) {
        this.altHeatDelivery = HeatType.fromLabel(altHeatDelivery);
    }

    /**
     * A bare null argument matches both this and the String overload, so Java rejects such a call
     * as ambiguous. Callers must cast null to pick one, and the same holds for every enum and
     * String setter pair here.
     */
    public void setAltHeatDelivery(HeatType altHeatDelivery) {
        this.altHeatDelivery = altHeatDelivery;
    }

    /**
     * A later call to either overload of a setter replaces the field, so the last call wins no
     * matter which form set it before.
     */
    public void setAltHeatSource(HeatSource altHeatSource) {
        this.altHeatSource = altHeatSource;
    }

    public void setAltHeatX2Delivery(HeatType altHeatX2Delivery) {
        this.altHeatX2Delivery = altHeatX2Delivery;
    }

    public void setAltHeatX2Source(HeatSource altHeatX2Source) {
        this.altHeatX2Source = altHeatX2Source;
    }

    public void setAuxHeatDelivery(HeatType auxHeatDelivery) {
        this.auxHeatDelivery = auxHeatDelivery;
    }

    public void setAuxHeatSource(HeatSource auxHeatSource) {
        this.auxHeatSource = auxHeatSource;
    }

    public void setCoolingSource(HeatSource coolingSource) {
        this.coolingSource = coolingSource;
    }

    public void setCoolingX2Source(HeatSource coolingX2Source) {
        this.coolingX2Source = coolingX2Source;
    }

    public void setDehumidifierType(WiringType dehumidifierType) {
        this.dehumidifierType = dehumidifierType;
    }

    public void setEmerHeatDelivery(HeatType emerHeatDelivery) {
        this.emerHeatDelivery = emerHeatDelivery;
    }

    public void setEmerHeatSource(HeatSource emerHeatSource) {
        this.emerHeatSource = emerHeatSource;
    }

    public void setHeaterDelivery(HeatType heaterDelivery) {
        this.heaterDelivery = heaterDelivery;
    }

    public void setHeatX2Delivery(HeatType heatX2Delivery) {
        this.heatX2Delivery = heatX2Delivery;
    }

    public void setHeaterSource(HeatSource heaterSource) {
        this.heaterSource = heaterSource;
    }

    public void setHeatX2Source(HeatSource heatX2Source) {
        this.heatX2Source = heatX2Source;
    }

    public void setHeatX3Delivery(HeatType heatX3Delivery) {
        this.heatX3Delivery = heatX3Delivery;
    }

    public void setHeatX3Source(HeatSource heatX3Source) {
        this.heatX3Source = heatX3Source;
    }

    public void setHumidifierType(BypassType humidifierType) {
        this.humidifierType = humidifierType;
    }

    public void setObOrientation(WireColor obOrientation) {
        this.obOrientation = obOrientation;
    }

    public HeatSource getAltHeatSource() {
        return this.altHeatSource;
    }

    public void setAltHeatSource(String altHeatSource) {
        this.altHeatSource = HeatSource.fromLabel(altHeatSource);
    }

    /**
     * Returns altHeatX2Delivery. X2 and X3 in field and setter names show up as Stage2 and Stage3
     * in getter names wherever a getter exists.
     */
    public HeatType getAltHeatTypeStage2() {
        return this.altHeatX2Delivery;
    }

    public void setAltHeatX2Delivery(String altHeatX2Delivery) {
        this.altHeatX2Delivery = HeatType.fromLabel(altHeatX2Delivery);
    }

    public HeatSource getAltHeatSourceStage2() {
        return this.altHeatX2Source;
    }

    public void setAltHeatX2Source(String altHeatX2Source) {
        this.altHeatX2Source = HeatSource.fromLabel(altHeatX2Source);
    }

    public boolean isAutoAwayEnabled() {
        return this.autoAwayEnabled;
    }

    public void setAutoAwayEnabled(boolean autoAwayEnabled) {
        this.autoAwayEnabled = autoAwayEnabled;
    }

    public void setAutoAwayReset(boolean autoAwayReset) {
        this.autoAwayReset = autoAwayReset;
    }

    public HeatType getAuxHeatType() {
        return this.auxHeatDelivery;
    }

    public void setAuxHeatDelivery(String auxHeatDelivery) {
        this.auxHeatDelivery = HeatType.fromLabel(auxHeatDelivery);
    }

    public HeatSource getAuxHeatSource() {
        return this.auxHeatSource;
    }

    public void setAuxHeatSource(String auxHeatSource) {
        this.auxHeatSource = HeatSource.fromLabel(auxHeatSource);
    }

    public void setAuxLockoutLeaf(float auxLockoutLeaf) {
        this.auxLockoutLeaf = auxLockoutLeaf;
    }

    public void setAvailableLocales(String availableLocales) {
        this.availableLocales = availableLocales;
    }

    public float getAwayTemperatureHigh() {
        return this.awayTemperatureHigh;
    }

    /**
     * Stored with no unit conversion and no comparison against awayTemperatureLow, so nothing
     * keeps the high value above the low one.
     */
    public void setAwayTemperatureHigh(float awayTemperatureHigh) {
        this.awayTemperatureHigh = awayTemperatureHigh;
    }

    /**
     * The enabled flag and the temperature are separate fields. Setting the flag false leaves the
     * stored temperature in place.
     */
    public boolean isAwayTemperatureHighEnabled() {
        return this.awayTemperatureHighEnabled;
    }

    public void setAwayTemperatureHighEnabled(boolean awayTemperatureHighEnabled) {
        this.awayTemperatureHighEnabled = awayTemperatureHighEnabled;
    }

    public float getAwayTemperatureLow() {
        return this.awayTemperatureLow;
    }

    public void setAwayTemperatureLow(float awayTemperatureLow) {
        this.awayTemperatureLow = awayTemperatureLow;
    }

    public boolean isAwayTemperatureLowEnabled() {
        return this.awayTemperatureLowEnabled;
    }

    public void setAwayTemperatureLowEnabled(boolean awayTemperatureLowEnabled) {
        this.awayTemperatureLowEnabled = awayTemperatureLowEnabled;
    }

    public void setBackplateBslInfo(String backplateBslInfo) {
        this.backplateBslInfo = backplateBslInfo;
    }

    public void setBackplateBslVersion(String backplateBslVersion) {
        this.backplateBslVersion = backplateBslVersion;
    }

    public String getBackplateModel() {
        return this.backplateModel;
    }

    public void setBackplateModel(String backplateModel) {
        this.backplateModel = backplateModel;
    }

    public void setBackplateMonoInfo(String backplateMonoInfo) {
        this.backplateMonoInfo = backplateMonoInfo;
    }

    public void setBackplateMonoVersion(String backplateMonoVersion) {
        this.backplateMonoVersion = backplateMonoVersion;
    }

    public void setBackplateSerialNumber(String backplateSerialNumber) {
        this.backplateSerialNumber = backplateSerialNumber;
    }

    public float getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public float getCapabilityLevel() {
        return this.capabilityLevel;
    }

    public void setCapabilityLevel(float capabilityLevel) {
        this.capabilityLevel = capabilityLevel;
    }

    public void setClickSound(String clickSound) {
        this.clickSound = clickSound;
    }

    public void setCompressorLockoutLeaf(float compressorLockoutLeaf) {
        this.compressorLockoutLeaf = compressorLockoutLeaf;
    }

    public void setCoolingSource(String coolingSource) {
        this.coolingSource = HeatSource.fromLabel(coolingSource);
    }

    public void setCoolingX2Source(String coolingX2Source) {
        this.coolingX2Source = HeatSource.fromLabel(coolingX2Source);
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    // Positive values below 10^10 are taken as seconds and stored as milliseconds
    public void setCreationTime(long creationTime) {
        // Example: 5,000,000,000 becomes 5,000,000,000,000, while 10,000,000,000 itself, 0 and any
        // negative value are stored unchanged. The largest scaled input, 9,999,999,999, gives
        // 9,999,999,999,000, well inside long range, so the multiplication cannot overflow. A
        // value already in milliseconds passes straight through.
        this.creationTime = creationTime > 0L && creationTime < 10000000000L ? creationTime * 1000L : creationTime;
    }

    public int getCurrentHumidity() {
        return this.currentHumidity;
    }

    public void setCurrentHumidity(int currentHumidity) {
        this.currentHumidity = currentHumidity;
    }

    public void setCurrentScheduleMode(String currentScheduleMode) {
        this.currentScheduleMode = currentScheduleMode;
    }

    public String getCurrentVersion() {
        return this.currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Returned exactly as set. Only creationTime has its seconds scaled on input, so compare the
     * two time fields only after checking their units.
     */
    public long getLastSoftwareUpdateUtcSecs() {
        return this.lastSoftwareUpdateUtcSecs;
    }

    public void setLastSoftwareUpdateUtcSecs(long lastSoftwareUpdateUtcSecs) {
        this.lastSoftwareUpdateUtcSecs = lastSoftwareUpdateUtcSecs;
    }

    public boolean isDehumidifierState() {
        return this.dehumidifierState;
    }

    public void setDehumidifierState(boolean dehumidifierState) {
        this.dehumidifierState = dehumidifierState;
    }

    public WiringType getDehumidifierType() {
        return this.dehumidifierType;
    }

    public void setDehumidifierType(String dehumidifierType) {
        this.dehumidifierType = WiringType.fromLabel(dehumidifierType);
    }

    public void setDeviceLocale(String deviceLocale) {
        this.deviceLocale = deviceLocale;
    }

    public float getDualFuelBreakpoint() {
        return this.dualFuelBreakpoint;
    }

    public void setDualFuelBreakpoint(float dualFuelBreakpoint) {
        this.dualFuelBreakpoint = dualFuelBreakpoint;
    }

    /**
     * Returns dualFuelBreakpointOverride as the raw string given to its setter. Unlike the
     * enum-backed fields, it is never mapped through fromLabel.
     */
    public String getChangeoverModeLabel() {
        return this.dualFuelBreakpointOverride;
    }

    public void setDualFuelBreakpointOverride(String dualFuelBreakpointOverride) {
        this.dualFuelBreakpointOverride = dualFuelBreakpointOverride;
    }

    /**
     * Returns emerHeatDelivery, which is set by label or by HeatType.
     */
    public HeatType getEmergencyHeatType() {
        return this.emerHeatDelivery;
    }

    public void setEmerHeatDelivery(String emerHeatDelivery) {
        this.emerHeatDelivery = HeatType.fromLabel(emerHeatDelivery);
    }

    /**
     * Returns emerHeatEnable, written by setEmerHeatEnable.
     */
    public boolean isEmergencyHeatEnabled() {
        return this.emerHeatEnable;
    }

    public void setEmerHeatEnable(boolean emerHeatEnable) {
        this.emerHeatEnable = emerHeatEnable;
    }

    public HeatSource getEmergencyHeatSource() {
        return this.emerHeatSource;
    }

    public void setEmerHeatSource(String emerHeatSource) {
        this.emerHeatSource = HeatSource.fromLabel(emerHeatSource);
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isFanCoolingEnabled() {
        return this.fanCoolingEnabled;
    }

    public void setFanCoolingEnabled(boolean fanCoolingEnabled) {
        this.fanCoolingEnabled = fanCoolingEnabled;
    }

    /**
     * Reflects the most recent status string passed to setFanCoolingReadiness, compared with
     * "ready"; false until that is called.
     */
    public boolean isFanCoolingReady() {
        return this.fanCoolingReady;
    }

    public void setFanCoolingReadiness(String status) {
        // The match is exact and case-sensitive: "ready" gives true, while "Ready", " ready" or
        // any other text gives false. null also gives false without an exception, because equals
        // is called on the literal.
        this.fanCoolingReady = "ready".equals(status);
    }

    /**
     * Returns fanCoolingState, the flag written by setFanCoolingState.
     */
    public boolean isAirwaveActive() {
        return this.fanCoolingState;
    }

    public void setFanCoolingState(boolean fanCoolingState) {
        this.fanCoolingState = fanCoolingState;
    }

    public FanMode getFanMode() {
        return this.fanMode;
    }

    public void setFanMode(String fanMode) {
        this.fanMode = FanMode.fromLabel(fanMode);
    }

    public void setFanMode(FanMode fanMode) {
        this.fanMode = fanMode;
    }

    public boolean hasFossilFuel() {
        return this.hasFossilFuel;
    }

    public void setHasFossilFuel(boolean hasFossilFuel) {
        this.hasFossilFuel = hasFossilFuel;
    }

    public void setForcedAir(boolean forcedAir) {
        this.forcedAir = forcedAir;
    }

    public boolean hasAltHeat() {
        return this.hasAltHeat;
    }

    public void setHasAltHeat(boolean hasAltHeat) {
        this.hasAltHeat = hasAltHeat;
    }

    public boolean hasAuxHeat() {
        return this.hasAuxHeat;
    }

    public void setHasAuxHeat(boolean hasAuxHeat) {
        this.hasAuxHeat = hasAuxHeat;
    }

    /**
     * Returns hasDehumidifier, written by setHasDehumidifier.
     */
    public boolean isDehumidifierSupported() {
        return this.hasDehumidifier;
    }

    public void setHasDehumidifier(boolean hasDehumidifier) {
        this.hasDehumidifier = hasDehumidifier;
    }

    public boolean hasDualFuel() {
        return this.hasDualFuel;
    }

    public void setHasDualFuel(boolean hasDualFuel) {
        this.hasDualFuel = hasDualFuel;
    }

    /**
     * Returns hasEmerHeat, written by setHasEmerHeat.
     */
    public boolean hasEmergencyHeat() {
        return this.hasEmerHeat;
    }

    public void setHasEmerHeat(boolean hasEmerHeat) {
        this.hasEmerHeat = hasEmerHeat;
    }

    public boolean hasFan() {
        return this.hasFan;
    }

    public void setHasFan(boolean hasFan) {
        this.hasFan = hasFan;
    }

    public boolean hasHeatPump() {
        return this.hasHeatPump;
    }

    public void setHasHeatPump(boolean hasHeatPump) {
        this.hasHeatPump = hasHeatPump;
    }

    public boolean hasHumidifier() {
        return this.hasHumidifier;
    }

    public void setHasHumidifier(boolean hasHumidifier) {
        this.hasHumidifier = hasHumidifier;
    }

    /**
     * Stage getters read the X2 and X3 flags: this one reads hasX2AltHeat, hasCoolStage2 reads
     * hasX2Cool, hasHeatStage2 reads hasX2Heat and hasHeatStage3 reads hasX3Heat.
     */
    public boolean hasAltHeatStage2() {
        return this.hasX2AltHeat;
    }

    public void setHasX2AltHeat(boolean hasX2AltHeat) {
        this.hasX2AltHeat = hasX2AltHeat;
    }

    public boolean hasCoolStage2() {
        return this.hasX2Cool;
    }

    public void setHasX2Cool(boolean hasX2Cool) {
        this.hasX2Cool = hasX2Cool;
    }

    public boolean hasHeatStage2() {
        return this.hasX2Heat;
    }

    public void setHasX2Heat(boolean hasX2Heat) {
        this.hasX2Heat = hasX2Heat;
    }

    public boolean hasHeatStage3() {
        return this.hasX3Heat;
    }

    public void setHasX3Heat(boolean hasX3Heat) {
        this.hasX3Heat = hasX3Heat;
    }

    /**
     * Returns heaterDelivery. getHeatSource below returns heaterSource.
     */
    public HeatType getHeatType() {
        return this.heaterDelivery;
    }

    public void setHeaterDelivery(String heaterDelivery) {
        this.heaterDelivery = HeatType.fromLabel(heaterDelivery);
    }

    public HeatSource getHeatSource() {
        return this.heaterSource;
    }

    public void setHeaterSource(String heaterSource) {
        this.heaterSource = HeatSource.fromLabel(heaterSource);
    }

    /**
     * Returns heatPumpAuxThreshold as stored, with no check against hasAuxHeatLockout.
     */
    public float getAuxHeatLockoutTemperature() {
        return this.heatPumpAuxThreshold;
    }

    public void setHeatPumpAuxThreshold(float heatPumpAuxThreshold) {
        this.heatPumpAuxThreshold = heatPumpAuxThreshold;
    }

    /**
     * Returns heatPumpAuxThresholdEnabled. The threshold temperature stays stored whatever this
     * flag says.
     */
    public boolean hasAuxHeatLockout() {
        return this.heatPumpAuxThresholdEnabled;
    }

    public void setHeatPumpAuxThresholdEnabled(boolean heatPumpAuxThresholdEnabled) {
        this.heatPumpAuxThresholdEnabled = heatPumpAuxThresholdEnabled;
    }

    /**
     * Returns heatPumpCompThreshold. hasCompressorLockout reads the matching enabled flag, and the
     * two are set independently.
     */
    public float getCompressorLockoutTemperature() {
        return this.heatPumpCompThreshold;
    }

    public void setHeatPumpCompThreshold(float heatPumpCompThreshold) {
        this.heatPumpCompThreshold = heatPumpCompThreshold;
    }

    public boolean hasCompressorLockout() {
        return this.heatPumpCompThresholdEnabled;
    }

    public void setHeatPumpCompThresholdEnabled(boolean heatPumpCompThresholdEnabled) {
        this.heatPumpCompThresholdEnabled = heatPumpCompThresholdEnabled;
    }

    public boolean isHeatpumpReady() {
        return this.heatpumpReady;
    }

    public void setHeatpumpReady(boolean heatpumpReady) {
        this.heatpumpReady = heatpumpReady;
    }

    /**
     * Returns heatpumpSavings. getComfortLevel returns the same value by calling this method.
     */
    public ComfortLevel getHeatPumpBalance() {
        return this.heatpumpSavings;
    }

    public void setHeatpumpSavings(String heatpumpSavings) {
        this.heatpumpSavings = ComfortLevel.fromLabel(heatpumpSavings);
    }

    public void setHeatpumpSavings(ComfortLevel heatpumpSavings) {
        this.heatpumpSavings = heatpumpSavings;
    }

    public boolean isHeatpumpSetbackActive() {
        return this.heatpumpSetbackActive;
    }

    public void setHeatpumpSetbackActive(boolean heatpumpSetbackActive) {
        this.heatpumpSetbackActive = heatpumpSetbackActive;
    }

    /**
     * UNSET on a placeholder. After the int overload of the setter it holds whatever
     * ConnectionType.fromCode returns for the given code.
     */
    public ConnectionType getHeatLinkConnection() {
        return this.heatLinkConnection;
    }

    public void setHeatLinkConnection(ConnectionType heatLinkConnection) {
        this.heatLinkConnection = heatLinkConnection;
    }

    /**
     * Because the parameter is a primitive int, a null argument can match only the ConnectionType
     * overload, so these two setters never clash on null.
     */
    public void setHeatLinkConnection(int heatLinkConnection) {
        this.heatLinkConnection = ConnectionType.fromCode(heatLinkConnection);
    }

    public String getHeatLinkModel() {
        return this.heatLinkModel;
    }

    public void setHeatLinkModel(String heatLinkModel) {
        this.heatLinkModel = heatLinkModel;
    }

    public String getHeatLinkSerialNumber() {
        return this.heatLinkSerialNumber;
    }

    public void setHeatLinkSerialNumber(String heatLinkSerialNumber) {
        this.heatLinkSerialNumber = heatLinkSerialNumber;
    }

    public String getHeatLinkSwVersion() {
        return this.heatLinkSwVersion;
    }

    public void setHeatLinkSwVersion(String heatLinkSwVersion) {
        this.heatLinkSwVersion = heatLinkSwVersion;
    }

    public HeatType getHeatTypeStage2() {
        return this.heatX2Delivery;
    }

    public void setHeatX2Delivery(String heatX2Delivery) {
        this.heatX2Delivery = HeatType.fromLabel(heatX2Delivery);
    }

    public HeatSource getHeatSourceStage2() {
        return this.heatX2Source;
    }

    public void setHeatX2Source(String heatX2Source) {
        this.heatX2Source = HeatSource.fromLabel(heatX2Source);
    }

    public HeatType getHeatTypeStage3() {
        return this.heatX3Delivery;
    }

    public void setHeatX3Delivery(String heatX3Delivery) {
        this.heatX3Delivery = HeatType.fromLabel(heatX3Delivery);
    }

    public HeatSource getHeatSourceStage3() {
        return this.heatX3Source;
    }

    public void setHeatX3Source(String heatX3Source) {
        this.heatX3Source = HeatSource.fromLabel(heatX3Source);
    }

    public boolean isHumidityControlLockoutEnabled() {
        return this.humidityControlLockoutEnabled;
    }

    public void setHumidityControlLockoutEnabled(boolean humidityControlLockoutEnabled) {
        this.humidityControlLockoutEnabled = humidityControlLockoutEnabled;
    }

    public BypassType getHumidifierType() {
        return this.humidifierType;
    }

    public void setHumidifierType(String humidifierType) {
        this.humidifierType = BypassType.fromLabel(humidifierType);
    }

    public boolean isHumidifierState() {
        return this.humidifierState;
    }

    public void setHumidifierState(boolean humidifierState) {
        this.humidifierState = humidifierState;
    }

    /**
     * Returns humidityControlLockoutStartTime, and getLockoutEnd returns the end time. Neither
     * setter compares the two, so nothing keeps start before end.
     */
    public int getLockoutStart() {
        return this.humidityControlLockoutStartTime;
    }

    public void setHumidityControlLockoutStartTime(int humidityControlLockoutStartTime) {
        this.humidityControlLockoutStartTime = humidityControlLockoutStartTime;
    }

    public int getLockoutEnd() {
        return this.humidityControlLockoutEndTime;
    }

    public void setHumidityControlLockoutEndTime(int humidityControlLockoutEndTime) {
        this.humidityControlLockoutEndTime = humidityControlLockoutEndTime;
    }

    /**
     * Returns the pin string as given, separate from the wire string read by getWireTypes.
     */
    public String getHvacPins() {
        return this.hvacPins;
    }

    public void setHvacPins(String hvacPins) {
        this.hvacPins = hvacPins;
    }

    /** The wires the thermostat detects, as "Heat,Fan,Cool". */
    public String getWireTypes() {
        return this.hvacWires;
    }

    public void setHvacWires(String hvacWires) {
        this.hvacWires = hvacWires;
    }

    /**
     * Returns the leaf flag. getLeafVersion reads the separate int leafType.
     */
    public boolean hasLeaf() {
        return this.leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public float getLeafAwayHigh() {
        return this.leafAwayHigh;
    }

    public void setLeafAwayHigh(float leafAwayHigh) {
        this.leafAwayHigh = leafAwayHigh;
    }

    public float getLeafAwayLow() {
        return this.leafAwayLow;
    }

    public void setLeafAwayLow(float leafAwayLow) {
        this.leafAwayLow = leafAwayLow;
    }

    public void setLeafScheduleDelta(float leafScheduleDelta) {
        this.leafScheduleDelta = leafScheduleDelta;
    }

    /**
     * Returns leafThresholdCool. getLeafCoolThreshold returns the same value by calling this
     * method.
     */
    public float getLeafThresholdCool() {
        return this.leafThresholdCool;
    }

    public void setLeafThresholdCool(float leafThresholdCool) {
        this.leafThresholdCool = leafThresholdCool;
    }

    /**
     * Returns leafThresholdHeat. getLeafHeatThreshold returns the same value by calling this
     * method.
     */
    public float getLeafThresholdHeat() {
        return this.leafThresholdHeat;
    }

    public void setLeafThresholdHeat(float leafThresholdHeat) {
        this.leafThresholdHeat = leafThresholdHeat;
    }

    /**
     * Returns leafType, an int set through setLeafType.
     */
    public int getLeafVersion() {
        return this.leafType;
    }

    public void setLeafType(int leafType) {
        this.leafType = leafType;
    }

    public void setLearningDaysCompletedCool(int learningDaysCompletedCool) {
        this.learningDaysCompletedCool = learningDaysCompletedCool;
    }

    public void setLearningDaysCompletedHeat(int learningDaysCompletedHeat) {
        this.learningDaysCompletedHeat = learningDaysCompletedHeat;
    }

    public void setLearningDaysCompletedRange(int learningDaysCompletedRange) {
        this.learningDaysCompletedRange = learningDaysCompletedRange;
    }

    public boolean isLearningMode() {
        return this.learningMode;
    }

    public void setLearningMode(boolean learningMode) {
        this.learningMode = learningMode;
    }

    /**
     * Learning state can be set only from a label, and newUnknown leaves it null.
     */
    public void setLearningState(String learningState) {
        this.learningState = LearningSpeed.fromLabel(learningState);
    }

    public int getLearningTime() {
        return this.learningTime;
    }

    public void setLearningTime(int learningTime) {
        this.learningTime = learningTime;
    }

    public String getLocalIp() {
        return this.localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    /**
     * Returns lowerSafetyTemp. The Heat and Cool safety getters read the lower and upper safety
     * fields respectively.
     */
    public float getSafetyTempHeat() {
        return this.lowerSafetyTemp;
    }

    public void setLowerSafetyTemp(float lowerSafetyTemp) {
        this.lowerSafetyTemp = lowerSafetyTemp;
    }

    /**
     * Returns lowerSafetyTempEnabled, independent of the stored temperature.
     */
    public boolean isSafetyTempHeatEnabled() {
        return this.lowerSafetyTempEnabled;
    }

    public void setLowerSafetyTempEnabled(boolean lowerSafetyTempEnabled) {
        this.lowerSafetyTempEnabled = lowerSafetyTempEnabled;
    }

    /**
     * Returned as stored, with no change of format.
     */
    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getModelVersion() {
        return this.modelVersion;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public String getNlclientState() {
        return this.nlclientState;
    }

    public void setNlclientState(String nlclientState) {
        this.nlclientState = nlclientState;
    }

    public void setNoteCodes(String noteCodes) {
        this.noteCodes = noteCodes;
    }

    public WireColor getObOrientation() {
        return this.obOrientation;
    }

    /**
     * Maps the label through WireColor.fromLabel, while the enum overload stores its argument
     * unchanged.
     */
    public void setObOrientation(String obOrientation) {
        this.obOrientation = WireColor.fromLabel(obOrientation);
    }

    /**
     * Each pin description is read through a getter named for the wire rather than the pin. C, Rc,
     * Rh, Star, Y1, Y2, W1, G and Ob keep their letters, and pinW2auxDescription is read by
     * getAuxWireFunction.
     */
    public String getCWireFunction() {
        return this.pinCDescription;
    }

    public void setPinCDescription(String pinCDescription) {
        this.pinCDescription = pinCDescription;
    }

    public String getRcWireFunction() {
        return this.pinRcDescription;
    }

    public void setPinRcDescription(String pinRcDescription) {
        this.pinRcDescription = pinRcDescription;
    }

    public String getRhWireFunction() {
        return this.pinRhDescription;
    }

    public void setPinRhDescription(String pinRhDescription) {
        this.pinRhDescription = pinRhDescription;
    }

    public String getStarWireFunction() {
        return this.pinStarDescription;
    }

    public void setPinStarDescription(String pinStarDescription) {
        this.pinStarDescription = pinStarDescription;
    }

    public String getY2WireFunction() {
        return this.pinY2Description;
    }

    public void setPinY2Description(String pinY2Description) {
        this.pinY2Description = pinY2Description;
    }

    public String getY1WireFunction() {
        return this.pinY1Description;
    }

    public void setPinY1Description(String pinY1Description) {
        this.pinY1Description = pinY1Description;
    }

    public String getW1WireFunction() {
        return this.pinW1Description;
    }

    public void setPinW1Description(String pinW1Description) {
        this.pinW1Description = pinW1Description;
    }

    public String getAuxWireFunction() {
        return this.pinW2auxDescription;
    }

    public void setPinW2auxDescription(String pinW2auxDescription) {
        this.pinW2auxDescription = pinW2auxDescription;
    }

    public String getGWireFunction() {
        return this.pinGDescription;
    }

    public void setPinGDescription(String pinGDescription) {
        this.pinGDescription = pinGDescription;
    }

    public String getObWireFunction() {
        return this.pinObDescription;
    }

    public void setPinObDescription(String pinObDescription) {
        this.pinObDescription = pinObDescription;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * The preconditioning flags for active, enabled and ready are three separate fields. No setter
     * changes one when another is set.
     */
    public boolean isPreconditioningActive() {
        return this.preconditioningActive;
    }

    public void setPreconditioningActive(boolean preconditioningActive) {
        this.preconditioningActive = preconditioningActive;
    }

    public boolean isPreconditioningEnabled() {
        return this.preconditioningEnabled;
    }

    public void setPreconditioningEnabled(boolean preconditioningEnabled) {
        this.preconditioningEnabled = preconditioningEnabled;
    }

    public boolean isPreconditioningReady() {
        return this.preconditioningReady;
    }

    public void setPreconditioningReady(boolean preconditioningReady) {
        this.preconditioningReady = preconditioningReady;
    }

    public boolean isRadiantControlEnabled() {
        return this.radiantControlEnabled;
    }

    public void setRadiantControlEnabled(boolean radiantControlEnabled) {
        this.radiantControlEnabled = radiantControlEnabled;
    }

    public void setRangeEnable(boolean rangeEnable) {
        this.rangeEnable = rangeEnable;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setScheduleLearningReset(String scheduleLearningReset) {
        this.scheduleLearningReset = scheduleLearningReset;
    }

    public String getWeaveDeviceId() {
        return this.weaveDeviceId;
    }

    public void setWeaveDeviceId(String weaveDeviceId) {
        this.weaveDeviceId = weaveDeviceId;
    }

    /**
     * Returns sunlightCorrectionActive, written by setSunlightCorrectionActive.
     */
    public boolean isSunblockActive() {
        return this.sunlightCorrectionActive;
    }

    public void setSunlightCorrectionActive(boolean sunlightCorrectionActive) {
        this.sunlightCorrectionActive = sunlightCorrectionActive;
    }

    public boolean isSunlightCorrectionEnabled() {
        return this.sunlightCorrectionEnabled;
    }

    public void setSunlightCorrectionEnabled(boolean sunlightCorrectionEnabled) {
        this.sunlightCorrectionEnabled = sunlightCorrectionEnabled;
    }

    public boolean isSunlightCorrectionReady() {
        return this.sunlightCorrectionReady;
    }

    public void setSunlightCorrectionReady(boolean sunlightCorrectionReady) {
        this.sunlightCorrectionReady = sunlightCorrectionReady;
    }

    public void setSwitchSystemOff(String switchSystemOff) {
        this.switchSystemOff = switchSystemOff;
    }

    /**
     * A float, while getCurrentHumidity returns an int, so comparing the two promotes the int to
     * float.
     */
    public float getTargetHumidity() {
        return this.targetHumidity;
    }

    public void setTargetHumidity(float targetHumidity) {
        this.targetHumidity = targetHumidity;
    }

    public boolean isTargetHumidityEnabled() {
        return this.targetHumidityEnabled;
    }

    public void setTargetHumidityEnabled(boolean targetHumidityEnabled) {
        this.targetHumidityEnabled = targetHumidityEnabled;
    }

    public void setTargetTimeConfidence(String targetTimeConfidence) {
        this.targetTimeConfidence = targetTimeConfidence;
    }

    /**
     * Returns temperatureLock only. The lock's high and low temperatures and pin hash are separate
     * fields that this flag does not touch.
     */
    public boolean isLocked() {
        return this.temperatureLock;
    }

    public void setTemperatureLock(boolean temperatureLock) {
        this.temperatureLock = temperatureLock;
    }

    public void setTemperatureLockHighTemp(float temperatureLockHighTemp) {
        this.temperatureLockHighTemp = temperatureLockHighTemp;
    }

    public void setTemperatureLockLowTemp(float temperatureLockLowTemp) {
        this.temperatureLockLowTemp = temperatureLockLowTemp;
    }

    public void setTemperatureLockPinHash(String temperatureLockPinHash) {
        this.temperatureLockPinHash = temperatureLockPinHash;
    }

    /**
     * Returns temperatureScale, the one TemperatureUnit field. No getter here converts a
     * temperature into this unit.
     */
    public TemperatureUnit getDisplayUnit() {
        return this.temperatureScale;
    }

    public void setTemperatureScale(String temperatureScale) {
        this.temperatureScale = TemperatureUnit.fromLabel(temperatureScale);
    }

    public void setTemperatureScale(TemperatureUnit temperatureScale) {
        this.temperatureScale = temperatureScale;
    }

    /**
     * Returned as stored, in whatever unit the caller passed to setTimeToTarget.
     */
    public long getTimeToTarget() {
        return this.timeToTarget;
    }

    public void setTimeToTarget(long timeToTarget) {
        this.timeToTarget = timeToTarget;
    }

    public boolean isTimeToTargetTraining() {
        return this.timeToTargetTraining;
    }

    public void setTimeToTargetTraining(boolean timeToTargetTraining) {
        this.timeToTargetTraining = timeToTargetTraining;
    }

    /**
     * Returns upperSafetyTemp. isSafetyTempCoolEnabled reads its separate enabled flag.
     */
    public float getSafetyTempCool() {
        return this.upperSafetyTemp;
    }

    public void setUpperSafetyTemp(float upperSafetyTemp) {
        this.upperSafetyTemp = upperSafetyTemp;
    }

    public boolean isSafetyTempCoolEnabled() {
        return this.upperSafetyTempEnabled;
    }

    public void setUpperSafetyTempEnabled(boolean upperSafetyTempEnabled) {
        this.upperSafetyTempEnabled = upperSafetyTempEnabled;
    }

    public void setUserBrightness(String userBrightness) {
        this.userBrightness = userBrightness;
    }

    public boolean isAutoDehumEnabled() {
        return this.autoDehumEnabled;
    }

    public void setAutoDehumEnabled(boolean autoDehumEnabled) {
        this.autoDehumEnabled = autoDehumEnabled;
    }

    public boolean isAutoDehumState() {
        return this.autoDehumState;
    }

    public void setAutoDehumState(boolean autoDehumState) {
        this.autoDehumState = autoDehumState;
    }

    public boolean isFanControlState() {
        return this.fanControlState;
    }

    public void setFanControlState(boolean fanControlState) {
        this.fanControlState = fanControlState;
    }

    /**
     * The duty cycle and its start and end times are stored independently. Nothing checks that
     * start precedes end.
     */
    public int getFanDutyCycle() {
        return this.fanDutyCycle;
    }

    public void setFanDutyCycle(int fanDutyCycle) {
        this.fanDutyCycle = fanDutyCycle;
    }

    public int getFanDutyEndTime() {
        return this.fanDutyEndTime;
    }

    public void setFanDutyEndTime(int fanDutyEndTime) {
        this.fanDutyEndTime = fanDutyEndTime;
    }

    public int getFanDutyStartTime() {
        return fanDutyStartTime;
    }

    public void setFanDutyStartTime(int fanDutyStartTime) {
        this.fanDutyStartTime = fanDutyStartTime;
    }

    /**
     * getFanDuration returns this same value through a call to this method.
     */
    public int getFanTimerDuration() {
        return this.fanTimerDuration;
    }

    public void setFanTimerDuration(int fanTimerDuration) {
        this.fanTimerDuration = fanTimerDuration;
    }

    /**
     * The raw end value, as opposed to getRemainingSeconds, which turns it into seconds left by
     * subtracting the current clock reading.
     */
    public long getTimeout() {
        return this.timeout;
    }

    /**
     * Must be on the seconds scale of SyncedClock.getCurrentTimeSeconds for getRemainingSeconds to
     * count seconds. 0 makes the timer read as not running.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns filterChangedDate. getFilterChangedSetDate reads the separate filterChangedSetDate
     * field.
     */
    public int getFilterReminderDate() {
        return this.filterChangedDate;
    }

    public void setFilterChangedDate(int filterChangedDate) {
        this.filterChangedDate = filterChangedDate;
    }

    public int getFilterChangedSetDate() {
        return this.filterChangedSetDate;
    }

    public void setFilterChangedSetDate(int filterChangedSetDate) {
        this.filterChangedSetDate = filterChangedSetDate;
    }

    public boolean isFilterReminderEnabled() {
        return this.filterReminderEnabled;
    }

    public void setFilterReminderEnabled(boolean filterReminderEnabled) {
        this.filterReminderEnabled = filterReminderEnabled;
    }

    /**
     * Low and high gear thresholds are stored independently, so low is not guaranteed to be below
     * high.
     */
    public float getGearThresholdLow() {
        return this.gearThresholdLow;
    }

    public void setGearThresholdLow(float gearThresholdLow) {
        this.gearThresholdLow = gearThresholdLow;
    }

    public float getGearThresholdHigh() {
        return this.gearThresholdHigh;
    }

    public void setGearThresholdHigh(float gearThresholdHigh) {
        this.gearThresholdHigh = gearThresholdHigh;
    }

    public boolean hasAirFilter() {
        return this.hasAirFilter;
    }

    public void setHasAirFilter(boolean hasAirFilter) {
        this.hasAirFilter = hasAirFilter;
    }

    /**
     * null on a placeholder and after setUuid(null).
     */
    public UUID getUuid() {
        return this.uuid;
    }

    /**
     * The only UUID setter, so a null argument needs no cast to resolve.
     */
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Read from setSerialNumber only, and distinct from backplateSerialNumber and
     * heatLinkSerialNumber.
     */
    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setWeaveFabricId(String weaveFabricId) {
        this.weaveFabricId = weaveFabricId;
    }

    /**
     * Delegates to getFanTimerDuration, so a subclass override of that method changes this result
     * too.
     */
    public int getFanDuration() {
        return getFanTimerDuration();
    }

    public boolean isFanRunning() {
        // A fan timer timeout of 0, or one already past, means the timer is off.
        return getRemainingSeconds() > 0;
    }

    /** Seconds left on the fan timer, 0 or less once it has run out. */
    public int getRemainingSeconds() {
        // Computes the difference as a long and then narrows it to int. Example: timeout 1,000
        // with the clock at 940 gives 60, so isFanRunning is true. At 1,030 it gives -30. The
        // clock is read on every call, so two calls in a row can differ.
        return (int) (this.timeout - SyncedClock.getCurrentTimeSeconds());
    }

    /**
     * Delegates to getHeatPumpBalance, so both return heatpumpSavings.
     */
    public ComfortLevel getComfortLevel() {
        return getHeatPumpBalance();
    }

    /**
     * Delegates to getLeafThresholdHeat.
     */
    public float getLeafHeatThreshold() {
        return getLeafThresholdHeat();
    }

    /**
     * Delegates to getLeafThresholdCool.
     */
    public float getLeafCoolThreshold() {
        return getLeafThresholdCool();
    }

    /** True when the thermostat's track reports it offline. */
    public boolean isOffline() {
        // Looks up the track from DataCache on every call, keyed by this entry's key. Nothing is
        // cached on this object.
        Track track = DataCache.getTrackModel(getKey());
        // A missing track counts as online: null gives false, and only a present track whose
        // isOnline returns false gives true.
        return track != null && !track.isOnline();
    }

    @Override
    public ApiCategory getCategory() {
        // Every DeviceData reports DEVICE, whatever its key or field values.
        return ApiCategory.DEVICE;
    }

}
