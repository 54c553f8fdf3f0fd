/*
 * Builds a lookup table once, when the class loads, that turns an EventType2 constant into a
 * number from 1 to 9 so code can branch on event type with an int switch. HEAT is 1 and the rest
 * follow in the order assigned below, up to SOFTWARE_UPDATE at 9.
 */
package com.privovio.v4.widget.history.ui.energy;

import com.privovio.v4.data.cloud.state.EventType2;

// Maps EventType2 ordinals to switch case numbers.
class EventTypeSwitchMap {
    /**
     * Indexed by EventType2 ordinal and sized from values() at class load, so every ordinal fits.
     * Unlisted types stay 0, which matches no case.
     */
    static final int[] $SwitchMap$com$obsidian$v4$data$automation$type$EventType = new int[EventType2.values().length];

    static {
        // Each assignment has its own try. If a constant named here is absent from the EventType2
        // loaded at run time, NoSuchFieldError is thrown, only that entry stays 0 and the rest of
        // the table is still filled.
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.HEAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.COOL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.RANGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.SUNLIGHT_CORRECTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.EMERGENCY_HEAT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.AWAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.AUTO_AWAY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.OFF.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obsidian$v4$data$automation$type$EventType[EventType2.SOFTWARE_UPDATE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
