/*
 * Holds three lookup tables, each indexed by an enum constant's ordinal, giving the case number a
 * switch over HvacMode, TuneupState or TuneupEndReason uses. The static block fills them once when
 * the class loads. Every slot it does not fill stays 0, so a constant missing from a table matches
 * none of the numbered cases.
 */
package com.privovio.v4.widget.message;

import com.privovio.v4.data.cloud.state.HvacMode;
import com.privovio.v4.data.cloud.state.TuneupEndReason;
import com.privovio.v4.data.cloud.state.TuneupState;

// ordinal-to-case tables for switches over the challenge enums
class ChallengeSwitchMaps {
    /**
     * Sized to the count of HvacMode constants, so every ordinal of the loaded enum is a valid
     * index; HEAT reads 1, COOL 2, RANGE 3.
     */
    static final int[] $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode =
            new int[HvacMode.values().length];
    /**
     * This table is sized and indexed by TuneupState, and the one below by TuneupEndReason.
     */
    static final int[] $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState;
    static final int[] $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason;

    static {
        // Each assignment sits in its own try. If a constant no longer exists in its enum, the
        // NoSuchFieldError is swallowed and only that slot stays 0, while the others still fill.
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode[HvacMode.HEAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode[HvacMode.COOL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$HvacMode[HvacMode.RANGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Created inside the static block, after the HvacMode entries, with one slot per
        // TuneupState constant.
        $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState =
                new int[TuneupState.values().length];
        try {
            // Changing one of these numbers changes which branch a switch over TuneupState
            // takes for that constant.
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.CLIENT_PRESENT_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.PRESENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.WAITING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.RUNNING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.PAUSED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.AFTERGLOW.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.FINISHED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeState[TuneupState.FINAL_COMPLETE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Same pattern for TuneupEndReason, numbered 1 for EVENT_EXPIRED through 6 for NONE; for
        // example, the slot at STAGE_EXPIRED's ordinal holds 4.
        $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason =
                new int[TuneupEndReason.values().length];
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[TuneupEndReason.EVENT_EXPIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[TuneupEndReason.PAUSE_EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[TuneupEndReason.PRESENTING_EXPIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[TuneupEndReason.STAGE_EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[TuneupEndReason.WAITING_EXPIRED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$obsidian$v4$data$cloud$state$ChallengeExpiredReason[TuneupEndReason.NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
