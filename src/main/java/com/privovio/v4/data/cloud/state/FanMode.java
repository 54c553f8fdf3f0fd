package com.privovio.v4.data.cloud.state;

/**
 * Maps fan mode labels to constants and back. Lookup uses only the label, so the integer codes
 * (AUTO is 0, ON is 1) play no part in fromLabel.
 */
public enum FanMode {
    ON("on", 1),
    AUTO("auto", 0),
    DUTY_CYCLE("duty-cycle", 2);

    final String label;
    final int code;

    private FanMode(String label, int code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * The match is exact and case-sensitive; an unknown or null label yields AUTO.
     */
    public static FanMode fromLabel(String label) {
        for (FanMode mode : FanMode.values()) {
            if (mode.label.equals(label)) {
                return mode;
            }
        }
        return AUTO;
    }
}
