/*
 * Decodes the event types of a smoke alarm's history from their labels and groups them into smoke,
 * CO, battery and other kinds. It also builds the event object that a history entry becomes. The
 * constructor derives each label from the constant's name, so renaming a constant changes which
 * history label it matches. The kind and the notable flag drive the tests callers use to chain
 * events and to decide whether a day keeps its check-ins.
 */
package com.privovio.v4.data.cloud.state;

import com.privovio.v4.data.automation.Event;
import com.privovio.v4.data.cz.peakpower.CoPeakParams;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The events of a smoke alarm's history. The label is the event's "type" in the structure
 * history, the constant's name in lower case ("smoke_heads_up"). The declaration order is the
 * severity: a lower ordinal is more severe, and the history shows a day by its most severe event.
 */
public enum EventType {
    SMOKE_EMERGENCY(Kind.SMOKE, true),
    CO_EMERGENCY(Kind.CO, true),
    SMOKE_HEADS_UP(Kind.SMOKE, true),
    CO_HEADS_UP(Kind.CO, true),
    SMOKE_HUSHED(Kind.SMOKE, true),
    CO_HUSHED(Kind.CO, true),
    PRODUCT_EXPIRED(Kind.OTHER, true),
    SMOKE_SENSOR_FAILURE(Kind.OTHER, true),
    CO_SENSOR_FAILURE(Kind.OTHER, true),
    LED_SENSOR_FAILURE(Kind.OTHER, true),
    ALS_FAILURE(Kind.OTHER, true),
    PIR_FAILURE(Kind.OTHER, true),
    US_FAILURE(Kind.OTHER, true),
    TEMP_SENSOR_FAILURE(Kind.OTHER, true),
    BATTERY_CRITICAL(Kind.BATTERY, true),
    BATTERY_NEAR_CRITICAL(Kind.BATTERY, true),
    BATTERY_LOW(Kind.BATTERY, true),
    POWER_OUTAGE(Kind.OTHER, true),
    SMOKE_CLEAR(Kind.SMOKE, false),
    CO_CLEAR(Kind.CO, false),
    POWER_RESTORED(Kind.OTHER, false),
    SMOKE_SENSOR_REPAIRED(Kind.OTHER, false),
    CO_SENSOR_REPAIRED(Kind.OTHER, false),
    LED_SENSOR_REPAIRED(Kind.OTHER, false),
    ALS_REPAIRED(Kind.OTHER, false),
    PIR_REPAIRED(Kind.OTHER, false),
    US_REPAIRED(Kind.OTHER, false),
    TEMP_SENSOR_REPAIRED(Kind.OTHER, false),
    BATTERY_OK(Kind.BATTERY, false),
    MANUAL_TEST(Kind.OTHER, false),
    PATHLIGHT(Kind.OTHER, false),
    CHECK_IN(Kind.OTHER, false),
    PROMISE(Kind.OTHER, false),
    INSTALLED(Kind.OTHER, false),
    DATA_MISSING(Kind.OTHER, false),
    UNKNOWN(Kind.OTHER, false);

    /**
     * A private grouping behind isSmoke, isCo, isBattery and isChainable; OTHER types never chain.
     */
    private enum Kind {
        SMOKE, CO, BATTERY, OTHER
    }

    private final String label;
    private final Kind kind;
    /**
     * An alarm, a warning or a fault: a day with one of these shows no routine check-in.
     */
    private final boolean notable;

    EventType(final Kind kind, final boolean notable) {
        this.label = name().toLowerCase(Locale.US);
        this.kind = kind;
        this.notable = notable;
    }

    /**
     * A null or unmatched label gives UNKNOWN.
     */
    public static EventType fromLabel(final String label) {
        for (final EventType type : values()) {
            // The match is exact and case-sensitive, so "SMOKE_CLEAR" gives UNKNOWN and only
            // "smoke_clear" gives SMOKE_CLEAR.
            if (type.label.equals(label)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * The event of this type that a history entry describes. A CO clear also carries the peak CO
     * level of the alarm it ends.
     */
    public Event createEvent(final JSONObject json) {
        // CoPeakParams is returned as an Event, so callers handle every result alike.
        return this == CO_CLEAR ? new CoPeakParams(json) : new Event(json);
    }

    /**
     * Smoke events, the clear included.
     */
    public boolean isSmoke() {
        return kind == Kind.SMOKE;
    }

    /**
     * Carbon monoxide events, the clear included.
     */
    public boolean isCo() {
        return kind == Kind.CO;
    }

    public boolean isSmokeOrCo() {
        return isSmoke() || isCo();
    }

    /**
     * Battery events, BATTERY_OK included.
     */
    public boolean isBattery() {
        return kind == Kind.BATTERY;
    }

    /**
     * Events that follow on from an earlier one in a chain: smoke and CO sequences up to their
     * clears, and battery warnings up to BATTERY_OK.
     */
    public boolean isChainable() {
        // Every smoke, CO or battery type can chain, whether it is notable or not.
        return kind != Kind.OTHER;
    }

    /**
     * False for alarms, warnings and faults, whose day drops its check-ins.
     */
    public boolean allowsCheckIn() {
        return !notable;
    }
}
