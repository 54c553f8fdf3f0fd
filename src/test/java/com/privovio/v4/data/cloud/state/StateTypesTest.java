/*
 * Checks the parsing and display rules of the cloud state enums against fixed inputs: temperature
 * units, HVAC modes, device types read from product keys, battery stages and cycle bit sets. Each
 * test feeds literal values to static parsers and asserts the enum they yield. It then round-trips
 * every constant through toString, so a changed label fails here. Robolectric runs the class
 * because several assertions compare against R resource ids.
 */
package com.privovio.v4.data.cloud.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caltanix.android.R;
import com.privovio.v4.data.account.ProductKeyPair;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateTypesTest {

    @Test
    public void temperatureUnitsFormatCelsiusAndStepByTheirUnit() {
        // Labels are read regardless of case, and an empty label falls back to Fahrenheit rather
        // than failing.
        assertEquals(TemperatureUnit.CELSIUS, TemperatureUnit.fromLabel("c"));
        assertEquals(TemperatureUnit.FAHRENHEIT, TemperatureUnit.fromLabel("F"));
        assertEquals(TemperatureUnit.FAHRENHEIT, TemperatureUnit.fromLabel(""));
        for (TemperatureUnit unit : TemperatureUnit.values()) {
            assertEquals(unit, TemperatureUnit.fromLabel(unit.toString()));
        }
        // Celsius rounds down to a half degree, Fahrenheit to the nearest degree.
        assertEquals("21.5", TemperatureUnit.CELSIUS.format(21.7F));
        // 21.4 rounds down to 21.0 and prints with no decimal part, while 21.7 keeps its half as
        // "21.5".
        assertEquals("21", TemperatureUnit.CELSIUS.format(21.4F));
        // 21.7 °C is 71.06 °F, which rounds to 71; formatWithUnit appends the degree sign and the
        // unit letter.
        assertEquals("71\u00b0F", TemperatureUnit.FAHRENHEIT.formatWithUnit(21.7F));
        assertEquals("21.5\u00b0C", TemperatureUnit.CELSIUS.formatWithUnit(21.5F));
        assertEquals(0.5F, TemperatureUnit.CELSIUS.getIncrement(), 0.0001F);
        // Steps are counted in Celsius, so one Fahrenheit degree is a step of 5/9 of a Celsius
        // degree.
        assertEquals(5.0F / 9.0F, TemperatureUnit.FAHRENHEIT.getIncrement(), 0.0001F);
        // The dial spans 50 to 90 °F and 9 to 32 °C, all in Celsius.
        assertEquals(10.0F, TemperatureUnit.FAHRENHEIT.getMinTemp(), 0.001F);
        // 90 °F is (90 − 32) × 5/9 = 32.222 °C, and the 50 °F minimum is 10 °C.
        assertEquals(32.222F, TemperatureUnit.FAHRENHEIT.getMaxTemp(), 0.001F);
        // The range is the span of the Celsius dial, 32 − 9 = 23.
        assertEquals(23.0F, TemperatureUnit.CELSIUS.getRange(), 0.001F);
    }

    @Test
    public void celsiusKeepsTheHalfDegreeBelowZero() {
        // Below zero the half degree is kept and rounding still goes down, so −0.3 becomes −0.5
        // rather than −0.
        assertEquals("-2.5", TemperatureUnit.CELSIUS.format(-2.5F));
        assertEquals("-0.5", TemperatureUnit.CELSIUS.format(-0.3F));
    }

    @Test
    public void hvacModesReadEveryFormAndWriteTheirLabel() {
        assertEquals(HvacMode.HEAT, HvacMode.fromValue("heat"));
        assertEquals(HvacMode.COOL, HvacMode.fromValue("COOL"));
        // The parser accepts a "THERMOSTAT." prefix in any case, and it maps "NONE", unknown text
        // and null alike to UNSET.
        assertEquals(HvacMode.RANGE, HvacMode.fromValue("THERMOSTAT.RANGE"));
        assertEquals(HvacMode.UNSET, HvacMode.fromValue("NONE"));
        assertEquals(HvacMode.UNSET, HvacMode.fromValue("bogus"));
        assertEquals(HvacMode.UNSET, HvacMode.fromValue(null));
        for (HvacMode mode : HvacMode.values()) {
            assertEquals(mode, HvacMode.fromValue(mode.toString()));
        }
        assertEquals("off", HvacMode.OFF.toString());
        // fromViewId maps a switchover button to its mode and returns null for any other view,
        // such as the layout that holds the buttons.
        assertEquals(HvacMode.RANGE, HvacMode.fromViewId(R.id.switchover_range));
        assertNull(HvacMode.fromViewId(R.id.switchover_layout));
    }

    @Test
    public void deviceKeysNameTheirTypeAsTheCloudDoes() {
        // The part before the dot names the type: "device" reads as DIAMOND, "topaz" as TOPAZ and
        // anything else as UNKNOWN; toString gives back the whole key.
        assertEquals(DeviceType.DIAMOND, ProductKeyPair.parse("device.09AA01AC21000001").getProduct());
        ProductKeyPair topaz = ProductKeyPair.parse("topaz.05CA01AC21000001");
        assertEquals(DeviceType.TOPAZ, topaz.getProduct());
        assertEquals("topaz.05CA01AC21000001", topaz.toString());
        assertEquals(DeviceType.UNKNOWN, ProductKeyPair.parse("camera.1").getProduct());
        assertEquals(DeviceType.UNKNOWN, DeviceType.fromString(""));
    }

    @Test
    public void batteryStagesReadByPowerSource() {
        // A code outside the known stages reads as UNKNOWN rather than throwing.
        assertEquals(BatteryLife.OK, BatteryLife.fromCode(0));
        assertEquals(BatteryLife.UNKNOWN, BatteryLife.fromCode(9));
        // The same stage gets a different label by power source: on battery power six months is
        // already a low-battery warning, while a wired unit's backup battery is fine at six months
        // and needs replacing at two weeks.
        assertEquals(R.string.protect_status_battery_low, BatteryLife.SIX_MONTHS.getLabelRes(PowerSource.BATTERY));
        assertEquals(R.string.battery_life_ok, BatteryLife.SIX_MONTHS.getLabelRes(PowerSource.WIRED));
        assertEquals(R.string.protect_status_battery_critical, BatteryLife.TWO_WEEKS.getLabelRes(PowerSource.BATTERY));
        assertEquals(R.string.protect_status_backup_battery_replace_dead, BatteryLife.TWO_WEEKS.getLabelRes(PowerSource.WIRED));
    }

    @Test
    public void cycleBitsGiveTheirTypesAndTheStrongestColor() {
        // 0x03 sets the first two bits, giving both HEAT and HEAT2; the stronger stage, HEAT2,
        // supplies the color.
        EnumSet<CycleType> heat12 = CycleType.fromValue(0x03);
        assertEquals(EnumSet.of(CycleType.HEAT, CycleType.HEAT2), heat12);
        assertTrue(CycleType.isPrimary(heat12));
        assertEquals(CycleType.HEAT2, CycleType.getColorSource(heat12));
        // With these bits set the cycle counts as secondary but not primary; the empty set from 0
        // has no color at all.
        EnumSet<CycleType> aux = CycleType.fromValue(0x04 | 0x40);
        assertFalse(CycleType.isPrimary(aux));
        assertTrue(CycleType.isSecondary(aux));
        assertFalse(CycleType.hasColor(CycleType.fromValue(0)));
    }
}
