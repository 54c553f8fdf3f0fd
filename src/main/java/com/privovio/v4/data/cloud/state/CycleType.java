/*
 * Decodes the bit set of an energy history cycle into the stages that ran, sorts them onto the
 * primary and secondary bars, and picks the color the cycle is drawn in. Callers decode with
 * fromValue and check hasColor. Only then do they call getColorSource and getColor on its result,
 * because getColorSource returns null for an empty set.
 */
package com.privovio.v4.data.cloud.state;

import com.privovio.v4.widget.history.ui.energy.HeatCoolSystem;

import java.util.EnumSet;

/**
 * What ran during an energy history cycle. A cycle's "type" is a bit set of these, so one cycle
 * can be several at once (heat stage 1 with stage 2, say).
 */
public enum CycleType {
    HEAT(0x01),
    HEAT2(0x02),
    HEAT_AUX(0x04),
    COOL(0x08),
    COOL2(0x10);

    private final int bit;

    CycleType(final int bit) {
        this.bit = bit;
    }

    /**
     * The types whose bits are set; unknown bits are ignored.
     */
    public static EnumSet<CycleType> fromValue(final int value) {
        final EnumSet<CycleType> types = EnumSet.noneOf(CycleType.class);
        for (final CycleType type : values()) {
            // For example, value 0x03 sets HEAT and HEAT2, so both are returned; 0x20 matches no
            // constant and gives an empty set.
            if ((value & type.bit) != 0) {
                types.add(type);
            }
        }
        return types;
    }

    /**
     * First stage heating or cooling, drawn on the primary bar.
     */
    public static boolean isPrimary(final EnumSet<CycleType> types) {
        return types.contains(HEAT) || types.contains(COOL);
    }

    /**
     * A further stage, drawn on the secondary bar.
     */
    public static boolean isSecondary(final EnumSet<CycleType> types) {
        return types.contains(HEAT2) || types.contains(HEAT_AUX) || types.contains(COOL2);
    }

    public static boolean hasColor(final EnumSet<CycleType> types) {
        return !types.isEmpty();
    }

    /**
     * The type whose color the cycle is drawn in: the highest stage that ran, heating before
     * cooling. The set must not be empty (see hasColor).
     */
    public static CycleType getColorSource(final EnumSet<CycleType> types) {
        // The array fixes the priority. For HEAT with HEAT2 (0x03) the color comes from HEAT2,
        // HEAT_AUX beats both, and any heating stage beats cooling.
        for (final CycleType type : new CycleType[] {HEAT_AUX, HEAT2, HEAT, COOL2, COOL}) {
            if (types.contains(type)) {
                return type;
            }
        }
        return null;
    }

    public int getColor(final HeatCoolSystem colors) {
        switch (this) {
            case HEAT:
                return colors.getHeatColor1();
            case HEAT2:
                return colors.getHeatColor2();
            case HEAT_AUX:
                return colors.getHeatColor6();
            case COOL:
                return colors.getCoolColor1();
            // COOL2 is the only constant left.
            default:
                return colors.getCoolColor2();
        }
    }
}
