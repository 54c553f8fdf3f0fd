/*
 * Maps each history EventType to the EventRenderer that draws it. The table is filled once in a
 * static initializer when the class loads and is read through styleFor. Every put creates a new
 * renderer, so even types that share a renderer class hold separate objects. Lookups fall back to
 * the renderer registered for EventType.UNKNOWN, so callers get that renderer for any type without
 * an entry.
 */
package com.privovio.v4.widget.history.ui.topaz;

import com.privovio.v4.data.cloud.state.EventType;
import com.privovio.v4.widget.history.ui.topaz.renderers.BatteryCriticalRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.BatteryLowRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.BatteryRestoredRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.BlankEventStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.ClearSmokeRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.CoClearRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.EmergencyRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.EmergencyRenderer2;
import com.privovio.v4.widget.history.ui.topaz.renderers.EventRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.ExpiredTooltipRow;
import com.privovio.v4.widget.history.ui.topaz.renderers.HeadsUpRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.HeadsUpStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.HushedRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.LedSensorFailureStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.LedSensorRestoredStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.NightlyPromiseStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.NoDataStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.OkCoRestoredStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.OkTooltipStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.PathlightTooltipRow;
import com.privovio.v4.widget.history.ui.topaz.renderers.PowerOutageTooltipRow;
import com.privovio.v4.widget.history.ui.topaz.renderers.PowerRestoredTooltipRow;
import com.privovio.v4.widget.history.ui.topaz.renderers.ProtectInstalledRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.SensorCoRepairedStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.SensorFailureRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.SensorFailureStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.SensorRestoredRenderer;
import com.privovio.v4.widget.history.ui.topaz.renderers.SensorRestoredStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.TestCompleteStyle;
import com.privovio.v4.widget.history.ui.topaz.renderers.TestOkStyle;

import java.util.HashMap;

/**
 * A static map of 'styles' for event types.
 */
public class HistoryStyles {

    /**
     * Keyed by EventType. It is private and written only by the static block below, so every
     * lookup sees the same fixed table for the life of the process.
     */
    private static HashMap<EventType, EventRenderer> STYLES = new HashMap<>();

    static {
        // Each carbon-monoxide alarm stage (heads-up, emergency, hushed, clear) has its own
        // renderer class, separate from the smoke renderers in the next group.
        STYLES.put(EventType.CO_HEADS_UP, new HeadsUpStyle());
        STYLES.put(EventType.CO_EMERGENCY, new EmergencyRenderer2());
        STYLES.put(EventType.CO_HUSHED, new OkTooltipStyle());
        STYLES.put(EventType.CO_CLEAR, new CoClearRenderer());

        STYLES.put(EventType.SMOKE_HEADS_UP, new HeadsUpRenderer());
        STYLES.put(EventType.SMOKE_EMERGENCY, new EmergencyRenderer());
        STYLES.put(EventType.SMOKE_HUSHED, new HushedRenderer());
        STYLES.put(EventType.SMOKE_CLEAR, new ClearSmokeRenderer());

        STYLES.put(EventType.POWER_OUTAGE, new PowerOutageTooltipRow());
        STYLES.put(EventType.POWER_RESTORED, new PowerRestoredTooltipRow());
        STYLES.put(EventType.SMOKE_SENSOR_FAILURE, new SensorFailureRenderer());
        STYLES.put(EventType.SMOKE_SENSOR_REPAIRED, new SensorRestoredRenderer());
        STYLES.put(EventType.CO_SENSOR_FAILURE, new SensorCoRepairedStyle());
        STYLES.put(EventType.CO_SENSOR_REPAIRED, new OkCoRestoredStyle());
        STYLES.put(EventType.LED_SENSOR_FAILURE, new LedSensorFailureStyle());
        STYLES.put(EventType.LED_SENSOR_REPAIRED, new LedSensorRestoredStyle());
        // The generic sensor failures (ALS, PIR, US, temperature) share the SensorFailureStyle
        // class, but each instance is built with its own matching repaired type. Every repaired
        // type gets a fresh SensorRestoredStyle.
        STYLES.put(EventType.ALS_FAILURE, new SensorFailureStyle(EventType.ALS_REPAIRED));
        STYLES.put(EventType.ALS_REPAIRED, new SensorRestoredStyle());
        STYLES.put(EventType.PIR_FAILURE, new SensorFailureStyle(EventType.PIR_REPAIRED));
        STYLES.put(EventType.PIR_REPAIRED, new SensorRestoredStyle());
        STYLES.put(EventType.US_FAILURE, new SensorFailureStyle(EventType.US_REPAIRED));
        STYLES.put(EventType.US_REPAIRED, new SensorRestoredStyle());
        STYLES.put(EventType.TEMP_SENSOR_FAILURE, new SensorFailureStyle(EventType.TEMP_SENSOR_REPAIRED));
        STYLES.put(EventType.TEMP_SENSOR_REPAIRED, new SensorRestoredStyle());
        STYLES.put(EventType.MANUAL_TEST, new TestCompleteStyle());
        STYLES.put(EventType.BATTERY_OK, new BatteryRestoredRenderer());
        STYLES.put(EventType.BATTERY_LOW, new BatteryLowRenderer());
        STYLES.put(EventType.BATTERY_CRITICAL, new BatteryCriticalRenderer());
        // BATTERY_NEAR_CRITICAL uses the same renderer class as BATTERY_CRITICAL, through a
        // second, separate instance.
        STYLES.put(EventType.BATTERY_NEAR_CRITICAL, new BatteryCriticalRenderer());
        STYLES.put(EventType.PRODUCT_EXPIRED, new ExpiredTooltipRow());

        STYLES.put(EventType.INSTALLED, new ProtectInstalledRenderer());
        STYLES.put(EventType.PROMISE, new NightlyPromiseStyle());
        STYLES.put(EventType.PATHLIGHT, new PathlightTooltipRow());
        STYLES.put(EventType.CHECK_IN, new TestOkStyle());
        STYLES.put(EventType.DATA_MISSING, new NoDataStyle());
        // This entry is also the fallback that defaultStyle returns. Without it, styleFor would
        // return null for unmapped types.
        STYLES.put(EventType.UNKNOWN, new BlankEventStyle());
    }

    /**
     * Looks the type up and substitutes the UNKNOWN renderer when there is no entry. A null type
     * also gets the fallback, because HashMap.get(null) returns null when no null key was stored.
     */
    public static EventRenderer styleFor(EventType type) {
        EventRenderer style = STYLES.get(type);
        return (style == null) ? defaultStyle() : style;
    }

    /**
     * Returns the single BlankEventStyle instance registered for UNKNOWN, so every caller shares
     * the same object.
     */
    public static EventRenderer defaultStyle() {
        return STYLES.get(EventType.UNKNOWN);
    }

}
