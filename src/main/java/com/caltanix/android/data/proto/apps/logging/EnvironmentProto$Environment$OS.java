/*
 * Lists the operating-system kinds the Environment record can carry, each tied to the number used
 * for it on the wire. The static block installs the lookup map that protobuf code retrieves
 * through internalGetValueMap; both that map and the message parser resolve numbers through
 * valueOf.
 */
package com.caltanix.android.data.proto.apps.logging;

import com.google.protobuf.Internal;

public enum EnvironmentProto$Environment$OS implements Internal.EnumLite {
    UNKNOWN(0, 0),
    ANDROID(1, 1),
    IOS(2, 2);
    
    public static final int ANDROID_VALUE = 1;
    public static final int IOS_VALUE = 2;
    public static final int UNKNOWN_VALUE = 0;
    private static Internal.EnumLiteMap<EnvironmentProto$Environment$OS> internalValueMap;
    private final int value;

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Returns null for any number outside 0–2, which the Environment parser treats as "leave the
     * field unset".
     */
    public static EnvironmentProto$Environment$OS valueOf(int value) {
        switch (value) {
            case UNKNOWN_VALUE:
                return UNKNOWN;
            case ANDROID_VALUE:
                return ANDROID;
            case IOS_VALUE:
                return IOS;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<EnvironmentProto$Environment$OS> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Only the second argument is stored, so getNumber returns the wire number; the index argument
     * is unused.
     */
    private EnvironmentProto$Environment$OS(int index, int value) {
        this.value = value;
    }

    static {
        internalValueMap = new EnvironmentProto$Environment$OS$1();
    }
}
