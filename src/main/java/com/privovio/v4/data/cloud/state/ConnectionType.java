package com.privovio.v4.data.cloud.state;

/**
 * Turns an integer connection code into a constant. Codes 0 to 3 map directly, and -1 or any other
 * value yields UNSET.
 */
public enum ConnectionType {
    NOT_CONNECTED(0),
    WIRED(1),
    WIRELESS(2),
    WIRED_AND_WIRELESS(3),
    UNSET(-1);

    private final int code;

    private ConnectionType(int code) {
        this.code = code;
    }

    public static ConnectionType fromCode(int code) {
        for (ConnectionType type : values) {
            if (type.code == code) {
                return type;
            }
        }
        return UNSET;
    }

    /**
     * Caches a copy of values() so that fromCode does not clone the array on each call. It is
     * assigned during class initialisation, after the constants exist.
     */
    private static final ConnectionType[] values = values();
}
