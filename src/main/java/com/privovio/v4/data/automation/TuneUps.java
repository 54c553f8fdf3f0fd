/*
 * Holds the cached state of one staged program for a thermostat, keyed by the device's serial
 * number. It keeps the program's lifecycle state, the user's latest prompt response, timing,
 * temperature-change and savings figures, and display settings. Most members store or return a
 * field, some under a different name. setStateAndAction is the one method with logic: it records a
 * response and moves the state along a fixed table, and setRequestedAction reruns that table
 * against the current state.
 */
package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.EnergyChallenge;
import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.PromptResponse;
import com.privovio.v4.data.cloud.state.TuneupEndReason;
import com.privovio.v4.data.cloud.state.TuneupState;

public class TuneUps extends CacheEntry {

    /**
     * Read through getMode. The constructor leaves it null.
     */
    private HvacMode scheduleMode;

    /**
     * Changed either by setStatus directly or by setStateAndAction, which may also move it on.
     */
    private TuneupState state;

    /**
     * Read through getAction. It starts at PromptResponse.NONE.
     */
    private PromptResponse requestedAction;

    /**
     * Read through getEndReason.
     */
    private TuneupEndReason stopReason;

    /**
     * Read through getSetting.
     */
    private EnergyChallenge uiTitle;

    /**
     * Read through both getId and getProgramId.
     */
    private String id;

    private String description;

    private String notes;

    private String setPointType;

    private long predictedExpirationTime;

    /**
     * Read through getEndTime.
     */
    private long predictedCompletionTime;

    private long runningStartTime;

    private long stopTime;

    private long actualTempChange;

    private long maxTempChange;

    private long fullMaxTempChange;

    private long predictedSavings;

    private long expirationSeconds;

    private long lastQualificationTime;

    private int stageIndex;

    private int actualSavings;

    private int fullPredictedSavings;

    /**
     * Read through getTargetMode. It starts at HvacMode.UNSET.
     */
    private HvacMode requiredMode;


    /**
     * Text fields start empty and enum fields start at their NONE, DEFAULT or UNSET values.
     * scheduleMode stays null and all times and counts stay 0.
     */
    public TuneUps(long version, long timestamp, @NonNull String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);

        this.id = "";
        this.notes = "";
        this.description = "";
        this.state = TuneupState.NONE;
        this.requestedAction = PromptResponse.NONE;
        this.setPointType = "";
        this.stopReason = TuneupEndReason.NONE;
        this.uiTitle = EnergyChallenge.DEFAULT;
        this.requiredMode = HvacMode.UNSET;
    }

    public static TuneUps create(@NonNull String key) {
        // Builds a new entry with version and timestamp 0. This is not a cache lookup.
        return new TuneUps(0, 0, key);
    }

    @NonNull
    public static TuneUps get(@NonNull String key) {
        // Returns whatever DataCache holds for the key. forDeviceId and lookup do the same.
        return DataCache.getTuneUps(key);
    }

    public static TuneUps forDeviceId(String deviceId) {
        return get(deviceId);
    }

    public static TuneUps lookup(String deviceId) {
        return get(deviceId);
    }

    /** The key is the thermostat's serial number. */
    public String getDeviceId() {
        return getKey();
    }

    public String getName() {
        return getKey();
    }

    @Override
    @NonNull
    public ApiCategory getCategory() {
        return ApiCategory.TUNEUPS;
    }

    public int getStageIndex() {
        return stageIndex;
    }

    public void setStageIndex(int stageIndex) {
        this.stageIndex = stageIndex;
    }

    public void setActualTempChange(long actualTempChange) {
        this.actualTempChange = actualTempChange;
    }

    public void setMaxTempChange(long maxTempChange) {
        this.maxTempChange = maxTempChange;
    }

    public void setFullMaxTempChange(long fullMaxTempChange) {
        this.fullMaxTempChange = fullMaxTempChange;
    }

    public void setActualSavings(int actualSavings) {
        this.actualSavings = actualSavings;
    }

    public String getId() {
        return id;
    }

    public String getProgramId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPredictedExpirationTime(long predictedExpirationTime) {
        this.predictedExpirationTime = predictedExpirationTime;
    }

    public long getEndTime() {
        return predictedCompletionTime;
    }

    public void setPredictedCompletionTime(long predictedCompletionTime) {
        this.predictedCompletionTime = predictedCompletionTime;
    }

    public void setRunningStartTime(long runningStartTime) {
        this.runningStartTime = runningStartTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public void setPredictedSavings(long predictedSavings) {
        this.predictedSavings = predictedSavings;
    }

    public PromptResponse getAction() {
        return requestedAction;
    }

    public TuneupState getState() {
        return state;
    }

    public void setStatus(TuneupState state) {
        this.state = state;
    }

    public boolean isRunning() {
        // isRunning and isPaused compare only the stored state. A pending response is not
        // consulted.
        return this.state == TuneupState.RUNNING;
    }

    public boolean isPaused() {
        return this.state == TuneupState.PAUSED;
    }

    public void setRequestedAction(@NonNull PromptResponse response) {
        // Reruns the transition table from the current state. For example, PRESENT with ACCEPT
        // becomes RUNNING, while PAUSED with ACCEPT stays PAUSED.
        setStateAndAction(this.state, response);
    }

    /**
     * Stores the given state and response, then moves the state on as the response requires.
     *
     * @param state
     * @param requestedAction
     */
    public void setStateAndAction(TuneupState state, @NonNull PromptResponse requestedAction) {
        // Both fields are assigned before the switch, so a null response still overwrites them
        // before the switch throws NullPointerException.
        this.requestedAction = requestedAction;
        this.state = state;
        // Responses not listed, such as NONE, keep the given state unchanged. A null state throws
        // NullPointerException in any inner switch it reaches.
        switch (requestedAction) {
            case ACCEPT:
                // For example, WAITING with ACCEPT becomes RUNNING, and RUNNING with ACCEPT stays
                // RUNNING.
                switch (this.state) {
                    case PRESENT:
                    case WAITING:
                    case STAGE_COMPLETE:
                        this.state = TuneupState.RUNNING;
                        break;
                }
                break;
            case NOT_NOW:
                // WAITING is not listed here, so WAITING with NOT_NOW stays WAITING.
                switch (this.state) {
                    case PRESENT:
                    case STAGE_COMPLETE:
                        this.state = TuneupState.CLIENT_PRESENT_COMPLETED;
                        break;
                }
                break;
            case STOP:
            case STOP_AND_UNDO:
                // Both stop responses behave alike. PAUSED is not listed, so PAUSED with STOP
                // stays PAUSED.
                switch (this.state) {
                    case PRESENT:
                    case WAITING:
                    case RUNNING:
                    case STAGE_COMPLETE:
                        this.state = TuneupState.FINISHED;
                        break;
                }
                break;
            case DONE:
                // DONE closes a stage (STAGE_COMPLETE to FINISHED) and moves the final stage on
                // (FINAL_COMPLETE to AFTERGLOW). Any other state stays as it is.
                switch (this.state) {
                    case STAGE_COMPLETE:
                        this.state = TuneupState.FINISHED;
                        break;
                    case FINAL_COMPLETE:
                        this.state = TuneupState.AFTERGLOW;
                        break;
                }
                break;
        }
    }

    /**
     * Stores the response without moving the state, unlike setRequestedAction.
     */
    public void setRequestedActionWithStop(PromptResponse requestedAction) {
        this.requestedAction = requestedAction;
    }

    public void setExpirationSeconds(long expirationSeconds) {
        this.expirationSeconds = expirationSeconds;
    }

    public void setFullPredictedSavings(int fullPredictedSavings) {
        this.fullPredictedSavings = fullPredictedSavings;
    }

    public TuneupEndReason getEndReason() {
        return stopReason;
    }

    public void setStopReason(TuneupEndReason stopReason) {
        this.stopReason = stopReason;
    }

    public void setLastQualificationTime(long lastQualificationTime) {
        this.lastQualificationTime = lastQualificationTime;
    }

    public EnergyChallenge getSetting() {
        return uiTitle;
    }

    public void setUiTitle(EnergyChallenge uiTitle) {
        this.uiTitle = uiTitle;
    }

    public HvacMode getTargetMode() {
        return requiredMode;
    }

    public void setRequiredMode(HvacMode requiredMode) {
        this.requiredMode = requiredMode;
    }

    public HvacMode getMode() {
        return scheduleMode;
    }

    public void setScheduleMode(HvacMode scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public void setSetPointType(String setPointType) {
        this.setPointType = setPointType;
    }
}
