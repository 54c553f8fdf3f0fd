package com.privovio.v4.widget.message;

import com.privovio.v4.data.cloud.state.ChallengeExpiredReason;
import com.privovio.v4.data.cloud.state.ChallengeState;
import com.privovio.v4.data.cloud.state.HvacMode;

// ordinal-to-case tables for switches over the challenge enums
class ChallengeSwitchMaps {
    /**
     * Each array has one slot per enum constant and is indexed by ordinal. Listed constants get
     * case numbers starting at 1. Any ordinal left at 0 matches no case.
     */
    static final int[] $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode =
            new int[HvacMode.values().length];
    /**
     * These two arrays are filled in the static block below. Each is allocated before its entries
     * are set.
     */
    static final int[] $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState;
    static final int[] $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason;

    static {
        // Each entry has its own catch for NoSuchFieldError. If a constant is missing from the
        // enum at run time, only that entry is skipped and class initialization still succeeds.
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode[HvacMode.HEAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode[HvacMode.COOL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode[HvacMode.RANGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState =
                new int[ChallengeState.values().length];
        try {
            // Changing one of these numbers changes which branch a switch over ChallengeState
            // takes for that constant.
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.CLIENT_PRESENT_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.PRESENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.RUNNING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.AFTERGLOW.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.FINISHED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[ChallengeState.FINAL_COMPLETE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason =
                new int[ChallengeExpiredReason.values().length];
        try {
            // NONE is given case 6 like any other constant. Only an unlisted ordinal falls through
            // to 0.
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[ChallengeExpiredReason.EVENT_EXPIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[ChallengeExpiredReason.PAUSE_EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[ChallengeExpiredReason.PRESENTING_EXPIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[ChallengeExpiredReason.STAGE_EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[ChallengeExpiredReason.WAITING_EXPIRED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[ChallengeExpiredReason.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
