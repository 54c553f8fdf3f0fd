/*
 * Lists each function a wire terminal can have, pairing its wire type with the setting key stored
 * in the device data and a label string resource. fromSettings turns a terminal code into a wire
 * type, reads that wire's configured function from DeviceData, and finds the constant whose type
 * and key both match. Anything unmatched becomes NONE.
 */
package com.privovio.v4.widget.backplate;

import com.caltanix.android.R;
import com.privovio.v4.data.automation.DeviceData;

public enum WiringTerminal {

    /**
     * NONE is the fallback returned for unknown codes and for keys that match nothing.
     */
    NONE(WireType.UNKNOWN, "none", R.string.setting_wiring_label_unknown),

    // COMMON
    C_POWER(WireType.C, "power", R.string.setting_wiring_label_common),

    // FAN
    G_FAN(WireType.G, "fan", R.string.setting_wiring_label_fan),

    // HEAT_PUMP
    OB_HEAT_PUMP(WireType.OB, "heat-pump", R.string.setting_wiring_label_heat_pump),

    // AUXILIARY
    AUX_AUX_HEAT(WireType.AUX, "aux-heat", R.string.setting_wiring_label_aux_heat),
    /**
     * Keys repeat across wire types ("aux-heat" appears under AUX, W1 and STAR, and "power" under
     * C, RC and RH), so a key alone never picks a constant.
     */
    AUX_ALT_HEAT(WireType.AUX, "alt-heat", R.string.setting_wiring_label_alt_heat),
    AUX_STAGE_2_HEAT(WireType.AUX, "stage-2-heat", R.string.setting_wiring_label_heat_2),
    AUX_STAGE_2_ALT_HEAT(WireType.AUX, "stage-2-alt-heat", R.string.setting_wiring_label_alt_heat_2),

    // POWER
    RC_POWER(WireType.RC, "power", R.string.setting_wiring_label_power),

    // POWER
    RH_POWER(WireType.RH, "power", R.string.setting_wiring_label_power),

    // COOLING
    Y1_COOL(WireType.Y1, "cool", R.string.setting_wiring_label_cool),
    Y1_COOL_OR_HEAT(WireType.Y1, "cool-or-heat", R.string.setting_wiring_label_heat_cool),
    Y2_STAGE_2_COOL(WireType.Y2, "stage-2-cool", R.string.setting_wiring_label_cool_2),
    Y2_STAGE_2_COOL_OR_HEAT(WireType.Y2, "stage-2-cool-or-heat", R.string.setting_wiring_label_heat_cool_2),

    // HEATING
    Y2_STAGE_2_HEAT(WireType.Y2, "stage-2-heat", R.string.setting_wiring_label_heat_2),

    W1_HEAT(WireType.W1, "heat", R.string.setting_wiring_label_heat),
    W1_AUX_HEAT(WireType.W1, "aux-heat", R.string.setting_wiring_label_aux_heat),
    W1_ALT_HEAT(WireType.W1, "alt-heat", R.string.setting_wiring_label_alt_heat),

    // STAR
    EMERGENCY_HEAT(WireType.STAR, "emer-heat", R.string.setting_wiring_label_emer_heat),
    HUMIDIFIER(WireType.STAR, "hum", R.string.setting_wiring_label_humidifier),
    DEHUMIDIFIER(WireType.STAR, "dehum", R.string.setting_wiring_label_dehumidifier),
    AUX_HEAT(WireType.STAR, "aux-heat", R.string.setting_wiring_label_aux_heat),
    ALT_HEAT(WireType.STAR, "alt-heat", R.string.setting_wiring_label_alt_heat),
    STAGE_2_ALT_HEAT(WireType.STAR, "stage-2-alt-heat", R.string.setting_wiring_label_alt_heat_2),
    STAGE_3_HEAT(WireType.STAR, "stage-3-heat", R.string.setting_wiring_label_heat_3);

    private final WireType terminal;
    private final String key;
    private final int labelResId;

    WiringTerminal(WireType terminal, String key, int labelResId) {
        this.terminal = terminal;
        this.key = key;
        this.labelResId = labelResId;
    }

    /**
     * The renderer reads this label and writes it into the terminal's box.
     */
    public int getLabelResId() {
        return labelResId;
    }

    public WireType getTerminal() {
        return terminal;
    }

    public static WiringTerminal fromSettings(String shortName, DeviceData deviceData) {


        // A code that fromCode does not know maps to UNKNOWN and lands in the default branch.
        switch (WireType.fromCode(shortName)) {
            case C:
                return findTerminal(WireType.C, deviceData.getCWireFunction());

            case G:
                return findTerminal(WireType.G, deviceData.getGWireFunction());

            case OB:
                return findTerminal(WireType.OB, deviceData.getObWireFunction());

            case AUX:
                return findTerminal(WireType.AUX, deviceData.getAuxWireFunction());

            case RC:
                return findTerminal(WireType.RC, deviceData.getRcWireFunction());

            case RH:
                return findTerminal(WireType.RH, deviceData.getRhWireFunction());

            case Y1:
                return findTerminal(WireType.Y1, deviceData.getY1WireFunction());

            case Y2:
                return findTerminal(WireType.Y2, deviceData.getY2WireFunction());

            case W1:
                return findTerminal(WireType.W1, deviceData.getW1WireFunction());

            case STAR:
                return findTerminal(WireType.STAR, deviceData.getStarWireFunction());


            // Reached for UNKNOWN, the only WireType without a case.
            default:
                return NONE;
        }
    }

    private static WiringTerminal findTerminal(WireType type, String key) {
        for (WiringTerminal terminal : WiringTerminal.values()) {
            // Type and key must both match, and a null key fails equals and gives NONE. For
            // example, code "W1" with a W1 function of "aux-heat" gives W1_AUX_HEAT, not
            // AUX_AUX_HEAT or AUX_HEAT.
            if (terminal.terminal == type && terminal.key.equals(key)) {
                return terminal;
            }
        }
        return NONE;
    }
}
