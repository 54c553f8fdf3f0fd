/*
 * Maps an alarm report, given either as an ordinal or as an alert level plus a numeric level, to
 * one alarm type. When nothing matches, it falls back to UNKNOWN.
 */
package com.privovio.v4.data.cloud.state;

import com.privovio.v4.widget.message.AlertLevel;

import java.util.ArrayList;

public enum AlarmType {
    
    SMOKE_AND_CO_ALARM(3, AlertLevel.HEADS_UP_1, AlertLevel.HEADS_UP_2, AlertLevel.ALARM),
    SMOKE_ALARM(1, AlertLevel.ALARM),
    CO_ALARM(2, AlertLevel.ALARM),
    CO_HEADS_UP(2, AlertLevel.HEADS_UP_1, AlertLevel.HEADS_UP_2),
    UNKNOWN(0);
    
    /**
     * Each constant fills this list from its constructor's varargs. UNKNOWN's list stays empty, so
     * fromMessageAndLevel can never match it.
     */
    private ArrayList<AlertLevel> messages = new ArrayList<AlertLevel>();
    private int level;
    
    private AlarmType(int level, AlertLevel... messages) {
        for (AlertLevel title : messages) {
            this.messages.add(title);
        }
        this.level = level;
    }
    
    public static AlarmType fromOrdinal(int id) {
        for (AlarmType AlarmType : AlarmType.values()) {
            if (AlarmType.ordinal() == id) {
                return AlarmType;
            }
        }
        return UNKNOWN;
    }
    /**
     * Returns the first constant, in declaration order, whose level equals the given one and whose
     * list holds the title. For example, (ALARM, 2) gives CO_ALARM, (HEADS_UP_1, 2) gives
     * CO_HEADS_UP and (ALARM, 3) gives SMOKE_AND_CO_ALARM.
     */
    public static AlarmType fromMessageAndLevel(AlertLevel title, int level) {
        for (AlarmType AlarmType : AlarmType.values()) {
            if (AlarmType.level == level && AlarmType.messages.contains(title)) {
                return AlarmType;
            }
        }
        return UNKNOWN;
    }
}
