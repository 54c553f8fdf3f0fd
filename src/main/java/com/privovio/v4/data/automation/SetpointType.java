/*
 * Maps the setpoint type strings "HEAT" and "COOL" to constants, with UNSET standing for anything
 * else.
 */
package com.privovio.v4.data.automation;

public enum SetpointType {
    UNSET(""),
    HEAT("HEAT"),
    COOL("COOL");

    /**
     * The string as the bucket data spells it.
     */
    public final String value;

    SetpointType(String value) {
        this.value = value;
    }

    /**
     * Null or unknown input returns UNSET; matching is case-sensitive.
     */
    public static SetpointType fromValue(String value) {
        for (SetpointType hm : SetpointType.values()) {
            if (hm.value.equals(value)) {
                return hm;
            }
        }

        return UNSET;
    }
}
