/*
 * Holds the cached state of one alarm device, keyed by its serial number: alert levels, power,
 * battery, self-test results, network identity, locales and night-light settings. create fills a
 * fresh entry with defaults, while load and forSerial read the entry that DataCache holds for a
 * key. Most members are plain accessors. A few map numeric codes to enums, clamp the night-light
 * brightness, or read a field under another name. Equality is by key alone, and accepts lets a
 * TOPAZ_RESOURCE change consume the stored resource id.
 */
package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.AlertLevel;
import com.privovio.v4.data.cloud.state.BatteryLife;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.data.cloud.state.PowerSource;
import com.privovio.v4.utils.SyncedClock;

import java.util.UUID;

public class TopazContent extends CacheEntry {

    /**
     * create sets this to UNKNOWN. After the plain constructor it is null.
     */
    private BatteryLife batteryHealthState;

    /**
     * Seconds on the synced clock. create puts it one day past the current time.
     */
    private long replaceByDate;

    /**
     * The start and end of the latest manual test are stored as given and are 0 until set.
     */
    private long latestManualTestStart;

    private long latestManualTestEnd;

    private long creationTime;

    /**
     * Written only through setBrightness, which keeps it in 1..3. An entry from create or the
     * constructor holds 0 until then.
     */
    private int nightLightBrightness;

    /**
     * Both levels are stored exactly as given, with no scaling.
     */
    private float capabilityLevel;

    private float batteryLevel;

    private boolean headsUpEnable;

    /**
     * The test flags are false after the plain constructor. create sets all nine of them to true.
     */
    private boolean smokeTestPassed;

    private boolean humTestPassed;

    private boolean latestManualTestCancelled;

    private boolean linePowerPresent;

    private boolean ntpGreenLedEnable;

    private boolean steamDetectionEnabled;

    private boolean wiredLedEnable;

    private boolean tempTestPassed;

    private boolean usTestPassed;

    private boolean coTestPassed;

    private boolean pirTestPassed;

    private boolean ledTestPassed;

    private boolean alsTestPassed;

    private boolean wifiTestPassed;

    /**
     * The three alert levels can be set from an AlertLevel or from a numeric level. create starts
     * each one at NONE.
     */
    private AlertLevel smokeStatus;

    private AlertLevel heatStatus;

    private AlertLevel coStatus;

    /**
     * Set either directly or from a numeric code through PowerSource.fromCode. create starts it at
     * UNKNOWN.
     */
    private PowerSource wiredOrBattery;

    /**
     * Cleared by accepts when a TOPAZ_RESOURCE change arrives.
     */
    private String resourceId;

    /**
     * These are read back through getSourceUuid and getTargetUuid respectively. Both stay null
     * until set.
     */
    private UUID whereId;
    private UUID spokenWhereId;

    /**
     * create sets installedLocale to an empty string, while deviceLocale stays null.
     */
    private String installedLocale;
    private String deviceLocale;
    /**
     * Read back through getRevision.
     */
    private String description;

    /**
     * create sets these text fields to empty strings. threadMacAddress below is left null.
     */
    private String model;
    private String serialNumber;
    private String fabricId;
    private String wifiIpAddress;
    private String softwareVersion;
    private String wifiMacAddress;

    private String threadMacAddress;
    /**
     * Null until set. The two-flag setter derives it with OnOffMode.fromFlags.
     */
    private OnOffMode nightLight;

    /**
     * Sets only the key, version and timestamp. Unlike create, it leaves every other field at its
     * Java default (null, 0 or false) until set.
     */
    public TopazContent(long version, long timestamp, @NonNull String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Builds a new entry with version and timestamp 0. Smoke, heat and CO are NONE, power is
     * UNKNOWN, text fields are empty and the nine component tests start passed.
     */
    public static TopazContent create(@NonNull String key) {
        TopazContent topaz = new TopazContent(0, 0, key);

        topaz.setSmokeStatus(AlertLevel.NONE);
        topaz.setHeatStatus(AlertLevel.NONE);
        topaz.setCoStatus(AlertLevel.NONE);
        topaz.setWiredOrBattery(PowerSource.UNKNOWN);
        topaz.setModel("");
        topaz.setSerialNumber("");
        topaz.setFabricId("");
        topaz.setWifiMacAddress("");
        topaz.setWifiIpAddress("");
        topaz.setSoftwareVersion("");
        topaz.setDescription("");
        // 60 * 60 * 24 = 86400 seconds, and casting 3600 to long makes the product a long. For
        // example, a current time of 1000 gives 87400.
        topaz.setReplaceByDate(SyncedClock.getCurrentTimeSeconds() + (long) (60 * 60) * 24); //1 day
        topaz.setBatteryHealthState(BatteryLife.UNKNOWN);
        topaz.setSmokeTestPassed(true);
        topaz.setCoTestPassed(true);
        topaz.setTempTestPassed(true);
        topaz.setHumTestPassed(true);
        topaz.setPirTestPassed(true);
        topaz.setAlsTestPassed(true);
        topaz.setUsTestPassed(true);
        topaz.setWifiTestPassed(true);
        topaz.setLedTestPassed(true);
        // Left unset, so still null: deviceLocale, resourceId, both where ids, threadMacAddress
        // and nightLight. The brightness stays 0, below the 1..3 that setBrightness keeps. Heads-up,
        // the cancelled test, line power, the green LED, steam detection and the wired LED stay
        // false.
        topaz.setInstalledLocale("");

        return topaz;
    }

    @NonNull
    public static TopazContent load(@NonNull String key) {
        // Returns whatever DataCache holds for the key. No new entry is built here.
        return DataCache.getTopaz(key);
    }

    public static TopazContent forSerial(String serialNumber) {
        // Same lookup as load, since the key is the serial number.
        return load(serialNumber);
    }

    /** The key is the alarm's serial number. */
    public String getDeviceKey() {
        return getKey();
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.TOPAZ;
    }

    public String getRevision() {
        // Returns the description field written by setDescription.
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getInstalledLocale() {
        return installedLocale;
    }

    public void setInstalledLocale(final String installedLocale) {
        this.installedLocale = installedLocale;
    }

    public String getDeviceLocale() {
        return deviceLocale;
    }

    public void setDeviceLocale(final String deviceLocale) {
        this.deviceLocale = deviceLocale;
    }

    public boolean isWiredLedEnable() {
        return wiredLedEnable;
    }

    public void setWiredLedEnable(final boolean wiredLedEnable) {
        this.wiredLedEnable = wiredLedEnable;
    }

    public UUID getSourceUuid() {
        // Returns whereId, which is written by setWhereId.
        return whereId;
    }

    public void setWhereId(final UUID whereId) {
        this.whereId = whereId;
    }

    public void setCreationTime(final long creationTime) {
        this.creationTime = creationTime;
    }

    public long getCreationTime() {
        return this.creationTime;
    }

    public UUID getTargetUuid() {
        // Returns spokenWhereId, which is written by setSpokenWhereId.
        return spokenWhereId;
    }

    public void setSpokenWhereId(final UUID spokenWhereId) {
        this.spokenWhereId = spokenWhereId;
    }

    public String getThreadMacAddress() {
        return threadMacAddress;
    }

    public void setThreadMacAddress(final String threadMacAddress) {
        this.threadMacAddress = threadMacAddress;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(final String resourceId) {
        this.resourceId = resourceId;
    }

    public AlertLevel getSmokeStatus() {
        return smokeStatus;
    }

    public void setSmokeStatus(AlertLevel smokeStatus) {
        this.smokeStatus = smokeStatus;
    }

    /**
     * Maps the numeric level through AlertLevel.fromLevel. The same holds for the int overloads of
     * the heat and CO statuses.
     */
    public void setSmokeStatus(int smokeStatus) {
        this.smokeStatus = AlertLevel.fromLevel(smokeStatus);
    }

    public boolean isHeadsUpEnable() {
        return headsUpEnable;
    }

    public void setHeadsUpEnable(boolean headsUpEnable) {
        this.headsUpEnable = headsUpEnable;
    }

    public void setHeatStatus(int heatStatus) {
        this.heatStatus = AlertLevel.fromLevel(heatStatus);
    }

    public void setHeatStatus(AlertLevel heatStatus) {
        this.heatStatus = heatStatus;
    }

    public OnOffMode getNightLight() {
        return nightLight;
    }

    public void setNightLight(OnOffMode nightLight) {
        this.nightLight = nightLight;
    }

    public void setNightLight(boolean enabled, boolean priority) {
        // Combines the two flags into one OnOffMode and stores it through the single-argument
        // setter.
        this.setNightLight(OnOffMode.fromFlags(enabled, priority));
    }

    public AlertLevel getCoStatus() {
        return coStatus;
    }

    public void setCoStatus(int coStatus) {
        this.coStatus = AlertLevel.fromLevel(coStatus);
    }

    public void setCoStatus(AlertLevel coStatus) {
        this.coStatus = coStatus;
    }

    public boolean isLedTestPassed() {
        return ledTestPassed;
    }

    // Keeps the larger of the two values within 1..3.
    public void setBrightness(final int minimum, final int maximum) {
        // For example, (5, 2) gives max 5, then min(3, 5) = 3, then max(1, 3) = 3. (0, -1) gives
        // 0, then 0, then 1. (2, 1) gives 2.
        final int valid = Math.max(1, Math.min(3, Math.max(minimum, maximum)));

        this.nightLightBrightness = valid;
    }

    public int getNightLightBrightness() {
        return this.nightLightBrightness;
    }

    public void setPirTestPassed(final boolean pirTestPassed) {
        this.pirTestPassed = pirTestPassed;
    }

    public BatteryLife getBatteryHealthState() {
        return this.batteryHealthState;
    }

    public void setBatteryHealthState(final BatteryLife batteryHealthState) {
        this.batteryHealthState = batteryHealthState;
    }

    public float getCapabilityLevel() {
        return this.capabilityLevel;
    }

    public void setCapabilityLevel(final float capabilityLevel) {
        this.capabilityLevel = capabilityLevel;
    }

    public float getBatteryLevel() {
        return this.batteryLevel;
    }

    public void setBatteryLevel(final float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public boolean isSmokeTestPassed() {
        return this.smokeTestPassed;
    }

    public void setSmokeTestPassed(final boolean smokeTestPassed) {
        this.smokeTestPassed = smokeTestPassed;
    }

    public void setHumTestPassed(final boolean humTestPassed) {
        this.humTestPassed = humTestPassed;
    }

    public long getLatestManualTestStart() {
        return this.latestManualTestStart;
    }

    public void setLatestManualTestStart(final long latestManualTestStart) {
        this.latestManualTestStart = latestManualTestStart;
    }

    public long getLatestManualTestEnd() {
        return this.latestManualTestEnd;
    }

    public void setLatestManualTestEnd(final long latestManualTestEnd) {
        this.latestManualTestEnd = latestManualTestEnd;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public boolean isLatestManualTestCancelled() {
        return this.latestManualTestCancelled;
    }

    public void setLatestManualTestCancelled(final boolean latestManualTestCancelled) {
        this.latestManualTestCancelled = latestManualTestCancelled;
    }

    public boolean isLinePowerPresent() {
        return this.linePowerPresent;
    }

    public void setLinePowerPresent(final boolean linePowerPresent) {
        this.linePowerPresent = linePowerPresent;
    }

    public void setUsTestPassed(final boolean usTestPassed) {
        this.usTestPassed = usTestPassed;
    }

    public PowerSource getWiredOrBattery() {
        return this.wiredOrBattery;
    }

    public void setWiredOrBattery(final PowerSource wiredOrBattery) {
        this.wiredOrBattery = wiredOrBattery;
    }

    public void setWiredOrBattery(final int wiredOrBattery) {
        // Maps the code through PowerSource.fromCode, the same way the int setters for the alert
        // levels use AlertLevel.fromLevel.
        this.wiredOrBattery = PowerSource.fromCode(wiredOrBattery);
    }

    public long getReplaceByDate() {
        return this.replaceByDate;
    }

    public void setReplaceByDate(final long replaceByDate) {
        this.replaceByDate = replaceByDate;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isCoTestPassed() {
        return this.coTestPassed;
    }

    public void setCoTestPassed(final boolean coTestPassed) {
        this.coTestPassed = coTestPassed;
    }

    public String getFabricId() {
        return this.fabricId;
    }

    public void setFabricId(final String fabricId) {
        this.fabricId = fabricId;
    }


    public void setTempTestPassed(final boolean tempTestPassed) {
        this.tempTestPassed = tempTestPassed;
    }

    public String getSoftwareVersion() {
        return this.softwareVersion;
    }

    public void setSoftwareVersion(final String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setAlsTestPassed(final boolean alsTestPassed) {
        this.alsTestPassed = alsTestPassed;
    }

    public String getWifiIpAddress() {
        return this.wifiIpAddress;
    }

    public void setWifiIpAddress(final String wifiIpAddress) {
        this.wifiIpAddress = wifiIpAddress;
    }

    public String getWifiMacAddress() {
        return this.wifiMacAddress;
    }

    public void setWifiMacAddress(final String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public void setWifiTestPassed(final boolean wifiTestPassed) {
        this.wifiTestPassed = wifiTestPassed;
    }

    public void setLedTestPassed(final boolean ledTestPassed) {
        this.ledTestPassed = ledTestPassed;
    }

    public boolean isNtpGreenLedEnable() {
        return this.ntpGreenLedEnable;
    }

    public void setNtpGreenLedEnable(final boolean ntpGreenLedEnable) {
        this.ntpGreenLedEnable = ntpGreenLedEnable;
    }

    public boolean isSteamDetectionEnabled() {
        return this.steamDetectionEnabled;
    }

    public void setSteamDetectionEnabled(final boolean steamDetectionEnabled) {
        this.steamDetectionEnabled = steamDetectionEnabled;
    }

    @Override
    public boolean equals(final Object object) {
        // Two entries with the same key are equal whatever their other fields hold. The instanceof
        // test already rejects null.
        return null != object && object instanceof TopazContent && ((TopazContent) object).getKey().equals(this.getKey());
    }

    public String getDescriptor() {
        // Asks DataCache for the structure id mapped to this entry's key, so the result follows
        // that cache's contents at call time.
        return DataCache.getStructureIdForKey(getKey());
    }

    @Override
    public boolean accepts(final ApiCategory category, final String memberKey) {
        // Any category other than TOPAZ_RESOURCE returns false and leaves the resource id alone.
        // memberKey is not read.
        boolean applies = false;
        if (category == ApiCategory.TOPAZ_RESOURCE) {
            // Reports whether a resource id was present and then clears it. A second
            // TOPAZ_RESOURCE call therefore returns false until setResourceId stores a new value.
            applies = this.resourceId != null;
            this.setResourceId(null);
        }
        return applies;
    }
}
