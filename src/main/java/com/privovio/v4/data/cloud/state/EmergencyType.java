package com.privovio.v4.data.cloud.state;

/**
 * Maps an integer emergency code to a type by searching each constant's code. Codes 0 to 3 match
 * UNSET, OTHER, POLICE and FIRE, and any other code yields UNSET.
 */
public enum EmergencyType {
    UNSET(0),
    OTHER(1),
    POLICE(2),
    FIRE(3);

    private int code;

    public int getCode() {
        return code;
    }

    private EmergencyType(final int code) {
        this.code = code;
    }

    public static EmergencyType fromCode(final int code) {
        for (final EmergencyType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNSET;
    }
}
