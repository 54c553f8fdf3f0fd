package com.privovio.v4.data.automation;

import android.support.annotation.NonNull;

import com.privovio.v4.data.account.DataCache;
import com.privovio.v4.data.bucket.parser.ApiCategory;
import com.privovio.v4.data.cloud.state.EnergyChallenge;
import com.privovio.v4.data.bucket.state.HvacMode;
import com.privovio.v4.data.cloud.state.HvacMode2;
import com.privovio.v4.data.cloud.state.PromptResponse;
import com.privovio.v4.data.cloud.state.TuneupEndReason;
import com.privovio.v4.data.cloud.state.TuneupState;

/**
 * Cache entry of the TUNEUPS category.
 */
public class TuneUps extends CacheEntry {

    private HvacMode stageData;

    private TuneupState state;

    private PromptResponse promptResponse;

    private TuneupEndReason endReason;

    private EnergyChallenge challenge;

    private String title;

    private String description;

    private String notes;

    private String tag;

    private long deadline;

    private long startedAt;

    private long completedAt;

    private long updatedAt;

    private long endedAt;

    private long scheduledAt;

    private long stageStart;

    private long stageEnd;

    private long lastSeen;

    private long remaining;

    private int stageIndex;

    private int stageCount;

    private int attempts;

    private HvacMode2 presentation;


    /**
     * Text fields start empty and enum fields start at their NONE, DEFAULT or UNSET values.
     * stageData stays null and all times and counts stay 0.
     */
    public TuneUps(long version, long timestamp, @NonNull String key) {
        super(key);
        setVersion(version);
        setTimestamp(timestamp);

        this.title = "";
        this.notes = "";
        this.description = "";
        this.state = TuneupState.NONE;
        this.promptResponse = PromptResponse.NONE;
        this.tag = "";
        this.endReason = TuneupEndReason.NONE;
        this.challenge = EnergyChallenge.DEFAULT;
        this.presentation = HvacMode2.UNSET;
    }

    /**
     * Version and timestamp 0. The constructor supplies the defaults.
     */
    public static TuneUps create(@NonNull String key) {
        return new TuneUps(0, 0, key);
    }

    @NonNull
    public static TuneUps get(@NonNull String key) {
        return DataCache.getTuneUps(key);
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

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public void setScheduledAt(long scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public void setStageEnd(long stageEnd) {
        this.stageEnd = stageEnd;
    }

    public void setStageCount(int stageCount) {
        this.stageCount = stageCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public void setStageStart(long stageStart) {
        this.stageStart = stageStart;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setRemaining(long remaining) {
        this.remaining = remaining;
    }

    public PromptResponse getPromptResponse() {
        return promptResponse;
    }

    public TuneupState getState() {
        return state;
    }

    public void setState(TuneupState state) {
        this.state = state;
    }

    public boolean isRunning() {
        return this.state == TuneupState.RUNNING;
    }

    public boolean isPaused() {
        return this.state == TuneupState.PAUSED;
    }

    /**
     * Applies the response to the state already held.
     */
    public void applyResponse(@NonNull PromptResponse response) {
        applyResponse(this.state, response);
    }

    /**
     * Stores the given state and response, then moves the state on as the response requires.
     *
     * @param state
     * @param promptResponse
     */
    public void applyResponse(TuneupState state, @NonNull PromptResponse promptResponse) {
        this.promptResponse = promptResponse;
        this.state = state;
        // A null response throws NullPointerException here, since Java cannot switch on a null
        // enum.
        switch (promptResponse) {
            case ACCEPT:
                // The same holds for a null state once one of the matched responses reaches this
                // inner switch.
                switch (this.state) {
                    case PRESENT:
                    case WAITING:
                    case STAGE_COMPLETE:
                        this.state = TuneupState.RUNNING;
                        break;
                }
                break;
            case NOT_NOW:
                switch (this.state) {
                    case PRESENT:
                    case STAGE_COMPLETE:
                        this.state = TuneupState.CLIENT_PRESENT_COMPLETED;
                        break;
                }
                break;
            case STOP:
            case STOP_AND_UNDO:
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
     * Stores the response without moving the state, unlike applyResponse.
     */
    public void setPromptResponse(PromptResponse promptResponse) {
        this.promptResponse = promptResponse;
    }

    public void setCompletedAt(long completedAt) {
        this.completedAt = completedAt;
    }

    public void setAttemptsCount(int attempts) {
        this.attempts = attempts;
    }

    public TuneupEndReason getEndReason() {
        return endReason;
    }

    public void setEndReason(TuneupEndReason endReason) {
        this.endReason = endReason;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public EnergyChallenge getChallenge() {
        return challenge;
    }

    public void setChallenge(EnergyChallenge challenge) {
        this.challenge = challenge;
    }

    public void setPresentation(HvacMode2 presentation) {
        this.presentation = presentation;
    }

    public HvacMode getStageData() {
        return stageData;
    }

    public void setStageData(HvacMode stageData) {
        this.stageData = stageData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
