/*
 * Parses tune-up end reason labels from strings, falling back to UNKNOWN for null or unmatched
 * input, and writes the label back through toString.
 */
package com.privovio.v4.data.cloud.state;

public enum TuneupEndReason {
    USER_REQUESTED("USER_REQUESTED"),
    KILLED("KILLED"),
    UNKNOWN("UNKNOWN"),
    WAITING_EXPIRED("WAITING_EXPIRED"),
    /**
     * The label differs from the constant name: "PAUSED_EXPIRED" parses to PAUSE_EXPIRED, and
     * "PAUSE_EXPIRED" yields UNKNOWN.
     */
    PAUSE_EXPIRED("PAUSED_EXPIRED"),
    STAGE_EXPIRED("STAGE_EXPIRED"),
    PRESENTING_EXPIRED("PRESENTING_EXPIRED"),
    EVENT_EXPIRED("EVENT_EXPIRED"),
    DID_NOT_QUALIFY("DID_NOT_QUALIFY"),
    QUALIFY_ONLY("QUALIFY_ONLY"),
    SCHEDULE_MODE_CHANGE("SCHEDULE_MODE_CHANGE"),
    LEARNING_CHANGE("LEARNING_CHANGE"),
    MODE_CHANGE("MODE_CHANGE"),
    /**
     * NONE is a distinct parsed value, not the fallback.
     */
    NONE("NONE");

    final String label;

    private TuneupEndReason(final String label) {
        this.label = label;
    }

    public static TuneupEndReason fromLabel(final String label) {
        for (final TuneupEndReason endReason : TuneupEndReason.values()) {
            if (endReason.label.equals(label)) {
                return endReason;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return label;
    }
}
