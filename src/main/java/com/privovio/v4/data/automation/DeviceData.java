package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.BypassType;
import com.privovio.v4.data.cloud.state.ComfortLevel;
import com.privovio.v4.data.cloud.state.ConnectionType;
import com.privovio.v4.data.cloud.state.FanMode;
import com.privovio.v4.data.cloud.state.LearningSpeed;
import com.privovio.v4.data.cloud.state.TemperatureUnit;
import com.privovio.v4.data.cz.state.ThermostatMode;
import com.privovio.v4.data.cz.state.UnitState;
import com.privovio.v4.data.cloud.state.WireColor;
import com.privovio.v4.data.cloud.state.WiringType;

import java.util.UUID;

/**
 * Cached record for one device id: a flat holder of reported state whose setters do no validation.
 * Apart from the label and code conversions, only setEventTimestamp and setReady change their
 * input before storing it.
 */
public class DeviceData extends CacheEntry {
    private UnitState primaryUnitState;
    private UnitState secondaryUnitState;
    private ThermostatMode activeMode;
    private ThermostatMode fallbackMode;
    private boolean enabled;
    private boolean linked;
    private boolean warned;
    private boolean muted;
    private ThermostatMode backupMode;
    private float target;
    private UnitState backupUnitState;
    private String location;
    private float humidity;
    private boolean ok;
    private float offset;
    private boolean dirty;
    private String code;
    private String nickname;
    private String status;
    private String note;
    private String subtitle;
    private String prefix;
    private float rawTemp;
    private float rawHumidity;
    private String phone;
    private float rawBattery;
    private ThermostatMode primaryMode;
    private ThermostatMode secondaryMode;
    private String tag;
    /**
     * Holds milliseconds for any positive value below the cutoff in setEventTimestamp, since such
     * values are scaled on the way in.
     */
    private long eventTimestamp;
    private int retryCount;
    private String model;
    private String firmwareVersion;
    private long lastSeen;
    private boolean online;
    private WiringType schedule;
    private String installer;
    private float level;
    private String hardwareRev;
    private String modelName;
    private UnitState scale;
    private boolean autoMode;
    private ThermostatMode switchMode;
    private String region;
    private String subStatus;
    private boolean lockedState;
    private boolean locked;
    private boolean ready;
    private boolean registered;
    private int minTemp;
    private int maxTemp;
    private int fanSpeed;
    private FanMode fanMode;
    private int stage;
    private long timeout;
    private int duration;
    private int pollInterval;
    private boolean connected;
    private float rawOffset;
    private float gain;
    private boolean changed;
    private boolean syncing;
    private boolean beeping;
    private boolean heating;
    private boolean cooling;
    private boolean fanRunning;
    private boolean humidifying;
    private boolean dehumidifying;
    private boolean auxHeating;
    private boolean emergency;
    private boolean awayMode;
    private boolean overrideActive;
    private boolean holdActive;
    private boolean ecoMode;
    private boolean bypass;
    private ThermostatMode extraMode;
    private ThermostatMode reserveMode;
    private ThermostatMode auxMode;
    private boolean pending;
    private ComfortLevel comfortLevel;
    private boolean ventilating;
    private float tempDelta;
    private boolean dualFuel;
    private float humidityLow;
    private boolean humidityEnabled;
    private ConnectionType activeSetting;
    private String wifiSsid;
    private String zipCode;
    private String countryName;
    private UnitState fanUnit;
    private UnitState extraUnitState;
    private UnitState reserveUnitState;
    private String lockMode;
    private String lockCode;
    private boolean bypassed;
    private int cooldownTime;
    private int warmupTime;
    private boolean sleep;
    private BypassType bypassType;
    private boolean lockoutEnabled;
    private float setpointLow;
    private float setpointHigh;
    private float setpointRaw;
    private float fanOffset;
    private float fanLimit;
    private int airflow;
    private int dryTime;
    private int dehumidTime;
    private int auxTime;
    private boolean compressorOn;
    private LearningSpeed learningSpeed;
    private int learningCount;
    private String deviceName;
    private float batteryVoltage;
    private boolean needsBattery;
    private String sensorLabel;
    private String sensorId;
    private String networkName;
    private String zoneLabel;
    private WireColor zone;
    private String zoneId;
    private String cloudId;
    private String externalId;
    private String pinCode;
    private String hardwareId;
    private String tagline;
    private String version;
    private String bootloader;
    private String passcode;
    private String address;
    private String rawPayload;
    private boolean testMode;
    private boolean debugMode;
    private boolean sleeping;
    private boolean blinking;
    private boolean beepEnabled;
    private String bodyText;
    private String bodyFont;
    private String description;
    private boolean partOfGroup;
    private boolean gridReady;
    private boolean tankFull;
    private String ignored;
    private float batteryLevel;
    private boolean charging;
    private String stateLabel;
    private boolean outOfOrder;
    private float rangeLow;
    private float rangeHigh;
    private String subLabel;
    private TemperatureUnit temperatureUnit;
    private long lastUpdate;
    private boolean heatFan;
    private float targetValue;
    private boolean interlock;
    private String pairingKey;
    private String serialNumber;
    private UUID uuid;

    /**
     * The long passed to setVersion here cannot bind to the String setVersion declared in this
     * class. It goes to an inherited overload and sets the entry version, not the version string
     * field. Built through this constructor alone, every object field is null and every number or
     * flag is zero or false; newUnknown is the path that fills in defaults.
     */
    public DeviceData(long version, long updatedAt, String id) {
        super(id);
        setVersion(version);
        setTimestamp(updatedAt);
    }

    /**
     * Builds a placeholder with entry version 0 and timestamp 0. Enum fields other than
     * learningSpeed get concrete values, and most string fields get "", so their getters return
     * non-null. Location, phone, tag, region, wifiSsid, zipCode, countryName, zoneLabel, bodyText,
     * bodyFont, ignored, pairingKey, serialNumber and subStatus stay null, as do learningSpeed and
     * the UUID. Numeric and boolean fields keep the Java defaults of 0 and false.
     */
    public static DeviceData newUnknown(final String id) {
        DeviceData data = new DeviceData(0L, 0L, id);
        data.setPrimaryUnitState(UnitState.UNKNOWN);
        data.setSecondaryUnitState(UnitState.UNKNOWN);
        data.setActiveMode(ThermostatMode.UNKNOWN);
        data.setFallbackMode(ThermostatMode.UNKNOWN);
        data.setBackupMode(ThermostatMode.UNKNOWN);
        data.setBackupUnitState(UnitState.UNKNOWN);
        data.setCode("");
        data.setNickname("");
        data.setStatus("");
        data.setNote("");
        data.setSubtitle("");
        data.setPrefix("");
        data.setPrimaryMode(ThermostatMode.UNKNOWN);
        data.setSecondaryMode(ThermostatMode.UNKNOWN);
        data.setModel("");
        data.setFirmwareVersion("");
        data.setSchedule(WiringType.UNKNOWN);
        data.setInstaller("");
        data.setHardwareRev("");
        data.setModelName("");
        data.setScale(UnitState.UNKNOWN);
        data.setSwitchMode(ThermostatMode.UNKNOWN);
        // Unlike the mode and unit-state fields, the fan mode starts at AUTO rather than an
        // unknown value. A placeholder therefore reads as if a fan mode had been reported.
        data.setFanMode(FanMode.AUTO);
        data.setExtraMode(ThermostatMode.UNKNOWN);
        data.setReserveMode(ThermostatMode.UNKNOWN);
        data.setAuxMode(ThermostatMode.UNKNOWN);
        // Comfort level starts at OFF rather than an unknown value, so a placeholder cannot be
        // told apart from a device that reported OFF.
        data.setComfortLevel(ComfortLevel.OFF);
        data.setFanUnit(UnitState.UNKNOWN);
        data.setExtraUnitState(UnitState.UNKNOWN);
        data.setReserveUnitState(UnitState.UNKNOWN);
        data.setActiveSetting(ConnectionType.UNSET);
        data.setLockMode("");
        data.setLockCode("");
        data.setBypassType(BypassType.UNKNOWN);
        data.setDeviceName("");
        data.setSensorLabel("");
        data.setSensorId("");
        data.setNetworkName("");
        // The zone starts at the concrete value ORANGE, not an unknown marker. On a placeholder,
        // getZone cannot be told apart from a device that reported that value.
        data.setZone(WireColor.ORANGE);
        data.setZoneId("");
        data.setPinCode("");
        data.setCloudId("");
        data.setExternalId("");
        data.setHardwareId("");
        data.setTagline("");
        // This resolves to the String overload, so only the version string is cleared. The entry
        // version stays at the 0 set by the constructor.
        data.setVersion("");
        data.setBootloader("");
        data.setPasscode("");
        data.setAddress("");
        data.setRawPayload("");
        data.setDescription("");
        data.setStateLabel("");
        data.setSubLabel("");
        // Temperature unit starts at CELSIUS, so code reading a placeholder gets that unit rather
        // than an unknown marker.
        data.setTemperatureUnit(TemperatureUnit.CELSIUS);
        // getUuid returns null for a placeholder, so callers must handle a missing UUID.
        data.setUuid((UUID) null);
        return data;
    }

    /**
     * Parsing is delegated entirely to DataCache.getDeviceModel. This method adds no checks of its
     * own, so what a malformed or null string produces is decided there.
     */
    public static DeviceData parse(String jsonString) {
        return DataCache.getDeviceModel(jsonString);
    }

    public UnitState getPrimaryUnitState() {
        return primaryUnitState;
    }

    /**
     * Each enum field has two setters. The String overload maps a label through the enum's
     * fromLabel, and the enum overload stores the value exactly as given, null included. The same
     * pattern holds for the mode, unit-state, wiring, fan, comfort, bypass, zone and temperature
     * unit setters below.
     */
    public void setPrimaryUnitState(String primaryUnitState) {
        this.primaryUnitState = UnitState.fromLabel(primaryUnitState);
    }

    public void setPrimaryUnitState(UnitState primaryUnitState) {
        this.primaryUnitState = primaryUnitState;
    }

    public void setActiveMode(ThermostatMode activeMode) {
        this.activeMode = activeMode;
    }

    public void setSecondaryUnitState(UnitState secondaryUnitState) {
        this.secondaryUnitState = secondaryUnitState;
    }

    public void setFallbackMode(ThermostatMode fallbackMode) {
        this.fallbackMode = fallbackMode;
    }

    public void setBackupUnitState(UnitState backupUnitState) {
        this.backupUnitState = backupUnitState;
    }

    public void setBackupMode(ThermostatMode backupMode) {
        this.backupMode = backupMode;
    }

    public void setPrimaryMode(ThermostatMode primaryMode) {
        this.primaryMode = primaryMode;
    }

    public void setSecondaryMode(ThermostatMode secondaryMode) {
        this.secondaryMode = secondaryMode;
    }

    public void setSchedule(WiringType schedule) {
        this.schedule = schedule;
    }

    public void setScale(UnitState scale) {
        this.scale = scale;
    }

    public void setSwitchMode(ThermostatMode switchMode) {
        this.switchMode = switchMode;
    }

    public void setFanUnit(UnitState fanUnit) {
        this.fanUnit = fanUnit;
    }

    public void setExtraUnitState(UnitState extraUnitState) {
        this.extraUnitState = extraUnitState;
    }

    public void setAuxMode(ThermostatMode auxMode) {
        this.auxMode = auxMode;
    }

    public void setExtraMode(ThermostatMode extraMode) {
        this.extraMode = extraMode;
    }

    public void setReserveUnitState(UnitState reserveUnitState) {
        this.reserveUnitState = reserveUnitState;
    }

    public void setReserveMode(ThermostatMode reserveMode) {
        this.reserveMode = reserveMode;
    }

    public void setBypassType(BypassType bypassType) {
        this.bypassType = bypassType;
    }

    public void setZone(WireColor zone) {
        this.zone = zone;
    }

    public ThermostatMode getActiveMode() {
        return this.activeMode;
    }

    public void setActiveMode(String activeMode) {
        this.activeMode = ThermostatMode.fromLabel(activeMode);
    }

    public UnitState getSecondaryUnitState() {
        return this.secondaryUnitState;
    }

    public void setSecondaryUnitState(String secondaryUnitState) {
        this.secondaryUnitState = UnitState.fromLabel(secondaryUnitState);
    }

    public ThermostatMode getFallbackMode() {
        return this.fallbackMode;
    }

    public void setFallbackMode(String fallbackMode) {
        this.fallbackMode = ThermostatMode.fromLabel(fallbackMode);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean shown) {
        this.enabled = shown;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public UnitState getBackupUnitState() {
        return this.backupUnitState;
    }

    public void setBackupUnitState(String backupUnitState) {
        this.backupUnitState = UnitState.fromLabel(backupUnitState);
    }

    public ThermostatMode getBackupMode() {
        return this.backupMode;
    }

    public void setBackupMode(String backupMode) {
        this.backupMode = ThermostatMode.fromLabel(backupMode);
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public float getHumidity() {
        return this.humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public boolean isOk() {
        return this.ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public float getOffset() {
        return this.offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public float getRawTemp() {
        return this.rawTemp;
    }

    public void setRawTemp(float rawTemp) {
        this.rawTemp = rawTemp;
    }

    public float getRawHumidity() {
        return this.rawHumidity;
    }

    public void setRawHumidity(float humidity) {
        this.rawHumidity = humidity;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRawBattery(float battery) {
        this.rawBattery = battery;
    }

    public void setPrimaryMode(String primaryMode) {
        this.primaryMode = ThermostatMode.fromLabel(primaryMode);
    }

    public void setSecondaryMode(String secondaryMode) {
        this.secondaryMode = ThermostatMode.fromLabel(secondaryMode);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getEventTimestamp() {
        return this.eventTimestamp;
    }

    // Positive values below 10^10 are taken as seconds and stored as milliseconds
    public void setEventTimestamp(long eventTimestamp) {
        // A value is multiplied by 1000 only when it lies strictly between 0 and 10000000000. So
        // 1234567890 becomes 1234567890000, while 0, negative values and 10000000000 or more are
        // stored unchanged. A millisecond value below the cutoff is scaled too, so callers passing
        // milliseconds must already be at or above it. The product cannot overflow a long, since
        // the largest scaled input gives just under 10^13.
        this.eventTimestamp = eventTimestamp > 0L && eventTimestamp < 10000000000L ? eventTimestamp * 1000L : eventTimestamp;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public long getLastSeen() {
        return this.lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public boolean isOnline() {
        return this.online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public WiringType getSchedule() {
        return this.schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = WiringType.fromLabel(schedule);
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public float getLevel() {
        return this.level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public String getHardwareRev() {
        return this.hardwareRev;
    }

    public void setHardwareRev(String hwRev) {
        this.hardwareRev = hwRev;
    }

    public UnitState getScale() {
        return this.scale;
    }

    public void setScale(String scale) {
        this.scale = UnitState.fromLabel(scale);
    }

    public boolean isAutoMode() {
        return this.autoMode;
    }

    public void setAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
    }

    public ThermostatMode getSwitchMode() {
        return this.switchMode;
    }

    public void setSwitchMode(String switchMode) {
        this.switchMode = ThermostatMode.fromLabel(switchMode);
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Only the exact, case-sensitive string "ready" yields true. Null, "Ready", an empty string or
     * any other status yields false. A null argument does not throw because equals is called on
     * the literal.
     */
    public void setReady(String status) {
        this.ready = "ready".equals(status);
    }

    public boolean isRegistered() {
        return this.registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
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

    public boolean isAuxHeating() {
        return this.auxHeating;
    }

    public void setAuxHeating(boolean auxHeating) {
        this.auxHeating = auxHeating;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isBeeping() {
        return this.beeping;
    }

    public void setBeeping(boolean beeping) {
        this.beeping = beeping;
    }

    public boolean isHeating() {
        return this.heating;
    }

    public void setHeating(boolean heating) {
        this.heating = heating;
    }

    public boolean isCooling() {
        return this.cooling;
    }

    public void setCooling(boolean cooling) {
        this.cooling = cooling;
    }

    public boolean isFanRunning() {
        return this.fanRunning;
    }

    public void setFanRunning(boolean fanRunning) {
        this.fanRunning = fanRunning;
    }

    public boolean isHumidifying() {
        return this.humidifying;
    }

    public void setHumidifying(boolean humidifying) {
        this.humidifying = humidifying;
    }

    public boolean isDehumidifying() {
        return this.dehumidifying;
    }

    public void setDehumidifying(boolean dehumidifying) {
        this.dehumidifying = dehumidifying;
    }

    public boolean isEmergency() {
        return this.emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public boolean isAwayMode() {
        return this.awayMode;
    }

    public void setAwayMode(boolean away) {
        this.awayMode = away;
    }

    public boolean isOverrideActive() {
        return this.overrideActive;
    }

    public void setOverrideActive(boolean override) {
        this.overrideActive = override;
    }

    public boolean isHoldActive() {
        return this.holdActive;
    }

    public void setHoldActive(boolean hold) {
        this.holdActive = hold;
    }

    public boolean isEcoMode() {
        return this.ecoMode;
    }

    public void setEcoMode(boolean ecoMode) {
        this.ecoMode = ecoMode;
    }

    public boolean isBypass() {
        return this.bypass;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    public UnitState getFanUnit() {
        return this.fanUnit;
    }

    public void setFanUnit(String fanUnit) {
        this.fanUnit = UnitState.fromLabel(fanUnit);
    }

    public ThermostatMode getAuxMode() {
        return this.auxMode;
    }

    public void setAuxMode(String auxMode) {
        this.auxMode = ThermostatMode.fromLabel(auxMode);
    }

    public float getTempDelta() {
        return this.tempDelta;
    }

    public void setTempDelta(float tempDelta) {
        this.tempDelta = tempDelta;
    }

    public boolean isDualFuel() {
        return this.dualFuel;
    }

    public void setDualFuel(boolean dualFuel) {
        this.dualFuel = dualFuel;
    }

    public float getHumidityLow() {
        return this.humidityLow;
    }

    public void setHumidityLow(float humidityLow) {
        this.humidityLow = humidityLow;
    }

    public boolean isHumidityEnabled() {
        return this.humidityEnabled;
    }

    public void setHumidityEnabled(boolean humidityEnabled) {
        this.humidityEnabled = humidityEnabled;
    }

    public boolean isPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public ComfortLevel getComfortLevel() {
        return this.comfortLevel;
    }

    public void setComfortLevel(String comfortLevel) {
        this.comfortLevel = ComfortLevel.fromLabel(comfortLevel);
    }

    public void setComfortLevel(ComfortLevel comfortLevel) {
        this.comfortLevel = comfortLevel;
    }

    public boolean isVentilating() {
        return this.ventilating;
    }

    public void setVentilating(boolean ventilating) {
        this.ventilating = ventilating;
    }

    public ConnectionType getActiveSetting() {
        return this.activeSetting;
    }

    public void setActiveSetting(ConnectionType activeSetting) {
        this.activeSetting = activeSetting;
    }

    /**
     * The int overload maps a numeric code through ConnectionType.fromCode, while the enum
     * overload stores its value unchanged.
     */
    public void setActiveSetting(int activeSetting) {
        this.activeSetting = ConnectionType.fromCode(activeSetting);
    }

    public String getWifiSsid() {
        return this.wifiSsid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public UnitState getExtraUnitState() {
        return this.extraUnitState;
    }

    public void setExtraUnitState(String extraUnitState) {
        this.extraUnitState = UnitState.fromLabel(extraUnitState);
    }

    public ThermostatMode getExtraMode() {
        return this.extraMode;
    }

    public void setExtraMode(String extraMode) {
        this.extraMode = ThermostatMode.fromLabel(extraMode);
    }

    public UnitState getReserveUnitState() {
        return this.reserveUnitState;
    }

    public void setReserveUnitState(String reserveUnitState) {
        this.reserveUnitState = UnitState.fromLabel(reserveUnitState);
    }

    public ThermostatMode getReserveMode() {
        return this.reserveMode;
    }

    public void setReserveMode(String reserveMode) {
        this.reserveMode = ThermostatMode.fromLabel(reserveMode);
    }

    public boolean isSleep() {
        return this.sleep;
    }

    public void setSleep(boolean sleep) {
        this.sleep = sleep;
    }

    public BypassType getBypassType() {
        return this.bypassType;
    }

    public void setBypassType(String bypassType) {
        this.bypassType = BypassType.fromLabel(bypassType);
    }

    public boolean isBypassed() {
        return this.bypassed;
    }

    public void setBypassed(boolean bypassed) {
        this.bypassed = bypassed;
    }

    public int getWarmupTime() {
        return this.warmupTime;
    }

    public void setWarmupTime(int warmupTime) {
        this.warmupTime = warmupTime;
    }

    public int getCooldownTime() {
        return this.cooldownTime;
    }

    public void setCooldownTime(int cooldownTime) {
        this.cooldownTime = cooldownTime;
    }

    public String getLockMode() {
        return this.lockMode;
    }

    public void setLockMode(String lockMode) {
        this.lockMode = lockMode;
    }

    public void setLockCode(String lockCode) {
        this.lockCode = lockCode;
    }

    public boolean isLockoutEnabled() {
        return this.lockoutEnabled;
    }

    public void setLockoutEnabled(boolean enabled) {
        this.lockoutEnabled = enabled;
    }

    public float getSetpointLow() {
        return this.setpointLow;
    }

    public void setSetpointLow(float setpoint) {
        this.setpointLow = setpoint;
    }

    public float getSetpointHigh() {
        return this.setpointHigh;
    }

    public void setSetpointHigh(float setpoint2) {
        this.setpointHigh = setpoint2;
    }

    public void setSetpointRaw(float raw) {
        this.setpointRaw = raw;
    }

    public float getFanOffset() {
        return this.fanOffset;
    }

    public void setFanOffset(float offset) {
        this.fanOffset = offset;
    }

    public float getFanLimit() {
        return this.fanLimit;
    }

    public void setFanLimit(float limit) {
        this.fanLimit = limit;
    }

    public void setAirflow(int airflow) {
        this.airflow = airflow;
    }

    public void setDryTime(int dryTime) {
        this.dryTime = dryTime;
    }

    public void setDehumidTime(int dehumidTime) {
        this.dehumidTime = dehumidTime;
    }

    public void setAuxTime(int auxTime) {
        this.auxTime = auxTime;
    }

    public boolean isCompressorOn() {
        return this.compressorOn;
    }

    public void setCompressorOn(boolean compressorOn) {
        this.compressorOn = compressorOn;
    }

    /**
     * Learning speed can be set only from a label, and newUnknown leaves it null.
     */
    public void setLearningSpeed(String speed) {
        this.learningSpeed = LearningSpeed.fromLabel(speed);
    }

    public void setLearningCount(int count) {
        this.learningCount = count;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public float getBatteryVoltage() {
        return this.batteryVoltage;
    }

    public void setBatteryVoltage(float batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public boolean isNeedsBattery() {
        return this.needsBattery;
    }

    public void setNeedsBattery(boolean needsBattery) {
        this.needsBattery = needsBattery;
    }

    public String getSensorLabel() {
        return this.sensorLabel;
    }

    public void setSensorLabel(String label) {
        this.sensorLabel = label;
    }

    public String getSensorId() {
        return this.sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public void setNetworkName(String col) {
        this.networkName = col;
    }

    public void setZoneLabel(String label) {
        this.zoneLabel = label;
    }

    public WireColor getZone() {
        return this.zone;
    }

    public void setZone(String zoneStr) {
        this.zone = WireColor.fromLabel(zoneStr);
    }

    public String getZoneId() {
        return this.zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getPinCode() {
        return this.pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getHardwareId() {
        return this.hardwareId;
    }

    public void setHardwareId(String hwId) {
        this.hardwareId = hwId;
    }

    public String getTagline() {
        return this.tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPasscode() {
        return this.passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * This String overload sets only the version field of this class. It is separate from the long
     * version set in the constructor through the inherited setter.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    public String getBootloader() {
        return this.bootloader;
    }

    public void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public String getCloudId() {
        return this.cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getExternalId() {
        return this.externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setRawPayload(String rawPayload) {
        this.rawPayload = rawPayload;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public void setTestMode(boolean isTestMode) {
        this.testMode = isTestMode;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public void setDebugMode(boolean isDebug) {
        this.debugMode = isDebug;
    }

    public boolean isSleeping() {
        return this.sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    public boolean isBlinking() {
        return this.blinking;
    }

    public void setBlinking(boolean isBlinking) {
        this.blinking = isBlinking;
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public void setBodyText(String text) {
        this.bodyText = text;
    }

    public void setBodyFont(String font) {
        this.bodyFont = font;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPartOfGroup() {
        return this.partOfGroup;
    }

    public void setPartOfGroup(boolean partOfGroup) {
        this.partOfGroup = partOfGroup;
    }

    public boolean isGridReady() {
        return this.gridReady;
    }

    public void setGridReady(boolean isGridReady) {
        this.gridReady = isGridReady;
    }

    public boolean isTankFull() {
        return this.tankFull;
    }

    public void setTankFull(boolean tankFull) {
        this.tankFull = tankFull;
    }

    public void setIgnored(String ignored) {
        this.ignored = ignored;
    }

    public float getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isCharging() {
        return this.charging;
    }

    public void setCharging(boolean isCharging) {
        this.charging = isCharging;
    }

    public void setStateLabel(String stateLabel) {
        this.stateLabel = stateLabel;
    }

    public boolean isOutOfOrder() {
        return this.outOfOrder;
    }

    public void setOutOfOrder(boolean outOfOrder) {
        this.outOfOrder = outOfOrder;
    }

    public void setRangeLow(float low) {
        this.rangeLow = low;
    }

    public void setRangeHigh(float high) {
        this.rangeHigh = high;
    }

    public void setSubLabel(String subLabel) {
        this.subLabel = subLabel;
    }

    public TemperatureUnit getTemperatureUnit() {
        return this.temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = TemperatureUnit.fromLabel(temperatureUnit);
    }

    public void setTemperatureUnit(TemperatureUnit temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isHeatFan() {
        return this.heatFan;
    }

    public void setHeatFan(boolean heatFan) {
        this.heatFan = heatFan;
    }

    public float getTargetValue() {
        return this.targetValue;
    }

    public void setTargetValue(float targetValue) {
        this.targetValue = targetValue;
    }

    public boolean isInterlock() {
        return this.interlock;
    }

    public void setInterlock(boolean interlock) {
        this.interlock = interlock;
    }

    public void setPairingKey(String pairingKey) {
        this.pairingKey = pairingKey;
    }

    public boolean isWarned() {
        return this.warned;
    }

    public void setWarned(boolean warned) {
        this.warned = warned;
    }

    public boolean isMuted() {
        return this.muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isLockedState() {
        return this.lockedState;
    }

    public void setLockedState(boolean locked) {
        this.lockedState = locked;
    }

    public int getMinTemp() {
        return this.minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return this.maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public int getStage() {
        return this.stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPollInterval() {
        return this.pollInterval;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public float getGain() {
        return this.gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public float getRawOffset() {
        return this.rawOffset;
    }

    public void setRawOffset(float rawOffset) {
        this.rawOffset = rawOffset;
    }

    public boolean isSyncing() {
        return this.syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void setUuid(UUID v1Uuid) {
        this.uuid = v1Uuid;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    @Override
    public ApiCategory getCategory() {
        return ApiCategory.DEVICE;
    }

}
