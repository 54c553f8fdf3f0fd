/*
 * Holds one cached demand response entry, keyed by a string and reported under the DEMAND_RESPONSE
 * category. The string setters pass raw values to the matching enum's fromValue; for
 * LearningState, OverrideType and HvacMode an unmatched string falls back to the unset or none
 * constant instead of failing. Callers read the stored state through several checks (stopped,
 * should adjust, needs release, available), each derived from the override type, control mode,
 * active flag and manual override flag. loadFromJson takes an entry out of DataCache by key, while
 * create builds a fresh one.
 */
package com.privovio.v4.data.automation;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.HvacMode;

public class DemandResponse extends CacheEntry  implements Cloneable {
    private static final String TAG = DemandResponse.class.getSimpleName();

    private AuxMode controlMode = AuxMode.NONE;
    private boolean manualOverride;
    private long startTime;
    private long endTime;
    private boolean active;
    private String description = "";
    private SetpointType hvacMode;
    private ChangeReason changeReason = ChangeReason.NONE;
    private OverrideType overrideType = OverrideType.NONE;
    private HvacMode responseType = HvacMode.UNSET;
    private LearningState learningState = LearningState.UNSET;
    private long lastUpdate;

    /**
     * Puts every enum field at its unset or none constant and marks the entry inactive; hvacMode
     * gets its only default here, since its declaration has no initializer.
     */
    public DemandResponse(String key) {
        super(key);
        controlMode = AuxMode.NONE;
        changeReason = ChangeReason.NONE;
        hvacMode = SetpointType.UNSET;
        overrideType = OverrideType.NONE;
        responseType = HvacMode.UNSET;
        learningState = LearningState.UNSET;
        active = false;
    }

    /**
     * Chains to the key constructor first so the defaults are in place before version and
     * timestamp go to the base entry.
     */
    public DemandResponse(long version, long timestamp, String key) {
        this(key);
        setVersion(version);
        setTimestamp(timestamp);
    }

    /**
     * Parses nothing itself; it returns whatever DataCache holds for the key.
     */
    public static DemandResponse loadFromJson(String key) {
        return DataCache.getDemandResponse(key);
    }

    /**
     * A new entry starts at version 0 and timestamp 0.
     */
    public static DemandResponse create(String key) {
        return new DemandResponse(0, 0, key);
    }

    @Override
    public ApiCategory getCategory() {
        return ApiCategory.DEMAND_RESPONSE;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SetpointType getHvacMode() {
        return hvacMode;
    }

    public void setHvacModeFromString(String hvacMode) {
        this.hvacMode = SetpointType.fromValue(hvacMode);
    }

    public void setLearningStateFromString(String state) {
        this.learningState = LearningState.fromValue(state);
    }

    public void setManualOverride(boolean manualOverride) {
        this.manualOverride = manualOverride;
    }

    /**
     * HvacMode.fromValue accepts the exact value or the label in any case, so "THERMOSTAT.COOL"
     * and "cool" both give COOL, and an unknown string gives UNSET.
     */
    public void setResponseTypeFromString(String responseType) {
        this.responseType = HvacMode.fromValue(responseType);
    }

    public AuxMode getControlMode() {
        return controlMode;
    }

    public void setControlMode(AuxMode controlMode) {
        this.controlMode = controlMode;
    }

    public void setControlModeFromString(String controlMode) {
        this.controlMode = AuxMode.fromValue(controlMode);
    }

    /**
     * Only the STOP override counts as stopped; KILL_EVENT and the manual override types do not.
     */
    public boolean isStopped() {
        return  (OverrideType.STOP == overrideType);
    }

    /**
     * True only when not stopped, in cruise control and not yet active; for example CRUISE_CONTROL
     * with override NONE and active false gives true, and setting active turns it false.
     */
    public boolean shouldAdjust() {
        return (!isStopped() && AuxMode.CRUISE_CONTROL == controlMode && !active);
    }

    /**
     * Any one of three conditions asks for release: a STOP override, any control mode other than
     * cruise control, or an inactive entry that was manually overridden. So a stopped entry always
     * needs release, while shouldAdjust is false for it.
     */
    public boolean needsRelease() {
        return OverrideType.STOP == overrideType || AuxMode.CRUISE_CONTROL != controlMode || (!active && manualOverride);
    }

    /**
     * A stopped entry is always available; otherwise the four event and cruise modes below make it
     * unavailable, and NONE or any other mode leaves it available. For example
     * LATENT_CRUISE_CONTROL gives false with no override and true with STOP.
     */
    public boolean isAvailable() {
        boolean available = true;
        if (!isStopped()) {
            switch (controlMode) {
                case PRESENTING_EVENT:
                case CRUISE_CONTROL:
                case LATENT_CRUISE_CONTROL:
                case TEMPORARY_MANUAL_MODE:
                    available = false;
                    break;
                case NONE:
                default:
                    break;
            }
        }
        return available;
    }

    public void setOverrideTypeFromString(String overrideType) {
        this.overrideType = OverrideType.fromValue(overrideType);
    }

    public void setOverrideType(OverrideType overrideType) {
        this.overrideType = overrideType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setChangeReason(ChangeReason changeReason) {
        this.changeReason = changeReason;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Clones this DemandResponse as a shallow copy.
     *
     * @return a clone of this DemandResponse, or null if cloning is not supported.
     */
    @Override
    public Object clone() {
        // The fields declared in this class are primitives, a String and enum constants, so the
        // shallow copy shares no mutable state through them.
        Object clone = null;

        try {
            clone = super.clone();
        } catch (CloneNotSupportedException e) {

        }

        return clone;
    }
}
