package com.privovio.v4.data.automation;

public enum HvacMode {
    UNSET(""),
    HEAT("HEAT"),
    COOL("COOL");

    public final String value;

    HvacMode(String value) {
        this.value = value;
    }

    /**
     * Null or unknown input returns UNSET; matching is case-sensitive.
     */
    public static HvacMode fromValue(String value) {
        for (HvacMode hm : HvacMode.values()) {
            if (hm.value.equals(value)) {
                return hm;
            }
        }

        return UNSET;
    }
}
