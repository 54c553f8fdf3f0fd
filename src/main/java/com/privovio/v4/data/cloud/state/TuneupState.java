/*
 * Maps tune-up states to the label strings used for matching, with NONE as the fallback.
 */
package com.privovio.v4.data.cloud.state;

public enum TuneupState {
    /**
     * NONE and CLIENT_PRESENT_COMPLETED carry null labels, so fromLabel never returns
     * CLIENT_PRESENT_COMPLETED and returns NONE only as its fallback.
     */
    NONE(null),
    INITAL("INITIAL"),
    QUALIFICATION("WAITING_TO_QUALIFY"),
    PRESENT("PRESENTING_TUNEUP"),
    WAITING("WAITING"),
    RUNNING("RUNNING"),
    STAGE_COMPLETE("PRESENTING_STAGE_COMPLETED"),
    FINAL_COMPLETE("PRESENTING_FINAL_STAGE_COMPLETED"),
    FINISHED("FINISHED"),
    CLIENT_PRESENT_COMPLETED(null),
    AFTERGLOW("AFTERGLOW"),
    PAUSED("PAUSED");

    private final String label;

    TuneupState(final String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public static TuneupState fromLabel(final String label) {
        for (final TuneupState state : TuneupState.values()) {
            if (label.equals(state.getLabel())) {
                return state;
            }
        }
        return NONE;
    }

}
