/*
 * Builds a read-only view of one device from DataCache, keyed by serial number. forSerial gathers
 * the product content and the track, and returns null unless both exist, so the getters read them
 * without null checks. Most getters forward one field of the product content. The hasXChange
 * methods compare that content with an item from the rule set parsed for the same device key.
 * Availability combines the track's online flag with the latest manual test of the structure's
 * devices, and display names drive the ordering used by compareTo.
 */
package com.privovio.v4.data.account;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.caltanix.android.R;
import com.caltanix.android.framework.Main;
import com.privovio.v4.analytics.AnalyticsTracker;
import com.privovio.v4.data.DescriptiveFormatter;
import com.privovio.v4.data.automation.ResourceItem;
import com.privovio.v4.data.automation.Track;
import com.privovio.v4.data.automation.TopazContent;
import com.privovio.v4.data.automation.TopazRuleSet;
import com.privovio.v4.data.automation.WhereList;
import com.privovio.v4.data.cloud.state.AlertLevel;
import com.privovio.v4.data.cloud.state.BatteryLife;
import com.privovio.v4.data.cloud.state.Location;
import com.privovio.v4.data.cloud.state.OnOffMode;
import com.privovio.v4.data.cloud.state.PowerSource;
import com.privovio.v4.widget.protectazilla.ProtectTestUtil;
import com.privovio.v4.widget.protectazilla.TestState;

import java.util.UUID;

public class DeviceInfo implements DescriptiveFormatter, Comparable {

    /**
     * A shared zero-length array, so getFeatures returns an empty array instead of null when no
     * resource item is found.
     */
    private static final String[] EMPTY_STRINGS = new String[0];

    @Override
    public int compareTo(Object i_other) {
        // A non-DeviceInfo argument throws ClassCastException here. A null argument passes the
        // cast, and compareByName then returns 0.
        return compareByName((DeviceInfo) i_other);
    }

    private String serialNumber;
    /**
     * Not null in any instance returned by forSerial: the private constructor is called only
     * there, and forSerial discards the object when this is null.
     */
    private TopazContent productInfo;
    private ResourceItem featureSet;
    private Track structureInfo;

    /**
     * Returns null when the serial is null or when DataCache has no product content or no track
     * for it.
     */
    public static DeviceInfo forSerial(String serialNumber) {
        DeviceInfo deviceInfo = new DeviceInfo(serialNumber);
        if (deviceInfo.serialNumber != null &&
                deviceInfo.productInfo != null &&
                deviceInfo.structureInfo != null) {
            return deviceInfo;
        } else {
            return null;
        }
    }

    public static String getDisplayNameFor(Context context, String serialNumber) {
        DeviceInfo i_topaz = forSerial(serialNumber);
        // An unknown serial gives an empty string rather than null.
        if (i_topaz == null)
            return "";
        return i_topaz.getDisplayName(context);
    }

    private DeviceInfo(String serialNumber) {
        this.serialNumber = serialNumber;
        productInfo = DataCache.getTopaz(serialNumber);
        featureSet = DataCache.getTopazResource(serialNumber);
        structureInfo = DataCache.getTrackModel(serialNumber);
    }

    // region - STATUS CHECKING

    private boolean hasGoodSignal() {
        // The capability level is rounded before comparing, so 1.5 counts as good and 1.49 does
        // not.
        return Math.round(productInfo.getCapabilityLevel()) >= 2;
    }

    /**
     * isOnline, isRecent and hasStableLink all return the same rounded capability check and cannot
     * disagree.
     */
    public final boolean isOnline() {
        return hasGoodSignal();
    }

    public final boolean isRecent() {
        return hasGoodSignal();
    }

    public final boolean isWired() {
        // Needs both a good signal and a wired source. A wired device at capability 1.2 rounds to
        // 1 and reports false.
        return isRecent() && productInfo.getWiredOrBattery() == PowerSource.WIRED;
    }

    public final boolean hasStableLink() {
        return hasGoodSignal();
    }

    @Override
    public boolean isAvailable() {
        boolean hasTestFailed = ProtectTestUtil.getTestState(this) == TestState.FAILURE;
        // The latest manual test time across all devices of this device's structure, found by the
        // local id.
        long latestTestTime =
                ProtectTestUtil.latestTestTime(DataCache.getTopazDevicesForStructure(getLocalId()));
        // two minutes, in seconds
        long MoreThanTwoMinutesAgo = latestTestTime + 120L;
        // Example: latest test at 1,000 s and last connection at 1,100,000 ms (1,100 s). Since
        // 1,120 > 1,100, a failed test makes the device unavailable. At 1,200,000 ms the check is
        // false and the track's online flag decides.
        boolean isFailureOffline = hasTestFailed && MoreThanTwoMinutesAgo > getCacheAge() / 1000L;
        if (isFailureOffline) {
            // This runs on each isAvailable call that finds the device failure-offline, not just
            // the first one.
            AnalyticsTracker.getInstance().reportProtectManualTestOffline(this.getDeviceKey());
        }
        // When not failure-offline, the result is the track's online flag alone.
        return !isFailureOffline && structureInfo.isOnline();
    }

    // endregion

    public String getModelName(Context context) {
        WhereList whereList = WhereList.loadFromJson(getLocalId());
        // With no where list for the local id, the model name is an empty string.
        if (whereList == null) {
            return "";
        }
        UUID uuid = getSourceUuid();
        return Location.getNameForUuid(context, uuid, whereList);
    }

    public boolean isLocked() {
        return productInfo.isLatestManualTestCancelled();
    }

    public boolean hasCustomName() {
        // A nickname of "Den" with name "Den" gives false, and so does an empty or null nickname.
        return !TextUtils.isEmpty(getNickname()) && !TextUtils.equals(getNickname(), getName());
    }

    public String getName() {
        return productInfo.getInstalledLocale();
    }

    public String getNickname() {
        return productInfo.getDeviceLocale();
    }

    public String[] getFeatures() {
        ResourceItem resourceItem = ResourceItem.get(productInfo.getResourceId());
        if (resourceItem == null) return EMPTY_STRINGS;
        return resourceItem.getSupportedLocales();
    }

    public AlertLevel getPowerType() {
        return productInfo.getSmokeStatus();
    }

    public boolean hasStructureChange() {
        // Each hasXChange method compares one value of the held product content with the item from
        // findProductInfo. It returns false when no such item exists.
        TopazContent i_topaz = findProductInfo();
        return i_topaz != null && i_topaz.getNightLightBrightness() != productInfo.getNightLightBrightness();
    }

    public int getRevision() {
        return productInfo.getNightLightBrightness();
    }

    public boolean hasBuildChange() {
        TopazContent i_topaz = findProductInfo();
        return i_topaz != null && i_topaz.getNightLight() != productInfo.getNightLight();
    }

    public PowerSource getConnectionType() {
        return productInfo.getWiredOrBattery();
    }

    public boolean isSetupComplete() {
        return productInfo.isLinePowerPresent();
    }

    public boolean isDeprecated() {
        return productInfo.isHeadsUpEnable();
    }

    public boolean hasVersionChange() {
        TopazContent i_topaz = findProductInfo();
        return i_topaz != null && i_topaz.isHeadsUpEnable() != productInfo.isHeadsUpEnable();
    }

    public boolean isTemperatureLocked() {
        return productInfo.isCoTestPassed();
    }

    public OnOffMode getSignalStrength() {
        return productInfo.getNightLight();
    }

    public boolean isRemote() {
        return productInfo.isNtpGreenLedEnable();
    }

    public boolean hasRemoteChange() {
        TopazContent i_topaz = findProductInfo();
        return i_topaz != null && i_topaz.isNtpGreenLedEnable() != productInfo.isNtpGreenLedEnable();
    }

    public boolean isSchedulingEnabled() {
        return productInfo.isSteamDetectionEnabled();
    }

    public boolean hasSchedulingChange() {
        TopazContent i_topaz = findProductInfo();
        // isSchedulingEnabled reads the same steam-detection flag as the held product content, so
        // this follows the same pattern as the other change checks.
        boolean result = i_topaz != null && i_topaz.isSteamDetectionEnabled() != isSchedulingEnabled();
        return result;
    }

    public boolean hasSubscriptionChange() {
        TopazContent i_topaz = findProductInfo();
        return i_topaz != null && i_topaz.isWiredLedEnable() != productInfo.isWiredLedEnable();
    }

    public long getTimestamp() {
        return productInfo.getReplaceByDate();
    }

    public long getUptime() {
        return productInfo.getLatestManualTestEnd();
    }

    public BatteryLife getTrack() {
        return productInfo.getBatteryHealthState();
    }

    public AlertLevel getSchedule() {
        return productInfo.getCoStatus();
    }

    public boolean isEnabled() {
        return productInfo.isSmokeTestPassed();
    }

    public String getFirmwareVersion() {
        return productInfo.getThreadMacAddress();
    }

    public String getFirmwareBuild() {
        return productInfo.getSoftwareVersion();
    }

    public UUID getUuid() {
        return productInfo.getTargetUuid();
    }

    public UUID getWhereUuid() {
        return productInfo.getSourceUuid();
    }

    public UUID getWhereId() {
        return productInfo.getSourceUuid();
    }

    public boolean hasUuidChange() {
        boolean result = false;
        TopazContent i_topaz = findProductInfo();
        if (i_topaz != null) {
            UUID uuid = getUuid();
            UUID targetUuid = i_topaz.getTargetUuid();
            // Both UUIDs must be present. A null on either side counts as no change.
            if (uuid != null && targetUuid != null && !uuid.equals(targetUuid))
                result = true;
        }
        return result;
    }

    public String getDisplayName(Resources resources) {
        String serialNumber = getDeviceKey();
        // The product content is looked up again by device key at call time, not taken from the
        // productInfo field.
        TopazContent product = DataCache.getTopaz(serialNumber);
        WhereList whereList = DataCache.getWhere(DataCache.getStructureIdForKey(serialNumber));
        String name = Location.getNameForUuid(resources, product.getSourceUuid(), whereList);
        if (!TextUtils.isEmpty(product.getRevision())) {
            // Example: location "Hall" with revision "2" gives "Hall (2)".
            name = name + " (" + product.getRevision() + ")";
        }
        // The product-name fallback applies only when the location name is empty and there is no
        // revision.
        if (TextUtils.isEmpty(name)) {
            name = resources.getString(R.string.magma_product_name_protect);
        }
        return name;
    }

    @Override
    public String getDisplayName(Context context) {
        return getDisplayName(context.getResources());
    }

    public String getLocalId() {
        return productInfo.getDescriptor();
    }

    public String getProductType() {
        return productInfo.getModel();
    }

    public String getHardwareRevision() {
        return productInfo.getWifiIpAddress();
    }

    public String getArtist() {
        return productInfo.getFabricId();
    }

    public String getDeviceKey() {
        return productInfo.getDeviceKey();
    }

    public String getPairingCode() {
        return productInfo.getSerialNumber();
    }

    public long getLastSeen() {
        return productInfo.getLatestManualTestStart();
    }

    public boolean isUsingBackup() {
        return productInfo.isLedTestPassed();
    }

    public String getBootloaderVersion() {
        return productInfo.getWifiMacAddress();
    }

    public UUID getSourceUuid() {
        return productInfo.getSourceUuid();
    }

    public boolean hasUuidMismatch() {
        boolean result = false;
        TopazContent i_topaz = findProductInfo();
        if (i_topaz != null) {
            UUID uuid = getSourceUuid();
            UUID sourceUuid = i_topaz.getSourceUuid();
            // Applies the same null rule as hasUuidChange, but to the source UUID.
            if (uuid != null && sourceUuid != null && !uuid.equals(sourceUuid))
                result = true;
        }
        return result;
    }

    public long getCreatedTime() {
        return productInfo.getCreationTime();
    }

    public TopazContent findProductInfo() {
        // The rule set is parsed by device key, and the item id is "NI_" plus that key. A null
        // parse result gives null.
        TopazRuleSet ruleSet = TopazRuleSet.parse(productInfo.getDeviceKey());
        if (ruleSet == null)
            return null;
        return ruleSet.getItem("NI_" + productInfo.getDeviceKey());
    }

    public long getCacheAge() {
        // The track's last connection, which isAvailable treats as milliseconds.
        return structureInfo.getLastConnection();
    }

    @Override
    public String getLabel() {
        return getDeviceKey();
    }

    // region - COMPARE

    public int compareByName(DeviceInfo i_other) {
        int result = 0;
        // A null other device, or a null display name on either side, leaves the result at 0.
        if (i_other != null) {
            // Uses the application-wide Main.instance context, so the order does not depend on the
            // caller's context. "hall" and "Hall" tie.
            String lhsLocation = getDisplayName(Main.instance);
            String rhsLocation = i_other.getDisplayName(Main.instance);
            if (lhsLocation != null && rhsLocation != null) {
                result = lhsLocation.compareToIgnoreCase(rhsLocation);
                // A name tie is broken by the creation counter: if lhs is 5 and rhs is 9, then 9 -
                // 5 > 0 gives 1. Equal counters give 0.
                if (result == 0) {
                    long rhsCreated = i_other.getCreatedTime();
                    long lhsCreated = getCreatedTime();
                    // With equal names, the later-created device sorts first in ascending order.
                    if (rhsCreated > lhsCreated) {
                        result = 1;
                    } else if (rhsCreated < lhsCreated) {
                        result = -1;
                    }
                }
            }
        }
        return result;
    }

    // endregion


}
