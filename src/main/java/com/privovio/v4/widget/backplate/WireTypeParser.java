/*
 * Builds the set of wiring terminals from the device's comma-separated HVAC pin string, converting
 * each entry with WiringTerminal.fromSettings and dropping NONE results. An unknown device gives
 * an empty set, and repeated entries collapse into one because the result is an EnumSet.
 */
package com.privovio.v4.widget.backplate;

import java.util.EnumSet;

import com.privovio.v4.data.automation.DeviceData;

public class WireTypeParser {

    public static EnumSet<WiringTerminal> parseWireTypes(String deviceId){

        final EnumSet<WiringTerminal> wires = EnumSet.noneOf(WiringTerminal.class);
        final DeviceData structure = DeviceData.parse(deviceId);
        if(structure != null) {
            for (String settingString : structure.getHvacPins().split(",")) {
                final WiringTerminal wire = WiringTerminal.fromSettings(settingString, structure);
                if (wire != WiringTerminal.NONE) {
                    wires.add(wire);
                }
            }
        }

        return wires;
    }

}
