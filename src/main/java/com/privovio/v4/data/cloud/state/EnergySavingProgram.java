/*
 * Maps program labels to program kinds, each holding a single-bit flag built from its bit index.
 */
package com.privovio.v4.data.cloud.state;

public enum EnergySavingProgram {
    AUTO_TUNE(0, "autotune"),
    DEMAND_RESPONSE(1, "peak_tweak"),
    TIME_OF_USE(2, "tou"),
    UNKNOWN(-1, "");

    private final int flag;
    private final String label;

    /**
     * Bit 2 gives flag 4, while UNKNOWN's shift distance of -1 is masked to 31, giving
     * Integer.MIN_VALUE.
     */
    EnergySavingProgram(final int bit, final String s) {
        flag = (1 << bit);
        label = s;
    }

    public static EnergySavingProgram fromLabel(final String name) {
        for (final EnergySavingProgram value : values()) {
            if (value.label.equals(name)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        return label;
    }
}
