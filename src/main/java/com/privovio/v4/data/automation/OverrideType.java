/*
 * Lists the kinds of override a demand response can carry, each with its string value. fromValue
 * compares exactly against each constant's value, so null or any unmatched string yields NONE.
 */
package com.privovio.v4.data.automation;

public enum OverrideType {

    NONE("") ,
    KILL_EVENT("KILL_EVENT") ,
    MANUAL_WITHIN_THRESHOLD("MANUAL_WITHIN_THRESHOLD") ,
    MANUAL_EXCEED_THRESHOLD("MANUAL_EXCEED_THRESHOLD"),
    MANUAL_WITHIN_REENTER_THRESHOLD("MANUAL_WITHIN_REENTER_THRESHOLD"),
    STOP("STOP");

    public final String value;

    OverrideType(String value) {
        this.value = value;
    }

    public static OverrideType fromValue(String overrideType) {
        for (OverrideType ot : OverrideType.values()) {
            if (ot.value.equals(overrideType)) {
                return ot;
            }
        }
        return NONE;
    }
}
