/*
 * Maps the short terminal codes to wire types.
 */
package com.privovio.v4.widget.backplate;

public enum WireType {

    C("C"),
    G("G"),
    OB("OB"),
    AUX("Aux"),
    RC("Rc"),
    RH("Rh"),
    Y1("Y1"),
    Y2("Y2"),
    W1("W1"),
    STAR("Star"),
    UNKNOWN("");

    private final String code;

    WireType(String code) {
        this.code = code;
    }

    public static WireType fromCode(String code) {
        for (WireType type : WireType.values()) {
            // Matching is exact and case-sensitive: "Aux" gives AUX, while "aux" or null gives
            // UNKNOWN.
            if (type.code.equals(code)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
